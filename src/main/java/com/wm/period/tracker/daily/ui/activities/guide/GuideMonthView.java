/*
 * Draws the day cells of the guide's month calendar. Days with a scheme get a stroked circle, the
 * selected day gets a scaled-down bitmap centred in its cell, and each day number is drawn with a
 * paint picked from the day's state. onPreviewHook sets the radius and stroke style that
 * onDrawScheme uses.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.wm.period.tracker.daily.R;

public class GuideMonthView extends MonthView {

    private Paint defaultPaint = new Paint();
    /**
     * 标记圆半径
     */
    private int mRadius;

    /**
     * Decoded once per view; the scaled copy is made lazily on the first selected-day draw.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cal_selected);
    private Matrix matrix = new Matrix();

    private Bitmap resizeBmp;
    /**
     * Guards initBitmap: matrix.postScale accumulates, so a second pass would shrink the copy to
     * 0.65 × 0.65 of its size.
     */
    private boolean hasInitBitmap = false;

    private void initBitmap() {
        if (!hasInitBitmap) {
            matrix.postScale(0.65f, 0.65f); //长和宽放大缩小的比例
            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            hasInitBitmap = true;
        }
    }

    public GuideMonthView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Uses integer math: a 100 by 80 cell gives 80 / 5 * 2 = 32 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 绘制自定义的标记背景
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        initBitmap();
        int bitmapHeight = resizeBmp.getHeight();
        int bitmapWidth = resizeBmp.getWidth();
        // Offsets by half the bitmap's size so the image is centred on the cell centre.
        canvas.drawBitmap(resizeBmp, cx - bitmapWidth / 2, cy - bitmapHeight / 2, defaultPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cX = x + mItemWidth / 2;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        // Selected days always use the selected paint. Otherwise today uses the current-day paint,
        // and other days get the scheme or current-month paint only when in the current month, in
        // range and not intercepted; the rest get the other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
