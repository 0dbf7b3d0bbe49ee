/*
 * Lets the user record one day's status. It loads any saved entries for the day named by the
 * incoming time, fills the option rows and number inputs from them, and writes them back on save.
 * initView sets the order: it binds the inputs, reads stored data into fields, builds option lists
 * from those fields, hands the lists to StatusAdapter instances and requests a banner. The
 * per-category fields are shared state: loading writes them, the text watchers and adapters change
 * them, and saveStatus persists them. Save goes through showFullAd, and when its callback runs,
 * finishWithResult stores the data and closes the screen.
 */
package com.wm.period.tracker.daily.ui.activities.status;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinManager;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action1;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.full.BaseAdController;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.beans.MyStatus;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.feedback.RateV2Dialog;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.ui.dialog.FullAdLoading;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener, so back, save and more all go through one onClick that tells
 * them apart by view identity.
 */
public class AddStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the day to edit, read as milliseconds in loadExistingStatus; when it is
     * absent the current time is used.
     */
    public static String timeKey = "key_time";
    public LinearLayout adContainer;
    public RelativeLayout adLayout;
    public View moreButton;
    public BaseBannerAd bannerAd;
    public NativeAdBase nativeAd;
    public BaseAdController fullAd;
    /**
     * Set true when a full-screen controller arrives in onAdViewed and back to false on failure or
     * display; the polling thread in showFullAd reads it.
     */
    public boolean adLoading = false;

    public View backButton;
    public View saveButton;

    public EditText notesInput;
    public EditText temperatureInput;
    public EditText waterInput;
    public EditText weightInput;

    public RecyclerView bleedRecycler;
    public RecyclerView sexRecycler;
    public RecyclerView symptomsRecycler;
    public RecyclerView vaginalRecycler;
    public RecyclerView moodRecycler;
    public RecyclerView sleepRecycler;
    public RecyclerView testRecycler;
    public RecyclerView physicalRecycler;
    public RecyclerView appetiteRecycler;
    public RecyclerView digestionRecycler;
    public StatusAdapter appetiteAdapter;
    public StatusAdapter bleedAdapter;
    public StatusAdapter sexAdapter;
    public StatusAdapter symptomsAdapter;
    public StatusAdapter vaginalAdapter;
    public StatusAdapter moodAdapter;
    public StatusAdapter sleepAdapter;
    public StatusAdapter testAdapter;
    public StatusAdapter physicalAdapter;
    public StatusAdapter digestionAdapter;
    public View physicalLayout, appetiteLayout, digestionLayout;

    /**
     * Start-of-day time in milliseconds, shared as the key of the status, weight, water and
     * temperature records for that day.
     */
    public long timestamp;
    /**
     * Single-choice codes are 1-based option positions, with 0 meaning nothing was chosen;
     * saveStatus and trackSaveEvents treat 0 as empty.
     */
    public int bleeding;
    public int sex;
    /**
     * Multi-choice value matched by substring in loadOptions: if it contains "3", the third
     * symptom starts selected.
     */
    public String symptoms;
    public int vaginal;
    public int mood;
    public int sleep;
    public int test;
    public int physical;
    /**
     * Multi-choice value read the same way as symptoms, by checking whether it contains each
     * option's 1-based number.
     */
    public String appetite;
    public int digestion;
    /**
     * Kept in step with the notes box by its text watcher, so it always holds the latest typed
     * text.
     */
    public String notes = "";
    /**
     * Measurements use 0 as "not entered"; saveStatus deletes the matching record instead of
     * storing a zero.
     */
    public float temperature = 0;
    public float water = 0;
    public float weight = 0;

    /**
     * Lists are filled in place by the load methods and then given to the adapters, so they must
     * be built before setupRecyclers wraps them.
     */
    public List<MyStatus> bleedOptions = new ArrayList<>();
    public List<MyStatus> sexOptions = new ArrayList<>();
    public List<MyStatus> symptomOptions = new ArrayList<>();
    public List<MyStatus> vaginalOptions = new ArrayList<>();
    public List<MyStatus> moodOptions = new ArrayList<>();
    public List<MyStatus> sleepOptions = new ArrayList<>();
    public List<MyStatus> testOptions = new ArrayList<>();
    public List<MyStatus> physicalOptions = new ArrayList<>();
    public List<MyStatus> appetiteOptions = new ArrayList<>();
    public List<MyStatus> digestionOptions = new ArrayList<>();
    /**
     * Background wait started by showFullAd; cancelAds interrupts it and sets it to null, and the
     * thread checks that null to know it was cancelled.
     */
    public Thread loadingThread;

    @Override
    public int getLayoutId() {
        return 2131558775;
    }

    @Override
    public void initData() {
        super.initData();
        // Gives the status bar a white background; the third argument is passed through to
        // StatusBarUtils unchanged.
        StatusBarUtils.setStatusBar(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        bleedRecycler = findViewById(R.id.bleed_options);
        sexRecycler = findViewById(R.id.sex_options);
        symptomsRecycler = findViewById(R.id.symptoms_options);
        vaginalRecycler = findViewById(R.id.vaginal_options);
        moodRecycler = findViewById(R.id.mood_options);
        sleepRecycler = findViewById(R.id.sleep_options);
        testRecycler = findViewById(R.id.test_options);
        physicalRecycler = findViewById(R.id.physical_options);
        appetiteRecycler = findViewById(R.id.appetite_options);
        digestionRecycler = findViewById(R.id.digestion_options);
        moreButton = findViewById(R.id.iv_more);
        // Forces the save button visible, since this screen always offers saving.
        saveButton.setVisibility(View.VISIBLE);

        PressScaleTouchListener pressScaleTouchListener = new PressScaleTouchListener();
        moreButton.setOnTouchListener(pressScaleTouchListener);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Inputs must be bound first, because loadExistingStatus calls setText on them and would
        // fail on null views.
        bindInputs();
        // Must run before updateDateLabel and loadOptions: it sets the timestamp and the selection
        // fields that those two read.
        loadExistingStatus();

        updateDateLabel();

        // Options must exist before setupRecyclers, which hands these same lists to the adapters.
        loadOptions();
        setupRecyclers();

        loadBanner("normalBanner");

        EventLogger.logEvent("normal_page", "status", "page", "interaction", "display");
    }

    /**
     * Stops a pending full-screen ad: marks the held controller as shown and interrupts the wait
     * thread. Clearing loadingThread makes that thread take its cancelled path.
     */
    public final void cancelAds() {
        if (fullAd != null) {
            fullAd.markShown();
        }
        if (loadingThread != null && loadingThread.isAlive()) {
            loadingThread.interrupt();
            loadingThread = null;
        }
    }

    /**
     * Empties the banner slot and marks any held banner or native controller as shown; it is
     * called before each new banner request and on destroy.
     */
    public final void clearAds() {
        if (null != adLayout) {
            adLayout.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.markShown();
        }

        if (nativeAd != null) {
            nativeAd.markShown();
        }
    }

    public final void loadBanner(String type) {
        // Premium users and types that AdHelper2 turns down get no banner, and adContainer and
        // adLayout then stay null.
        if (App.isPremium()) {
            return;
        }

        if (!AdHelper2.shouldShowAd(this, type)) {
            return;
        }

        adContainer = findViewById(R.id.ll_banner_container);
        adLayout = adContainer.findViewById(R.id.adLayout);
        // Removes any earlier ad before the new request, so only one view occupies the slot.
        clearAds();

        AdPageManager mManager = new AdPageManager(this, type);
        // Starts the manager at its first entry before the request is made by tryShow.
        mManager.setSelectedIndex(0);
        mManager.setListener(new AdEventListener() {
            @Override
            public void onCustomFail(@Nullable String key) {

            }

            @Override
            public void onAdRequest(@Nullable com.github.mitefen.BaseAdController adController, @Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {

            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {

            }

            @Override
            public void onAdViewed(@Nullable com.github.mitefen.BaseAdController baseAdController, @Nullable View view, @Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {
                // The view the manager delivers replaces whatever sits in adLayout; banner and
                // native controllers are kept so clearAds can release them later.
                if (baseAdController instanceof BaseBannerAd) {
                    bannerAd = (BaseBannerAd) baseAdController;
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        adLayout.addView(view);

                        adLayout.invalidate();
                    }
                } else if (baseAdController instanceof NativeAdBase) {
                    nativeAd = (NativeAdBase) baseAdController;
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        adLayout.addView(view);

                        adLayout.invalidate();
                    }
                } else {
                    // Controllers of any other kind are released straight away and their view is
                    // not shown.
                    if (baseAdController != null) {
                        baseAdController.markShown();
                    }
                }
            }

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {

            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {

            }

            @Override
            public void onDebugLog(@NonNull Object info) {

            }
        });
        mManager.tryShow();
    }

    /**
     * Rebuilds the multi-select appetite list from the appetite field; only called when the
     * appetite preference is on.
     */
    public final void loadAppetiteOptions() {
        String[] appetite = {getString(2131887048), getString(2131886978),
                getString(2131886906), getString(2131886301), getString(2131886683)};
        // Clearing first lets this run again, from onResume, without piling up duplicate entries.
        if (null != appetiteOptions && !appetiteOptions.isEmpty()) {
            appetiteOptions.clear();
        }

        for (int i = 0; i < appetite.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(appetite[i]);
            // Image names carry the 1-based index, so the second option gets
            // "add_status_appetite_2".
            myStatus.setImage("add_status_appetite_" + (i + 1));
            myStatus.setSelectBg(9);

            // Substring match: a stored appetite containing "2" preselects the second entry.
            if (this.appetite != null && this.appetite.contains(String.valueOf((i + 1)))) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(false);
            appetiteOptions.add(myStatus);
        }

    }

    /**
     * Builds the single-choice digestion list; the entry whose 1-based position equals the
     * digestion field starts selected.
     */
    public final void loadDigestionOptions() {

        String[] digestion = {getString(2131887048), getString(2131886507), getString(2131886675), getString(2131886969)};
        if (null != digestionOptions && !digestionOptions.isEmpty()) {
            digestionOptions.clear();
        }

        for (int i = 0; i < digestion.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(digestion[i]);
            myStatus.setImage("add_status_digestion_" + (i + 1));
            myStatus.setSelectBg(10);
            // Example: digestion 3 selects index 2, the third entry, and digestion 0 selects
            // nothing.
            if (this.digestion == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);
            digestionOptions.add(myStatus);
        }

    }

    /**
     * Builds every always-present option list from the loaded fields, then the gated sex,
     * physical, appetite and digestion lists. Single-choice rows compare each 1-based position
     * with an int field, and multi-choice rows test the stored string with contains. Each list is
     * cleared before filling, so a second call rebuilds it.
     */
    public final void loadOptions() {
        String[] bleed = {getString(2131886595), getString(2131886623), getString(2131886546), getString(2131886958)};
        String[] symptoms = {getString(2131886084), getString(2131886989),
                getString(2131886543), getString(2131886141), getString(2131886260)};
        String[] vaginal = {getString(2131886689), getString(2131886958), getString(2131886968),
                getString(2131886358), getString(2131886402)};

        String[] mood = {getString(2131886690), getString(2131886576), getString(2131886542),
                getString(2131886905), getString(2131886213)};

        String[] sleep = {getString(2131886840), getString(2131886841), getString(2131886842),
                getString(2131886843)};

        String[] result = {getString(2131886716), getString(2131886715)
                , getString(2131886775), getString(2131886774)};


        if (bleedOptions != null && !bleedOptions.isEmpty()) {
            bleedOptions.clear();
        }
        if (moodOptions != null && !moodOptions.isEmpty()) {
            moodOptions.clear();
        }
        if (testOptions != null && !testOptions.isEmpty()) {
            testOptions.clear();
        }
        if (sleepOptions != null && !sleepOptions.isEmpty()) {
            sleepOptions.clear();
        }
        if (vaginalOptions != null && !vaginalOptions.isEmpty()) {
            vaginalOptions.clear();
        }
        if (symptomOptions != null && !symptomOptions.isEmpty()) {
            symptomOptions.clear();
        }
        for (int i = 0; i < bleed.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(bleed[i]);
            myStatus.setImage("add_status_bleed_" + (i + 1));
            // The number passed to setSelectBg differs for each category (bleed 1, sex 2, symptoms
            // 3 up to digestion 10) and is handed on to MyStatus unchanged.
            myStatus.setSelectBg(1);
            if (bleeding == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);
            bleedOptions.add(myStatus);
        }

        for (int i = 0; i < symptoms.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(symptoms[i]);
            myStatus.setImage("add_status_sym_" + (i + 1));
            myStatus.setSelectBg(3);
            // Multi-choice: each entry is tested on its own, so several symptoms can start
            // selected at once.
            if (this.symptoms != null && this.symptoms.contains(String.valueOf((i + 1)))) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(false);

            symptomOptions.add(myStatus);
        }

        for (int i = 0; i < vaginal.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(vaginal[i]);
            myStatus.setImage("add_status_vag_" + (i + 1));
            myStatus.setSelectBg(4);
            if (this.vaginal == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);

            vaginalOptions.add(myStatus);
        }

        for (int i = 0; i < mood.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(mood[i]);
            myStatus.setImage("add_status_mood_" + (i + 1));
            myStatus.setSelectBg(5);
            if (this.mood == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);

            moodOptions.add(myStatus);
        }

        for (int i = 0; i < sleep.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(sleep[i]);
            myStatus.setImage("add_status_sleep_" + (i + 1));
            myStatus.setSelectBg(6);
            if (this.sleep == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);

            sleepOptions.add(myStatus);
        }
        for (int i = 0; i < result.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(result[i]);
            myStatus.setImage("add_status_test_" + (i + 1));
            myStatus.setSelectBg(7);
            if (test == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);

            testOptions.add(myStatus);
        }

        // The sex list is only built when this preference is true; if it has never been stored,
        // the user's pro status is used as the default. setupRecyclers checks the same key, so
        // both agree.
        if (PrefsManager.getInstance().getBoolean("key_uesr_is_over_18", UserManager.getInstance().isProUser())) {
            String[] sex = {getString(2131886689), getString(2131887037), getString(2131886096),
                    getString(2131886486)};
            if (sexOptions != null && !sexOptions.isEmpty()) {
                sexOptions.clear();
            }
            // only the first three entries are offered
            for (int i = 0; i < sex.length - 1; i++) {
                MyStatus myStatus = new MyStatus();
                myStatus.setName(sex[i]);
                myStatus.setImage("add_status_sex_" + (i + 1));
                myStatus.setSelectBg(2);
                if (this.sex == (i + 1)) {
                    myStatus.setSelected(true);
                } else {
                    myStatus.setSelected(false);
                }
                myStatus.setSingle(true);

                sexOptions.add(myStatus);
            }
        }

        // The optional lists are built only when their preferences are on; otherwise they stay
        // empty until onResume builds them on demand.
        if (PrefsManager.getInstance().getBoolean("key_user_choose_physical", false)) {
            loadPhysicalOptions();
        }
        if (PrefsManager.getInstance().getBoolean("key_user_choose_appetite", false)) {
            loadAppetiteOptions();
        }
        if (PrefsManager.getInstance().getBoolean("key_user_choose_digestion", false)) {
            loadDigestionOptions();
        }

    }

    /**
     * Gives each option row a horizontal list and a StatusAdapter over its list. The sex,
     * physical, appetite and digestion rows get adapters only when their preferences are on, and a
     * row with no adapter leaves its field unchanged in saveStatus. Item animators are removed
     * from all ten rows at the end.
     */
    public final void setupRecyclers() {
        bleedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        symptomsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vaginalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moodRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sleepRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        testRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        bleedAdapter = new StatusAdapter(this, bleedOptions);
        bleedRecycler.setAdapter(bleedAdapter);

        symptomsAdapter = new StatusAdapter(this, symptomOptions);
        symptomsRecycler.setAdapter(symptomsAdapter);

        vaginalAdapter = new StatusAdapter(this, vaginalOptions);
        vaginalRecycler.setAdapter(vaginalAdapter);

        moodAdapter = new StatusAdapter(this, moodOptions);
        moodRecycler.setAdapter(moodAdapter);

        sleepAdapter = new StatusAdapter(this, sleepOptions);
        sleepRecycler.setAdapter(sleepAdapter);

        testAdapter = new StatusAdapter(this, testOptions);
        testRecycler.setAdapter(testAdapter);

        View sexLayout = findViewById(R.id.sex_layout);
        boolean isUserOver18 = PrefsManager.getInstance().getBoolean("key_uesr_is_over_18", UserManager.getInstance().isProUser());
        // The sex section is hidden entirely when the gate is off, and sexAdapter then stays null.
        sexLayout.setVisibility(isUserOver18 ? View.VISIBLE : View.GONE);
        if (isUserOver18) {
            sexRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            sexAdapter = new StatusAdapter(this, sexOptions);
            sexRecycler.setAdapter(sexAdapter);
        }
        boolean userChoosePhysical = PrefsManager.getInstance().getBoolean("key_user_choose_physical", false);
        physicalLayout = findViewById(R.id.physical_layout);
        physicalLayout.setVisibility(userChoosePhysical ? View.VISIBLE : View.GONE);
        if (userChoosePhysical) {
            physicalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            physicalAdapter = new StatusAdapter(this, physicalOptions);
            physicalRecycler.setAdapter(physicalAdapter);
        }
        boolean userChooseAppetite = PrefsManager.getInstance().getBoolean("key_user_choose_appetite", false);
        appetiteLayout = findViewById(R.id.appetite_layout);
        // visibility follows the physical choice here; onResume applies the appetite choice
        appetiteLayout.setVisibility(userChoosePhysical ? View.VISIBLE : View.GONE);
        if (userChooseAppetite) {
            appetiteRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            appetiteAdapter = new StatusAdapter(this, appetiteOptions);
            appetiteAdapter.setPendingPosition(5);
            appetiteRecycler.setAdapter(appetiteAdapter);
        }
        boolean userChooseDigestion = PrefsManager.getInstance().getBoolean("key_user_choose_digestion", false);
        digestionLayout = findViewById(R.id.digestion_layout);
        // visibility follows the physical choice here; onResume applies the digestion choice
        digestionLayout.setVisibility(userChoosePhysical ? View.VISIBLE : View.GONE);
        if (userChooseDigestion) {
            digestionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            digestionAdapter = new StatusAdapter(this, digestionOptions);
            digestionRecycler.setAdapter(digestionAdapter);
        }

        // Removing animators means selection changes redraw at once instead of fading; this is
        // applied even to rows that have no adapter yet.
        bleedRecycler.setItemAnimator(null);
        sexRecycler.setItemAnimator(null);
        symptomsRecycler.setItemAnimator(null);
        vaginalRecycler.setItemAnimator(null);
        moodRecycler.setItemAnimator(null);
        sleepRecycler.setItemAnimator(null);
        testRecycler.setItemAnimator(null);
        physicalRecycler.setItemAnimator(null);
        appetiteRecycler.setItemAnimator(null);
        digestionRecycler.setItemAnimator(null);
    }

    /**
     * Builds the date text from timestamp as prefix, "-", short month, day and year. Calendar
     * months run from 0, so the +1 maps MONTH 2 to case 3, which gives "Mar". The day comes from
     * Calendar.DATE, the day of the month.
     */
    public final void updateDateLabel() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        String month = "";
        int date = calendar.get(Calendar.DATE);
        switch (calendar.get(Calendar.MONTH) + 1) {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sep";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
        }

        TextView dateLabel = findViewById(R.id.date_label);
        // The text is joined by hand, with a fixed English month abbreviation, whatever the
        // locale.
        dateLabel.setText(this.getResources().getString(2131886796) + "-" + month + " " + date + ", " + year);
    }

    /**
     * Builds the single-choice physical list with four entries; the entry whose 1-based position
     * equals the physical field starts selected.
     */
    public final void loadPhysicalOptions() {
        String[] physical = {getString(2131886407), getString(2131886551), getString(2131886601), getString(2131886419)};
        if (null != physicalOptions && !physicalOptions.isEmpty()) {
            physicalOptions.clear();
        }

        for (int i = 0; i < physical.length; i++) {
            MyStatus myStatus = new MyStatus();
            myStatus.setName(physical[i]);
            myStatus.setImage("add_status_physical_" + (i + 1));
            myStatus.setSelectBg(8);
            if (this.physical == (i + 1)) {
                myStatus.setSelected(true);
            } else {
                myStatus.setSelected(false);
            }
            myStatus.setSingle(true);
            physicalOptions.add(myStatus);
        }

    }

    /**
     * Finds the notes and measurement inputs and attaches watchers that copy each edit into the
     * notes, weight, water and temperature fields. Those fields, not the views, are what
     * saveStatus later writes.
     */
    public final void bindInputs() {

        final TextView counter = findViewById(R.id.status_input_counter);
        notesInput = findViewById(R.id.status_input);
        temperatureInput = findViewById(R.id.temperature_input);
        waterInput = findViewById(R.id.water_input);
        weightInput = findViewById(R.id.weight_input);

        // With a skin active, the hint color comes from the skin and falls back to the app color;
        // otherwise the app color is used directly.
        if (SkinManager.getInstance().isSkinEnabled()) {
            notesInput.setHintTextColor(SkinManager.getInstance().getColor("skin_status_main_text_color_4", getResources().getColor(2131100126)));
        } else {
            notesInput.setHintTextColor(getResources().getColor(2131100126));
        }
        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // The counter shows the current length, so pasting 12 characters shows "12".
                counter.setText(String.valueOf(s.length()));
                notes = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The weight watcher parses on every keystroke. Empty text resets weight to 0. A lone "."
        // or "," keeps the previous value, so a decimal can be started without losing it. Commas
        // become dots, so "72,5" parses as 72.5. Text that still fails to parse keeps the last
        // good value.
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || TextUtils.isEmpty(s)) {
                    weight = 0;
                } else if (".".equals(s.toString()) || ",".equals(s.toString())) {

                } else {
                    String sWeight = s.toString();
                    if (sWeight.contains(",")) {
                        sWeight = s.toString().replaceAll(",", ".");
                    }
                    try {
                        weight = Float.parseFloat(sWeight);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same parsing rules as the weight watcher, written to water; the local still carries the
        // weight name.
        waterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || TextUtils.isEmpty(s)) {
                    water = 0;
                } else if (".".equals(s.toString()) || ",".equals(s.toString())) {

                } else {
                    String sWeight = s.toString();
                    if (sWeight.contains(",")) {
                        sWeight = s.toString().replaceAll(",", ".");
                    }
                    try {
                        water = Float.parseFloat(sWeight);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Same parsing rules again, written to temperature: "36,6" becomes 36.6 and empty text
        // becomes 0.
        temperatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || TextUtils.isEmpty(s)) {
                    temperature = 0;
                } else if (".".equals(s.toString()) || ",".equals(s.toString())) {

                } else {
                    String sWeight = s.toString();
                    if (sWeight.contains(",")) {
                        sWeight = s.toString().replaceAll(",", ".");
                    }
                    try {
                        temperature = Float.parseFloat(sWeight);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Fixes the day and fills fields and inputs from storage. A time in the future is pulled back
     * to now, then reduced to the start of its day, so every lookup and the later save share one
     * key. Measurements load even when no status row exists; the early return only skips the
     * status fields and notes.
     */
    public final void loadExistingStatus() {
        timestamp = getIntent().getLongExtra(timeKey, System.currentTimeMillis());
        if (timestamp > System.currentTimeMillis()) {
            timestamp = System.currentTimeMillis();
        }
        timestamp = DateUtils2.startOfDay(timestamp);

        Status status = DataAccess.findStatusByTime(timestamp);
        WeightRecord weightRecord = DataAccess.findWeightRecordByTime(timestamp);
        DrinkWaterRecord drinkWaterRecord = DataAccess.findDrinkWaterRecordByTime(timestamp);
        TemperatureRecord temperatureRecord = DataAccess.findTemperatureRecordByTime(timestamp);

        if (weightRecord != null) {
            weight = weightRecord.getWeight();
        }
        // Zero stays blank rather than showing "0.0". setText also fires the watcher, which parses
        // the text back into weight.
        if (weight != 0) {
            weightInput.setText(String.valueOf(weight));
        }

        if (drinkWaterRecord != null) {
            water = drinkWaterRecord.getWater();
        }
        if (water != 0) {
            waterInput.setText(String.valueOf(water));
        }
        if (temperatureRecord != null) {
            temperature = temperatureRecord.getTemperature();
        }
        if (temperature != 0) {
            temperatureInput.setText(String.valueOf(temperature));
        }

        // No status row for the day leaves all selection fields at their defaults of 0 and null,
        // so nothing starts selected.
        if (status == null) {
            return;
        }

        bleeding = status.getBleeding();
        sex = status.getSex();
        symptoms = status.getSymptoms();
        vaginal = status.getVaginal();
        mood = status.getMood();
        sleep = status.getSleep();
        test = status.getTest();
        physical = status.getPhysical();
        appetite = status.getAppetite();
        digestion = status.getDigestion();
        notes = status.getNotes();
        if (!TextUtils.isEmpty(notes)) {
            // Setting the text also fires the notes watcher, which reassigns notes and updates the
            // counter.
            notesInput.setText(notes);
        }
    }

    /**
     * Asks for a full-screen ad of the given type, then reports back through callback. A pending
     * rate dialog gives false at once. If the ad is not allowed, the result is true. Otherwise a
     * request starts and a loading dialog shows while a thread waits for the ad. The thread either
     * shows the ad or calls back false after about five seconds.
     */
    public final void showFullAd(String type, @Nullable final Action1<Boolean> callback) {

        if (RateV2Dialog.shouldShowRateDialog()) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        if (!shouldShowFullAd(type)) {
            if (callback != null) {
                callback.call(true);
            }
            return;
        }

        // Cancels any earlier ad wait before starting a new one, so only one wait thread runs.
        AddStatusActivity.this.cancelAds();

        AdPageManager mManager = new AdPageManager(this, type);
        mManager.setListener(new AdEventListener() {
            @Override
            public void onCustomFail(@Nullable String key) {
                adLoading = false;

            }

            @Override
            public void onAdRequest(@Nullable com.github.mitefen.BaseAdController adController, @Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {
                adLoading = false;
                if (callback != null) {
                    callback.call(false);
                }
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {

            }

            @Override
            public void onAdViewed(@Nullable com.github.mitefen.BaseAdController baseAdController, @Nullable View view, @Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {
                // The test uses the full-screen BaseAdController type imported at the top, not the
                // package-level type of the parameter. A match stores the controller and sets
                // adLoading for the wait thread to pick up.
                if (baseAdController instanceof BaseAdController) {
                    fullAd = (BaseAdController) baseAdController;
                    adLoading = true;
                } else {
                    if (baseAdController != null) {
                        baseAdController.markShown();
                        adLoading = false;
                        if (callback != null) {
                            callback.call(false);
                        }
                    }
                }
            }

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {
                adLoading = false;
                // Records when an ad was shown; shouldShowFullAd uses this to space ads three
                // minutes apart.
                PrefsManager.getInstance().putLong("key_pre_show_full_ad_time", System.currentTimeMillis());

            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String page, @Nullable String admobKey) {

            }

            @Override
            public void onDebugLog(@NonNull Object info) {

            }
        });
        mManager.tryShow();

        final FullAdLoading loadingDialog = new FullAdLoading(this);
        loadingDialog.show();
        // waits up to about five seconds for the full-screen ad before continuing without it
        loadingThread = new Thread(() -> {
            try {
                // The first check comes after 3 s, and up to two more follow 1 s apart.
                Thread.sleep(3000);
                boolean isInterrupt = false;
                for (int i = 0; i < 2; i++) {
                    if (adLoading) {
                        if (fullAd == null) {
                            break;
                        }
                        // The ad is shown on the UI thread. Interrupting this same thread makes
                        // the next sleep throw, so the catch block dismisses the dialog and the
                        // callback is not called on this path.
                        runOnUiThread(this::showFullAdNow);
                        loadingDialog.dismissSafely();
                        if (loadingThread != null) {
                            loadingThread.interrupt();
                        } else {
                            // A null loadingThread means cancelAds already ran, so the thread
                            // stops without calling back.
                            isInterrupt = true;
                            break;
                        }
                    }
                    Thread.sleep(1000);
                }
                // Reached when no ad became ready during the checks: the dialog closes and the
                // callback gets false, which lets the save go ahead without an ad.
                if (!isInterrupt) {
                    loadingDialog.dismissSafely();
                    if (callback != null) {
                        callback.call(false);
                    }
                }
            } catch (InterruptedException ignored) {
                loadingDialog.dismissSafely();
            }
        });
        loadingThread.start();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the exit animation slides the screen down.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_none, R.anim.anim_bottom_out);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view == backButton) {
            onBackPressed();
        } else if (view == saveButton) {
            FirebaseRuleUtil.countUserCondition(this, 1);
            // Saving waits for the ad step; the callback's result decides whether finishWithResult
            // uses the slide-out animation.
            showFullAd("setPeriodFull", show -> {
                finishWithResult(show);
            });
        } else if (view == moreButton) {
            // Opens MoreStatusActivity. When the user returns, onResume rechecks the
            // optional-section preferences.
            Intent intent = new Intent(this, MoreStatusActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Logs events, stores the day and returns RESULT_OK with an empty intent. The slide-out
     * transition is applied only when showAd is true.
     */
    public final void finishWithResult(boolean showAd) {
        trackSaveEvents();
        saveStatus();

        setResult(RESULT_OK, new Intent());
        finish();
        if (showAd) {
            overridePendingTransition(R.anim.anim_none, R.anim.anim_bottom_out);
        }
    }

    /**
     * Logs a save event plus one event for each category that is non-zero or non-empty. It runs
     * before saveStatus, so it reads the fields as they stand before the adapters' selections are
     * copied into them.
     */
    public final void trackSaveEvents() {
        EventLogger.logEvent("normal_page", "status", "save", "interaction", "click");
        if (bleeding != 0) {
            EventLogger.logEvent("normal_page", "status", "bleeding", "interaction", "click");
        }
        if (!TextUtils.isEmpty(symptoms)) {
            EventLogger.logEvent("normal_page", "status", "symptoms", "interaction", "click");
        }
        if (vaginal != 0) {
            EventLogger.logEvent("normal_page", "status", "vaginal_discharge", "interaction", "click");
        }
        if (sex != 0) {
            EventLogger.logEvent("normal_page", "status", "sex", "interaction", "click");
        }
        if (mood != 0) {
            EventLogger.logEvent("normal_page", "status", "mood", "interaction", "click");
        }
        if (sleep != 0) {
            EventLogger.logEvent("normal_page", "status", "sleep", "interaction", "click");
        }
        if (test != 0) {
            EventLogger.logEvent("normal_page", "status", "test_results", "interaction", "click");
        }
        if (physical != 0) {
            EventLogger.logEvent("normal_page", "status", "physical_length", "interaction", "click");
        }
        if (!TextUtils.isEmpty(appetite)) {
            EventLogger.logEvent("normal_page", "status", "appetite", "interaction", "click");
        }
        if (digestion != 0) {
            EventLogger.logEvent("normal_page", "status", "digestion", "interaction", "click");
        }

        if (!TextUtils.isEmpty(notes)) {
            EventLogger.logEvent("normal_page", "status", "notes", "interaction", "click");
        }
    }

    /**
     * True only when the user is not premium, AdHelper2 allows the type, and more than three
     * minutes have passed since the last recorded display. With no stored time the offset counts
     * from 0, so the time check passes.
     */
    public final boolean shouldShowFullAd(String type) {
        //当前启动高级会员
        if (App.isPremium()) {
            return false;
        }

        if (!AdHelper2.shouldShowAd(this, type)) {
            return false;
        }

        PrefsManager.getInstance().getBoolean("key_is_test_full", false);

        //切换时间大于3分钟
        long time = System.currentTimeMillis();
        long offset = time - PrefsManager.getInstance().getLong("key_pre_show_full_ad_time", 0);
        // Example: a display 200000 ms ago gives an offset above 180000, the three-minute limit,
        // so the result is true; one 120000 ms ago gives false.
        if (offset > TimeUnit.MINUTES.toMillis(3)) {
            return true;
        }

        return false;
    }

    /**
     * Reads the current selections from the adapters and writes the day under timestamp. The
     * always-present adapters must exist, so setupRecyclers has to have run first. Optional
     * adapters that are null leave their loaded values as they were. When every field is empty,
     * all four records for the day are deleted. Otherwise the status row is upserted and each
     * measurement is stored or deleted by whether it is non-zero.
     */
    public final void saveStatus() {
        bleeding = bleedAdapter.getSelectedPosition();
        String symptoms = symptomsAdapter.getSelectedPositions();
        this.symptoms = symptoms;
        vaginal = vaginalAdapter.getSelectedPosition();
        mood = moodAdapter.getSelectedPosition();
        sleep = sleepAdapter.getSelectedPosition();
        test = testAdapter.getSelectedPosition();

        if (physicalAdapter != null) {
            physical = physicalAdapter.getSelectedPosition();
        }
        if (appetiteAdapter != null) {
            appetite = appetiteAdapter.getSelectedPositions();
        }
        if (digestionAdapter != null) {
            digestion = digestionAdapter.getSelectedPosition();
        }
        if (sexAdapter != null) {
            sex = sexAdapter.getSelectedPosition();
        }


        // All four records use the same start-of-day timestamp, so upserts replace that day's rows
        // instead of adding new ones.
        Status status = new Status(timestamp, bleeding, sex, symptoms, vaginal, mood, sleep, test, physical, appetite, digestion, notes);
        WeightRecord weightRecord = new WeightRecord(timestamp, weight);
        DrinkWaterRecord drinkWaterRecord = new DrinkWaterRecord(timestamp, water);
        TemperatureRecord temperatureRecord = new TemperatureRecord(timestamp, temperature);

        // nothing recorded for this day: remove any stored entries
        if (physical == 0 && TextUtils.isEmpty(appetite) && digestion == 0 && bleeding == 0 && sex == 0 && TextUtils.isEmpty(symptoms)
                && vaginal == 0 && mood == 0 && sleep == 0 && test == 0 && TextUtils.isEmpty(notes) && weight == 0 && water == 0 && temperature == 0) {
            // Deleting works from the entities built above, so any stored rows for the day are
            // removed even though none were loaded here.
            DatabaseHolder.getInstance().getStatusDao2().delete(status);
            DatabaseHolder.getInstance().getWeightRecordDao2().delete(weightRecord);
            DatabaseHolder.getInstance().getDrinkWaterRecordDao2().delete(drinkWaterRecord);
            DatabaseHolder.getInstance().getTemperatureRecordDao2().delete(temperatureRecord);
        } else {
            DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
            if (weight != 0) {
                DatabaseHolder.getInstance().getWeightRecordDao2().insertOrReplace(weightRecord);
            } else {
                DatabaseHolder.getInstance().getWeightRecordDao2().delete(weightRecord);
            }
            if (water != 0) {
                DatabaseHolder.getInstance().getDrinkWaterRecordDao2().insertOrReplace(drinkWaterRecord);
            } else {
                DatabaseHolder.getInstance().getDrinkWaterRecordDao2().delete(drinkWaterRecord);
            }
            if (temperature != 0) {
                DatabaseHolder.getInstance().getTemperatureRecordDao2().insertOrReplace(temperatureRecord);
            } else {
                DatabaseHolder.getInstance().getTemperatureRecordDao2().delete(temperatureRecord);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any pending ad wait and releases held ad controllers when the screen goes away.
        cancelAds();
        clearAds();
    }

    private void showFullAdNow() {
        fullAd.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A user who became premium while away has the visible banner removed.
        if (App.isPremium()) {
            clearAds();
        }

        // Rebuilds optional sections whose preference turned on after setupRecyclers, for example
        // after returning from MoreStatusActivity. Adapters are built only once, and later visits
        // just toggle visibility. A section that is switched off is hidden, but its existing
        // adapter is still read by saveStatus.
        if (physicalRecycler != null && physicalLayout != null) {
            boolean userChoosePhysical = PrefsManager.getInstance().getBoolean("key_user_choose_physical", false);
            if (userChoosePhysical) {
                if (physicalAdapter == null) {
                    physicalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    loadPhysicalOptions();
                    physicalAdapter = new StatusAdapter(this, physicalOptions);
                    physicalRecycler.setAdapter(physicalAdapter);
                }
                physicalLayout.setVisibility(View.VISIBLE);
            } else {
                physicalLayout.setVisibility(View.GONE);
            }
        }
        if (appetiteRecycler != null && appetiteLayout != null) {
            boolean userChooseAppetite = PrefsManager.getInstance().getBoolean("key_user_choose_appetite", false);
            if (userChooseAppetite) {
                if (appetiteAdapter == null) {
                    appetiteRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    // Builds the list from the appetite field loaded earlier, so a stored appetite
                    // still shows as selected.
                    loadAppetiteOptions();
                    appetiteAdapter = new StatusAdapter(this, appetiteOptions);
                    appetiteAdapter.setPendingPosition(5);
                    appetiteRecycler.setAdapter(appetiteAdapter);
                }
                appetiteLayout.setVisibility(View.VISIBLE);
            } else {
                appetiteLayout.setVisibility(View.GONE);
            }
        }
        if (digestionRecycler != null && digestionLayout != null) {
            boolean userChooseDigestion = PrefsManager.getInstance().getBoolean("key_user_choose_digestion", false);
            if (userChooseDigestion) {
                if (digestionAdapter == null) {
                    digestionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    // Uses the digestion value loaded earlier, so the stored choice starts
                    // selected in the new adapter.
                    loadDigestionOptions();
                    digestionAdapter = new StatusAdapter(this, digestionOptions);
                    digestionRecycler.setAdapter(digestionAdapter);
                }
                digestionLayout.setVisibility(View.VISIBLE);
            } else {
                digestionLayout.setVisibility(View.GONE);
            }
        }
    }
}
