/*
 * Draws each day cell of a month calendar grid, choosing the number's colour and an optional
 * marker bitmap from PeriodCalculator checks on the day's normalized timestamp. The constructor
 * loads three bitmaps once: from SkinManager when skinning is on, falling back to packaged mipmaps
 * if that throws, or straight from packaged mipmaps otherwise. All visible drawing happens in
 * onDrawText. A selected day first gets a scaled background bitmap, which is built lazily on first
 * use, and then every day gets its number and possibly one of two marker bitmaps. onDrawSelected
 * and onDrawScheme draw nothing.
 */
package com.wm.period.tracker.daily.ui.activities.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.common.skin_libs.SkinManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;

public class CalendarSecondMonthView extends MonthView {

    /**
     * resizeBmp is the scaled copy of selectBitmap, built once by setSelectBitmap and reused for
     * every selected cell afterwards.
     */
    private Bitmap selectBitmap,preBornBitmap,startBitmap,resizeBmp;
    private Paint textPaint = new Paint(),ovalPaint = new Paint();
    private final Matrix matrix = new Matrix();
    /**
     * Guards setSelectBitmap so the scaling runs once; matrix.postScale multiplies into the
     * existing matrix, so running it again would shrink an already scaled matrix.
     */
    private boolean hasInitBitmap = false;
    private Context context;

    /**
     * Colour cases understood by setTextPaint; any other value leaves the previous text colour in
     * place.
     */
    private static final int IS_SELECTED = 1;
    private static final int IN_PREGNANCY = 2;
    private static final int NOT_IN_PREGNANCY = 3;

    public CalendarSecondMonthView(Context context) {
        super(context);
        this.context = context;
        createBitmap();
    }

    private void createBitmap(){
        if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
            try {
                // The casts expect SkinManager to hand back BitmapDrawable instances; a
                // ClassCastException or any other exception drops into the catch, which decodes
                // the same three images from resources.
                selectBitmap = ((BitmapDrawable) SkinManager.getInstance().getDrawable("img_bg_date_check_1",context.getDrawable(R.mipmap.img_bg_date_check_1))).getBitmap();
                preBornBitmap = ((BitmapDrawable) SkinManager.getInstance().getDrawable("sign_img_newbaby",context.getDrawable(R.mipmap.sign_img_newbaby))).getBitmap();
                startBitmap = ((BitmapDrawable) SkinManager.getInstance().getDrawable("sign_img_fertiliz",context.getDrawable(R.mipmap.sign_img_fertiliz))).getBitmap();
            }catch (Exception e){
                selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_bg_date_check_1);
                preBornBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_img_newbaby);
                startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_img_fertiliz);
            }
        }else{
            // The non-skin path decodes img_bg_date_check, while both skin paths use
            // img_bg_date_check_1 as the selection background.
            selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_bg_date_check);
            preBornBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_img_newbaby);
            startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_img_fertiliz);
        }
    }

    /**
     * 设置选中的bitmap
     */
    private void setSelectBitmap(){
        if(!hasInitBitmap){
            // Dividing by 1.25 times the bitmap size makes the result 80% of a cell in each
            // direction: a 100x80 cell and a 200x200 bitmap give scales 0.4 and 0.32, producing an
            // 80x64 bitmap. The cell size is read only on the first selected draw.
            matrix.postScale(mItemWidth / ( 1.25f * selectBitmap.getWidth()), mItemHeight / (1.25f * selectBitmap.getHeight()));// 长和宽放大缩小的比例
            resizeBmp = Bitmap.createBitmap(selectBitmap, 0, 0, selectBitmap.getWidth(), selectBitmap.getHeight(), matrix, true);
            hasInitBitmap = true;
        }
    }

    /**
     * 设置字体画笔颜色
     */
    private void setTextPaint(int dateType){
        switch (dateType) {
            case IS_SELECTED:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_date_text_color_5",context.getResources().getColor(R.color.skin_calender_date_text_color_5)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_date_text_color_5));
                }
                break;
            case IN_PREGNANCY:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_pregn_date_text_c0",context.getResources().getColor(R.color.skin_calender_pregn_date_text_c0)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_pregn_date_text_c0));
                }
                break;
            case NOT_IN_PREGNANCY:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_date_text_color_4",context.getResources().getColor(R.color.skin_calender_date_text_color_4)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_date_text_color_4));
                }
                break;
            default:
                break;
        }

        // Size, style, alignment and bold are reapplied on every call, whatever the colour case
        // was.
        textPaint.setTextSize(dipToPx(context, 18));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        ovalPaint.setAntiAlias(true);
    }

    @Override
    public void onPreviewHook() {
        // Puts the inherited scheme paint into outline mode before cells are drawn.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        return true;
    }

    /**
     * 字体
     * @param canvas
     * @param calendar
     * @param x
     * @param y
     * @param hasScheme
     * @param isSelected
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // baseLine is the cell top plus the library's text baseline offset, while cx and cy mark
        // the cell centre used to place the selection bitmap and the number.
        final float baseLine = y + mTextBaseLine;
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // This normalized timestamp is the single key passed to every PeriodCalculator query
        // below.
        final long just_day = DateUtils2.normalize(calendar.getTimeInMillis());

        if (isSelected){
            setSelectBitmap();
            int bitmap_height = resizeBmp.getHeight();
            int bitmap_width = resizeBmp.getWidth();
            // The background is centred on the cell and drawn before the number so the text sits
            // on top of it.
            canvas.drawBitmap(resizeBmp,cx - bitmap_width / 2,cy - bitmap_height / 2,textPaint);
            setTextPaint(IS_SELECTED);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
        }

        // Selected days already drew their number above, so both branches draw the number only for
        // unselected days, which avoids painting it twice in two colours.
        if (PeriodCalculator.isPregnancyPreTimeStart(just_day)) {//处于孕期
            if (!isSelected) {//不选中
                setTextPaint(IN_PREGNANCY);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
            }
            // hasPregnancyPreTime is tested first, so a day that also matches isPregnancyStartDay
            // gets only preBornBitmap. Markers are anchored an eighth of the width in from the
            // left and a quarter of the height down from the top.
            if (PeriodCalculator.hasPregnancyPreTime(just_day)) {//日期标记
                canvas.drawBitmap(preBornBitmap,x + (mItemWidth/8),y + (mItemHeight/4),textPaint);
            } else if (PeriodCalculator.isPregnancyStartDay(just_day)) {
                canvas.drawBitmap(startBitmap,x + (mItemWidth/8),y + (mItemHeight/4),textPaint);
            }
        } else {
            if (!isSelected){
                setTextPaint(NOT_IN_PREGNANCY);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
            }
        }
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    /**
     * dip转px
     * @param context
     * @param dipValue
     * @return
     */
    private int dipToPx(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 18 dip at density 2.75 gives
        // 49.5 + 0.5 = 50 px.
        return (int) (dipValue * scale + 0.5f);
    }

}
