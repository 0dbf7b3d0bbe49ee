/*
 * Draws each day cell of a calendar week row. onDrawText asks PeriodCalculator a fixed sequence of
 * questions about the cell's normalized date and also checks the stored last period start. From
 * the answers it picks a state constant, configures the shared textPaint, textBgPain and
 * circlePaint through the set*Pain methods, and draws a rounded background, an optional marker
 * bitmap or dashed circle, and the day number. The constructor loads the marker bitmaps from the
 * skin when skinning is enabled, and from app resources otherwise. The period marker is rescaled
 * lazily the first time it is drawn. Because the paints are shared fields, each branch sets them
 * again before drawing.
 */
package com.wm.period.tracker.daily.ui.activities.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.common.skin_libs.SkinManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.DateUtils2;

public class MainWeekView extends WeekView {
    private Paint textPaint = new Paint();
    private Paint textBgPain = new Paint();
    /**
     * Unscaled period marker; only initBitmap reads it, as the source for resizeBmp.
     */
    private Bitmap perBitmap;
    /**
     * Period marker scaled to one-eighth of the cell size. It stays null until initBitmap runs on
     * the first real-period cell.
     */
    private Bitmap resizeBmp;
    private Bitmap ovuBitmap;
    /**
     * Drawn only on the selected day, horizontally centred in the cell.
     */
    private Bitmap crownBitmap;
    private int mRadius;
    /**
     * One rectangle reused for every cell, so onDrawText rewrites all four edges before each use.
     */
    private RectF rectF = new RectF();
    /**
     * postScale multiplies into this matrix. The scale comes out right only because initBitmap
     * runs its body at most once.
     */
    private Matrix matrix = new Matrix();
    //是否初始化bitmap
    private boolean hasInitBitmap = false;

    private Context context;

    public MainWeekView(Context context) {
        super(context);
        // The context must be assigned before createBitmap, which reads it to fetch drawables.
        this.context = context;
        createBitmap();
    }

    /**
     * Fills perBitmap, ovuBitmap and crownBitmap. When skinning is enabled, each drawable is
     * requested by key with the app drawable passed as the fallback. Any exception in that path,
     * such as a drawable that is not a BitmapDrawable failing the cast, sends all three to the
     * resource decode path instead.
     */
    private void createBitmap() {
            if (SkinManager.getInstance().isSkinEnabled()) {
                try {
                    perBitmap = ((BitmapDrawable) SkinManager.getInstance().getDrawable("sign_img_period_1", context.getDrawable(R.drawable.sign_img_period_1))).getBitmap();
                    ovuBitmap = ((BitmapDrawable) SkinManager.getInstance().getDrawable("sign_img_ovulation", context.getDrawable(R.drawable.sign_img_ovulation))).getBitmap();
                    crownBitmap = ((BitmapDrawable) SkinManager.getInstance().getDrawable("sign_img_check_today", context.getDrawable(R.drawable.sign_img_check_today))).getBitmap();
                } catch (Exception e) {
                    // Decodes all three again so that no field is left half-set from the skin
                    // path.
                    perBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_period_1);
                    ovuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_ovulation);
                    crownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_check_today);
                }
            } else {
                perBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_period_1);
                ovuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_ovulation);
                crownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_check_today);
            }
    }

    /**
     * 初始化bitmap
     */
    private void initBitmap() {
        // Runs once, on the first real-period cell, using the cell size at that moment; later size
        // changes do not rescale. Example: mItemWidth 120 and a 30-px-wide marker give a scale of
        // 120 / 240 = 0.5, so the result is 15 px, one-eighth of the cell width. The height is
        // scaled the same way.
        if (hasInitBitmap !=true) {
            float scaleWidth = mItemWidth / (perBitmap.getWidth() * 8f);
            float scaleHeight = mItemHeight / (perBitmap.getHeight() * 8f);
            matrix.postScale(scaleWidth, scaleHeight);
            resizeBmp = Bitmap.createBitmap(perBitmap, 0, 0, perBitmap.getWidth(),
                    perBitmap.getHeight(), matrix, true);
            hasInitBitmap = true;
        }

    }

    /**
     * Stroke paint for the dashed circle around predicted-period days.
     */
    private Paint circlePaint = new Paint();
    /**
     * 虚线路径效果
     */

    private DashPathEffect dashPathEffect = new DashPathEffect(new float[]{4, 4}, 0);

    /**
     * 设置圆形画笔
     *
     * @param type
     */
    private void setCirclePaint(int type) {
        // Only PREDICT_PERIOD assigns a colour here; every other type keeps whatever colour
        // circlePaint already had. onDrawText only calls this method with PREDICT_PERIOD.
        switch (type) {
            case IN_OVULATION:
                break;
            case IS_SELECTED://选中当天
                break;
            case IS_OVULATION://排卵日(预测）
                break;
            case NO_RECORD:// 未记录
                break;
            case PERIOD_LATE://已经延迟
                break;
            case IN_PREGNANCY://怀孕期间
                break;
            case BABY_END: //分娩日期
                break;
            case BABY_START: //怀孕日期
                break;
            case NORMAL_DAY:
                break;
            case NOT_SELECTED: //没有选中
                break;
            case PREDICT_PERIOD://预测经期中
                if(SkinManager.getInstance().isSkinEnabled()){
                    circlePaint.setColor(SkinManager.getInstance().getColor("skin_today_cir_date_text_color_1",context.getResources().getColor(R.color.skin_today_cir_date_text_color_1)));
                }else {
                    circlePaint.setColor(context.getResources().getColor(R.color.skin_today_cir_date_text_color_1));
                }
                break;
            case REAL_PERIOD: //真实的经期中
                break;

        }
        circlePaint.setAntiAlias(true);
        // Example: at density 2.75, 1 dp becomes (int)(2.75 + 0.5) = 3 px of stroke.
        circlePaint.setStrokeWidth(dipToPx(context, 1));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setPathEffect(dashPathEffect);
    }


    private void setTextBgPain(int type) {
        // Selects the rounded background colour for a state. In the skin path, the skin is asked
        // for a named colour, with the app colour resource as its fallback. Types without a case,
        // such as IS_SELECTED, fall to default and get white.
        switch (type) {
            case IN_OVULATION: //排卵期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_3",context.getResources().getColor(R.color.skin_today_date_bg_color_3)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_3));
                }
                break;
            case IS_OVULATION: //预测排卵
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_4",context.getResources().getColor(R.color.skin_today_date_bg_color_4)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_4));
                }
                break;
            // NO_RECORD falls through, so it shares PERIOD_LATE's background colour.
            case NO_RECORD:// 最后一次月经没记录，并且不属于生理期
            case PERIOD_LATE:// 经期已经延迟，并且不属于怀孕或者生理期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_1",context.getResources().getColor(R.color.skin_today_date_bg_color_1)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_1));
                }
                break;
            case IN_PREGNANCY://怀孕期间
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_bg_color_3",context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_3)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_3));
                }
                break;
            case BABY_END: // 分娩日期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_bg_color_4",context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_4)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_4));
                }
                break;
            case BABY_START: //怀孕开始日期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_bg_color_2",context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_2)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_2));
                }
                break;
            case NORMAL_DAY://没有月经记录 且不是排卵记录
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_5",context.getResources().getColor(R.color.skin_today_date_bg_color_5)) );
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_5));
                }
                break;
            case NOT_SELECTED: //不是选中的
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_no_selected_text_color_1",context.getResources().getColor(R.color.skin_today_no_selected_text_color_1)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_no_selected_text_color_1));
                }
                break;
            case PREDICT_PERIOD://预测经期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_2",context.getResources().getColor(R.color.skin_today_date_bg_color_2)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_2));
                }
                break;
            // REAL_PERIOD uses the same colour key as PREDICT_PERIOD, so the selected background
            // does not tell them apart.
            case REAL_PERIOD://正在真实的生理期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_2",context.getResources().getColor(R.color.skin_today_date_bg_color_2)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_2));
                }
                break;
            // Reached for IS_SELECTED and any other value not listed above.
            default:
                textBgPain.setColor(Color.WHITE);
                break;
        }
        textBgPain.setAntiAlias(true);
    }


    private void setTextPaint(int type) {
        // Selects the day-number colour for a state, then fixes size, alignment and weight on
        // every call. NOT_SELECTED has no case here and would fall to white.
        switch (type) {
            case IN_OVULATION: //排卵中
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_4",context.getResources().getColor(R.color.skin_today_date_text_color_4)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_4));
                }
                break;
            case IS_SELECTED: //选中的当天
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_15",context.getResources().getColor(R.color.skin_today_date_text_color_15)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_15));
                }
                break;
            case IS_OVULATION://预测排卵
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_6",context.getResources().getColor(R.color.skin_today_date_text_color_6)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_6));
                }
                break;
            // NO_RECORD falls through to share PERIOD_LATE's text colour.
            case NO_RECORD:// 最后一次月经没记录，并且不属于生理期
            case PERIOD_LATE:// 经期已经延迟，并且不属于怀孕
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_2",context.getResources().getColor(R.color.skin_today_date_text_color_2)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_2));
                }
                break;
            case IN_PREGNANCY: //怀孕期间
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_color_2",context.getResources().getColor(R.color.skin_today_pregn_date_text_color_2)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_color_2));
                }
                break;
            case BABY_END: //分娩日期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_color_3",context.getResources().getColor(R.color.skin_today_pregn_date_text_color_3)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_color_3));
                }
                break;
            case BABY_START: //怀孕日期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_color_1",context.getResources().getColor(R.color.skin_today_pregn_date_text_color_1)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_color_1));
                }
                break;
            // Predicted and real period days share one text colour. They are distinguished in the
            // unselected cell by the dashed circle versus the period bitmap.
            case PREDICT_PERIOD://生理期预测
            case REAL_PERIOD://真实的生理期
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_3",context.getResources().getColor(R.color.skin_today_date_text_color_3)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_3));
                }
                break;
            case NORMAL_DAY:
                if(SkinManager.getInstance().isSkinEnabled()){
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_5",context.getResources().getColor(R.color.skin_today_date_text_color_5)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_5));
                }
                break;
            default:
                textPaint.setColor(Color.WHITE);
                break;
        }
        // Example: 18 dp at density 2 gives (int)(36 + 0.5) = 36 px text.
        textPaint.setTextSize(dipToPx(context, 18));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
    }

    /**
     * 状态常量
     * 生育模块
     * 怀孕中
     */
    private final int BABY_START = 0x01;
    private final int BABY_END = 0x02;
    private final int IN_PREGNANCY = 0x03;

    /**
     * 生理期模块
     * 最后一次月经没记录，并且不属于生理期
     * 经期已经延迟，并且不属于怀孕
     *
     */
    private final int NO_RECORD = 0x04;
    private final int PERIOD_LATE = 0x05;
    /**
     *
     * 真实的经期
     * 预测经期
     */
    private final int REAL_PERIOD = 0x06;
    private final int PREDICT_PERIOD = 0x07;
    /**
     * 排卵模块
     * 排卵日
     * 排卵中
     * 普通的一天
     */
    private final int IS_OVULATION = 0x08;
    private final int IN_OVULATION = 0x09;
    /**
     * These constants are compile-time values, so they can serve as switch case labels, and each
     * must stay distinct. In decimal, 0x10, 0x011 and 0x012 are 16, 17 and 18, which follow 0x09 =
     * 9 without a clash.
     */
    private final int NORMAL_DAY = 0x10;

    /**
     * 选中中
     * 不是选中中
     */
    private final int IS_SELECTED = 0x011;
    private final int NOT_SELECTED = 0x012;


    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Local copy of the inherited baseline, used for every drawText call below.
        float mTextBaseLine = this.mTextBaseLine;
        // Horizontal centre of the cell; textPaint is centre-aligned, so the day number is centred
        // on it.
        int cx = x + mItemWidth / 2;
         long todayTime = calendar.getTimeInMillis();
        // The cell's time is normalized before every PeriodCalculator call, so all the checks
        // below compare the same value.
        long normalizedTime = DateUtils2.normalizeDate(todayTime);
        // -1 is the default when no last period start is stored, and the checks below treat it as
        // having no record.
        long lastPeriodDay = PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START", -1);
        // Inset rectangle from one-eighth to seven-eighths of the cell width, on both axes, using
        // integer division. Example: mItemWidth 100 and x 200 give left 212, right 287, top 12,
        // bottom 87. The vertical edges also come from the width.
        rectF.left = x + mItemWidth / 8;
        rectF.right = x + mItemWidth * 7 / 8;
        rectF.top =mItemWidth / 8;
        rectF.bottom = mItemWidth * 7 / 8;
        // On the selected day, the text colour is fixed and the background encodes the state. The
        // first matching check wins, in this order: pregnancy start, delivery, during pregnancy,
        // late, no record, then the non-real-period group, and otherwise real period.
        if (isSelected) { //选中的天
            setTextPaint(IS_SELECTED);
            if (PeriodCalculator.isPregnancyStartDay(normalizedTime)) {
                //怀孕日期
                setTextBgPain(BABY_START);
            } else if (PeriodCalculator.isDeliveryDay(normalizedTime)) {
                //分娩日期
                setTextBgPain(BABY_END);
            } else if (PeriodCalculator.isDuringPregnancy(normalizedTime)) {
                //怀孕中
                setTextBgPain(IN_PREGNANCY);
            }else if (PeriodCalculator.isPeriodLate(normalizedTime)) { //生理期延迟
                // Lateness is tested before the -1 check, so a late state still shows even without
                // a stored start.
                setTextBgPain(PERIOD_LATE);
            } else if (lastPeriodDay == -1) {//有没有月经记录
                setTextBgPain(NO_RECORD);
            } else if (PeriodCalculator.isActualPeriodDay(normalizedTime) != true) { //是不是真实的生理期
                if (PeriodCalculator.isPredictedPeriod(normalizedTime)) {// 预测的生理期
                    //生理期
                    setTextBgPain(PREDICT_PERIOD);
                } else if (PeriodCalculator.isOvulationDay(normalizedTime)) {//排卵日(预测值）
                    //排卵日/当日
                    setTextBgPain(IS_OVULATION);
                } else if (PeriodCalculator.isFertileDay(normalizedTime)) { //排卵中
                    // Fertile is checked after ovulation day, so an ovulation day always gets
                    // IS_OVULATION, even if it is also fertile.
                    setTextBgPain(IN_OVULATION);
                } else {
                    //普通的一天
                    setTextBgPain(NORMAL_DAY);
                }
            } else {
                setTextBgPain(REAL_PERIOD);
            }
            // Corner radius of 20 px on both axes, in raw pixels, independent of density.
            canvas.drawRoundRect(rectF,20,20,textBgPain);

            // The crown is centred at x + mItemWidth/2 - width/2 and placed at five-thirty-seconds
            // of the cell width from the top. Example: a width of 128 gives y = 20.
            canvas.drawBitmap(crownBitmap, x + (mItemWidth / 2 - crownBitmap.getWidth()/2), mItemWidth*5/32,textPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
        } else {
            // 不是选中
            if (PeriodCalculator.isDuringPregnancy(normalizedTime)) {
                //怀孕中
                if (PeriodCalculator.isPregnancyStartDay(normalizedTime)) {
                    // On unselected days, the background is always the NOT_SELECTED colour and the
                    // text colour carries the state. Start day and delivery day are checked only
                    // inside isDuringPregnancy here, whereas the selected branch checks them
                    // first.
                    setTextPaint(BABY_START);
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                } else if (PeriodCalculator.isDeliveryDay(normalizedTime)) {
                    setTextPaint(BABY_END);
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                } else {
                    setTextPaint(IN_PREGNANCY);
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                }
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
            } else if (PeriodCalculator.isPeriodLate(normalizedTime)) { //生理期延迟
                // Reached only when the day is not during pregnancy, which mirrors the lateness
                // rule in the selected branch.
                setTextPaint(PERIOD_LATE);
                setTextBgPain(NOT_SELECTED);
                canvas.drawRoundRect(rectF,20,20,textBgPain);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
            } else if (lastPeriodDay == -1) { // 没有上次的信息记录
                // With no stored start, every remaining day is drawn in the NO_RECORD text colour,
                // with no marker.
                setTextPaint(NO_RECORD);
                setTextBgPain(NOT_SELECTED);
                canvas.drawRoundRect(rectF,20,20,textBgPain);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
            } else if (PeriodCalculator.isActualPeriodDay(normalizedTime) != true) { //不是真实的生理期
                if (PeriodCalculator.isPredictedPeriod(normalizedTime)) { // 预测的生理期
                    //生理期
                    setTextPaint(PREDICT_PERIOD);
                    // The predicted period gets a plain background plus a dashed circle, and no
                    // bitmap.
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                    // Sets the circle colour and dash before drawing, since circlePaint is set
                    // nowhere else.
                    setCirclePaint(PREDICT_PERIOD);
                    // The circle is centred in the cell with radius mItemWidth/4. Example:
                    // mItemWidth 100 gives radius 25.
                    canvas.drawCircle(x + (mItemWidth/2), mItemHeight/2,mItemWidth*1f/4, circlePaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
                } else if (PeriodCalculator.isOvulationDay(normalizedTime)) { // 排卵日
                    setTextPaint(IS_OVULATION);
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                    // The ovulation marker is drawn unscaled, offset three-sixteenths of the cell
                    // width from the left and from the top. Example: 160 gives an offset of 30.
                    canvas.drawBitmap(ovuBitmap, x + mItemWidth*3/16, mItemWidth*3/16,textPaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
                } else if (PeriodCalculator.isFertileDay(normalizedTime)) { //排卵期
                    setTextPaint(IN_OVULATION);
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
                } else {
                   //普通的一天
                    setTextPaint(NORMAL_DAY);
                    setTextBgPain(NOT_SELECTED);
                    canvas.drawRoundRect(rectF,20,20,textBgPain);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
                }
            } else {
                // Real period day: period text colour, plain background and the scaled period
                // marker.
                setTextPaint(REAL_PERIOD);
                setTextBgPain(NOT_SELECTED);
                canvas.drawRoundRect(rectF,20,20,textBgPain);
                // Must run before resizeBmp is drawn, because resizeBmp is null until the first
                // call.
                initBitmap();
                // The scaled marker's top-left corner sits a quarter of the cell width in from the
                // left and from the top.
                canvas.drawBitmap(resizeBmp, x + mItemWidth/4, mItemWidth/4, textPaint);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, textPaint);
            }
        }
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens before doubling. Example: a 100 × 120 cell gives 100 / 5 = 20,
        // times 2 = 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Left empty; scheme marks are not painted separately, because onDrawText draws every state.
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Draws nothing; the selected look is painted in onDrawText, and true is returned to the
        // parent view.
        return true;
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest. Example: 18 dp at density 1.5 gives
     * (int)(27 + 0.5) = 27.
     */
    private int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
