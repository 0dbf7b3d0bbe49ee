/*
 * Draws each day of a one-row week strip as a rounded rectangle behind the day number, with text
 * and background colours chosen from PeriodCalculator checks on the day's normalized timestamp.
 * onDrawText is the only method that draws. It sets rectF to the cell, picks a text colour with
 * setTextPaint and a background colour with setTextBgPain, then draws the rectangle followed by
 * the number. A selected day always uses the selected text colour, with a background that depends
 * on its pregnancy state. An unselected day always uses the shared unselected background, with a
 * text colour that depends on its state. Both setters read colours from SkinManager when skinning
 * is on and from packaged resources otherwise.
 */
package com.wm.period.tracker.daily.ui.activities.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.common.skin_libs.SkinManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;

public class MainSecondWeekView extends WeekView {

    /**
     * These paints and rectF are shared by every cell and are changed in place, so each cell must
     * set its colours and bounds before drawing.
     */
    private Paint textPaint = new Paint(), textBgPain = new Paint();
    private RectF rectF=new RectF();
    private int mRadius;

    /**
     * One set of codes serves both setters, but not every code appears in both: setTextBgPain has
     * no IS_SELECTED case and setTextPaint has no NOT_SELECTED case, so those pairings fall to the
     * white default.
     */
    private final int NORMAL_DAY =1, BABY_START =2,IN_PREGNANCY=3,BABY_END=4,IS_SELECTED=5,NOT_SELECTED=6;
    private Context context;

    /**
     * Sets only the fill colour of the rounded background for a state code; antialiasing is turned
     * on afterwards regardless of the code.
     */
    private void setTextBgPain(int type){
        switch (type){
            case NORMAL_DAY:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_date_bg_color_5",context.getResources().getColor(R.color.skin_today_date_bg_color_5)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_date_bg_color_5));
                }
                break;
            case BABY_START:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_bg_color_2",context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_2)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_2));
                }
                break;
            case IN_PREGNANCY:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_bg_color_3",context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_3)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_3));
                }
                break;
            case BABY_END:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_bg_color_4",context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_4)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_bg_color_4));
                }
                break;
            case NOT_SELECTED:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textBgPain.setColor(SkinManager.getInstance().getColor("skin_today_no_selected_text_color_1",context.getResources().getColor(R.color.skin_today_no_selected_text_color_1)));
                }else {
                    textBgPain.setColor(context.getResources().getColor(R.color.skin_today_no_selected_text_color_1));
                }
                break;
            default:
                // Any code without its own case gives a white background.
                textBgPain.setColor(Color.WHITE);
                break;

        }
        textBgPain.setAntiAlias(true);
    }

    /**
     * Sets the day number's colour for a state code, then applies the same size, fill, centre
     * alignment, bold and antialiasing on every call.
     */
    private void setTextPaint(int type){
        switch (type){
            case NORMAL_DAY:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_5",context.getResources().getColor(R.color.skin_today_date_text_color_5)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_5));
                }
                break;
            case BABY_START:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_color_1",context.getResources().getColor(R.color.skin_today_pregn_date_text_color_1)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_color_1));
                }
                break;
            case IN_PREGNANCY:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_color_2",context.getResources().getColor(R.color.skin_today_pregn_date_text_color_2)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_color_2));
                }
                break;
            case BABY_END:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_pregn_date_text_color_3",context.getResources().getColor(R.color.skin_today_pregn_date_text_color_3)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_pregn_date_text_color_3));
                }
                break;
            case IS_SELECTED:
                if (SkinManager.getInstance().isSkinEnabled()) {//开启换肤时
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_today_date_text_color_15",context.getResources().getColor(R.color.skin_today_date_text_color_15)));
                }else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_today_date_text_color_15));
                }
                break;
            default:
                // Any code without its own case gives white text.
                textPaint.setColor(Color.WHITE);
                break;

        }
        textPaint.setTextSize(dipToPx(context, 18));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
    }

    public MainSecondWeekView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens before the multiply: a 100x90 cell gives 90 / 5 = 18, then 18 *
        // 2 = 36.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // A week view has a single row whose top is at zero, so the baseline needs no y offset,
        // unlike the month view.
        final float baseLine = mTextBaseLine ;
        final int cx = x + mItemWidth / 2;
        final long date = DateUtils2.normalize(calendar.getTimeInMillis());

        // The box is inset an eighth of the width on every side, and its top and bottom are also
        // taken from the width, so it is a square regardless of item height. For example, a 120 px
        // wide cell gives left x+15, right x+105, top 15 and bottom 105.
        rectF.left= x+(mItemWidth/8);
        rectF.right=x+(7*mItemWidth/8);
        rectF.top=mItemWidth/8;
        rectF.bottom =(7*mItemWidth/8);

        // Pregnancy states are checked in a fixed order: start day, then hasPregnancyPreTime, then
        // isPregnancyPreTimeStart. A day matching more than one of them takes the first match, in
        // the unselected branches too.
        if (isSelected){//选中日期
            setTextPaint(IS_SELECTED);
            if (PeriodCalculator.isPregnancyStartDay(date)) {
                setTextBgPain(BABY_START);
            } else if (PeriodCalculator.hasPregnancyPreTime(date)) {//日期标记
                setTextBgPain(BABY_END);
            } else if (PeriodCalculator.isPregnancyPreTimeStart(date)) {
                setTextBgPain(IN_PREGNANCY);
            }else{
                setTextBgPain(NORMAL_DAY);
            }
            // The corner radius is a fixed 20 px on both axes and is not scaled by screen density.
            canvas.drawRoundRect(rectF,20,20,textBgPain);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
        }else if (PeriodCalculator.isPregnancyStartDay(date)) {//怀孕当天
            setTextPaint(BABY_START);
            setTextBgPain(NOT_SELECTED);
            canvas.drawRoundRect(rectF,20,20,textBgPain);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
        } else if (PeriodCalculator.hasPregnancyPreTime(date)) {//日期标记
            setTextPaint(BABY_END);
            setTextBgPain(NOT_SELECTED);
            canvas.drawRoundRect(rectF,20,20,textBgPain);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
        } else if (PeriodCalculator.isPregnancyPreTimeStart(date)) {//怀孕期
            setTextPaint(IN_PREGNANCY);
            setTextBgPain(NOT_SELECTED);
            canvas.drawRoundRect(rectF,20,20,textBgPain);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
        }else{//未怀孕
            setTextPaint(NORMAL_DAY);
            setTextBgPain(NOT_SELECTED);
            canvas.drawRoundRect(rectF,20,20,textBgPain);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, textPaint);
        }
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

    }

    /**
     * dip转px
     * @param context
     * @param dipValue
     * @return
     */
    private int dipToPx(Context context, float dipValue){
        // Rounds to the nearest pixel by adding 0.5 before truncating: 18 dip at density 3 gives
        // 54.5, which becomes 54 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
