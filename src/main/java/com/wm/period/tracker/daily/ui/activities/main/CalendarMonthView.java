/*
 * Draws each day cell of a month calendar grid by extending the calendar library's MonthView, with
 * all visible output produced in onDrawText. For every cell, onDrawText picks one category from
 * PeriodCalculator queries in a fixed priority order: pregnancy, then late period or no stored
 * start, then actual period, predicted period, fertile window and finally a plain day. It colours
 * the day number through setTextPaint and outlines runs of consecutive days through
 * hasNext/hasPre, setOvalPaint and setLinePaint. One set of Paint objects and one RectF are reused
 * for every cell, so each drawing step must configure its paint first. Icons are loaded lazily by
 * createBitmap, either from the skin manager or from app resources, and onDestroy recycles only
 * the bitmaps this view decoded itself.
 */
package com.wm.period.tracker.daily.ui.activities.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.common.skin_libs.SkinManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;

/**
 * Relies on cell geometry inherited from MonthView (mItemWidth, mItemHeight, mTextBaseLine); every
 * offset below is a fraction of those values, added to the cell's top-left corner x, y.
 */
public class CalendarMonthView extends MonthView {

    /**
     * Reused for every cell's day number and for drawing the icon bitmaps; setTextPaint rewrites
     * its colour and text settings before each number is drawn.
     */
    private Paint textPaint = new Paint();
    /**
     * Outline paint for circles and half-arcs, reconfigured by setOvalPaint before each use, so
     * its colour and dash state carry over from whatever cell was drawn last.
     */
    private Paint ovalPaint = new Paint();
    private Paint linePaint = new Paint();
    /**
     * Single rectangle reused as the oval bounds for drawArc, filled by setRectF, so no rectangle
     * is allocated for each cell.
     */
    private RectF rectF = new RectF();
    /**
     * Icon bitmaps start as null and are filled by createBitmap the first time onDrawText sees any
     * of the five missing.
     */
    private Bitmap ovuBitmap;
    private Bitmap perBitmap;
    private Bitmap selectBitmap;
    private Bitmap startBitmap;
    private Bitmap preBornBitmap;
    /**
     * Scaled copy of selectBitmap drawn behind the selected day, built once in setSelectBitmap.
     */
    private Bitmap resizeBmp;

    private final Matrix matrix = new Matrix();
    /**
     * Guards the one-time scaling in setSelectBitmap; because matrix.postScale multiplies into the
     * existing matrix, running it again would compound the scale.
     */
    private boolean hasInitBitmap = false;
    /**
     * True only when all five icons came from SkinManager drawables; onDestroy then skips
     * recycling, since those bitmaps back drawables handed out by the skin manager.
     */
    private boolean bitmapsShared = false;
    /**
     * Dash pattern of 4 pixels on and 4 off, applied to outlines of future or predicted days.
     */
    private final DashPathEffect dashPathEffect = new DashPathEffect(new float[]{4, 4}, 0);
    /**
     * Set on the paints when a solid stroke is wanted, replacing a dash effect left behind by an
     * earlier cell.
     */
    private final PathEffect pathEffect = new PathEffect();

    /**
     * State codes passed to setTextPaint, setOvalPaint and setLinePaint to choose colours; they
     * must stay distinct because they are used as switch labels.
     */
    private final int IS_SELECTED = 1;
    private final int REAL_PERIOD = 2;
    private final int PREDICT_PERIOD = 3;
    private final int NO_RECORD = 4;
    private final int PERIOD_LATE = 5;
    private final int IS_OVULATION = 6;
    private final int IN_OVULATION = 7;
    private final int NORMAL_DAY = 8;
    private final int IN_PREGNANCY = 9;

    /**
     * Kept for resource, colour and density lookups in the paint helpers.
     */
    private Context context;

    public CalendarMonthView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Switches the inherited scheme paint to outline style; this class does not draw with that
     * paint itself.
     */
    @Override
    public void onPreviewHook() {
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * The selection highlight is painted in onDrawText from its isSelected flag, so this draws
     * nothing.
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;

    }

    /**
     * All day markings are drawn in onDrawText, so scheme drawing is left empty.
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    /**
     * Runs once per visible day cell. The selected state is drawn first, then exactly one category
     * branch adds its text colour, outlines and icons on top.
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // Lazy loading happens here because resources and the skin state are needed; a null in any
        // of the five fields reloads all of them.
        if (preBornBitmap == null || perBitmap == null || selectBitmap == null || startBitmap == null || ovuBitmap == null) {
            createBitmap();
        }


        // Centre of the cell; with textPaint centre-aligned, the day number is drawn at cx.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // Normalising to the start of the day keeps this value comparable with the day values
        // PeriodCalculator checks; startDay falls back to -1 when no last period start is stored.
        long currentDay = DateUtils2.startOfDay(calendar.getTimeInMillis());
        long startDay = PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START", -1L);


        // A selected day gets the scaled background and the number in the selected colour here;
        // the branches below then skip their own text but still draw outlines and icons over it.
        if (isSelected) {
            setSelectBitmap();

            // The background is centred on the cell; for example, a 100x80 cell gives an 80x64
            // resized bitmap, drawn at (x+10, y+8) since cx is x+50 and cy is y+40.
            int resizeHeight = resizeBmp.getHeight();
            int resizeWidth = resizeBmp.getWidth();

            canvas.drawBitmap(resizeBmp, cx - resizeWidth / 2, cy - resizeHeight / 2, textPaint);
            setTextPaint(IS_SELECTED);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
        }


        // Branch order sets priority: a pregnancy day never shows period or fertile outlines, and
        // a day that is both actual and predicted is drawn as actual.
        if (PeriodCalculator.isDuringPregnancy(currentDay)) {
            // 如果选中了,那已经画过了,text就不用再画了
            if (!isSelected) {
                setTextPaint(IN_PREGNANCY);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
            }

            // Start and delivery icons share one offset, an eighth of the width and a quarter of
            // the height; with a 100-wide cell the left edge is x+12 after integer division.
            if (PeriodCalculator.isPregnancyStartDay(currentDay)) {
                int leftStart = x + mItemWidth / 8;
                int topStart = y + mItemHeight / 4;
                canvas.drawBitmap(startBitmap, leftStart, topStart, textPaint);
            } else if (PeriodCalculator.isDeliveryDay(currentDay)) {
                int leftPreBorn = x + mItemWidth / 8;
                int topPreBorn = y + mItemHeight / 4;
                canvas.drawBitmap(preBornBitmap, leftPreBorn, topPreBorn, textPaint);
            }
        } else if (PeriodCalculator.isPeriodLate(currentDay) || startDay == -1) {
            // 如果选中了,那已经画过了,text就不用再画了
            if (!isSelected) {
                // A late period or a missing start (-1) shows only the day number in the no-record
                // colour, with no outlines or icons, even on days that would otherwise be period
                // or fertile days.
                setTextPaint(NO_RECORD);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
            }
        } else if (PeriodCalculator.isActualPeriodDay(currentDay)) {
            // Actual period days are outlined as one capsule per run of days, with solid strokes
            // because isFuture is passed as false.
            if (!isSelected) {
                setTextPaint(REAL_PERIOD);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
            }
            // 判断前后
            if (!hasNext(currentDay, 0) && !hasPre(currentDay, 0)) {
                // With state 0, actual and predicted days count as one run. A lone day gets a full
                // circle, the last day of a run gets a right half-arc plus lines back to the left
                // edge, the first day gets a left half-arc plus lines to the right edge, and
                // middle days get only the top and bottom lines.
                setOvalPaint(REAL_PERIOD, false);
                // The radius is 3/8 of the width, e.g. 37 for a 100-wide cell, matching the oval
                // bounds used for the half-arcs.
                canvas.drawCircle(cx, cy, mItemWidth * 3 / 8, ovalPaint);
            } else if (!hasNext(currentDay, 0)) {
                setOvalPaint(REAL_PERIOD, false);
                // Bounds span 1/8 to 7/8 of the cell, so the arc's top and bottom sit on the
                // horizontal lines drawn at y + h/8 and y + 7h/8.
                setRectF(x + mItemWidth / 8, y + mItemHeight / 8, x + mItemWidth * 7 / 8, y + mItemHeight * 7 / 8);
                // The sweep starts at -90 (top) and runs 180 degrees clockwise through the right
                // side to the bottom, closing the run on its right.
                canvas.drawArc(rectF, -90, 180, false, ovalPaint);
                setLinePaint(REAL_PERIOD, false);
                // The lines stop at the cell centre, where the arc's top and bottom points are, so
                // arc and lines join into one outline.
                canvas.drawLine(x, y + mItemHeight / 8, x + mItemWidth / 2, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x, y + mItemHeight * 7 / 8, x + mItemWidth / 2, y + mItemHeight * 7 / 8, linePaint);
            } else if (!hasPre(currentDay, 0)) {
                setOvalPaint(REAL_PERIOD, false);
                setRectF(x + mItemWidth / 8, y + mItemHeight / 8, x + mItemWidth * 7 / 8, y + mItemHeight * 7 / 8);
                // The sweep starts at 90 (bottom) and runs through the left side to the top,
                // opening the run on its left.
                canvas.drawArc(rectF, 90, 180, false, ovalPaint);
                setLinePaint(REAL_PERIOD, false);
                canvas.drawLine(x + mItemWidth / 2, y + mItemHeight / 8, x + mItemWidth, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x + mItemWidth / 2, y + mItemHeight * 7 / 8, x + mItemWidth, y + mItemHeight * 7 / 8, linePaint);
            } else {
                setLinePaint(REAL_PERIOD, false);
                canvas.drawLine(x, y + mItemHeight / 8, x + mItemWidth, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x, y + mItemHeight * 7 / 8, x + mItemWidth, y + mItemHeight * 7 / 8, linePaint);
            }

            // The period icon sits a quarter in from the top-left corner and is drawn on every day
            // of the run, whatever its position.
            int left = x + mItemWidth / 4;
            int topBmp = y + mItemHeight / 4;
            canvas.drawBitmap(perBitmap, left, topBmp, textPaint);

        } else if (PeriodCalculator.isPredictedPeriod(currentDay)) {
            // Predicted days reuse the period geometry, but isFuture is passed as true, so their
            // outlines are always dashed in the predicted colour, even for predicted days already
            // in the past.
            if (!isSelected) {
                setTextPaint(PREDICT_PERIOD);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
            }

            if (!hasNext(currentDay, 0) && !hasPre(currentDay, 0)) {
                setOvalPaint(PREDICT_PERIOD, true);
                canvas.drawCircle(cx, cy, mItemWidth * 3 / 8, ovalPaint);
            } else if (!hasNext(currentDay, 0)) {
                setOvalPaint(PREDICT_PERIOD, true);
                setRectF(x + mItemWidth / 8, y + mItemHeight / 8, x + mItemWidth * 7 / 8, y + mItemHeight * 7 / 8);
                canvas.drawArc(rectF, -90, 180, false, ovalPaint);
                setLinePaint(PREDICT_PERIOD, true);
                canvas.drawLine(x, y + mItemHeight / 8, x + mItemWidth / 2, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x, y + mItemHeight * 7 / 8, x + mItemWidth / 2, y + mItemHeight * 7 / 8, linePaint);
            } else if (!hasPre(currentDay, 0)) {
                setOvalPaint(PREDICT_PERIOD, true);
                setRectF(x + mItemWidth / 8, y + mItemHeight / 8, x + mItemWidth * 7 / 8, y + mItemHeight * 7 / 8);
                canvas.drawArc(rectF, 90, 180, false, ovalPaint);
                setLinePaint(PREDICT_PERIOD, true);
                canvas.drawLine(x + mItemWidth / 2, y + mItemHeight / 8, x + mItemWidth, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x + mItemWidth / 2, y + mItemHeight * 7 / 8, x + mItemWidth, y + mItemHeight * 7 / 8, linePaint);
            } else {
                setLinePaint(PREDICT_PERIOD, true);
                canvas.drawLine(x, y + mItemHeight / 8, x + mItemWidth, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x, y + mItemHeight * 7 / 8, x + mItemWidth, y + mItemHeight * 7 / 8, linePaint);
            }

            int left = x + mItemWidth / 4;
            int topBmp = y + mItemHeight / 4;
            canvas.drawBitmap(perBitmap, left, topBmp, textPaint);

        } else if (PeriodCalculator.isFertileDay(currentDay)) {
            // Fertile days form their own runs through state 1 of hasNext/hasPre, so a fertile run
            // never joins a neighbouring period run.
            if (!isSelected) {
                setTextPaint(IN_OVULATION);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
            }
            // The start of a day is compared with the current time, so today counts as past and
            // gets a solid outline; only days from tomorrow onward are dashed.
            boolean isFuture = false;
            if (currentDay > System.currentTimeMillis()) {
                isFuture = true;
            }
            if (!hasNext(currentDay, 1) && !hasPre(currentDay, 1)) {
                setOvalPaint(IN_OVULATION, isFuture);
                canvas.drawCircle(cx, cy, mItemWidth * 3 / 8, ovalPaint);
            } else if (!hasNext(currentDay, 1)) {
                setOvalPaint(IN_OVULATION, isFuture);
                setRectF(x + mItemWidth / 8, y + mItemHeight / 8, x + mItemWidth * 7 / 8, y + mItemHeight * 7 / 8);
                canvas.drawArc(rectF, -90, 180, false, ovalPaint);
                setLinePaint(IN_OVULATION, isFuture);
                canvas.drawLine(x, y + mItemHeight / 8, x + mItemWidth / 2, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x, y + mItemHeight * 7 / 8, x + mItemWidth / 2, y + mItemHeight * 7 / 8, linePaint);
            } else if (!hasPre(currentDay, 1)) {
                setOvalPaint(IN_OVULATION, isFuture);
                setRectF(x + mItemWidth / 8, y + mItemHeight / 8, x + mItemWidth * 7 / 8, y + mItemHeight * 7 / 8);
                canvas.drawArc(rectF, 90, 180, false, ovalPaint);
                setLinePaint(IN_OVULATION, isFuture);
                canvas.drawLine(x + mItemWidth / 2, y + mItemHeight / 8, x + mItemWidth, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x + mItemWidth / 2, y + mItemHeight * 7 / 8, x + mItemWidth, y + mItemHeight * 7 / 8, linePaint);
            } else {
                setLinePaint(IN_OVULATION, isFuture);
                canvas.drawLine(x, y + mItemHeight / 8, x + mItemWidth, y + mItemHeight / 8, linePaint);
                canvas.drawLine(x, y + mItemHeight * 7 / 8, x + mItemWidth, y + mItemHeight * 7 / 8, linePaint);
            }

            // The ovulation icon uses the same corner offset as the pregnancy icons and is drawn
            // only on the day PeriodCalculator marks as ovulation.
            if (PeriodCalculator.isOvulationDay(currentDay)) {
                canvas.drawBitmap(ovuBitmap, x + mItemWidth / 8, y + mItemHeight / 4, textPaint);
            }

        } else {
            // Days in no category show just the number in the default date colour.
            if (!isSelected) {
                setTextPaint(NORMAL_DAY);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, textPaint);
            }
        }


    }

    /**
     * True when currentDay and the following day both belong to the same kind of run. State 0
     * treats predicted and actual period days as one kind, so a predicted day followed by an
     * actual day returns true; state 1 checks fertile days, state 2 actual period days only, and
     * any other state gives false.
     */
    private boolean hasNext(long currentDay, int state) {
        if (state == 0) {
            boolean isPredict = PeriodCalculator.isPredictedPeriod(currentDay) ||
                    PeriodCalculator.isActualPeriodDay(currentDay);
            // The isPredict term short-circuits, so the next day is only looked up when the
            // current day is itself a period day.
            boolean isPredictNext = isPredict && (PeriodCalculator.isPredictedPeriod(DateUtils2.addDays(currentDay, 1)) ||
                    PeriodCalculator.isActualPeriodDay(DateUtils2.addDays(currentDay, 1)));
            if (isPredict && isPredictNext) {
                return true;
            } else {
                return false;
            }
        } else if (state == 1) {
            return PeriodCalculator.isFertileDay(currentDay) &&
                    PeriodCalculator.isFertileDay(DateUtils2.addDays(currentDay, 1));
        } else if (state == 2) {
            return PeriodCalculator.isActualPeriodDay(currentDay) &&
                    PeriodCalculator.isActualPeriodDay(DateUtils2.addDays(currentDay, 1));
        } else {
            return false;
        }

    }

    /**
     * Mirror of hasNext that looks one day back; it handles states 0 and 1, and any other state
     * gives false.
     */
    private boolean hasPre(long currentDay, int state) {

        if (state == 0) {
            boolean isPredict = PeriodCalculator.isPredictedPeriod(currentDay) ||
                    PeriodCalculator.isActualPeriodDay(currentDay);
            boolean isPredictPre = isPredict && (PeriodCalculator.isPredictedPeriod(DateUtils2.addDays(currentDay, -1)) ||
                    PeriodCalculator.isActualPeriodDay(DateUtils2.addDays(currentDay, -1)));
            if (isPredict && isPredictPre) {
                return true;
            } else {
                return false;
            }
        } else if (state == 1) {
            return PeriodCalculator.isFertileDay(currentDay) &&
                    PeriodCalculator.isFertileDay(DateUtils2.addDays(currentDay, -1));
        } else {
            return false;
        }

    }

    /**
     * With skinning on, each icon is looked up by name in SkinManager, with the app drawable as
     * fallback, and its backing bitmap is taken from the BitmapDrawable. Any exception, such as a
     * drawable that is not a BitmapDrawable, makes all five icons decode from app resources
     * instead. Without skinning, the ovulation and selection images come from different resources
     * than the skin path uses.
     */
    private void createBitmap() {
        // Reset first, so a reload that ends up decoding resources is treated as owned and
        // recycled in onDestroy.
        bitmapsShared = false;

        if (SkinManager.getInstance().isSkinEnabled()) {
            try {
                perBitmap = ((BitmapDrawable) SkinManager.getInstance().
                        getDrawable("calendar_period_icon",
                                context.getDrawable(R.drawable.calendar_period_icon))).getBitmap();
                ovuBitmap = ((BitmapDrawable) SkinManager.getInstance().
                        getDrawable("sign_img_ovulation",
                                context.getDrawable(R.drawable.sign_img_ovulation))).getBitmap();
                selectBitmap = ((BitmapDrawable) SkinManager.getInstance().
                        getDrawable("img_bg_date_check_1",
                                context.getDrawable(R.drawable.img_bg_date_check_1))).getBitmap();
                preBornBitmap = ((BitmapDrawable) SkinManager.getInstance().
                        getDrawable("sign_img_newbaby",
                                context.getDrawable(R.drawable.sign_img_newbaby))).getBitmap();
                startBitmap = ((BitmapDrawable) SkinManager.getInstance().
                        getDrawable("sign_img_fertiliz",
                                context.getDrawable(R.drawable.sign_img_fertiliz))).getBitmap();
                // Reached only after all five lookups succeed; a failure partway leaves this
                // false, and the catch block overwrites all five fields.
                bitmapsShared = true;
            } catch (Exception e) {

                ovuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_ovulation);
                perBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_period_icon);
                selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg_date_check_1);
                preBornBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_newbaby);
                startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_fertiliz);

            }
        } else {
            ovuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_green_icon);
            perBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_period_icon);
            selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_date_check);
            preBornBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_newbaby);
            startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_img_fertiliz);
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding half up: 18 dip at density 2.0 gives
     * 36.5, truncated to 36, and 2 dip at density 1.5 gives 3.5, truncated to 3.
     */
    private int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Picks the number colour from the state, taking the skin colour when skinning is on and the
     * app colour as fallback, then applies shared text settings. A state with no case keeps the
     * previous cell's colour.
     */
    private void setTextPaint(int state) {
        switch (state) {
            case REAL_PERIOD:
            case PREDICT_PERIOD:
            case NORMAL_DAY:
            case IN_OVULATION:
            case IS_OVULATION:
                // Period, predicted, fertile and plain days all share one date colour; the
                // outlines, not the text, tell them apart.
                if (SkinManager.getInstance().isSkinEnabled()) {
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_date_text_color_4", context.getResources().getColor(R.color.skin_calender_date_text_color_4)));
                } else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_date_text_color_4));
                }
                break;
            case IS_SELECTED:
                if (SkinManager.getInstance().isSkinEnabled()) {
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_date_text_color_5", context.getResources().getColor(R.color.skin_calender_date_text_color_5)));
                } else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_date_text_color_5));
                }
                break;
            case NO_RECORD:
            case PERIOD_LATE:
                if (SkinManager.getInstance().isSkinEnabled()) {
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_pregn_date_text_color_1", context.getResources().getColor(R.color.skin_calender_pregn_date_text_color_1)));
                } else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_pregn_date_text_color_1));
                }
                break;
            case IN_PREGNANCY:
                if (SkinManager.getInstance().isSkinEnabled()) {
                    textPaint.setColor(SkinManager.getInstance().getColor("skin_calender_pregn_date_text_c0", context.getResources().getColor(R.color.skin_calender_pregn_date_text_c0)));
                } else {
                    textPaint.setColor(context.getResources().getColor(R.color.skin_calender_pregn_date_text_c0));
                }
                break;
        }

        // Size, style, alignment and bold are set again on every call; centre alignment is why
        // callers pass the cell centre cx as the text x position.
        textPaint.setTextSize(dipToPx(context, 18));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
    }


    /**
     * Sets the outline colour and dash state for a category and whether the day is in the future.
     * Levels outside the fertile and period cases keep the previous colour and path effect, and
     * only the width and style below are reapplied.
     */
    private void setOvalPaint(int level, boolean isFuture) {

        switch (level) {
            case IN_OVULATION:
                if (isFuture) {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        ovalPaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_5", context.getResources().getColor(R.color.skin_calender_line_color_5)));
                    } else {
                        ovalPaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_5));
                    }
                    // Future fertile days get a dashed outline in a separate colour.
                    ovalPaint.setPathEffect(dashPathEffect);
                } else {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        ovalPaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_4", context.getResources().getColor(R.color.skin_calender_line_color_4)));
                    } else {
                        ovalPaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_4));
                    }
                    // The solid effect must be set explicitly, or the dash from an earlier future
                    // cell would remain on this shared paint.
                    ovalPaint.setPathEffect(pathEffect);
                }
                break;
            case REAL_PERIOD:
            case PREDICT_PERIOD:
                if (isFuture) {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        ovalPaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_3", context.getResources().getColor(R.color.skin_calender_line_color_3)));
                    } else {
                        ovalPaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_3));
                    }
                    // isFuture for period levels is true only in the predicted branch, so this
                    // dashed colour marks predicted runs.
                    ovalPaint.setPathEffect(dashPathEffect);
                } else {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        ovalPaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_2", context.getResources().getColor(R.color.skin_calender_line_color_2)));
                    } else {
                        ovalPaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_2));
                    }
                    ovalPaint.setPathEffect(pathEffect);
                }
                break;
            default:
                break;
        }

        // STROKE makes circles and arcs draw as 2 dip outlines instead of filled discs.
        ovalPaint.setAntiAlias(true);
        ovalPaint.setStrokeWidth(dipToPx(context, 2));
        ovalPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Same colour and dash choices as setOvalPaint, but on a separate paint, so arcs and lines in
     * one cell can be set up independently.
     */
    private void setLinePaint(int level, boolean isFuture) {


        // 画直线
        switch (level) {
            case IN_OVULATION:
                if (isFuture) {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        linePaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_5", context.getResources().getColor(R.color.skin_calender_line_color_5)));
                    } else {
                        linePaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_5));
                    }
                    linePaint.setPathEffect(dashPathEffect);
                } else {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        linePaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_4", context.getResources().getColor(R.color.skin_calender_line_color_4)));
                    } else {
                        linePaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_4));
                    }
                    linePaint.setPathEffect(pathEffect);
                }
                break;
            case REAL_PERIOD:
            case PREDICT_PERIOD:
                if (isFuture) {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        linePaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_3", context.getResources().getColor(R.color.skin_calender_line_color_3)));
                    } else {
                        linePaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_3));
                    }
                    linePaint.setPathEffect(dashPathEffect);
                } else {
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        linePaint.setColor(SkinManager.getInstance().getColor("skin_calender_line_color_2", context.getResources().getColor(R.color.skin_calender_line_color_2)));
                    } else {
                        linePaint.setColor(context.getResources().getColor(R.color.skin_calender_line_color_2));
                    }
                    linePaint.setPathEffect(pathEffect);
                }
                break;
            default:
                break;
        }

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dipToPx(context, 2));
        // Lines take their thickness from the stroke width; drawLine does not use the FILL style
        // set here.
        linePaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Fills the shared rectF in place, so arc bounds are never allocated per cell.
     */
    private void setRectF(int left, int top, int right, int bottom) {
        rectF.top = top;
        rectF.bottom = bottom;
        rectF.left = left;
        rectF.right = right;

    }

    /**
     * Scales the selection background to 1/1.25 (80%) of the cell in each direction; the size is
     * fixed from the cell size on the first selected draw.
     */
    private void setSelectBitmap() {

        float ratio = 1.25f;

        if (!hasInitBitmap) {
            // For example, a 200-pixel-wide bitmap in a 100-wide cell is scaled by 100 / (1.25 *
            // 200) = 0.4, which gives 80 pixels.
            matrix.postScale((float) mItemWidth / (ratio * selectBitmap.getWidth()), (float) mItemHeight / (ratio * selectBitmap.getHeight()));

            // Filtering is on (true), so the scaled background is smoothed instead of
            // nearest-neighbour sampled.
            resizeBmp = Bitmap.createBitmap(selectBitmap, 0, 0, selectBitmap.getWidth(), selectBitmap.getHeight(), matrix, true);

            hasInitBitmap = true;
        }
    }

    /**
     * Releases the icon bitmaps once the parent teardown has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skin-provided bitmaps back drawables the skin manager returned, so recycling them here
        // could break other users of those drawables.
        if (bitmapsShared) {
            return;
        }
        // Only the decoded bitmaps are recycled; any exception during recycling is ignored so
        // teardown always completes.
        try {
            if (ovuBitmap != null) {
                ovuBitmap.recycle();
            }
            if (perBitmap != null) {
                perBitmap.recycle();
            }
            if (selectBitmap != null) {
                selectBitmap.recycle();
            }
            if (preBornBitmap != null) {
                preBornBitmap.recycle();
            }
            if (startBitmap != null) {
                startBitmap.recycle();
            }
        } catch (Exception ignored) {
        }

    }

}
