/*
 * Runs the calendar screen. Tapping a day, pressing the today button or using the month arrows
 * updates selectedDate, and then refreshDayStatus redraws that day's summary and the rows of data
 * logged through DataAccess. The mode is held in viewType and read from preferences. A value of 3
 * uses the alternate month view and a pregnancy summary built from the first open pregnancy
 * record; any other value uses the cycle summary from PeriodCalculator. Three activity-result
 * launchers open the period picker, the status editor and the pregnancy editor, and each callback
 * writes its changes and then refreshes the selected day. onLazyLoad must run before the refresh
 * and show methods, because they use the view fields it fills without checking them.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.calendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinManager;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.UserManager;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.haibin.calendarview.CalendarView;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.beans.CurrentStatus;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.Pregnancy;
import com.wm.period.tracker.daily.greendao.PregnancyDao;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.ui.activities.feedback.RateV2Dialog;
import com.wm.period.tracker.daily.ui.activities.main.CalendarMonthView;
import com.wm.period.tracker.daily.ui.activities.main.CalendarSecondMonthView;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;
import com.wm.period.tracker.daily.ui.activities.status.MyStatusActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatDialog;
import com.wm.period.tracker.daily.ui.common.ViewPagerFragment;
import com.wm.period.tracker.daily.ui.contract.AddStatusContract;
import com.wm.period.tracker.daily.ui.contract.PickerCalendarContract;
import com.wm.period.tracker.daily.ui.contract.SetPregnancyContract;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import io.michaelrocks.paranoid.OooO0o_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * onLazyLoad and onHidden override hooks of ViewPagerFragment, and getLayoutId supplies the layout
 * that findView searches. Because the views are looked up in onLazyLoad, every field below that
 * holds a view stays null until that hook has run.
 */
public class CalendarFragment extends ViewPagerFragment {

    /**
     * Selected day as epoch milliseconds, or -1 before any day is chosen. It is set only in
     * onLazyLoad and its listeners. The result callbacks and onResume test for -1, which also
     * keeps them from refreshing before the view fields exist.
     */
    public long selectedDate = -1L;
    /**
     * Display mode read from preferences. A value of 3 selects pregnancy mode: the alternate month
     * view, the pregnancy summary and the pregnancy editor. The default is 1. A value of 2
     * additionally shows the hint text on days with no cycle event.
     */
    public int viewType = 1;
    public TextView actionText;
    public TextView hintText;
    public TextView waterText;
    public CalendarView calendarView;
    public TextView monthYearText;
    public TextView dateText;
    public TextView todayButton;
    public TextView addStatusButton;
    public ImageView prevMonthButton;
    public ImageView nextMonthButton;
    public LinearLayout bleedingContainer;
    public LinearLayout sexContainer;
    public RecyclerView symptomsList;
    public LinearLayout vaginalContainer;
    public LinearLayout moodContainer;
    public LinearLayout sleepContainer;
    public LinearLayout testContainer;
    public LinearLayout physicalContainer;
    public RecyclerView appetiteList;
    public LinearLayout digestionContainer;
    public LinearLayout bleedingRow;
    public LinearLayout sexRow;
    public LinearLayout symptomsRow;
    public LinearLayout vaginalRow;
    public LinearLayout moodRow;
    public LinearLayout sleepRow;
    public LinearLayout testRow;
    public LinearLayout physicalRow;
    public LinearLayout appetiteRow;
    public LinearLayout digestionRow;
    public LinearLayout temperatureRow;
    public LinearLayout weightRow;
    public LinearLayout waterRow;
    public LinearLayout notesRow;
    public TextView temperatureText;
    public TextView weightText;
    public TextView notesText;
    public TextView cycleInfoText;
    public View cycleInfoLayout;
    public View pregnancyInfoLayout;
    public View topColorView;
    public View bottomColorView;
    public LinearLayout adContainer;
    public RelativeLayout adWrapper;
    public BaseBannerAd bannerAd;
    public NativeAdBase nativeAd;
    /**
     * Pregnancy records whose DeliverTime is -1. Only the first element is ever read or updated.
     * The list is loaded when the mode is 3, reloaded in onResume on a switch to mode 3, and
     * refilled by the action button if it is empty.
     */
    public List<Pregnancy> pregnancies = new ArrayList<>();
    /**
     * Reloaded after the period picker returns. Here only its emptiness is checked, to reset a
     * stored preference value.
     */
    public List<Period> periods = new ArrayList<>();
    /**
     * Days late counted from 1. It is written only by the late branch of getChatIndex; otherwise
     * openChatDialog passes whatever value it last held, which starts at -1.
     */
    public int cycleDay = -1;
    /**
     * These launchers are registered in field initializers because registerForActivityResult must
     * be called before the fragment is created. Launching them later from click handlers is then
     * allowed.
     */
    public final ActivityResultLauncher<Boolean> pickDatesLauncher = registerForActivityResult(new PickerCalendarContract(), this::onDatesPicked);
    public final ActivityResultLauncher<Long> addStatusLauncher = registerForActivityResult(new AddStatusContract(), this::onAddStatusResult);
    public final ActivityResultLauncher<List<Long>> pregnancySetLauncher = registerForActivityResult(new SetPregnancyContract(), this::onPregnancyDatesPicked);

    @Override
    public int getLayoutId() {
        return 2131558563;
    }

    @Override
    public void onLazyLoad() {
        // The view lookups below must finish before refreshDayStatus runs at the end of this
        // method, because the show methods use the row and container fields without null checks.
        todayButton = (TextView) findView(2131362203);
        // The mode is read before the month view class is chosen, because the class depends on it.
        viewType = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-15462432767747L), 1);
        if (viewType == 3) {
            // Only pregnancies with no delivery time (stored as -1) are loaded; pregnancy mode
            // reads the first of them.
            pregnancies = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.DeliverTime.eq(-1)).list();
        }
        calendarView = (CalendarView) findView(2131362194);
        // The month view class controls how days are drawn. It is swapped again in onResume,
        // refreshMonthViews and onPregnancyDatesPicked when the mode changes.
        calendarView.setMonthView(viewType == 3 ? CalendarSecondMonthView.class : CalendarMonthView.class);
        monthYearText = (TextView) findView(2131362201);
        addStatusButton = (TextView) findView(2131361902);
        dateText = (TextView) findView(2131362200);
        prevMonthButton = (ImageView) findView(2131362198);
        nextMonthButton = (ImageView) findView(2131362199);
        bleedingContainer = (LinearLayout) findView(2131362038);
        sexContainer = (LinearLayout) findView(2131363012);
        symptomsList = (RecyclerView) findView(2131363134);
        vaginalContainer = (LinearLayout) findView(2131363287);
        moodContainer = (LinearLayout) findView(2131362747);
        sleepContainer = (LinearLayout) findView(2131363033);
        testContainer = (LinearLayout) findView(2131363157);
        physicalContainer = (LinearLayout) findView(2131362874);
        appetiteList = (RecyclerView) findView(2131361975);
        digestionContainer = (LinearLayout) findView(2131362333);
        bleedingRow = (LinearLayout) findView(2131362039);
        sexRow = (LinearLayout) findView(2131363013);
        symptomsRow = (LinearLayout) findView(2131363133);
        vaginalRow = (LinearLayout) findView(2131363289);
        moodRow = (LinearLayout) findView(2131362748);
        sleepRow = (LinearLayout) findView(2131363034);
        testRow = (LinearLayout) findView(2131363158);
        physicalRow = (LinearLayout) findView(2131362875);
        appetiteRow = (LinearLayout) findView(2131361974);
        digestionRow = (LinearLayout) findView(2131362335);
        temperatureRow = (LinearLayout) findView(2131363152);
        weightRow = (LinearLayout) findView(2131363319);
        waterRow = (LinearLayout) findView(2131363312);
        notesRow = (LinearLayout) findView(2131362826);
        temperatureText = (TextView) findView(2131363151);
        weightText = (TextView) findView(2131363318);
        waterText = (TextView) findView(2131363311);
        notesText = (TextView) findView(2131362825);
        topColorView = findView(2131363232);
        bottomColorView = findView(2131362051);
        actionText = (TextView) findView(2131362119);
        cycleInfoText = (TextView) findView(2131362202);
        hintText = (TextView) findView(2131362927);
        cycleInfoLayout = findView(2131362196);
        pregnancyInfoLayout = findView(2131362195);
        // The cycle info block is visible in both branches; only the pregnancy info block is
        // hidden in mode 3. onResume repeats this rule.
        if (viewType == 3) {
            cycleInfoLayout.setVisibility(View.VISIBLE);
            pregnancyInfoLayout.setVisibility(View.GONE);
        } else {
            cycleInfoLayout.setVisibility(View.VISIBLE);
            pregnancyInfoLayout.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give 1 for January when the value is
        // passed to monthName.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendarView.scrollToCurrent(true);
        monthYearText.setText(
                DateUtils2.monthName(currentMonth) +
                        OooO0o_2.OooO00o(-15526857277187L) +
                        currentYear
        );
        dateText.setText(
                DateUtils2.monthName(currentMonth) +
                        OooO0o_2.OooO00o(-15535447211779L) +
                        currentDay +
                        OooO0o_2.OooO00o(-15544037146371L) +
                        currentYear
        );
        // This is the current moment, not the start of the day; refreshDayStatus normalises it
        // with startOfDay before looking up records.
        selectedDate = System.currentTimeMillis();
        ImageView statusButton = (ImageView) findView(2131362778);
        // The first refresh runs before any listener is attached, so the panel shows today's data
        // straight away.
        refreshDayStatus(selectedDate);
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStatusPage();
                EventLogger.logEvent(
                        OooO0o_2.OooO00o(-13671431405315L),
                        OooO0o_2.OooO00o(-13722971012867L),
                        OooO0o_2.OooO00o(-13761625718531L),
                        OooO0o_2.OooO00o(-13826050227971L),
                        OooO0o_2.OooO00o(-13877589835523L)
                );
            }
        });
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(
                        OooO0o_2.OooO00o(-13426618269443L),
                        OooO0o_2.OooO00o(-13478157876995L),
                        OooO0o_2.OooO00o(-13516812582659L),
                        OooO0o_2.OooO00o(-13564057222915L),
                        OooO0o_2.OooO00o(-13615596830467L)
                );
                // Clearing the single selection, scrolling back to the current month and resetting
                // selectedDate and the date label return the screen to the same state onLazyLoad
                // set up.
                calendarView.clearSingleSelect();
                calendarView.scrollToCurrent(true);
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                selectedDate = System.currentTimeMillis();
                dateText.setText(
                        DateUtils2.monthName(month) +
                                OooO0o_2.OooO00o(-13641366634243L) +
                                day +
                                OooO0o_2.OooO00o(-13649956568835L) +
                                year
                );
                refreshDayStatus(selectedDate);
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Removing every scheme mark and then adding only the tapped day leaves exactly
                // one marked day in the grid.
                calendarView.clearSchemeDate();
                calendarView.addSchemeDate(calendar);
                dateText.setText(
                        DateUtils2.monthName(calendar.getMonth()) +
                                OooO0o_2.OooO00o(-23365172592387L) +
                                calendar.getDay() +
                                OooO0o_2.OooO00o(-23373762526979L) +
                                calendar.getYear()
                );
                // The tapped day's time becomes the selected date, so the refresh below and any
                // later editor launch use this day.
                selectedDate = calendar.getTimeInMillis();
                refreshDayStatus(selectedDate);
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // A month change updates only the header label; the selected day and its panel
                // stay as they were.
                monthYearText.setText(
                        DateUtils2.monthName(month) +
                                OooO0o_2.OooO00o(-13662841470723L) +
                                year
                );
            }
        });
        addStatusButton.setOnTouchListener(new PressScaleTouchListener());
        addStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected date is handed to the status editor, and onAddStatusResult
                // refreshes that same day when the editor closes.
                addStatusLauncher.launch(selectedDate);
                if (getActivity() != null) {
                    // This replaces the transition of the activity just started with these two
                    // animations, so it must run after launch.
                    getActivity().overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_none);
                }
                EventLogger.logEvent(
                        OooO0o_2.OooO00o(-23386647428867L),
                        OooO0o_2.OooO00o(-23438187036419L),
                        OooO0o_2.OooO00o(-23476841742083L),
                        OooO0o_2.OooO00o(-23524086382339L),
                        OooO0o_2.OooO00o(-23575625989891L)
                );
            }
        });
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre(true);
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext(true);
            }
        });
        actionText.setOnTouchListener(new PressScaleTouchListener());
        // The action button opens the period picker or the pregnancy editor depending on the mode
        // at the moment of the click.
        actionText.setOnClickListener(this::onCalendarActionClicked);
        loadAds(OooO0o_2.OooO00o(-15556922048259L));
        // With a skin active, the week colour and the two colour bands come from the skin, each
        // with a resource colour as fallback. If reading the band colours throws, fixed parsed
        // colours are used instead. Without a skin, the week colour comes from the resource and
        // the bands get fixed colours.
        if (SkinManager.getInstance().isSkinEnabled()) {
            calendarView.setWeeColor(
                    0,
                    SkinManager.getInstance().getColor(
                            OooO0o_2.OooO00o(-15612756623107L),
                            getResources().getColor(2131100029)
                    )
            );
            try {
                topColorView.setBackgroundColor(
                        SkinManager.getInstance().getColor(
                                OooO0o_2.OooO00o(-15750195576579L),
                                getResources().getColor(2131100017)
                        )
                );
                bottomColorView.setBackgroundColor(
                        SkinManager.getInstance().getColor(
                                OooO0o_2.OooO00o(-15866159693571L),
                                getResources().getColor(2131100017)
                        )
                );
            } catch (Exception e) {
                topColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-15982123810563L)));
                bottomColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-16016483548931L)));
            }
        } else {
            calendarView.setWeeColor(
                    0,
                    getResources().getColor(2131100029)
            );
            topColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-16050843287299L)));
            bottomColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-16085203025667L)));
        }
    }

    public long getSelectedDate() {
        return selectedDate;
    }

    /**
     * postInvalidate schedules a redraw and can be called off the UI thread. onDatesPicked posts
     * this as a delayed callback after the period data changes.
     */
    private void invalidateCalendar() {
        if (calendarView != null) {
            calendarView.postInvalidate();
        }
    }

    /**
     * Returns today's chat dialog type, or -1. Types 1 to 4 are for regular users and 5 to 8 for
     * premium users. The gates are checked in order: a disable flag, a stored day that must be
     * today, user mode 1, the AppConfig2 counters, and a second stored day that must not be today.
     * A late period also sets cycleDay as a side effect.
     */
    public final int getChatIndex() {
        boolean isChatDisabled = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-13903359639299L), false);
        if (isChatDisabled) {
            return -1;
        }
        long currentTime = System.currentTimeMillis();
        long startTime = DateUtils2.startOfDay(PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-13993553952515L), -1));
        long todayStartTime = DateUtils2.startOfDay(currentTime);
        // Both values are start-of-day times, so this compares calendar days. For example, a
        // stored 09:00 and a current 18:00 on the same day pass.
        if (todayStartTime != startTime) {
            return -1;
        }
        int userMode = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-14139582840579L), 1);
        if (userMode != 1) {
            // Any user mode other than 1 sets this flag in preferences and ends with -1.
            PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-14204007350019L), true);
            return -1;
        }
        // A zero in countF blocks every user. After that, countE gates premium users and countD
        // gates regular users.
        if (AppConfig2.countF == 0) {
            return -1;
        }
        if (App.isPremium()) {
            if (AppConfig2.countE == 0) {
                return -1;
            }
        } else {
            if (AppConfig2.countD == 0) {
                return -1;
            }
        }
        long todayStartTime2 = DateUtils2.startOfDay(currentTime);
        // A stored value equal to today's start ends with -1. This is the only stored day that
        // must differ from today.
        if (todayStartTime2 == PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-14294201663235L), -1)) {
            return -1;
        }
        int ret = -1;
        long firstTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-14371511074563L), -1);
        long now = System.currentTimeMillis();
        // Chat types 1-4 for regular users, 5-8 for premium users
        int type;
        // The cycle state is tested in priority order: no stored start, late period, actual or
        // predicted period day, any other day. Each state gives a regular and a premium type.
        if (firstTime == -1) {
            type = App.isPremium() ? 5 : 1;
        } else if (PeriodCalculator.isPeriodLate(now)) {
            // The expected next start is the stored start plus the stored cycle length (28 days by
            // default), and cycleDay counts days since then starting at 1. For example, a start at
            // day 0, a 28-day cycle and now at day 31 give (31 - 28) + 1 = 4. The 24L keeps the
            // product in long.
            firstTime += PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-14466000355075L), 28) * 24L * 60 * 60 * 1000;
            cycleDay = (int) ((now - firstTime) / (24 * 60 * 60 * 1000) + 1);
            type = App.isPremium() ? 6 : 2;
        } else if (PeriodCalculator.isActualPeriodDay(now) || PeriodCalculator.isPredictedPeriod(now)) {
            type = App.isPremium() ? 8 : 4;
        } else {
            type = App.isPremium() ? 7 : 3;
        }
        // Each pair of types reads its own counter, defaulting to 1. The type is allowed while the
        // counter is at most 3, or at most 5 for types 3 and 7. This file only reads these
        // counters.
        switch (type) {
            case 1:
            case 5:
                int countA = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-14749468196611L), 1);
                ret = countA <= 3 ? type : ret;
                break;
            case 2:
            case 6:
                int countB = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-14865432313603L), 1);
                ret = countB <= 3 ? type : ret;
                break;
            case 3:
            case 7:
                int countC = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-14526129897219L), 1);
                ret = countC <= 5 ? type : ret;
                break;
            case 4:
            case 8:
                int countD = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-14646388981507L), 1);
                ret = countD <= 3 ? type : ret;
                break;
            default:
                // Every type assigned above is between 1 and 8, so this branch is never taken with
                // the current values.
                ret = -1;
                break;
        }
        return ret;
    }

    private void onCalendarActionClicked(View view) {
        if (viewType != 3) {
            // The false argument is the picker contract's input. The chosen days come back through
            // onDatesPicked.
            pickDatesLauncher.launch(false);
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-22562013708035L),
                    OooO0o_2.OooO00o(-22613553315587L),
                    OooO0o_2.OooO00o(-22652208021251L),
                    OooO0o_2.OooO00o(-22708042596099L),
                    OooO0o_2.OooO00o(-22759582203651L)
            );
        } else {
            // The list can be empty if the mode became 3 without a reload, so it is queried again
            // before giving up.
            if (pregnancies == null || pregnancies.isEmpty()) {
                pregnancies = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.DeliverTime.eq(-1)).list();
            }
            if (pregnancies == null || pregnancies.isEmpty()) {
                // Without an open pregnancy record the editor is not opened at all.
                return;
            }
            Pregnancy pregnancy = pregnancies.get(0);
            // The editor receives the start, pre and deliver times in that order, and
            // onPregnancyDatesPicked reads them back by the same indexes.
            pregnancySetLauncher.launch(Arrays.asList(pregnancy.getStartTime(), pregnancy.getPreTime(), pregnancy.getDeliverTime()));
        }
    }

    /**
     * Shown only to pro users as reported by UserManager. The type comes from getChatIndex, which
     * must not return -1, and an activity must be attached to start the dialog.
     */
    private void openChatDialog() {
        if (!UserManager.getInstance().isProUser()) {
            return;
        }
        int type = getChatIndex();
        if (type == -1 || getActivity() == null) {
            return;
        }

        long todayStartTime = DateUtils2.startOfDay(System.currentTimeMillis());
        // Today's start-of-day value is written to preferences before the dialog activity starts.
        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-23133244358403L), todayStartTime);
        Intent intent = new Intent(getActivity(), ChatDialog.class);
        intent.putExtra(OooO0o_2.OooO00o(-23210553769731L), type);
        // cycleDay is refreshed only in the late branch of getChatIndex, so for other types it
        // carries an earlier value.
        intent.putExtra(OooO0o_2.OooO00o(-23279273246467L), cycleDay);
        startActivity(intent);
    }

    /**
     * Applies the picker result. Checked days are inserted as periods, days marked last-selected
     * but unchecked are deleted, the start of the latest period is stored, and then the cycle is
     * recalculated and the calendar redrawn. A null or empty result changes nothing.
     */
    private void onDatesPicked(List<DayUnit> dayUnits) {
        if (dayUnits == null || dayUnits.isEmpty()) {
            return;
        }
        if (RateV2Dialog.shouldShowRateDialog()) {
            // The rating dialog gets openChatDialog as its listener, so the chat dialog can follow
            // once the rating dialog reports back.
            RateV2Dialog.showRateDialogWithListener(false, getActivity(), this::openChatDialog);
        }
        // Find the first day of the latest period; a gap of a week or more starts a new one
        long firstSelectDate = -1;
        // skipCount is the distance back to the nearest earlier unit that was not deleted: 1
        // normally, plus one for each deleted unit in a row. For example, day 1, day 2 (deleted)
        // and day 3 give skipCount 2 at day 3, so day 3 is compared with day 1, a 2-day gap.
        int skipCount = 1;
        for (int i = 0; i < dayUnits.size(); i++) {
            DayUnit unit = dayUnits.get(i);
            if (unit.isChecked()) {
                DataAccess.insertPeriod(unit.getTimeInMillis());
            } else if (unit.isLastSelected()) {
                DataAccess.deletePeriod(unit.getTimeInMillis());
                skipCount += 1;
                // continue skips both the start check and the reset below, so consecutive
                // deletions keep adding to skipCount.
                continue;
            }

            if (firstSelectDate == -1) {
                firstSelectDate = unit.getTimeInMillis();
            } else {
                // This prevents a negative index into dayUnits when deleted units come before this
                // one.
                if (i < skipCount) {
                    continue;
                }
                DayUnit lastUnit = dayUnits.get(i - skipCount);
                long delta = unit.getTimeInMillis() - lastUnit.getTimeInMillis();
                // The threshold is 604,800,000 ms, which fits in int. For example, days 1 to 3
                // followed by days 20 and 21 give a 17-day gap at day 20, so day 20 becomes
                // firstSelectDate.
                if (delta >= 7 * 24 * 3600 * 1000) {
                    firstSelectDate = unit.getTimeInMillis();
                }
            }
            // Reset only after a unit that was kept, so the next comparison looks one step back
            // again.
            skipCount = 1;
        }

        long startOfDay = DateUtils2.startOfDay(firstSelectDate);
        // Only a result other than -1 is written, so a pass that found no start leaves the stored
        // value alone.
        if (startOfDay != -1) {
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-22849776516867L), startOfDay);
        }
        periods = DataAccess.loadPeriodsByTimeDesc();
        if (periods == null || periods.isEmpty()) {
            // When no period records remain, the stored value is reset to -1.
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-22944265797379L), -1);
        }
        boolean fromLocalSp = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-23038755077891L), false);
        if (fromLocalSp) {
            // The cycle is recalculated only when this preference flag is true.
            PeriodCalculator.recalculateCycle();
        }
        // The selected day is refreshed at once so its summary reflects the new periods. The grid
        // itself is redrawn 250 ms later through invalidateCalendar.
        if (selectedDate != -1) {
            refreshDayStatus(selectedDate);
        }
        if (calendarView != null) {
            calendarView.postDelayed(this::invalidateCalendar, 250);
        }
    }

    /**
     * Normalises the returned times to day starts. A deliver time other than -1 ends pregnancy
     * mode: viewType goes back to 1, the new mode is saved, and the regular month view is set.
     * Afterwards the first open pregnancy record is updated in place and saved with
     * insertOrReplace; with no record, nothing is saved.
     */
    private void onPregnancyDatesPicked(List<Long> longs) {
        if (longs == null || longs.isEmpty()) {
            return;
        }
        long startTime = DateUtils2.startOfDay(longs.get(0));
        long preTime = DateUtils2.startOfDay(longs.get(1));
        // The third value is optional. If it is missing or -1, the pregnancy stays open with
        // deliver time -1.
        long deliverTime = longs.size() > 2 && longs.get(2) != -1 ? DateUtils2.startOfDay(longs.get(2)) : -1;
        if (deliverTime != -1) {
            viewType = 1;
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-22785352007427L), 1);
            if (calendarView != null) {
                calendarView.setMonthView(CalendarMonthView.class);
            }
        }
        if (pregnancies != null && !pregnancies.isEmpty()) {
            Pregnancy p = pregnancies.get(0);
            p.setPreTime(preTime);
            p.setStartTime(startTime);
            p.setDeliverTime(deliverTime);
            DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().insertOrReplace(p);
            // The list is rebuilt around the updated record, so later reads use the new times even
            // when the record is now marked delivered.
            pregnancies.clear();
            pregnancies.add(p);
        }
        refreshDayStatus(selectedDate);
        calendarView.invalidate();
    }

    /**
     * Refreshes the selected day whatever the result. changed may be null, and only true can lead
     * to the rating prompt.
     */
    private void onAddStatusResult(Boolean changed) {
        if (selectedDate != -1) {
            refreshDayStatus(selectedDate);
        }
        if (changed != null && changed) {
            if (RateV2Dialog.shouldShowRateDialog()) {
                RateV2Dialog.showRateDialog(false, getActivity());
            }
        }
    }

    /**
     * Starting the status activity needs an attached activity; without one the call does nothing.
     */
    public final void openStatusPage() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyStatusActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the other month view class first and then the one for the current mode, so the final
     * call always changes the class. It then reapplies the two band colours with the same skin and
     * fallback rules as onLazyLoad, without setting the week colour.
     */
    public void refreshMonthViews() {
        if (calendarView != null) {
            calendarView.setMonthView(viewType == 3 ? CalendarMonthView.class : CalendarSecondMonthView.class);
            calendarView.setMonthView(viewType == 3 ? CalendarSecondMonthView.class : CalendarMonthView.class);
        }
        if (topColorView == null || bottomColorView == null) {
            return;
        }
        if (SkinManager.getInstance().isSkinEnabled()) {
            try {
                topColorView.setBackgroundColor(
                        SkinManager.getInstance().getColor(
                                OooO0o_2.OooO00o(-14964216561411L),
                                getResources().getColor(2131100017)
                        )
                );
                bottomColorView.setBackgroundColor(
                        SkinManager.getInstance().getColor(
                                OooO0o_2.OooO00o(-15080180678403L),
                                getResources().getColor(2131100017)
                        )
                );
            } catch (Exception e) {
                topColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-15196144795395L)));
                bottomColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-15230504533763L)));
            }
        } else {
            topColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-15264864272131L)));
            bottomColorView.setBackgroundColor(Color.parseColor(OooO0o_2.OooO00o(-15299224010499L)));
        }
    }

    public final void refreshDayInfo() {
        // Chooses the summary by mode. Both branches return early if the text views are not set up
        // yet.
        if (viewType != 3) {
            refreshCycleInfo();
        } else {
            refreshPregnancyInfo();
        }
    }

    /**
     * Fills cycleInfoText by testing selectedDate with PeriodCalculator in priority order:
     * pregnancy (text hidden), late, actual period, predicted period, ovulation, fertile, and
     * otherwise hidden. The action label and both visibilities are reset first, so no state from
     * the previous day carries over.
     */
    public final void refreshCycleInfo() {
        if (cycleInfoText == null || hintText == null) {
            return;
        }
        actionText.setText(getResources().getString(2131886738));
        hintText.setVisibility(View.GONE);
        cycleInfoText.setVisibility(View.VISIBLE);
        if (PeriodCalculator.isDuringPregnancy(selectedDate)) {
            cycleInfoText.setVisibility(View.GONE);
        } else if (PeriodCalculator.isPeriodLate(selectedDate)) {
            long firstDay = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-16119562764035L), -1);
            int cycle = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-16214052044547L), 28);
            // For example, a start at day 0, a 28-day cycle and a selected day 30 give (30 - 28) +
            // 1 = 3 days late. Only a count of exactly 1 is shown without the plural suffix.
            firstDay += cycle * 24L * 60 * 60 * 1000;
            long lateDays = (selectedDate - firstDay) / (24 * 60 * 60 * 1000) + 1;
            String lateString = lateDays + OooO0o_2.OooO00o(-16274181586691L);
            if (lateDays != 1) {
                lateString = lateString + OooO0o_2.OooO00o(-16295656423171L);
            }
            cycleInfoText.setText(getResources().getString(2131886582) + OooO0o_2.OooO00o(-16304246357763L) + lateString);
        } else if (PeriodCalculator.isActualPeriodDay(selectedDate)) {
            // An actual period day shows the formatted selected date after the label, instead of a
            // day count.
            String date = DateUtils2.formatDate(selectedDate) + OooO0o_2.OooO00o(-16312836292355L);
            cycleInfoText.setText(getResources().getString(2131886729) + date);
        } else if (PeriodCalculator.isPredictedPeriod(selectedDate)) {
            long startTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-16317131259651L), -1);
            int cycle = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-16411620540163L), 28);
            // Step back whole cycles on a copy so the selected date itself stays unchanged
            long day = selectedDate;
            // Each pass removes one whole cycle. When day starts at or after startTime, the loop
            // ends with day in the range from startTime up to one cycle later.
            while (day - startTime >= cycle * 24L * 60 * 60 * 1000) {
                day = day - cycle * 24L * 60 * 60 * 1000;
            }
            // Example with a 28-day cycle: day 60 rolls back to 32 and then to 4, which shows as
            // day 5. Day 56 rolls back to 28 and then to 0, which shows as day 1.
            long dayCount = (day - startTime) / (24 * 60 * 60 * 1000);
            String date = dayCount + 1 + OooO0o_2.OooO00o(-16471750082307L);
            cycleInfoText.setText(getResources().getString(2131886729) + date);
        } else if (PeriodCalculator.isOvulationDay(selectedDate)) {
            cycleInfoText.setText(getResources().getString(2131886719));
        } else if (PeriodCalculator.isFertileDay(selectedDate)) {
            // predictCycle defaults to 14 and is the cycle day that the branches below compare
            // against.
            int predictCycle = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-16476045049603L), 14);
            List<Period> periodList = DataAccess.loadPeriodsSince(selectedDate);
            // The cycle day comes from PeriodCalculator, using the periods loaded since the
            // selected date.
            int currentCycleDay = PeriodCalculator.getDaysUntilNextPeriod(selectedDate, periodList);
            // Chance of pregnancy by distance from the expected ovulation day
            int percent = 0;
            // For example, with predictCycle 14, cycle day 15 or 13 gives 80, day 19 gives 35 and
            // day 11 gives 50. Day 14 itself and any day outside 11 to 19 leave 0.
            if (currentCycleDay == predictCycle + 5) {
                percent = 35;
            } else if (currentCycleDay == predictCycle + 4) {
                percent = 40;
            } else if (currentCycleDay == predictCycle + 3) {
                percent = 55;
            } else if (currentCycleDay == predictCycle + 2) {
                percent = 65;
            } else if (currentCycleDay == predictCycle + 1 || currentCycleDay == predictCycle - 1) {
                percent = 80;
            } else if (currentCycleDay == predictCycle - 2) {
                percent = 65;
            } else if (currentCycleDay == predictCycle - 3) {
                percent = 50;
            }
            // The percentage is turned into text with a suffix and inserted into the format string
            // from the resource.
            cycleInfoText.setText(String.format(getResources().getString(2131886489), percent + OooO0o_2.OooO00o(-16540469559043L)));
        } else {
            // Only mode 2 shows the hint text on a day with no cycle event.
            if (viewType == 2) {
                hintText.setVisibility(View.VISIBLE);
            }
            cycleInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * Pregnancy-mode summary for selectedDate against the first open pregnancy. The text is hidden
     * before the pregnancy's start, fixed texts appear on the delivery day or when
     * hasPregnancyPreTime holds, and otherwise it shows a count of days until or past the pre
     * time.
     */
    public final void refreshPregnancyInfo() {
        if (cycleInfoText == null || hintText == null || actionText == null) {
            return;
        }
        actionText.setText(getResources().getString(2131887024));
        hintText.setVisibility(View.GONE);
        cycleInfoText.setVisibility(View.VISIBLE);
        // The colour is reset on every call because the late branch below changes it; without this
        // reset the late colour would stay on every later day.
        cycleInfoText.setTextColor(Color.parseColor(OooO0o_2.OooO00o(-16549059493635L)));
        if (pregnancies == null || pregnancies.isEmpty()) {
            // With no record, only the label and colour reset above take effect, and the text
            // keeps whatever it held before.
            return;
        }
        Pregnancy record = pregnancies.get(0);
        long startTime = DateUtils2.startOfDay(selectedDate);
        // Days from the selected day's start to the record's pre time, truncated toward zero. For
        // example, a pre time at day 280 and a selected day 270 give 10.
        long diff = (record.getPreTime() - startTime) / (24 * 60 * 60 * 1000);
        if (startTime < record.getStartTime()) {
            cycleInfoText.setVisibility(View.GONE);
        } else if (PeriodCalculator.isDeliveryDay(startTime)) {
            cycleInfoText.setText(OooO0o_2.OooO00o(-16583419232003L));
        } else if (PeriodCalculator.hasPregnancyPreTime(startTime)) {
            cycleInfoText.setText(OooO0o_2.OooO00o(-16673613545219L));
        } else if (diff >= 0) {
            String leftDayStr = diff + OooO0o_2.OooO00o(-16712268250883L);
            // The plural suffix is added only above 1, so 0 and 1 read as singular.
            leftDayStr += diff > 1 ? OooO0o_2.OooO00o(-16733743087363L) : "";
            cycleInfoText.setText(leftDayStr + OooO0o_2.OooO00o(-16742333021955L));
        } else {
            // A negative diff means the pre time has passed. For example, a diff of -3 shows 3
            // days with the plural suffix, followed by the late text in the late colour.
            long lateDays = -diff;
            String lateString = lateDays + OooO0o_2.OooO00o(-16780987727619L);
            lateString += lateDays > 1 ? OooO0o_2.OooO00o(-16802462564099L) : "";
            cycleInfoText.setText(lateString + OooO0o_2.OooO00o(-16811052498691L) + getResources().getString(2131886583));
            cycleInfoText.setTextColor(Color.parseColor(OooO0o_2.OooO00o(-16819642433283L)));
        }
    }

    /**
     * Refreshes the summary first, then looks up the four per-day records by the day's start time.
     * When none of them exist every row is hidden. Otherwise the status fields go through their
     * show methods, and each measurement row is shown or hidden on its own.
     */
    public final void refreshDayStatus(long date) {
        refreshDayInfo();
        long time = DateUtils2.startOfDay(date);
        Status status = DataAccess.findStatusByTime(time);
        WeightRecord weightRecord = DataAccess.findWeightRecordByTime(time);
        DrinkWaterRecord waterRecord = DataAccess.findDrinkWaterRecordByTime(time);
        TemperatureRecord temperatureRecord = DataAccess.findTemperatureRecordByTime(time);
        if (status == null && weightRecord == null && waterRecord == null && temperatureRecord == null) {
            bleedingRow.setVisibility(View.GONE);
            moodRow.setVisibility(View.GONE);
            symptomsRow.setVisibility(View.GONE);
            vaginalRow.setVisibility(View.GONE);
            physicalRow.setVisibility(View.GONE);
            sleepRow.setVisibility(View.GONE);
            testRow.setVisibility(View.GONE);
            appetiteRow.setVisibility(View.GONE);
            digestionRow.setVisibility(View.GONE);
            sexRow.setVisibility(View.GONE);
            notesRow.setVisibility(View.GONE);
            weightRow.setVisibility(View.GONE);
            waterRow.setVisibility(View.GONE);
            temperatureRow.setVisibility(View.GONE);
            return;
        }
        if (status != null) {
            // Each show method below sets its own row's visibility from the stored value, so a
            // zero or empty value hides that row.
            showBleeding(status.getBleeding());
            showSex(status.getSex());
            showSymptoms(status.getSymptoms());
            showVaginal(status.getVaginal());
            showMood(status.getMood());
            showSleep(status.getSleep());
            showTest(status.getTest());
            showPhysical(status.getPhysical());
            showAppetite(status.getAppetite());
            showDigestion(status.getDigestion());
            showNotes(status.getNotes());
        }
        if (temperatureRecord != null) {
            showTemperature(temperatureRecord.getTemperature());
        } else {
            temperatureRow.setVisibility(View.GONE);
        }
        if (weightRecord != null) {
            showWeight(weightRecord.getWeight());
        } else {
            weightRow.setVisibility(View.GONE);
        }
        if (waterRecord != null) {
            showWater(waterRecord.getWater());
        } else {
            waterRow.setVisibility(View.GONE);
        }
    }

    /**
     * try-with-resources closes the asset stream even when decoding fails. An IOException from
     * open propagates, and each caller catches it and leaves the image empty. An activity must be
     * attached.
     */
    private Bitmap decodeAsset(String path) throws IOException {
        try (InputStream in = getActivity().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Pattern shared by the single-choice show methods. The row is made visible, the container
     * cleared and one item view inflated. Type 0 hides the row; types 1 to 4 set an asset image
     * and a label; any other value leaves the item blank. The item is added in every case,
     * including 0. A failed image decode is ignored, so the label is still set.
     */
    public final void showBleeding(int bleedingType) {
        bleedingRow.setVisibility(View.VISIBLE);
        // Clearing first matters because these methods run on every refresh, and without it items
        // from earlier days would pile up.
        bleedingContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (bleedingType) {
            case 0:
                bleedingRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-16854002171651L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-16892656877315L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886595));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-16991441125123L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17030095830787L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886623));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-17128880078595L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17167534784259L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886546));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-17266319032067L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17304973737731L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886958));
                break;
        }
        bleedingContainer.addView(view);
    }

    /**
     * Same pattern as showBleeding, with types 1 to 5 each mapped to an asset image and a resource
     * label.
     */
    public final void showMood(int moodType) {
        moodRow.setVisibility(View.VISIBLE);
        moodContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (moodType) {
            case 0:
                moodRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-18971421048579L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19010075754243L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886690));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-19104565034755L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19143219740419L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886576));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-19237709020931L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19276363726595L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886542));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-19370853007107L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19409507712771L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886905));
                break;
            case 5:
                try {
                    Bitmap bitmap5 = decodeAsset(
                                    OooO0o_2.OooO00o(-19503996993283L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19542651698947L)
                    );
                    imgBle.setImageBitmap(bitmap5);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886213));
                break;
        }
        moodContainer.addView(view);
    }

    /**
     * Same pattern as showBleeding, with types 1 to 4.
     */
    public final void showPhysical(int physicalType) {
        physicalRow.setVisibility(View.VISIBLE);
        physicalContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (physicalType) {
            case 0:
                physicalRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-20783897247491L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20822551953155L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886407));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-20934221102851L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20972875808515L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886551));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-21084544958211L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-21123199663875L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886601));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-21234868813571L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-21273523519235L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886419));
                break;
        }
        physicalContainer.addView(view);
    }

    /**
     * Same pattern as showBleeding, with types 1 to 4.
     */
    public final void showTest(int testType) {
        testRow.setVisibility(View.VISIBLE);
        testContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (testType) {
            case 0:
                testRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-20251321302787L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20289976008451L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886717));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-20384465288963L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20423119994627L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886714));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-20517609275139L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20556263980803L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886776));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-20650753261315L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20689407966979L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886773));
                break;
        }
        testContainer.addView(view);
    }

    /**
     * Same pattern as showBleeding, with types 1 to 4. Here the labels for types 1 to 3 come from
     * fixed strings instead of resources.
     */
    public final void showSleep(int sleepType) {
        sleepRow.setVisibility(View.VISIBLE);
        sleepContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (sleepType) {
            case 0:
                sleepRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-19637140979459L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19675795685123L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(OooO0o_2.OooO00o(-19774579932931L));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-19796054769411L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19834709475075L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(OooO0o_2.OooO00o(-19933493722883L));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-19954968559363L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-19993623265027L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(OooO0o_2.OooO00o(-20092407512835L));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-20113882349315L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-20152537054979L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886106));
                break;
        }
        sleepContainer.addView(view);
    }

    /**
     * The symptoms value holds several choices in one string, and each option is tested with a
     * substring check. Any number of options can match, and matches are listed in this fixed
     * order. A new two-column grid manager and adapter are set on each call. Without an activity
     * the method returns and leaves the row's visibility unchanged.
     */
    public final void showSymptoms(String symptoms) {
        if (TextUtils.isEmpty(symptoms)) {
            symptomsRow.setVisibility(View.GONE);
        } else {
            if (getActivity() == null) {
                return;
            }
            symptomsRow.setVisibility(View.VISIBLE);
            symptomsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            List<CurrentStatus> currentStatusList = new ArrayList<>();
            if (symptoms.contains(OooO0o_2.OooO00o(-18563399155459L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886084),
                                OooO0o_2.OooO00o(-18571989090051L)
                        )
                );
            }
            if (symptoms.contains(OooO0o_2.OooO00o(-18645003534083L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886989),
                                OooO0o_2.OooO00o(-18653593468675L)
                        )
                );
            }
            if (symptoms.contains(OooO0o_2.OooO00o(-18726607912707L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886543),
                                OooO0o_2.OooO00o(-18735197847299L)
                        )
                );
            }
            if (symptoms.contains(OooO0o_2.OooO00o(-18808212291331L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886141),
                                OooO0o_2.OooO00o(-18816802225923L)
                        )
                );
            }
            if (symptoms.contains(OooO0o_2.OooO00o(-18889816669955L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886260),
                                OooO0o_2.OooO00o(-18898406604547L)
                        )
                );
            }
            SymAdapter adapter = new SymAdapter(getActivity(), currentStatusList);
            symptomsList.setAdapter(adapter);
        }
    }

    /**
     * Same pattern as showBleeding, with types 1 to 5.
     */
    public final void showVaginal(int vaginalType) {
        vaginalRow.setVisibility(View.VISIBLE);
        vaginalContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (vaginalType) {
            case 0:
                vaginalRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-17919154061059L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17957808766723L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886689));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-18048003079939L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-18086657785603L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886958));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-18176852098819L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-18215506804483L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886968));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-18305701117699L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-18344355823363L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886358));
                break;
            case 5:
                try {
                    Bitmap bitmap5 = decodeAsset(
                                    OooO0o_2.OooO00o(-18434550136579L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-18473204842243L)
                    );
                    imgBle.setImageBitmap(bitmap5);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886402));
                break;
        }
        vaginalContainer.addView(view);
    }

    /**
     * Same pattern as showBleeding, with types 1 to 4.
     */
    public final void showSex(int sexType) {
        sexRow.setVisibility(View.VISIBLE);
        sexContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (sexType) {
            case 0:
                sexRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-17403757985539L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17442412691203L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886689));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-17532607004419L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17571261710083L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131887037));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-17661456023299L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17700110728963L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886096));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-17790305042179L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-17828959747843L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886486));
                break;
        }
        sexContainer.addView(view);
    }

    /**
     * Same pattern as showBleeding, with types 1 to 4.
     */
    public final void showDigestion(int digestionType) {
        digestionRow.setVisibility(View.VISIBLE);
        digestionContainer.removeAllViews();
        View view = View.inflate(getActivity(), 2131558581, null);
        ImageView imgBle = view.findViewById(2131363101);
        TextView textBle = view.findViewById(2131363102);
        switch (digestionType) {
            case 0:
                digestionRow.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    Bitmap bitmap1 = decodeAsset(
                                    OooO0o_2.OooO00o(-21900588744451L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-21939243450115L)
                    );
                    imgBle.setImageBitmap(bitmap1);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131887048));
                break;
            case 2:
                try {
                    Bitmap bitmap2 = decodeAsset(
                                    OooO0o_2.OooO00o(-22055207567107L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-22093862272771L)
                    );
                    imgBle.setImageBitmap(bitmap2);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886507));
                break;
            case 3:
                try {
                    Bitmap bitmap3 = decodeAsset(
                                    OooO0o_2.OooO00o(-22209826389763L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-22248481095427L)
                    );
                    imgBle.setImageBitmap(bitmap3);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886675));
                break;
            case 4:
                try {
                    Bitmap bitmap4 = decodeAsset(
                                    OooO0o_2.OooO00o(-22364445212419L) +
                                            File.separator +
                                            OooO0o_2.OooO00o(-22403099918083L)
                    );
                    imgBle.setImageBitmap(bitmap4);
                } catch (Exception e) {
                }
                textBle.setText(getResources().getString(2131886969));
                break;
        }
        digestionContainer.addView(view);
    }

    /**
     * Works like showSymptoms: each option found in the appetite string adds one entry to a
     * two-column grid, in the order tested here.
     */
    public final void showAppetite(String appetite) {
        if (TextUtils.isEmpty(appetite)) {
            appetiteRow.setVisibility(View.GONE);
        } else {
            if (getActivity() == null) {
                return;
            }
            appetiteRow.setVisibility(View.VISIBLE);
            appetiteList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            List<CurrentStatus> currentStatusList = new ArrayList<>();
            if (appetite.contains(OooO0o_2.OooO00o(-21385192668931L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131887048),
                                OooO0o_2.OooO00o(-21393782603523L)
                        )
                );
            }
            if (appetite.contains(OooO0o_2.OooO00o(-21488271884035L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886978),
                                OooO0o_2.OooO00o(-21496861818627L)
                        )
                );
            }
            if (appetite.contains(OooO0o_2.OooO00o(-21591351099139L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886906),
                                OooO0o_2.OooO00o(-21599941033731L)
                        )
                );
            }
            if (appetite.contains(OooO0o_2.OooO00o(-21694430314243L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886301),
                                OooO0o_2.OooO00o(-21703020248835L)
                        )
                );
            }
            if (appetite.contains(OooO0o_2.OooO00o(-21797509529347L))) {
                currentStatusList.add(
                        new CurrentStatus(
                                getResources().getString(2131886683),
                                OooO0o_2.OooO00o(-21806099463939L)
                        )
                );
            }
            SymAdapter adapter = new SymAdapter(getActivity(), currentStatusList);
            appetiteList.setAdapter(adapter);
        }
    }

    /**
     * Null or empty notes hide the row; any other text is shown as stored.
     */
    public final void showNotes(String notes) {
        if (TextUtils.isEmpty(notes)) {
            notesRow.setVisibility(View.GONE);
        } else {
            notesRow.setVisibility(View.VISIBLE);
            notesText.setText(notes);
        }
    }

    /**
     * Zero counts as no reading and hides the row. Otherwise the float is shown in its default
     * string form plus a fixed suffix.
     */
    public final void showTemperature(float temperature) {
        if (temperature == 0) {
            temperatureRow.setVisibility(View.GONE);
        } else {
            temperatureRow.setVisibility(View.VISIBLE);
            temperatureText.setText(temperature + OooO0o_2.OooO00o(-22519064035075L));
        }
    }

    /**
     * Same rule as showTemperature: zero hides the row.
     */
    public final void showWeight(float weight) {
        if (weight == 0) {
            weightRow.setVisibility(View.GONE);
        } else {
            weightRow.setVisibility(View.VISIBLE);
            weightText.setText(weight + OooO0o_2.OooO00o(-22544833838851L));
        }
    }

    /**
     * Same rule as showTemperature: zero hides the row.
     */
    public final void showWater(float water) {
        if (water == 0) {
            waterRow.setVisibility(View.GONE);
        } else {
            waterRow.setVisibility(View.VISIBLE);
            waterText.setText(water + OooO0o_2.OooO00o(-22531948936963L));
        }
    }

    /**
     * Does nothing for premium users, without an activity, or when AdHelper2 declines this
     * location. Any earlier ad is cleared before a new one is requested through AdPageManager.
     */
    public final void loadAds(String location) {
        if (App.isPremium()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!AdHelper2.shouldShowAd(getActivity(), location)) {
            return;
        }
        adContainer = (LinearLayout) findView(2131361878);
        // The wrapper sits inside the ad container and is where the listener places each loaded ad
        // view.
        adWrapper = adContainer.findViewById(2131361885);
        // Clearing first releases ad objects from an earlier call before this request replaces
        // them.
        hideAds();
        AdPageManager adPageManager = new AdPageManager(getActivity(), location);
        adPageManager.setSelectedIndex(0);
        adPageManager.setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(@Nullable AdsStatus status, @Nullable String type, @Nullable String module) {
            }

            @Override
            public void onAdViewed(@Nullable BaseAdController adObject, @Nullable View adView, @Nullable AdsStatus status, @Nullable String type, @Nullable String module) {
                // Banner and native ads are kept in fields and placed in the wrapper, so hideAds
                // can mark them later. Any other ad kind is marked shown at once and is not added
                // to the wrapper.
                if (adObject instanceof BaseBannerAd) {
                    bannerAd = (BaseBannerAd) adObject;
                    if (adWrapper != null) {
                        adWrapper.removeAllViews();
                        adWrapper.addView(adView);
                        adWrapper.invalidate();
                    }
                } else if (adObject instanceof NativeAdBase) {
                    nativeAd = (NativeAdBase) adObject;
                    if (adWrapper != null) {
                        adWrapper.removeAllViews();
                        adWrapper.addView(adView);
                        adWrapper.invalidate();
                    }
                } else if (adObject != null) {
                    adObject.markShown();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus status, @Nullable String type, @Nullable String module) {
            }

            @Override
            public void onAdShow(@Nullable AdsStatus status, @Nullable String type, @Nullable String module) {
            }

            @Override
            public void onAdRequest(@Nullable BaseAdController adObject, @Nullable AdsStatus status, @Nullable String type, @Nullable String module) {
            }

            @Override
            public void onCustomFail(@Nullable String errorCode) {
            }

            @Override
            public void onDebugLog(@NonNull Object log) {
            }
        });
        adPageManager.tryShow();
    }

    /**
     * Removes the ad views and marks the banner and native ad objects as shown. The fields keep
     * their references afterwards.
     */
    public final void hideAds() {
        if (adWrapper != null) {
            adWrapper.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.markShown();
        }
        if (nativeAd != null) {
            nativeAd.markShown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads are released here as well as on a premium resume, so no ad objects are left behind
        // when the fragment goes away.
        hideAds();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    /**
     * Picks up a mode change saved elsewhere. When the stored mode differs from viewType, the
     * month view is switched and, for mode 3, the open pregnancies are reloaded. The layout
     * visibility is then reapplied, the selected day refreshed and ads dropped if the user is now
     * premium.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewType != PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-15333583748867L), 1)) {
            viewType = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-15398008258307L), 1);
            if (calendarView != null) {
                calendarView.setMonthView(viewType == 3 ? CalendarSecondMonthView.class : CalendarMonthView.class);
            }
            if (viewType == 3) {
                pregnancies = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.DeliverTime.eq(-1)).list();
            }
        }
        if (cycleInfoLayout != null && pregnancyInfoLayout != null) {
            if (viewType == 3) {
                cycleInfoLayout.setVisibility(View.VISIBLE);
                pregnancyInfoLayout.setVisibility(View.GONE);
            } else {
                cycleInfoLayout.setVisibility(View.VISIBLE);
                pregnancyInfoLayout.setVisibility(View.VISIBLE);
            }
        }
        // selectedDate stays -1 until onLazyLoad, so this check also keeps refreshDayStatus from
        // running before the view fields are set.
        if (selectedDate != -1) {
            refreshDayStatus(selectedDate);
        }
        if (App.isPremium()) {
            hideAds();
        }
    }
}
