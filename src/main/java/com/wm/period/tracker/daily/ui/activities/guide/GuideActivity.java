/*
 * Runs the first-launch guide as a pager of inflated pages. initView picks a flow from
 * GuidePlanPicker and builds the pages in a fixed order, and each button moves the pager by a
 * hard-coded index. Answers collect in fields, and the lengths are also written to PrefsManager
 * when a page is left. finishGuide saves the start date, opens GuideFinishActivity with the survey
 * extras and closes this screen. In flow 2, the welcome and survey pages add entry sets to
 * pageAnimators and exit sets to optionAnimators; an exit set's end listener switches the page and
 * starts the next entry set, so page and list indices must stay aligned.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.statistics.utils.StatTools;
import com.haibin.calendarview.CalendarView;
import com.shawnlin.numberpicker.NumberPicker;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GuideActivity extends BaseActivity {
    /**
     * Every page change goes through setCurrentItem, with indices fixed by the add order in
     * initView. Reordering the pages means changing each handler here and the listener classes,
     * which hard-code 5, 6 and 7.
     */
    public NoScrollViewPager viewPager;
    public LayoutInflater inflater;
    /**
     * Pager content in index order. GuideAdapter is built from this list after all pages are
     * added.
     */
    public final List<View> pageViews = new ArrayList<>();
    public GuideAdapter adapter;
    // entry animations of the survey pages
    public List<AnimatorSet> pageAnimators = new ArrayList<>();
    // exit animations played after an option is picked
    public List<AnimatorSet> optionAnimators = new ArrayList<>();

    /**
     * 2 selects the eight-page survey flow. Any other value, including the initial 1, gives the
     * four-page flow that ends at the calendar.
     */
    public int userType = 1;
    /**
     * initView replaces this with guide_page_1 or guide_page_2. It is the page argument of every
     * logEvent, and the listener classes read it through getPageName.
     */
    public String pageName = "guide_page";
    /**
     * These defaults match the initial picker values, 28 and 5. A skip button writes the field
     * unchanged, so it stores the default unless next was used earlier on that page.
     */
    public int cycleLength = 28;
    public int periodLength = 5;
    /**
     * Start of the day on which the activity object is created. It is kept if next is tapped on
     * the calendar without picking a day. The calendar skip button sets -1, and then finishGuide
     * saves nothing.
     */
    public long lastPeriodStart = DateUtils2.getDayStart(System.currentTimeMillis());
    /**
     * -1 means not answered and doubles as the guard against a second tap. 0 records the bottom
     * button, 1 to 4 the bleeding cards and 1 to 5 the vaginal cards; both are sent as intent
     * extras in flow 2.
     */
    public int bleedingChoice = -1, vaginalChoice = -1;
    /**
     * Set by the first symptom tap or by the symptom skip, so finishGuide runs only once from that
     * page.
     */
    public boolean answered = false;
    public String symptomChoice = null; // "normal", "1", "2" or "3"

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFF5F5"), true);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_guide);
        inflater = LayoutInflater.from(this);
        // Cleared before any add, so the list holds only the pages built in this call and index 0
        // is the cycle page.
        pageViews.clear();

        // The plan decides both the page order and the page count. Only the value 2 gets the
        // survey flow below.
        userType = GuidePlanPicker.pickGuidePlan();
        if (PrefsManager.getInstance().getBoolean("key_cochava_call_back", false)) {
            StatTools.uploadData8Hours(this);
        }

        // Flow 1 asks for period length before cycle length. Flow 2 swaps them and appends the
        // welcome page and three survey pages. The page handlers branch on userType with indices
        // that match each order.
        if (userType != 2) {
            pageName = "guide_page_1";
            EventLogger.setUserProperty("normal_page", "guide_user", "user_1");
            EventLogger.logEvent("normal_page", pageName, "guide_2_purpose", "interaction", "display");
            pageViews.add(createCyclePage(inflater));
            pageViews.add(createPeriodLengthPage(inflater));
            pageViews.add(createCycleLengthPage(inflater));
            pageViews.add(createCalendarPage(inflater));
        } else {
            pageName = "guide_page_2";
            EventLogger.setUserProperty("normal_page", "guide_user", "user_2");
            EventLogger.logEvent("normal_page", pageName, "guide_2_purpose", "interaction", "display");
            // Flow 2 indices: 0 cycle, 1 cycle length, 2 period length, 3 calendar, 4 welcome, 5
            // bleeding, 6 vaginal, 7 symptoms.
            pageViews.add(createCyclePage(inflater));
            pageViews.add(createCycleLengthPage(inflater));
            pageViews.add(createPeriodLengthPage(inflater));
            pageViews.add(createCalendarPage(inflater));
            // The welcome, bleeding, vaginal and symptom builders each append to pageAnimators,
            // and the first three also append to optionAnimators, in call order. Entry sets
            // therefore land at indices 0 to 3 and exit sets at 0 to 2, which are the indices the
            // handlers and listeners use.
            pageViews.add(createWelcomePage(inflater));
            pageViews.add(createBleedingPage(inflater));
            pageViews.add(createVaginalPage(inflater));
            pageViews.add(createSymptomPage(inflater));
        }

        // The adapter is set only after every page exists, so it sees the full list.
        adapter = new GuideAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }

    /**
     * Ends the guide from the calendar page in flow 1 and from the symptom page in flow 2.
     */
    public final void finishGuide() {
        // Skipped when the calendar skip button set -1. Otherwise the day start is stored both as
        // a preference and as a period record through DataAccess.
        if (lastPeriodStart != -1){
            PrefsManager.getInstance().putLong("KEY_LAST_PERIOD_START", lastPeriodStart);
            DataAccess.insertPeriod(lastPeriodStart);
        }
        Intent intent = new Intent(this, GuideFinishActivity.class);
        // Survey answers are passed on only for userType 2. symptomChoice stays null when the
        // symptom page was skipped, and then key_sym is left out.
        if (userType == 2) {
            if (symptomChoice != null)
                intent.putExtra("key_sym", symptomChoice);
            intent.putExtra("key_bleeding", bleedingChoice);
            intent.putExtra("key_vag", vaginalChoice);
        }
        // finish() follows startActivity so the guide leaves the back stack.
        // overridePendingTransition comes after both and replaces the default transition with a
        // slide.
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Calendar page, index 3 in both flows, where the user picks the start day of the last period.
     * Next keeps the picked day or today's default; skip clears it.
     */
    public final View createCalendarPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guide_4, null);
        TextView tvNext = view.findViewById(R.id.tv_next);
        CalendarView calendarView = view.findViewById(R.id.calendarView);
        ImageView ivToday = view.findViewById(R.id.iv_today);
        TextView tvMonth = view.findViewById(R.id.tv_month);

        ImageView ivNextMonth = view.findViewById(R.id.iv_next_month);
        RelativeLayout layoutCalendar = view.findViewById(R.id.layout_calendar);
        TextView btnFinish = view.findViewById(R.id.btnFinish);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // Calendar months are 0-based, hence the +1 above. The range ends today, so taps on later
        // days go to onCalendarOutOfRange.
        calendarView.setRange(2021, 1, 1, currentYear, currentMonth, calendar.get(Calendar.DAY_OF_MONTH));
        calendarView.scrollToCurrent();
        // Pads months below 10 with a zero: month 3 gives 03/ followed by the year, and month 11
        // gives 11/.
        tvMonth.setText((currentMonth >= 10 ? currentMonth : "0" + currentMonth) + "/" + currentYear);

        // Jumps back to the current month without animation. lastPeriodStart is not changed.
        ivToday.setOnClickListener(v -> {
            calendarView.scrollToCurrent(false);
        });
        tvNext.setOnTouchListener(new PressScaleTouchListener());
        // Flow 2 jumps without scrolling to the welcome page at index 4 and starts its entry set,
        // pageAnimators index 0. Flow 1 ends the guide here.
        tvNext.setOnClickListener(v -> {
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_6_choice", "interaction", "display");
                viewPager.setCurrentItem(4, false);
                if (pageAnimators.size() >= 1) pageAnimators.get(0).start();
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_7_loading", "interaction", "display");
                finishGuide();
            }
        });

        // 选中日期 → 更新 lastPeriodStart
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                tvMonth.setText((calendar.getMonth() >= 10 ? calendar.getMonth() : "0" + calendar.getMonth())
                        + "/" + calendar.getYear());
                // Stored as a day start, like the field's initial value, so both paths hand
                // finishGuide the same kind of timestamp.
                lastPeriodStart = DateUtils2.getDayStart(calendar.getTimeInMillis());
            }
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
        });

        // 切换月份
        ivNextMonth.setOnClickListener(v -> calendarView.scrollToPre(false));

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            // Keeps the label in step with month swipes and scroll calls, using the same zero
            // padding as the select callback.
            @Override
            public void onMonthChange(int year, int month) {
                tvMonth.setText((month >= 10 ? month : "0" + month) + "/" + year);

            }
        });

        btnFinish.setOnClickListener(v -> {
            // -1: no start date picked, finishGuide then saves none
            lastPeriodStart = -1;
            // Apart from the -1 above, the navigation matches tvNext.
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_6_choice", "interaction", "display");
                viewPager.setCurrentItem(4, false);
                if (pageAnimators.size() >= 1) pageAnimators.get(0).start();
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_7_loading", "interaction", "display");
                finishGuide();
            }
        });

        return view;
    }

    /**
     * Welcome page, flow 2 index 4. Its entry set becomes pageAnimators index 0, started by the
     * calendar page. Its exit set becomes optionAnimators index 0, played by onWelcomeContinue.
     */
    public final View createWelcomePage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guidactivity_iter, null);
        TextView title = view.findViewById(androidx.media.R.id.title);
        TextView btnStart = view.findViewById(R.id.btn_start);
        // Both views start invisible, so the page shows nothing until the entry set fades them in.
        title.setAlpha(0);
        btnStart.setAlpha(0);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(title, "translationY", 100f, 0f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f);
        anim5.setDuration(500);
        anim6.setDuration(500);

        ObjectAnimator anim7 = ObjectAnimator.ofFloat(btnStart, "translationY", 120f, 0f);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(btnStart, "alpha", 0f, 1f);
        anim7.setDuration(500);
        anim8.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run together for 500 ms. The button starts 120 px low against the
        // title's 100 px, so it moves faster and both come to rest at the same moment.
        animatorSet.playTogether(anim5, anim6, anim7, anim8);
        pageAnimators.add(animatorSet);

        ObjectAnimator anim9 = ObjectAnimator.ofFloat(title, "translationY", 0f, 100f);
        ObjectAnimator anim10 = ObjectAnimator.ofFloat(title, "alpha", 1f, 0f);
        anim9.setDuration(500);
        anim10.setDuration(500);

        ObjectAnimator anim11 = ObjectAnimator.ofFloat(btnStart, "translationY", 0f, 120f);
        ObjectAnimator anim12 = ObjectAnimator.ofFloat(btnStart, "alpha", 1f, 0f);
        anim11.setDuration(500);
        anim12.setDuration(500);

        // The exit set reverses the entry: the same offsets, alpha back to 0, again 500 ms.
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(anim9, anim10, anim11, anim12);
        optionAnimators.add(animatorSet2);

        btnStart.setOnTouchListener(new PressScaleTouchListener());
        btnStart.setOnClickListener(v -> {
            onWelcomeContinue(v);
        });


        return view;
    }

    /**
     * First page in both flows. The logged event names the next page: cycle length in flow 2 and
     * period length in flow 1, both at index 1.
     */
    public final View createCyclePage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guide_1, null);
        TextView btnStart = view.findViewById(R.id.tv_next);
        btnStart.setOnTouchListener(new PressScaleTouchListener());
        btnStart.setOnClickListener(v -> {
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_3_cycle", "interaction", "display");
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_3_period", "interaction", "display");
            }
            // The one-argument setCurrentItem scrolls smoothly, unlike the later jumps that pass
            // false.
            viewPager.setCurrentItem(1);
        });
        return view;
    }

    /**
     * Period-length page, index 2 in flow 2 and index 1 in flow 1. The two buttons differ only in
     * whether the picker value is read.
     */
    public final View createPeriodLengthPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guide_2_b, null);
        NumberPicker picker = view.findViewById(R.id.picker);
        TextView btnFinish = view.findViewById(R.id.btnFinish);
        TextView tvNext = view.findViewById(R.id.tv_next);
        tvNext.setOnTouchListener(new PressScaleTouchListener());
        tvNext.setOnClickListener(v -> {
            // Flow 2 goes on to the calendar at index 3; flow 1 goes to cycle length at index 2.
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_5_start", "interaction", "display");
                viewPager.setCurrentItem(3);
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_4_cycle", "interaction", "display");
                viewPager.setCurrentItem(2);
            }

            // Read in the same click, after the page switch call, and stored both in the field and
            // under KEY_PRE_PERIOD.
            periodLength = picker.getValue();
            PrefsManager.getInstance().putInt("KEY_PRE_PERIOD", periodLength);
        });

        // Skip writes the current field without reading the picker: 5 by default, or the value
        // saved by an earlier next.
        btnFinish.setOnClickListener(v -> {
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_5_start", "interaction", "display");
                viewPager.setCurrentItem(3);
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_4_cycle", "interaction", "display");
                viewPager.setCurrentItem(2);
            }

            PrefsManager.getInstance().putInt("KEY_PRE_PERIOD", periodLength);
        });

        // Matches the periodLength default of 5.
        picker.setValue(5);
        return view;
    }

    /**
     * Cycle-length page, index 1 in flow 2 and index 2 in flow 1. It mirrors the period page,
     * using KEY_PRE_CYCLE and a default of 28.
     */
    public final View createCycleLengthPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guide_2, null);
        NumberPicker picker = view.findViewById(R.id.picker);
        TextView btnFinish = view.findViewById(R.id.btnFinish);
        picker.setValue(28);
        TextView tvNext = view.findViewById(R.id.tv_next);
        tvNext.setOnTouchListener(new PressScaleTouchListener());
        tvNext.setOnClickListener(v -> {
            // Flow 2 moves to period length at index 2; flow 1 moves to the calendar at index 3.
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_4_period", "interaction", "display");
                viewPager.setCurrentItem(2);
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_5_start", "interaction", "display");
                viewPager.setCurrentItem(3);
            }

            cycleLength = picker.getValue();
            PrefsManager.getInstance().putInt("KEY_PRE_CYCLE", cycleLength);
        });
        // Skip stores cycleLength as it is, which is 28 unless next ran earlier.
        btnFinish.setOnClickListener(v -> {
            if (userType == 2) {
                EventLogger.logEvent("normal_page", pageName, "guide_4_period", "interaction", "display");
                viewPager.setCurrentItem(2);
            } else {
                EventLogger.logEvent("normal_page", pageName, "guide_5_start", "interaction", "display");
                viewPager.setCurrentItem(3);
            }

            PrefsManager.getInstance().putInt("KEY_PRE_CYCLE", cycleLength);
        });
        return view;
    }

    // ===== 问卷页（type2流程使用）=====
    public final View createBleedingPage(LayoutInflater inflater) {
        // Bleeding page, flow 2 index 5. Its entry set is pageAnimators index 1 and its exit set
        // is optionAnimators index 1, so it must be built after the welcome page.
        View view = inflater.inflate(R.layout.page_guidactivity_iter3, null);
        View btnNext = view.findViewById(R.id.btnFinish);
        View title = view.findViewById(androidx.media.R.id.title);
        View optLight = view.findViewById(com.applovin.sdk.R.id.light);
        TextView optLightText = view.findViewById(R.id.opt_light_text);
        ImageView optLightImg = view.findViewById(R.id.opt_light_img);
        View optMedium = view.findViewById(R.id.opt_medium);
        TextView optMediumText = view.findViewById(R.id.opt_medium_text);
        ImageView optMediumImg = view.findViewById(R.id.opt_medium_img);
        View optHeavy = view.findViewById(R.id.opt_heavy);
        TextView optHeavyText = view.findViewById(R.id.opt_heavy_text);
        ImageView optHeavyImg = view.findViewById(R.id.opt_heavy_img);
        View optNone = view.findViewById(R.id.opt_none);
        TextView optNoneText = view.findViewById(R.id.opt_none_text);
        ImageView optNoneImg = view.findViewById(R.id.opt_none_img);

        // Hidden at first so the entry set can fade them in.
        title.setAlpha(0);
        optLight.setAlpha(0);
        optMedium.setAlpha(0);
        optHeavy.setAlpha(0);
        optNone.setAlpha(0);

        // Entry: the title slides in from 100 px to the left while the rows and button rise from
        // 100, 120, 140, 160 and 180 px below. With one 500 ms duration, the lower rows travel
        // farther and so move faster.
        ObjectAnimator anim2a0 = ObjectAnimator.ofFloat(title, "translationX", -100f, 0f);
        ObjectAnimator anim2b0 = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f);
        anim2a0.setDuration(500);
        anim2b0.setDuration(500);

        ObjectAnimator anim2a1 = ObjectAnimator.ofFloat(optLight, "translationY", 100f, 0f);
        ObjectAnimator anim2b1 = ObjectAnimator.ofFloat(optLight, "alpha", 0f, 1f);
        anim2a1.setDuration(500);
        anim2b1.setDuration(500);

        ObjectAnimator anim2a2 = ObjectAnimator.ofFloat(optMedium, "translationY", 120f, 0f);
        ObjectAnimator anim2b2 = ObjectAnimator.ofFloat(optMedium, "alpha", 0f, 1f);
        anim2a2.setDuration(500);
        anim2b2.setDuration(500);

        ObjectAnimator anim2a3 = ObjectAnimator.ofFloat(optHeavy, "translationY", 140f, 0f);
        ObjectAnimator anim2b3 = ObjectAnimator.ofFloat(optHeavy, "alpha", 0f, 1f);
        anim2a3.setDuration(500);
        anim2b3.setDuration(500);

        ObjectAnimator anim2a4 = ObjectAnimator.ofFloat(optNone, "translationY", 160f, 0f);
        ObjectAnimator anim2b4 = ObjectAnimator.ofFloat(optNone, "alpha", 0f, 1f);
        anim2a4.setDuration(500);
        anim2b4.setDuration(500);

        ObjectAnimator anim2a5 = ObjectAnimator.ofFloat(btnNext, "translationY", 180f, 0f);
        ObjectAnimator anim2b5 = ObjectAnimator.ofFloat(btnNext, "alpha", 0f, 1f);
        anim2a5.setDuration(500);
        anim2b5.setDuration(500);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(anim2a0, anim2b0, anim2a1, anim2b1, anim2a2, anim2b2, anim2a3, anim2b3, anim2a4, anim2b4, anim2a5, anim2b5);
        pageAnimators.add(animatorSet2);

        // Exit: the title slides 100 px right while the rows and button drop and fade, all in 500
        // ms, before the listener switches the page.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(title, "translationX", 0f, 100f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(title, "alpha", 1f, 0f);
        anim3.setDuration(500);
        anim4.setDuration(500);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(optLight, "translationY", 0f, 100f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(optLight, "alpha", 1f, 0f);
        anim5.setDuration(500);
        anim6.setDuration(500);

        ObjectAnimator anim7 = ObjectAnimator.ofFloat(optMedium, "translationY", 0f, 120f);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(optMedium, "alpha", 1f, 0f);
        anim7.setDuration(500);
        anim8.setDuration(500);

        ObjectAnimator anim9 = ObjectAnimator.ofFloat(optHeavy, "translationY", 0f, 140f);
        ObjectAnimator anim10 = ObjectAnimator.ofFloat(optHeavy, "alpha", 1f, 0f);
        anim9.setDuration(500);
        anim10.setDuration(500);

        ObjectAnimator anim11 = ObjectAnimator.ofFloat(optNone, "translationY", 0f, 180f);
        ObjectAnimator anim12 = ObjectAnimator.ofFloat(optNone, "alpha", 1f, 0f);
        anim11.setDuration(500);
        anim12.setDuration(500);

        ObjectAnimator anim13 = ObjectAnimator.ofFloat(btnNext, "translationY", 0f, 200f);
        ObjectAnimator anim14 = ObjectAnimator.ofFloat(btnNext, "alpha", 1f, 0f);
        anim13.setDuration(500);
        anim14.setDuration(500);

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(anim3, anim4, anim5, anim6, anim7, anim8, anim9, anim10, anim11, anim12, anim13, anim14);
        optionAnimators.add(animatorSet3);

        // One try covers all four images, so an IOException on one leaves the later ones unset.
        // The stack trace is printed and the page is still returned.
        try {
            AssetManager assetManager = getResources().getAssets();
            optLightImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_bleed_1.png"));
            optMediumImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_bleed_2.png"));
            optHeavyImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_bleed_3.png"));
            optNoneImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_bleed_4.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Light, medium, heavy and none record choices 1 to 4.
        optLight.setOnClickListener(v -> onBleedingOption1Selected(optLight, optLightText, v));
        optMedium.setOnClickListener(v -> onBleedingOption2Selected(optMedium, optMediumText, v));
        optHeavy.setOnClickListener(v -> onBleedingOption3Selected(optHeavy, optHeavyText, v));
        optNone.setOnClickListener(v -> onBleedingOption4Selected(optNone, optNoneText, v));
        // The bottom button records choice 0 and gets no highlight.
        btnNext.setOnClickListener(v -> {
            onBleedingOption0Selected(v);
        });

        return view;
    }

    /**
     * Vaginal page, flow 2 index 6. Its entry set is pageAnimators index 2 and its exit set is
     * optionAnimators index 2.
     */
    public final View createVaginalPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guidactivity_iter2, null);
        TextView title = view.findViewById(androidx.media.R.id.title);
        // optNone is looked up by the id none, while optDryish uses opt_none. The choice numbers
        // below follow the variable names.
        View optNone = view.findViewById(androidx.browser.R.id.none);
        TextView optNoneText = view.findViewById(R.id.none_text);
        ImageView optNoneImg = view.findViewById(R.id.none_img);
        View optDryish = view.findViewById(R.id.opt_none);
        TextView optDryishText = view.findViewById(R.id.opt_none_text);
        ImageView optDryishImg = view.findViewById(R.id.opt_none_img);
        View optCreamy = view.findViewById(R.id.opt_creamy);
        TextView optCreamyText = view.findViewById(R.id.opt_creamy_text);
        ImageView optCreamyImg = view.findViewById(R.id.opt_creamy_img);
        View optStretchy = view.findViewById(R.id.opt_stretchy);
        TextView optStretchyText = view.findViewById(R.id.opt_stretchy_text);
        ImageView optStretchyImg = view.findViewById(R.id.opt_stretchy_img);
        View optWet = view.findViewById(R.id.opt_wet);
        TextView optWetText = view.findViewById(R.id.opt_wet_text);
        ImageView optWetImg = view.findViewById(R.id.opt_wet_img);
        View optIdk = view.findViewById(R.id.btnFinish);

        title.setAlpha(0);
        optNone.setAlpha(0);
        optDryish.setAlpha(0);
        optCreamy.setAlpha(0);
        optStretchy.setAlpha(0);
        optWet.setAlpha(0);
        // All seven views start hidden, including the btnFinish view, and fade in with the entry
        // set.
        optIdk.setAlpha(0);

        // Entry offsets grow by 20 px per row, from 100 to 200, so every row arrives after the
        // same 500 ms.
        ObjectAnimator anim2a0 = ObjectAnimator.ofFloat(title, "translationX", -100f, 0f);
        ObjectAnimator anim2b0 = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f);
        anim2a0.setDuration(500);
        anim2b0.setDuration(500);

        ObjectAnimator anim2a1 = ObjectAnimator.ofFloat(optNone, "translationY", 100f, 0f);
        ObjectAnimator anim2b1 = ObjectAnimator.ofFloat(optNone, "alpha", 0f, 1f);
        anim2a1.setDuration(500);
        anim2b1.setDuration(500);

        ObjectAnimator anim2a2 = ObjectAnimator.ofFloat(optDryish, "translationY", 120f, 0f);
        ObjectAnimator anim2b2 = ObjectAnimator.ofFloat(optDryish, "alpha", 0f, 1f);
        anim2a2.setDuration(500);
        anim2b2.setDuration(500);

        ObjectAnimator anim2a3 = ObjectAnimator.ofFloat(optCreamy, "translationY", 140f, 0f);
        ObjectAnimator anim2b3 = ObjectAnimator.ofFloat(optCreamy, "alpha", 0f, 1f);
        anim2a3.setDuration(500);
        anim2b3.setDuration(500);

        ObjectAnimator anim2a4 = ObjectAnimator.ofFloat(optStretchy, "translationY", 160f, 0f);
        ObjectAnimator anim2b4 = ObjectAnimator.ofFloat(optStretchy, "alpha", 0f, 1f);
        anim2a4.setDuration(500);
        anim2b4.setDuration(500);

        ObjectAnimator anim2a5 = ObjectAnimator.ofFloat(optWet, "translationY", 180f, 0f);
        ObjectAnimator anim2b5 = ObjectAnimator.ofFloat(optWet, "alpha", 0f, 1f);
        anim2a5.setDuration(500);
        anim2b5.setDuration(500);

        ObjectAnimator anim2a6 = ObjectAnimator.ofFloat(optIdk, "translationY", 200f, 0f);
        ObjectAnimator anim2b6 = ObjectAnimator.ofFloat(optIdk, "alpha", 0f, 1f);
        anim2a6.setDuration(500);
        anim2b6.setDuration(500);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(anim2a0, anim2b0, anim2a1, anim2b1, anim2a2, anim2b2, anim2a3, anim2b3, anim2a4, anim2b4, anim2a5, anim2b5, anim2a6, anim2b6);
        pageAnimators.add(animatorSet2);

        // Exit: each row drops between 100 and 200 px and fades out over 500 ms, while the title
        // slides right.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(title, "translationX", 0f, 100f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(title, "alpha", 1f, 0f);
        anim3.setDuration(500);
        anim4.setDuration(500);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(optNone, "translationY", 0f, 100f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(optNone, "alpha", 1f, 0f);
        anim5.setDuration(500);
        anim6.setDuration(500);

        ObjectAnimator anim7 = ObjectAnimator.ofFloat(optDryish, "translationY", 0f, 120f);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(optDryish, "alpha", 1f, 0f);
        anim7.setDuration(500);
        anim8.setDuration(500);

        ObjectAnimator anim9 = ObjectAnimator.ofFloat(optCreamy, "translationY", 0f, 160f);
        ObjectAnimator anim10 = ObjectAnimator.ofFloat(optCreamy, "alpha", 1f, 0f);
        anim9.setDuration(500);
        anim10.setDuration(500);

        ObjectAnimator anim11 = ObjectAnimator.ofFloat(optStretchy, "translationY", 0f, 180f);
        ObjectAnimator anim12 = ObjectAnimator.ofFloat(optStretchy, "alpha", 1f, 0f);
        anim11.setDuration(500);
        anim12.setDuration(500);

        ObjectAnimator anim13 = ObjectAnimator.ofFloat(optWet, "translationY", 0f, 200f);
        ObjectAnimator anim14 = ObjectAnimator.ofFloat(optWet, "alpha", 1f, 0f);
        anim13.setDuration(500);
        anim14.setDuration(500);

        ObjectAnimator anim15 = ObjectAnimator.ofFloat(optIdk, "translationY", 0f, 100f);
        ObjectAnimator anim16 = ObjectAnimator.ofFloat(optIdk, "alpha", 1f, 0f);
        anim15.setDuration(500);
        anim16.setDuration(500);

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(anim3, anim4, anim5, anim6, anim7, anim8, anim9, anim10, anim11, anim12, anim13, anim14, anim15, anim16);
        optionAnimators.add(animatorSet3);

        // Images follow the variables: vag_1 to none, vag_2 to creamy, vag_3 to stretchy, vag_4 to
        // dryish and vag_5 to wet. An IOException stops the remaining loads.
        try {
            AssetManager assetManager = getResources().getAssets();
            optNoneImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_vag_1.png"));
            optCreamyImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_vag_2.png"));
            optStretchyImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_vag_3.png"));
            optDryishImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_vag_4.png"));
            optWetImg.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_vag_5.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // None, dryish, creamy, stretchy and wet record choices 1 to 5.
        optNone.setOnClickListener(v -> onVaginalOption1Selected(optNone, optNoneText, v));
        optDryish.setOnClickListener(v -> onVaginalOption2Selected(optDryish, optDryishText, v));
        optCreamy.setOnClickListener(v -> onVaginalOption3Selected(optCreamy, optCreamyText, v));
        optStretchy.setOnClickListener(v -> onVaginalOption4Selected(optStretchy, optStretchyText, v));
        optWet.setOnClickListener(v -> onVaginalOption5Selected(optWet, optWetText, v));
        // The btnFinish view records choice 0, with no highlight.
        optIdk.setOnClickListener(v -> {
            onVaginalOption0Selected(v);
        });

        return view;
    }

    /**
     * Last page in flow 2, index 7, with its entry set at pageAnimators index 3. It has no exit
     * set because every button here ends the guide.
     */
    public final View createSymptomPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_guidactivity_iter1, null);
        View title = view.findViewById(androidx.media.R.id.title);
        View optionGood = view.findViewById(androidx.core.R.id.normal);
        TextView optionGoodText = view.findViewById(R.id.optgood_text);
        ImageView optionGoodImg = view.findViewById(R.id.optgood_img);
        View optionBad1 = view.findViewById(R.id.opt_bad1);
        TextView optionBad1Text = view.findViewById(R.id.opt1_text);
        ImageView optionBad1ImgView = view.findViewById(R.id.opt1_img);
        View optionBad2 = view.findViewById(R.id.opt_bad2);
        TextView optionBad2Text = view.findViewById(R.id.opt2_text);
        ImageView optionBad2ImgView = view.findViewById(R.id.opt2_img);
        View optionBad3 = view.findViewById(R.id.opt_bad3);
        TextView optionBad3Text = view.findViewById(R.id.opt3_text);
        ImageView optionBad3ImgView = view.findViewById(R.id.opt3_img);
        View optReallyBad = view.findViewById(R.id.btnFinish);

        // Same entry pattern as the other survey pages: the title comes in from 100 px to the left
        // and the rows rise from 100 to 180 px.
        ObjectAnimator titleItemRightMoveIn = ObjectAnimator.ofFloat(title, "translationX", -100f, 0f);
        ObjectAnimator titleItemFadeIn = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f);
        titleItemRightMoveIn.setDuration(500);
        titleItemFadeIn.setDuration(500);
        ObjectAnimator optionItem1MoveIn = ObjectAnimator.ofFloat(optionGood, "translationY", 100f, 0f);
        ObjectAnimator optionItem1FadeIn = ObjectAnimator.ofFloat(optionGood, "alpha", 0f, 1f);
        optionItem1MoveIn.setDuration(500);
        optionItem1FadeIn.setDuration(500);

        ObjectAnimator optionItem2MoveIn = ObjectAnimator.ofFloat(optionBad1, "translationY", 120f, 0f);
        ObjectAnimator optionItem2FadeIn = ObjectAnimator.ofFloat(optionBad1, "alpha", 0f, 1f);
        optionItem2MoveIn.setDuration(500);
        optionItem2FadeIn.setDuration(500);
        ObjectAnimator optionItem3MoveIn = ObjectAnimator.ofFloat(optionBad2, "translationY", 140f, 0f);
        ObjectAnimator optionItem3FadeIn = ObjectAnimator.ofFloat(optionBad2, "alpha", 0f, 1f);
        optionItem3MoveIn.setDuration(500);
        optionItem3FadeIn.setDuration(500);
        ObjectAnimator optionItem4MoveIn = ObjectAnimator.ofFloat(optionBad3, "translationY", 160f, 0f);
        ObjectAnimator optionItem4FadeIn = ObjectAnimator.ofFloat(optionBad3, "alpha", 0f, 1f);
        optionItem4MoveIn.setDuration(500);
        optionItem4FadeIn.setDuration(500);
        ObjectAnimator optionItem5MoveIn = ObjectAnimator.ofFloat(optReallyBad, "translationY", 180f, 0f);
        ObjectAnimator optionItem5FadeIn = ObjectAnimator.ofFloat(optReallyBad, "alpha", 0f, 1f);
        optionItem5MoveIn.setDuration(500);
        optionItem5MoveIn.setDuration(500);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(titleItemRightMoveIn, titleItemFadeIn, optionItem1MoveIn, optionItem1FadeIn, optionItem2MoveIn, optionItem2FadeIn, optionItem3MoveIn, optionItem3FadeIn, optionItem4MoveIn, optionItem4FadeIn, optionItem5MoveIn, optionItem5FadeIn);
        pageAnimators.add(animatorSet2);

        // The first image comes from a mipmap resource. The other three are assets, and a failure
        // on one skips those after it.
        try {
            AssetManager assetManager = getResources().getAssets();
            optionGoodImg.setImageResource(R.mipmap.add_status_sym_ok);
            optionBad1ImgView.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_sym_1.png"));
            optionBad2ImgView.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_sym_2.png"));
            optionBad3ImgView.setImageBitmap(decodeAsset(assetManager, "statuses/add_status_sym_3.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The options set symptomChoice to normal, 1, 2 or 3. The btnFinish view leaves it null
        // through onLoadingContinue.
        optionGood.setOnClickListener(v -> onSymptomNormalSelected(optionGood, optionGoodText, v));
        optionBad1.setOnClickListener(v -> onSymptomOneSelected(optionBad1, optionBad1Text, v));
        optionBad2.setOnClickListener(v -> onSymptomTwoSelected(optionBad2, optionBad2Text, v));
        optionBad3.setOnClickListener(v -> onSymptomThreeSelected(optionBad3, optionBad3Text, v));
        optReallyBad.setOnClickListener(v -> {
            onLoadingContinue(v);
        });

        return view;
    }

    /**
     * Plays the welcome exit set and lets BleedingStepAnimListener move to the bleeding page when
     * it ends. start() returns before the 500 ms run finishes, so a listener added right after it
     * still gets onAnimationEnd. The else branch does the same steps at once when no exit set
     * exists.
     */
    private void onWelcomeContinue(View obj) {
        if (optionAnimators.size() >= 1) {
            optionAnimators.get(0).start();
            optionAnimators.get(0).addListener(new GuideActivity$BleedingStepAnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_7_bleeding", "interaction", "display");
            viewPager.setCurrentItem(5, false);
            if (pageAnimators.size() >= 2)
                pageAnimators.get(1).start();
        }
    }

    /**
     * Records light bleeding as 1 and highlights the card. Through optionAnimators index 1 and its
     * listener, it then moves to the vaginal page at index 6; the else branch is the immediate
     * version.
     */
    private void onBleedingOption1Selected(View itemView, TextView itemText, View obj) {
        // A recorded choice blocks further taps, so the exit set starts and gains a listener once
        // per page.
        if (bleedingChoice != -1) return;
        highlightSelection(itemView, itemText);

        bleedingChoice = 1;
        if (optionAnimators.size() >= 2) {
            optionAnimators.get(1).start();
            optionAnimators.get(1).addListener(new GuideActivity$BleedingOption1AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_8_vaginal", "interaction", "display");
            viewPager.setCurrentItem(6, false);
            if (pageAnimators.size() >= 3)
                pageAnimators.get(2).start();
        }
    }

    /**
     * Same path as option 1, recording 2 for medium.
     */
    private void onBleedingOption2Selected(View itemView, TextView itemText, View obj) {
        if (bleedingChoice != -1) return;
        highlightSelection(itemView, itemText);

        bleedingChoice = 2;
        if (optionAnimators.size() >= 2) {
            optionAnimators.get(1).start();
            optionAnimators.get(1).addListener(new GuideActivity$BleedingOption2AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_8_vaginal", "interaction", "display");
            viewPager.setCurrentItem(6, false);
            if (pageAnimators.size() >= 3)
                pageAnimators.get(2).start();
        }
    }

    /**
     * Same path, recording 3 for heavy.
     */
    private void onBleedingOption3Selected(View itemView, TextView itemText, View obj) {
        if (bleedingChoice != -1) return;
        highlightSelection(itemView, itemText);

        bleedingChoice = 3;
        if (optionAnimators.size() >= 2) {
            optionAnimators.get(1).start();
            optionAnimators.get(1).addListener(new GuideActivity$BleedingOption3AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_8_vaginal", "interaction", "display");
            viewPager.setCurrentItem(6, false);
            if (pageAnimators.size() >= 3)
                pageAnimators.get(2).start();
        }
    }

    /**
     * Same path, recording 4 for none.
     */
    private void onBleedingOption4Selected(View itemView, TextView itemText, View obj) {
        if (bleedingChoice != -1) return;
        highlightSelection(itemView, itemText);

        bleedingChoice = 4;
        if (optionAnimators.size() >= 2) {
            optionAnimators.get(1).start();
            optionAnimators.get(1).addListener(new GuideActivity$BleedingOption4AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_8_vaginal", "interaction", "display");
            viewPager.setCurrentItem(6, false);
            if (pageAnimators.size() >= 3)
                pageAnimators.get(2).start();
        }
    }

    /**
     * Bottom-button path: records 0, with no highlight because the button is not an option card.
     */
    private void onBleedingOption0Selected(View obj) {
        if (bleedingChoice != -1) return;

        bleedingChoice = 0;
        if (optionAnimators.size() >= 2) {
            optionAnimators.get(1).start();
            optionAnimators.get(1).addListener(new GuideActivity$BleedingOption0AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_8_vaginal", "interaction", "display");
            viewPager.setCurrentItem(6, false);
            if (pageAnimators.size() >= 3)
                pageAnimators.get(2).start();
        }
    }

    /**
     * Records 1 for optNone, then plays optionAnimators index 2. Its listener moves to the symptom
     * page at index 7 and starts pageAnimators index 3.
     */
    private void onVaginalOption1Selected(View itemView, TextView itemText, View obj) {
        // Works like the bleeding guard: the first answer on the page wins.
        if (vaginalChoice != -1) return;
        highlightSelection(itemView, itemText);

        vaginalChoice = 1;
        if (optionAnimators.size() >= 3) {
            optionAnimators.get(2).start();
            optionAnimators.get(2).addListener(new GuideActivity$VaginalOption1AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_9_symptoms", "interaction", "display");
            viewPager.setCurrentItem(7, false);
            if (pageAnimators.size() >= 4)
                pageAnimators.get(3).start();
        }
    }

    /**
     * As option 1, recording 2 for optDryish.
     */
    private void onVaginalOption2Selected(View itemView, TextView itemText, View obj) {
        if (vaginalChoice != -1) return;
        highlightSelection(itemView, itemText);

        vaginalChoice = 2;
        if (optionAnimators.size() >= 3) {
            optionAnimators.get(2).start();
            optionAnimators.get(2).addListener(new GuideActivity$VaginalOption2AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_9_symptoms", "interaction", "display");
            viewPager.setCurrentItem(7, false);
            if (pageAnimators.size() >= 4)
                pageAnimators.get(3).start();
        }
    }

    /**
     * As option 1, recording 3 for optCreamy.
     */
    private void onVaginalOption3Selected(View itemView, TextView itemText, View obj) {
        if (vaginalChoice != -1) return;
        highlightSelection(itemView, itemText);

        vaginalChoice = 3;
        if (optionAnimators.size() >= 3) {
            optionAnimators.get(2).start();
            optionAnimators.get(2).addListener(new GuideActivity$VaginalOption3AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_9_symptoms", "interaction", "display");
            viewPager.setCurrentItem(7, false);
            if (pageAnimators.size() >= 4)
                pageAnimators.get(3).start();
        }
    }

    /**
     * As option 1, recording 4 for optStretchy.
     */
    private void onVaginalOption4Selected(View itemView, TextView itemText, View obj) {
        if (vaginalChoice != -1) return;
        highlightSelection(itemView, itemText);

        vaginalChoice = 4;
        if (optionAnimators.size() >= 3) {
            optionAnimators.get(2).start();
            optionAnimators.get(2).addListener(new GuideActivity$VaginalOption4AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_9_symptoms", "interaction", "display");
            viewPager.setCurrentItem(7, false);
            if (pageAnimators.size() >= 4)
                pageAnimators.get(3).start();
        }
    }

    /**
     * As option 1, recording 5 for optWet.
     */
    private void onVaginalOption5Selected(View itemView, TextView itemText, View obj) {
        if (vaginalChoice != -1) return;
        highlightSelection(itemView, itemText);

        vaginalChoice = 5;
        if (optionAnimators.size() >= 3) {
            optionAnimators.get(2).start();
            optionAnimators.get(2).addListener(new GuideActivity$VaginalOption5AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_9_symptoms", "interaction", "display");
            viewPager.setCurrentItem(7, false);
            if (pageAnimators.size() >= 4)
                pageAnimators.get(3).start();
        }
    }

    /**
     * Records 0 from the btnFinish view, without a highlight.
     */
    private void onVaginalOption0Selected(View obj) {
        if (vaginalChoice != -1) return;

        vaginalChoice = 0;
        if (optionAnimators.size() >= 3) {
            optionAnimators.get(2).start();
            optionAnimators.get(2).addListener(new GuideActivity$VaginalOption0AnimListener(this));
        } else {
            EventLogger.logEvent("normal_page", pageName, "guide_9_symptoms", "interaction", "display");
            viewPager.setCurrentItem(7, false);
            if (pageAnimators.size() >= 4)
                pageAnimators.get(3).start();
        }
    }

    /**
     * Sets symptomChoice before finishGuide, which puts it into key_sym. answered stops a second
     * tap from starting GuideFinishActivity twice.
     */
    private void onSymptomNormalSelected(View itemOption, TextView itemText, View obj) {
        if (answered) return;
        symptomChoice = "normal";
        highlightSelection(itemOption, itemText);
        answered = true;
        EventLogger.logEvent("normal_page", pageName, "guide_10_loading", "interaction", "display");
        finishGuide();
    }

    /**
     * Same as the normal option, with symptomChoice 1.
     */
    private void onSymptomOneSelected(View itemOption, TextView itemText, View obj) {
        if (answered) return;
        symptomChoice = "1";
        highlightSelection(itemOption, itemText);
        answered = true;
        EventLogger.logEvent("normal_page", pageName, "guide_10_loading", "interaction", "display");
        finishGuide();
    }

    /**
     * Same as the normal option, with symptomChoice 2.
     */
    private void onSymptomTwoSelected(View itemOption, TextView itemText, View obj) {
        if (answered) return;
        symptomChoice = "2";
        highlightSelection(itemOption, itemText);
        answered = true;
        EventLogger.logEvent("normal_page", pageName, "guide_10_loading", "interaction", "display");
        finishGuide();
    }

    /**
     * Same as the normal option, with symptomChoice 3.
     */
    private void onSymptomThreeSelected(View itemOption, TextView itemText, View obj) {
        if (answered) return;
        symptomChoice = "3";
        highlightSelection(itemOption, itemText);
        answered = true;
        EventLogger.logEvent("normal_page", pageName, "guide_10_loading", "interaction", "display");
        finishGuide();
    }

    /**
     * Marks the tapped card with white text and a new background. Nothing resets it, because each
     * page accepts only one answer. Null views are ignored.
     */
    public final void highlightSelection(View selectedItem, TextView text) {
        if (selectedItem == null || text == null)
            return;
        text.setTextColor(Color.WHITE);
        selectedItem.setBackgroundResource(R.drawable.ic_add_card_light);
    }

    /**
     * try-with-resources closes the stream whether decoding succeeds or throws.
     * BitmapFactory.decodeStream returns null for data it cannot decode, and that null is passed
     * on to setImageBitmap. Only a failed open raises IOException.
     */
    private static Bitmap decodeAsset(AssetManager assetManager, String path) throws IOException {
        try (InputStream in = assetManager.open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Symptom skip: ends the guide with symptomChoice still null, so key_sym is left out. It
     * shares the answered flag with the option handlers.
     */
    private void onLoadingContinue(View obj) {
        if (answered) return;
        answered = true;
        EventLogger.logEvent("normal_page", pageName, "guide_10_loading", "interaction", "display");
        finishGuide();
    }

    /**
     * Cancels every entry and exit set, then empties and drops both lists and the page views once
     * the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageViews != null) {
            pageViews.clear();
        }
        if (pageAnimators != null) {
            for (AnimatorSet animator : pageAnimators) {
                animator.cancel();
            }
            pageAnimators.clear();
            pageAnimators = null;
        }
        if (optionAnimators != null) {
            for (AnimatorSet animator : optionAnimators) {
                animator.cancel();
            }
            optionAnimators.clear();
            optionAnimators = null;
        }
    }

    /**
     * Static accessors over the fields. The listener classes call getPageName and
     * getPageAnimators.
     */
    public static String getPageName(GuideActivity activity) {
        return activity.pageName;
    }

    public static int getUserType(GuideActivity activity) {
        return activity.userType;
    }

    public static int getCycleLength(GuideActivity activity) {
        return activity.cycleLength;
    }

    /**
     * Returns the value it assigned, as setPeriodLength and setLastPeriodStart do.
     */
    public static int setCycleLength(GuideActivity activity, int value) {
        activity.cycleLength = value;
        return value;
    }

    public static void completeGuide(GuideActivity activity) {
        activity.finishGuide();
    }

    public static int getPeriodLength(GuideActivity activity) {
        return activity.periodLength;
    }

    public static int setPeriodLength(GuideActivity activity, int value) {
        activity.periodLength = value;
        return value;
    }

    /**
     * Returns the field itself, not a copy, so callers index the same list that the page builders
     * filled.
     */
    public static List getPageAnimators(GuideActivity activity) {
        return activity.pageAnimators;
    }

    public static long setLastPeriodStart(GuideActivity activity, long value) {
        activity.lastPeriodStart = value;
        return value;
    }
}
