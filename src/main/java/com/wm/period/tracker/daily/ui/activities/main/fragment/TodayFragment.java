/*
 * Shows a period-tracker "today" screen: a week calendar, a three-item horizontal gallery for the
 * day before, the selected day and the day after, and status texts for the selected day.
 * baseTimeMillis is the shared selected time: calendar taps, the today icon and gallery swipes all
 * change it, and refreshGallery then recomputes dayTypes and redraws the gallery and the texts.
 * calendarMode picks the flow: mode 3 reads open pregnancies and shows due-date information, and
 * other modes classify each day with PeriodCalculator. Results from the period picker and the
 * pregnancy editor write to the database and preferences, then refresh the same views.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.common.skin_libs.SkinManager;
import com.common.statistics.utils.UserManager;
import com.haibin.calendarview.CalendarView;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.Pregnancy;
import com.wm.period.tracker.daily.greendao.PregnancyDao;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.feedback.RateV2Dialog;
import com.wm.period.tracker.daily.ui.activities.main.MainSecondWeekView;
import com.wm.period.tracker.daily.ui.activities.main.MainWeekView;
import com.wm.period.tracker.daily.ui.activities.main.fragment.scroller.GalleryRecyclerView;
import com.wm.period.tracker.daily.ui.activities.main.fragment.scroller.RecyclerAdapter;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatDialog;
import com.wm.period.tracker.daily.ui.common.ViewPagerFragment;
import com.wm.period.tracker.daily.ui.contract.PickerCalendarContract;
import com.wm.period.tracker.daily.ui.contract.SetPregnancyContract;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import io.michaelrocks.paranoid.OooO0o_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TodayFragment extends ViewPagerFragment {

    /**
     * Open pregnancies, those whose DeliverTime is -1; only entry 0 is read, and only in mode 3.
     */
    public List<Pregnancy> pregnancies = new ArrayList<>();
    /**
     * Period records from DataAccess.loadPeriodsByTimeDesc; updateLastPeriod reads them newest
     * first.
     */
    public List<Period> periods = new ArrayList<>();

    /**
     * Opens the period picker with a boolean flag (false from the header, true from openPicker);
     * the chosen days come back to onPickedDays.
     */
    public final ActivityResultLauncher<Boolean> pickerLauncher =
            registerForActivityResult(
                    new PickerCalendarContract(),
                    this::onPickedDays
            );

    /**
     * Sends the pregnancy's start, due and deliver times to the editor; the edited list comes back
     * to onPregnancySaved.
     */
    public final ActivityResultLauncher<List<Long>> pregnancyLauncher =
            registerForActivityResult(
                    new SetPregnancyContract(),
                    this::onPregnancySaved
            );

    /**
     * Mode read from preferences (default 1); 3 switches the screen to pregnancy tracking, and 2
     * lets the extra text show in the fallback status branch.
     */
    public int calendarMode = 1;
    public TextView titleText;
    public View headerView;
    public ImageView todayIcon;
    public TextView dateText;
    public CalendarView calendarView;
    /**
     * Time of the day the screen is centred on; refreshGallery normalises it to day start before
     * classifying days.
     */
    public long baseTimeMillis;
    /**
     * Exactly three day-type codes after refreshGallery: index 0 the day before, 1 the selected
     * day, 2 the day after.
     */
    public List<Integer> dayTypes = new ArrayList<>();
    public GalleryRecyclerView galleryView;
    public RecyclerAdapter galleryAdapter;
    public TextView statusText;
    public TextView extraText;
    public TextView subtitleText;
    public View hintView;
    public LottieAnimationView lottieHint;
    public View promoView;
    public View tipView;
    public LottieAnimationView lottieHeart;
    /**
     * Days past the expected period, set only in the late branch of resolveChatType and passed to
     * the chat screen; -1 until then.
     */
    public int cycleDay = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_calendar;
    }

    @Override
    public void onLazyLoad() {
        // Reloads the mode on each lazy load; the pregnancy query must run before refreshGallery,
        // whose mode-3 branch reads pregnancies.get(0).
        calendarMode = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24898475917059L), 1);
        if (calendarMode == 3) {
            pregnancies = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder()
                    .where(PregnancyDao.Properties.DeliverTime.eq(-1)).list();
        }
        titleText = (TextView) findView(R.id.tv_today_title);
        headerView = findView(R.id.rl_today_header);
        // Writes the newest run start from the database into preferences before any day is
        // classified.
        updateLastPeriod();
        calendarView = (CalendarView) findView(R.id.cv);
        // Mode 3 uses the second week view; every other mode uses the standard one. onResume and
        // onPregnancySaved keep the same pairing.
        if (calendarMode == 3) {
            calendarView.setWeekView(MainSecondWeekView.class);
        } else {
            calendarView.setWeekView(MainWeekView.class);
        }
        todayIcon = (ImageView) findView(R.id.iv_today);
        dateText = (TextView) findView(R.id.tv_today_date);
        statusText = (TextView) findView(R.id.tv_today_state);
        subtitleText = (TextView) findView(R.id.tv_today);
        extraText = (TextView) findView(R.id.tv_fertile);
        hintView = findView(R.id.cv_hint);
        lottieHint = (LottieAnimationView) findView(R.id.lottie_hint);
        promoView = findView(R.id.iv_promo);
        // The promo view is hidden when the first flag is true or the second is false, so it shows
        // only for false/true; onCalendarEditClick hides it again for that same combination.
        if (PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-24962900426499L), true) ||
                !PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-25070274608899L), true)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
        }
        // Starts centred on the current moment; refreshGallery trims this to day start.
        baseTimeMillis = System.currentTimeMillis();
        int curYear;
        int curMonth;
        int curDay;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        curYear = calendar.get(java.util.Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before asking for the month name.
        curMonth = calendar.get(java.util.Calendar.MONTH) + 1;
        curDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        dateText.setText(DateUtils2.getMonthName(curMonth) + OooO0o_2.OooO00o(-25181943758595L) + curDay + OooO0o_2.OooO00o(-25190533693187L) + curYear);

        periods = DataAccess.loadPeriodsByTimeDesc();

        // Jumps the calendar back to today, recentres the gallery on now, and rewrites the date
        // label the same way as the initial setup.
        todayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(OooO0o_2.OooO00o(-12971351736067L), OooO0o_2.OooO00o(-13022891343619L), OooO0o_2.OooO00o(-13065841016579L), OooO0o_2.OooO00o(-13113085656835L), OooO0o_2.OooO00o(-13164625264387L));
                calendarView.scrollToCurrent(true);
                int curYear, curMonth, curDay;
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                curYear = calendar.get(java.util.Calendar.YEAR);
                curMonth = calendar.get(java.util.Calendar.MONTH) + 1;
                curDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                baseTimeMillis = System.currentTimeMillis();
                refreshGallery();
                dateText.setText(DateUtils2.getMonthName(curMonth) + OooO0o_2.OooO00o(-13190395068163L) + curDay + OooO0o_2.OooO00o(-13198985002755L) + curYear);
            }
        });
        // A calendar selection becomes the new centre day. The gallery is reset to its middle item
        // so the selected day sits at position 1.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                baseTimeMillis = calendar.getTimeInMillis();
                refreshGallery();
                // The null checks matter because the calendar can fire before refreshGallery has
                // created the adapter.
                if (galleryView != null && galleryAdapter != null) {
                    galleryAdapter.updateItems(dayTypes);
                    galleryView.scrollToPosition(1);
                }
                dateText.setText(DateUtils2.getMonthName(calendar.getMonth()) + OooO0o_2.OooO00o(-23601395793667L) + calendar.getDay() + OooO0o_2.OooO00o(-23609985728259L) + calendar.getYear());
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });
        headerView.setOnTouchListener(new PressScaleTouchListener());
        // Header taps go to onCalendarEditClick, which opens the period picker or the pregnancy
        // editor depending on the mode.
        headerView.setOnClickListener(v -> {
            onCalendarEditClick(v);
        });
        tipView = findView(R.id.iv_help);
        lottieHeart = (LottieAnimationView) findView(R.id.lottie_heart);
        // While the preference stays true, the heart animation loops forever; a repeat count of -1
        // means infinite in the animation library. Gallery clicks and user scrolls later hide it
        // and clear the flag.
        if (PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-25203418595075L), true)) {
            lottieHeart.setVisibility(View.VISIBLE);
            lottieHeart.setRepeatCount(-1);
            lottieHeart.setRepeatMode(LottieDrawable.RESTART);
            lottieHeart.playAnimation();
        } else {
            lottieHeart.setVisibility(View.GONE);
        }
        galleryView = (GalleryRecyclerView) findView(R.id.gallery_rv);
        // Builds the gallery adapter on first call; later calls only replace its items.
        refreshGallery();
        calendarView.scrollToCurrent(true);
        // With a skin active, the calendar colour comes from the skin, falling back to the theme
        // button colour.
        if (SkinManager.getInstance().isSkinEnabled()) {
            calendarView.setWeeColor(0, SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-25310792777475L), getResources().getColor(R.color.button_theme)));
        } else {
            calendarView.setWeeColor(0, getResources().getColor(R.color.button_theme));
        }

        lottieHint.setOnClickListener(v -> {
            onHelpClick(v);
        });
        // The hint animation is only shown to non-premium users, and only then is its view event
        // logged.
        if (App.isPremium()) {
            lottieHint.setVisibility(View.GONE);
        } else {
            lottieHint.setVisibility(View.VISIBLE);
            EventLogger.logEvent(OooO0o_2.OooO00o(-25435346829059L), OooO0o_2.OooO00o(-25486886436611L), OooO0o_2.OooO00o(-25529836109571L), OooO0o_2.OooO00o(-25568490815235L), OooO0o_2.OooO00o(-25620030422787L));
        }
    }

    /**
     * Opens the subscription video screen with fixed arguments.
     */
    private void onHelpClick(View v) {
        SubscribeNavigator.openSubscribeVideo(getActivity(), false, OooO0o_2.OooO00o(-29966537326339L), false);
    }

    /**
     * Recomputes the gallery when the fragment is hidden, so the stored preferences it reads are
     * current on the next display.
     */
    @Override
    public void onHidden() {
        super.onHidden();
        refreshGallery();
    }

    /**
     * Clears the promo for the flag combination that made it visible in onLazyLoad, and stores
     * false so it stays hidden.
     */
    private void onCalendarEditClick(View v) {
        if (!PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-30005192032003L), true) &&
                PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-30112566214403L), true)) {
            promoView.setVisibility(View.GONE);
            PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-30224235364099L), false);
        }
        if (calendarMode != 3) {
            pickerLauncher.launch(false);
            EventLogger.logEvent(OooO0o_2.OooO00o(-30335904513795L), OooO0o_2.OooO00o(-30387444121347L), OooO0o_2.OooO00o(-30430393794307L), OooO0o_2.OooO00o(-30486228369155L), OooO0o_2.OooO00o(-30537767976707L));
        } else {
            // Queries the database again if the list is empty, such as after onDestroy cleared it;
            // with no open pregnancy, nothing is launched.
            if (pregnancies == null || pregnancies.isEmpty()) {
                pregnancies = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder()
                        .where(PregnancyDao.Properties.DeliverTime.eq(-1)).list();
            }
            if (pregnancies != null && !pregnancies.isEmpty()) {
                Pregnancy pregnancy = pregnancies.get(0);
                pregnancyLauncher.launch(
                        Arrays.asList(pregnancy.getStartTime(), pregnancy.getPreTime(), pregnancy.getDeliverTime())
                );
            }
        }
    }

    /**
     * Applies the picker result day by day: checked days are inserted, and days that were selected
     * before but are now cleared are deleted. It also tracks the first day of the newest run
     * separated from the previous kept day by at least seven days. Example with ascending days 1,
     * 2, 3 and 12, all checked: day 1 sets the start, days 2 and 3 are within a week, and day 12
     * is 9 days after day 3, so the start becomes day 12. That start is saved at day precision,
     * then the cycle and views are refreshed.
     */
    private void onPickedDays(List<DayUnit> selectedDays) {
        if (selectedDays == null || selectedDays.isEmpty()) return;

        // The rate dialog is shown independently of the save below; its callback may open the chat
        // screen.
        if (RateV2Dialog.shouldShowRateDialog()) {
            RateV2Dialog.showRateDialogWithListener(false, getActivity(), () -> {
                openChat();
            });
        }

        // 逐天写入或删除经期记录，同时找出新周期的开始日期
        long firstPeriodStartTime = -1L;
        // Distance back to the last day that was not skipped as deleted; a run of n deleted days
        // just before index i makes it n + 1, so i - count lands on the previous kept day.
        int consecutiveUnselectedCount = 1;

        for (int i = 0; i < selectedDays.size(); i++) {
            DayUnit dayUnit = selectedDays.get(i);

            if (dayUnit.isChecked()) {
                DataAccess.insertPeriod(dayUnit.getTimeInMillis());
            } else if (dayUnit.isLastSelected()) {
                // 取消选中的日期：删除记录，不参与周期判断
                DataAccess.deletePeriod(dayUnit.getTimeInMillis());
                consecutiveUnselectedCount++;
                continue;
            }

            // The first kept or unchanged day becomes the provisional start; later days can only
            // replace it after a gap of at least seven days.
            if (firstPeriodStartTime == -1L) {
                firstPeriodStartTime = dayUnit.getTimeInMillis();
            } else {
                // Skips the gap check when the deleted run would reach back past the start of the
                // list.
                if (i < consecutiveUnselectedCount) {
                    continue;
                }
                // 与前一个有效日期相隔一周以上，视为新周期的开始
                DayUnit previousDayUnit = selectedDays.get(i - consecutiveUnselectedCount);
                long dayDifference = dayUnit.getTimeInMillis() - previousDayUnit.getTimeInMillis();

                // 7 * 86400000 ms is exactly seven days; a gap of seven days or more counts as a
                // new cycle.
                if (dayDifference >= 7 * 86400000L) {
                    firstPeriodStartTime = dayUnit.getTimeInMillis();
                }
            }

            // Reset after each day that took part in the check, so the next lookback is one step
            // again.
            consecutiveUnselectedCount = 1;
        }

        if (firstPeriodStartTime != -1L) {
            long startTime = DateUtils2.getDayStart(firstPeriodStartTime);
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-30627962289923L), startTime);
        }
        periods = DataAccess.loadPeriodsByTimeDesc();
        // With no records left, -1 is stored as the no-period marker that other readers check.
        if (periods == null || periods.isEmpty()) {
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-30722451570435L), -1L);
        }
        // Recalculates the cycle only when that preference is enabled.
        if (PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-30816940850947L), false)) {
            PeriodCalculator.recalculateCycle();
        }
        refreshGallery();
        // Redraws the calendar so the markers reflect the inserted or deleted records.
        if (calendarView != null) calendarView.invalidate();
    }

    /**
     * Applies the pregnancy editor result: index 0 is the start, index 1 the due time, and
     * optional index 2 the deliver time, with -1 meaning not delivered. All of them are trimmed to
     * day start before saving.
     */
    private void onPregnancySaved(List<Long> sourceTimes) {
        if (sourceTimes == null || sourceTimes.isEmpty()) return;
        long period_Start;
        long ovu_day;
        long ppd_day;
        period_Start = DateUtils2.getDayStart(sourceTimes.get(0));
        ppd_day = DateUtils2.getDayStart(sourceTimes.get(1));
        if (sourceTimes.size() > 2 && sourceTimes.get(2) != -1L) {
            ovu_day = DateUtils2.getDayStart(sourceTimes.get(2));
        } else {
            ovu_day = -1;
        }
        // A real deliver time ends pregnancy tracking: the mode goes back to 1 in memory and in
        // preferences, and the standard week view returns.
        if (ovu_day != -1L) {
            calendarMode = 1;
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-30563537780483L), 1);
            if (calendarView != null) calendarView.setWeekView(MainWeekView.class);
        }
        if (pregnancies != null && !pregnancies.isEmpty()) {
            Pregnancy pregnancy = pregnancies.get(0);
            pregnancy.setPreTime(ppd_day);
            pregnancy.setStartTime(period_Start);
            pregnancy.setDeliverTime(ovu_day);
            // Writes the updated pregnancy row back, then keeps it as the only cached entry.
            DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().insertOrReplace(pregnancy);
            pregnancies.clear();
            pregnancies.add(pregnancy);
        }
        refreshGallery();
        calendarView.invalidate();
    }

    /**
     * Opens the chat screen only for pro users and only when resolveChatType allows a type. It
     * also stores today's day start before launching, with the type and cycleDay as extras.
     */
    private void openChat() {
        if (!UserManager.getInstance().isProUser()) {
            return;
        }
        int triggerCondition = resolveChatType();
        if (triggerCondition == -1 || getActivity() == null) return;
        long id = DateUtils2.getDayStart(System.currentTimeMillis());
        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-30911430131459L), id);
        Intent intent = new Intent(getActivity(), ChatDialog.class);
        intent.putExtra(OooO0o_2.OooO00o(-30988739542787L), triggerCondition);
        intent.putExtra(OooO0o_2.OooO00o(-31057459019523L), cycleDay);
        startActivity(intent);
    }

    /**
     * Finds the start of the newest period run and stores it. The loop walks the records newest
     * first and stops at the first gap of seven days or more to the next older record. Example
     * with days 30, 29, 28 and 5: the gap from 28 to 5 is 23 days, so 28 is stored. With no gap,
     * the oldest record is taken. A single record leaves the loop unrun, so the previously stored
     * value is written back. An empty list stores -1.
     */
    public final void updateLastPeriod() {
        if (periods == null || periods.isEmpty()) {
            periods = DataAccess.loadPeriodsByTimeDesc();
        }
        long last_period = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-29683069484803L), -1L);
        if (periods != null && !periods.isEmpty()) {
            for (int i = 0; i < periods.size() - 1; i++) {
                if (periods.get(i).getTime() - periods.get(i + 1).getTime() >= 7 * 86400000L) {
                    last_period = periods.get(i).getTime();
                    break;
                }
                if (i == periods.size() - 2) {
                    last_period = periods.get(i + 1).getTime();
                }
            }
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-29872048045827L), last_period);
        } else {
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-29777558765315L), -1L);
        }
    }

    /**
     * Chooses the chat type, or -1 for none. It first passes a chain of gates: a stop flag, the
     * last dialog time falling today, a counter that must equal 1, the remote switches, and a
     * stored day that must not be today. It then classifies today: no last period gives 1 (5 for
     * premium), late gives 2/6, a period day gives 4/8, and anything else gives 3/7. Each pair has
     * its own stored counter, and the type is only returned while that counter is at most 3, or 5
     * for types 3 and 7.
     */
    public final int resolveChatType() {
        if (PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-23837618994947L), false)) {
            return -1;
        }
        long lastDialogTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-23927813308163L), -1L);
        long todayTime = DateUtils2.getDayStart(System.currentTimeMillis());
        // Both sides are trimmed to day start, so any time earlier today matches; the default -1
        // never matches today.
        if (todayTime != DateUtils2.getDayStart(lastDialogTime)) return -1;
        // Any counter value other than 1 sets a boolean preference and stops.
        if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24073842196227L), 1) != 1) {
            PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-24138266705667L), true);
            return -1;
        }
        // Remote switches: chat as a whole, then the premium or free variant that applies to this
        // user.
        if (AppConfig2.chatEnabled == 0) return -1;
        if (App.isPremium()) {
            if (AppConfig2.premiumChatEnabled == 0) return -1;
        } else {
            if (AppConfig2.freeChatEnabled == 0) return -1;
        }
        if (todayTime == PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-24228461018883L), -1L)) return -1;
        long lastPeriod = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-24305770430211L), -1L);
        long todayTime2 = System.currentTimeMillis();
        int result = 1;
        if (lastPeriod == -1L) {
            if (App.isPremium()) {
                result = 5;
            }
        } else if (PeriodCalculator.isPeriodLate(todayTime2)) {
            // Days late, counted from the expected next period. Example: last period on day 0,
            // stored length 28, today on day 31 gives (31 - 28) + 1 = 4.
            long avgPeriod = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24400259710723L), 28) * 86400000L;
            cycleDay = (int) (((todayTime2 - (lastPeriod + avgPeriod)) / 86400000L) + 1);
            result = App.isPremium() ? 6 : 2;
        } else if (PeriodCalculator.isPredictedPeriod(todayTime2) || PeriodCalculator.isActualPeriodDay(todayTime2)) {
            result = App.isPremium() ? 8 : 4;
        } else {
            result = App.isPremium() ? 7 : 3;
        }
        switch (result) {
            case 1:
            case 5:
                if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24683727552259L), 1) <= 3) {
                    return result;
                }
                break;
            case 2:
            case 6:
                if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24799691669251L), 1) <= 3) {
                    return result;
                }
                break;
            case 3:
            case 7:
                if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24460389252867L), 1) <= 5) {
                    return result;
                }
                break;
            case 4:
            case 8:
                if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-24580648337155L), 1) <= 3) {
                    return result;
                }
        }
        return -1;
    }

    /**
     * Rebuilds the three day-type codes around baseTimeMillis and pushes them into the gallery.
     * The first check that holds wins, so ovulation overrides a missing last period, lateness,
     * period days and fertility. The gallery and its listeners are created only on the first call
     * that finds galleryView set; later calls only update items.
     */
    public final void refreshGallery() {
        // The list is cleared in place rather than replaced, because the adapter keeps the same
        // list instance after creation.
        if (dayTypes != null && !dayTypes.isEmpty()) {
            dayTypes.clear();
        } else dayTypes = new ArrayList<>();
        long todayTime = DateUtils2.getDayStart(baseTimeMillis);
        long lastPeriod = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-25774649245443L), -1L);
        // Offsets -1, 0 and 1 give the day before, the selected day and the day after, each one
        // 86400000 ms apart.
        if (calendarMode != 3) {
            // 前一天、当天、后一天的状态
            for (int i = -1; i < 2; i++) {
                long currentTime = todayTime + (i * 86400000L);
                if (PeriodCalculator.isOvulationDay(currentTime)) {
                    dayTypes.add(18);
                } else if (lastPeriod == -1L) {
                    // 19 means no last-period start is stored, which takes priority over every
                    // check except ovulation.
                    dayTypes.add(19);
                } else if (PeriodCalculator.isPeriodLate(currentTime)) {
                    dayTypes.add(2);
                } else if (PeriodCalculator.isActualPeriodDay(currentTime) || PeriodCalculator.isPredictedPeriod(currentTime)) {
                    dayTypes.add(4);
                } else if (PeriodCalculator.isLowFertility(currentTime)) {
                    dayTypes.add(5);
                } else if (PeriodCalculator.isFertileDay(currentTime)) {
                    dayTypes.add(6);
                } else {
                    // Fallback: 3 when DataAccess.loadPeriodsBefore returns any period for this
                    // time, otherwise 1.
                    List<Period> sameDayPeriod = DataAccess.loadPeriodsBefore(currentTime);
                    if (sameDayPeriod != null && !sameDayPeriod.isEmpty()) {
                        dayTypes.add(3);
                    } else
                        dayTypes.add(1);
                }
            }
            // The status text always describes index 1, the selected day.
            updateStatusText();
        } else {
            // Pregnancy mode reads entry 0 directly, so an open pregnancy must have been loaded
            // before this runs.
            Pregnancy pregnancy = pregnancies.get(0);
            for (int i = -1; i < 2; i++) {
                long currentTime = todayTime + (i * 86400000L);
                // Before the pregnancy start, every slot gets code 3 and the no-period status is
                // shown.
                if (baseTimeMillis < pregnancy.getStartTime()) {
                    dayTypes.add(3);
                    showPregnancyInfo(0L, false);
                } else {
                    // Whole days until the due time; integer division truncates toward zero.
                    // Example: 100 days before due gives code 9 (at least 30, below 120). Half a
                    // day past due still truncates to 0, giving 16, and only a full day past gives
                    // 17.
                    long deliverDays = (pregnancy.getPreTime() - currentTime) / 86400000L;
                    if (deliverDays >= 210) {
                        dayTypes.add(7);
                    } else if (deliverDays >= 120) {
                        dayTypes.add(8);
                    } else if (deliverDays >= 30) {
                        dayTypes.add(9);
                    } else if (deliverDays >= 0) {
                        dayTypes.add(16);
                    } else {
                        dayTypes.add(17);
                    }
                    // Only the middle slot updates the status text, so the texts match the
                    // selected day.
                    if (i == 0) showPregnancyInfo(deliverDays, true);
                }
            }
        }
        // One-time setup: horizontal layout, the gallery's paging and animation settings, and a
        // start at position 1 so the selected day is centred.
        if (galleryView != null && galleryAdapter == null) {
            galleryAdapter = new RecyclerAdapter(getActivity(), dayTypes);
            galleryView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            galleryView.setAdapter(galleryAdapter);
            galleryView.initFlingSpeed(9000)
                    .initPageParams(0, 0)
                    .setAnimFactor(0.1f)
                    .setAnimType(0)
                    .setOnItemClickListener(new GalleryRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap on any item hides the looping heart once and stores false, so
                            // it is not shown again.
                            if (lottieHeart != null && PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-13211869904643L), true)) {
                                lottieHeart.setVisibility(View.GONE);
                                lottieHeart.cancelAnimation();
                                lottieHeart.clearAnimation();
                                PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-13319244087043L), false);
                            }
                        }
                    })
                    .initPosition(1).setUp();
            // Item animations are turned off, so updateItems redraws without animation.
            galleryView.setItemAnimator(null);
            galleryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When a scroll settles, the position it settled on is turned into a new
                    // centre day and the calendar is moved there. -1 means no position.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        final int res = galleryView.getScrolledPosition();
                        boolean notScrolled = res == -1;
                        if (galleryAdapter == null || notScrolled) return;
                        // Ignores idle events within 250 ms after this listener last moved the
                        // calendar. Moving the calendar fires its select listener, which resets
                        // the gallery to position 1, and that reset must not drive the calendar
                        // again.
                        if (System.currentTimeMillis() - lastScrollTime <= 250) {
                            return;
                        }
                        galleryView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first settle only trims the time to day start. Later settles
                                // shift by position - 1 days: position 0 moves back a day, and
                                // position 2 moves forward a day.
                                if (initialScroll) {
                                    initialScroll = false;
                                    baseTimeMillis = DateUtils2.getDayStart(baseTimeMillis);
                                } else {
                                    baseTimeMillis = DateUtils2.getDayStart(baseTimeMillis) + ((res - 1) * 1000L * 24 * 60 * 60);
                                }
                                if (calendarView != null) {
                                    // Time of this move, checked by the 250 ms window above.
                                    lastScrollTime = System.currentTimeMillis();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(baseTimeMillis);
                                    // MONTH is zero-based, so one is added for the calendar view,
                                    // which takes one-based months as in the date label.
                                    calendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                                }
                            }
                        });
                    } else {
                        if (lottieHeart != null && PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-23622870630147L), true)) {
                            // A user drag hides the heart and clears its flag, but not before the
                            // first settle has happened.
                            if (!initialScroll) {
                                lottieHeart.setVisibility(View.GONE);
                                lottieHeart.cancelAnimation();
                                lottieHeart.clearAnimation();
                                PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-23730244812547L), false);
                            }
                        }
                    }
                }
            });
        } else if (galleryView != null) {
            galleryAdapter.updateItems(dayTypes);
        }
    }

    /**
     * Time the scroll listener last moved the calendar; -1 until then.
     */
    public long lastScrollTime = -1;

    public long getBaseTimeMillis() {
        return baseTimeMillis;
    }

    /**
     * True until the first settled scroll, which only normalises baseTimeMillis instead of
     * shifting it.
     */
    public boolean initialScroll = true;

    /**
     * Sets the title, status, subtitle, hint and extra text from the middle day-type code. Returns
     * early until the views and at least two codes exist. The hint and extra text are reset to
     * hidden first, so each branch only turns on what it needs.
     */
    public final void updateStatusText() {
        if (dayTypes == null || dayTypes.size() < 2 || hintView == null || subtitleText == null || extraText == null || statusText == null)
            return;
        if (getActivity() == null) return;
        titleText.setText(getActivity().getString(R.string.neo_calendar));
        int state = dayTypes.get(1);
        long todayLastPeriod = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-25869138525955L), -1L);
        long selStartTime = DateUtils2.getDayStart(baseTimeMillis);
        clearViewAnimation(hintView);
        hintView.setVisibility(View.GONE);
        subtitleText.setVisibility(View.VISIBLE);
        extraText.setVisibility(View.GONE);
        // Code 18: the ovulation label with no subtitle.
        if (state == 18) {
            statusText.setText(getActivity().getString(R.string.ovulation_string_nodot));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-25963627806467L), getResources().getColor(R.color.today_state_fertilm)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_fertilm));
            }
            subtitleText.setVisibility(View.GONE);
        } else if (state == 1 || state == 19) {
            statusText.setText(getActivity().getString(R.string.no_period));
            subtitleText.setText(getActivity().getString(R.string.period_status_want));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-26113951661827L), getResources().getColor(R.color.today_state_period)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-26238505713411L), getResources().getColor(R.color.today_text_1)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_period));
                subtitleText.setTextColor(getResources().getColor(R.color.today_text_1));
            }
            hintView.setVisibility(View.VISIBLE);
            fadeIn(hintView);
        } else if (state == 2) {
            // Days late: the stored last start plus the stored cycle length (default 28) gives the
            // expected day. Example: start on day 0 and selection on day 30 gives 30 - 28 + 1 = 3.
            // A second string is appended when the count is not 1.
            long next_period = todayLastPeriod + PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-26363059764995L), 28) * 86400000L;
            long late = (selStartTime - next_period) / 86400000 + 1L;
            String content = late + OooO0o_2.OooO00o(-26423189307139L);
            if (late != 1) {
                content += OooO0o_2.OooO00o(-26444664143619L);
            }
            statusText.setText(content);
            subtitleText.setText(getActivity().getString(R.string.during_long_wait));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-26453254078211L), getResources().getColor(R.color.today_state_delay)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_delay));
            }
        } else if (selStartTime <= System.currentTimeMillis() && state == 4) {
            int ovulationDay = DateUtils2.getDayNumber(selStartTime);
            String content = OooO0o_2.OooO00o(-26577808129795L) + ovulationDay;
            statusText.setText(content);
            subtitleText.setText(getActivity().getString(2131886728));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-26599282966275L), getResources().getColor(R.color.today_state_ovulation)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-26728131985155L), getResources().getColor(R.color.today_state_ovulation_s)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_ovulation));
                subtitleText.setTextColor(getResources().getColor(R.color.today_state_ovulation_s));
            }
        } else if (state == 4) {
            long selLastPeriod = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-26856981004035L), -1L);
            int history_cycle = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-26951470284547L), 28);
            while (selStartTime - selLastPeriod >= history_cycle * 86400000L) {
                selLastPeriod += history_cycle * 86400000L;
            }
            int ovulationDay = (int) ((selStartTime - selLastPeriod) / 86400000L + 1L);
            String content = OooO0o_2.OooO00o(-27011599826691L) + ovulationDay;
            statusText.setText(content);
            subtitleText.setText(getActivity().getString(2131886770));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27033074663171L), getResources().getColor(R.color.today_state_ovulation)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27161923682051L), getResources().getColor(R.color.today_state_ovulation_s)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_ovulation));
                subtitleText.setTextColor(getResources().getColor(R.color.today_state_ovulation_s));
            }
        } else if (state == 5) {
            statusText.setText(getActivity().getString(R.string.period_fertility_none));
            subtitleText.setText(getActivity().getString(R.string.period_status_last_days));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27290772700931L), getResources().getColor(R.color.today_state_last_period)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27415326752515L), getResources().getColor(R.color.today_text_s_1)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_last_period));
                subtitleText.setTextColor(getResources().getColor(R.color.today_text_s_1));
            }
        } else if (state == 6) {
            // Fertile day: the percentage depends on how far the days-until-next-period value sits
            // from the stored value (default 14). +5 gives 35, +4 gives 40, +3 gives 55, +2 gives
            // 65, ±1 gives 80, -2 gives 65 and -3 gives 50. Any other value, including an exact
            // match, gives 0.
            int history_cycle = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-27539880804099L), 14);
            int difference = PeriodCalculator.getDaysUntilNextPeriod(selStartTime, DataAccess.loadPeriodsSince(selStartTime));
            int percent;
            if (difference == history_cycle + 5) {
                percent = 35;
            } else if (difference == history_cycle + 4) {
                percent = 40;
            } else if (difference == history_cycle + 3) {
                percent = 55;
            } else if (difference == history_cycle + 2) {
                percent = 65;
            } else if (difference == history_cycle + 1 || difference == history_cycle - 1) {
                percent = 80;
            } else if (difference == history_cycle - 2) {
                percent = 65;
            } else if (difference == history_cycle - 3) {
                percent = 50;
            } else {
                percent = 0;
            }
            statusText.setText(percent + OooO0o_2.OooO00o(-27604305313539L));
            subtitleText.setText(getActivity().getString(R.string.period_fertility_well));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27612895248131L), getResources().getColor(R.color.today_state_fertility)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27737449299715L), getResources().getColor(R.color.today_state_fertility_s)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_fertility));
                subtitleText.setTextColor(getResources().getColor(R.color.today_state_fertility_s));
            }
        } else {
            // Fallback for code 3 and any other code; only mode 2 shows the extra text here.
            if (calendarMode == 2) {
                extraText.setVisibility(View.VISIBLE);
            }
            List<Period> todayPeriod = DataAccess.loadPeriodsBefore(selStartTime);
            List<Period> nextPeriod = DataAccess.loadPeriodsSince(selStartTime);
            if (todayPeriod != null && !todayPeriod.isEmpty()) {
                if (nextPeriod != null && !nextPeriod.isEmpty()) {
                    long period_Start = todayPeriod.get(0).getTime();
                    // When the next record starts within seven days of the latest earlier record,
                    // the selection is treated as lying inside a period and shows the day-number
                    // label.
                    if (nextPeriod.get(0).getTime() - period_Start < 7 * 86400000L) {
                        int ovulationDay = DateUtils2.getDayNumber(selStartTime);
                        String content = OooO0o_2.OooO00o(-28390284328707L) + ovulationDay;
                        statusText.setText(content);
                        subtitleText.setText(getActivity().getString(2131886728));
                        if (SkinManager.getInstance().isSkinEnabled()) {
                            statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28411759165187L), getResources().getColor(R.color.today_state_ovulation)));
                            subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28540608184067L), getResources().getColor(R.color.today_state_ovulation_s)));
                        } else {
                            statusText.setTextColor(getResources().getColor(R.color.today_state_ovulation));
                            subtitleText.setTextColor(getResources().getColor(R.color.today_state_ovulation_s));
                        }
                        extraText.setVisibility(View.GONE);
                    } else {
                        // 查找同组月经的开始日期
                        int k = 1;
                        while (k < todayPeriod.size()) {
                            if (period_Start - todayPeriod.get(k).getTime() < 7 * 86400000L) {
                                period_Start = todayPeriod.get(k).getTime();
                            } else {
                                break;
                            }
                            k++;
                        }

                        int Day = (int) ((selStartTime - period_Start) / 86400000L) + 1;
                        String content = Day + OooO0o_2.OooO00o(-28669457202947L);
                        if (Day != 1) {
                            content += OooO0o_2.OooO00o(-28690932039427L);
                        }
                        statusText.setText(content);
                        subtitleText.setText(getActivity().getString(R.string.today_period));
                        if (SkinManager.getInstance().isSkinEnabled()) {
                            statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28699521974019L), getResources().getColor(R.color.today_state_period)));
                            subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28824076025603L), getResources().getColor(R.color.today_text_1)));
                        } else {
                            statusText.setTextColor(getResources().getColor(R.color.today_state_period));
                            subtitleText.setTextColor(getResources().getColor(R.color.today_text_1));
                        }
                    }
                } else {
                    // No later record: the count of days to wait comes from PeriodCalculator
                    // without a period list, and a second string is appended when it exceeds 1.
                    int wait_day = PeriodCalculator.getDaysUntilNextPeriod(selStartTime, null);
                    String content = wait_day + OooO0o_2.OooO00o(-28111111454467L);
                    if (wait_day > 1) {
                        content += OooO0o_2.OooO00o(-28132586290947L);
                    }
                    statusText.setText(content);
                    subtitleText.setText(getActivity().getString(R.string.intent_wait));
                    if (SkinManager.getInstance().isSkinEnabled()) {
                        statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28141176225539L), getResources().getColor(R.color.today_state_last_period)));
                        subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28265730277123L), getResources().getColor(R.color.today_text_s_1)));
                    } else {
                        statusText.setTextColor(getResources().getColor(R.color.today_state_last_period));
                        subtitleText.setTextColor(getResources().getColor(R.color.today_text_s_1));
                    }
                }
            } else {
                statusText.setText(getActivity().getString(R.string.no_period));
                subtitleText.setText(getActivity().getString(R.string.period_status_want));
                if (SkinManager.getInstance().isSkinEnabled()) {
                    statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27862003351299L), getResources().getColor(R.color.today_state_period)));
                    subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-27986557402883L), getResources().getColor(R.color.today_text_1)));
                } else {
                    statusText.setTextColor(getResources().getColor(R.color.today_state_period));
                    subtitleText.setTextColor(getResources().getColor(R.color.today_text_1));
                }
                extraText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the pregnancy title and, when status is true, a day count from length. Zero or more is
     * shown as days until the due date, and a negative value is negated and shown as overdue; for
     * example -3 is shown as 3. When status is false, the no-period message is shown without a
     * subtitle.
     */
    public final void showPregnancyInfo(long length, boolean status) {
        if (getActivity() == null) return;
        if (titleText == null || statusText == null || subtitleText == null) return;
        subtitleText.setVisibility(View.VISIBLE);
        titleText.setText(getActivity().getString(R.string.main_title_pregnancy));
        if (!status) {
            statusText.setText(getActivity().getString(R.string.no_period));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-28948630077187L), getResources().getColor(R.color.today_state_period)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_period));
            }
            subtitleText.setVisibility(View.GONE);
        } else if (length >= 0) {
            String content = length + OooO0o_2.OooO00o(-29073184128771L);
            if (length > 1) {
                content += OooO0o_2.OooO00o(-29094658965251L);
            }
            statusText.setText(content);
            subtitleText.setText(getActivity().getString(R.string.dialog_pregnancy_due_date));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-29103248899843L), getResources().getColor(R.color.today_state_fertilm)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-29253572755203L), getResources().getColor(R.color.today_state_fertilm_s)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_fertilm));
                subtitleText.setTextColor(getResources().getColor(R.color.today_state_fertilm_s));
            }
        } else {
            length = -length;
            String content = length + OooO0o_2.OooO00o(-29403896610563L);
            if (length > 1) {
                content += OooO0o_2.OooO00o(-29425371447043L);
            }
            statusText.setText(content);
            subtitleText.setText(getActivity().getString(R.string.dialog_delayed));
            if (SkinManager.getInstance().isSkinEnabled()) {
                statusText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-29433961381635L), getResources().getColor(R.color.today_state_period)));
                subtitleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-29558515433219L), getResources().getColor(R.color.today_text_1)));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.today_state_period));
                subtitleText.setTextColor(getResources().getColor(R.color.today_text_1));
            }
        }
    }

    /**
     * Sets the other week view first and then the one matching the mode, so the view that stays is
     * the mode's own.
     */
    public void switchWeekView() {
        if (calendarView != null) {
            calendarView.setWeekView(calendarMode == 3 ? MainWeekView.class : MainSecondWeekView.class);
            calendarView.setWeekView(calendarMode == 3 ? MainSecondWeekView.class : MainWeekView.class);
        }
    }

    /**
     * Opens the picker with the flag set to true, unlike the header path.
     */
    public void openPicker() {
        pickerLauncher.launch(true);
    }

    /**
     * Clears and drops both cached lists; onCalendarEditClick and updateLastPeriod reload them
     * from the database when they find them null or empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pregnancies != null && !pregnancies.isEmpty()) {
            pregnancies.clear();
            pregnancies = null;
        }
        if (periods != null && !periods.isEmpty()) {
            periods.clear();
            periods = null;
        }
    }

    public final void clearViewAnimation(View view) {
        if (view == null) return;
        view.clearAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the hint fade so the animation does not outlive the view.
        clearViewAnimation(hintView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the mode; when it changed, the week view is swapped and pregnancies are
        // reloaded for mode 3 before the gallery is rebuilt.
        int type = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-25645800226563L), 1);
        if (calendarMode != type) {
            calendarMode = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-25710224736003L), 1);
            if (calendarView != null) {
                calendarView.setWeekView(calendarMode == 3 ? MainSecondWeekView.class : MainWeekView.class);
            }
            if (calendarMode == 3) {
                pregnancies = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder()
                        .where(PregnancyDao.Properties.DeliverTime.eq(-1)).list();
            }
        }
        // Hides the hint once the user becomes premium while away; it is not re-shown here.
        if (App.isPremium()) {
            if (lottieHint != null) lottieHint.setVisibility(View.GONE);
        }
        refreshGallery();
    }

    /**
     * Attaches the 650 ms fade-in animation resource to the view and starts it.
     */
    public final void fadeIn(View textView) {
        if (textView == null) return;
        if (getActivity() == null) return;
        Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_650);
        textView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }
}
