/*
 * Hosts the app's main screen, where a bottom RadioGroup switches among four lazily created
 * fragments (today, calendar, discover, my) in one container and restyles the header and tab
 * colours for each. On creation, initView seeds and migrates preferences, then picks at most one
 * startup prompt in a fixed priority order: surprise page, subscribe video, two open-limit
 * dialogs, an ask-exact dialog, then a chat dialog. It also loads a banner ad and asks for
 * notification permission. State is shared through PrefsManager keys, the cached fragment fields
 * and currentFragment, which onResume and onAddClick read to learn which tab is showing. Skin
 * changes, EventBus events and two broadcast receivers feed back into the same views, and
 * onDestroy undoes the registrations made in initView.
 */
package com.wm.period.tracker.daily.ui.activities.main;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.common.skin_libs.SkinManager;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.UserManager;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.github.dranorix.utils.DeviceUtils;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.PeriodDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.notifications.NotificationHelper;
import com.wm.period.tracker.daily.ui.activities.feedback.RateV2Dialog;
import com.wm.period.tracker.daily.ui.activities.main.fragment.MyFragment;
import com.wm.period.tracker.daily.ui.activities.main.fragment.TodayFragment;
import com.wm.period.tracker.daily.ui.activities.main.fragment.calendar.CalendarFragment;
import com.wm.period.tracker.daily.ui.activities.main.fragment.discover.DiscoverFragment;
import com.wm.period.tracker.daily.ui.activities.subscribe.calibration.CaliExportActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatDialog;
import com.wm.period.tracker.daily.ui.activities.subscribe.surprise.SurpriseOffer;
import com.wm.period.tracker.daily.ui.activities.subscribe.surprise.SurprisePageActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.ui.common.ViewPagerFragment;
import com.wm.period.tracker.daily.ui.contract.AddStatusContract;
import com.wm.period.tracker.daily.ui.dialog.AskExactDialog;
import com.wm.period.tracker.daily.ui.dialog.subscribe.OpenLimitDialog;
import com.wm.period.tracker.daily.ui.dialog.subscribe.OpenLimitDialog2;
import com.wm.period.tracker.daily.utils.ActivityNavigator;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.widget.CalendarWidgetProvider;

import io.michaelrocks.paranoid.OooO0o_2;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides getLayoutId, initView, initStatusBar and onSkinChanged from BaseActivity. When the
 * base class calls them is decided there, not here, so initView must not assume any view state
 * beyond what it looks up itself.
 */
public class MainActivity extends BaseActivity {
    public static final String TAG = OooO0o_2.OooO00o(-12898337292035L);
    public RadioGroup tabGroup;
    public View addButton;
    public TextView titleText;
    public FrameLayout fragmentContainer;
    public LinearLayout adContainer;
    public RadioButton calendarTab;
    public RadioButton todayTab;
    public ImageView headerImage;
    public TextView dayText;
    public RadioButton discoverTab;
    public RadioButton myTab;
    public TextView specialTab;
    /**
     * The fragment now shown in fragmentContainer, or null before the first showFragment call. It
     * is compared by identity with the four cached fragment fields to choose the header style, the
     * add-button date source and whether a fragment transaction is needed at all.
     */
    public ViewPagerFragment currentFragment;
    /**
     * The four fragment fields are created lazily by showFragment and kept for the activity's
     * life, so tab switches hide and show them instead of recreating them. Any of them is null
     * until its tab is first chosen, which is why onSkinChanged and onAskExactCancel check for
     * null.
     */
    public TodayFragment todayFragment;
    public CalendarFragment calendarFragment;
    public DiscoverFragment discoverFragment;
    public MyFragment myFragment;
    /**
     * Banner host inside adContainer. It is looked up only in loadAd after both gates pass, so it
     * stays null for premium users or when AdHelper2 declines, and clearAd then leaves it alone.
     */
    public RelativeLayout adLayout;
    /**
     * Last banner controller delivered through onAdViewed. clearAd calls markShown on it.
     */
    public BaseBannerAd adBanner;
    /**
     * Static, so it can be read without an instance. It is true from the end of initView until
     * onDestroy.
     */
    public static boolean isActive = false;
    /**
     * Time of the back press that last showed the exit toast. The initial 0 makes the first press
     * always fall outside the 2,500 ms window.
     */
    public long lastBackPressTime = 0;
    /**
     * Stays -1 unless getChatDialogType takes its late-period branch. openChatDialog forwards it
     * as an intent extra either way.
     */
    public int cycleDay = -1;
    /**
     * A View created in registerDateReceivers and not added to any layout in this class. Both
     * receivers pulse its alpha only while it is VISIBLE, which a newly built View is by default.
     */
    public View adPlaceholderView;
    public BroadcastReceiver timeChangeReceiver;
    public BroadcastReceiver dateChangeReceiver;
    /**
     * Visible only when one stored flag is false and a second is still true. The first add-button
     * tap hides it and clears the second flag.
     */
    public ImageView promoBadge;

    /**
     * ActivityResult launchers must be registered before the activity reaches STARTED, hence the
     * field initialiser. The input is the epoch millis of the day to edit, and onRateResult
     * receives the Boolean result.
     */
    public final ActivityResultLauncher<Long> addStatusLauncher =
            registerForActivityResult(new AddStatusContract(), this::onRateResult);
    /**
     * Asks for a single runtime permission and passes the granted flag to onPermissionResult. It
     * is registered at construction for the same lifecycle reason as addStatusLauncher.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    @Override
    public int getLayoutId() {
        return 2131558449;
    }

    /**
     * Setup runs in a fixed order: preference seeding and the once-a-day counter, view lookup, the
     * day label, tab wiring with the first tab forced on, receivers, migration, at most one
     * startup prompt, the ad, tab icons, and finally EventBus registration and the permission
     * request. The views must be found before the tab listener fires, because onTabChecked
     * restyles titleText, headerImage, dayText and the tab buttons.
     */
    @Override
    public void initView() {
        // If an int preference is still 0 (unset or cleared), it is filled from another stored
        // int, defaulting to 28 when that one is missing too. A value that is already non-zero is
        // never overwritten here.
        if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-2839523884803L), 0) == 0) {
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-2899653426947L), PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-2959782969091L), 28));
        }
        // Same seeding rule as above for a second pair of keys, with 5 as the fallback default.
        if (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-3019912511235L), 0) == 0) {
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-3084337020675L), PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-3148761530115L), 5));
        }
        // The daily hook fires when the stored value's start of day differs from today's start of
        // day. The value written back is the raw current time, not the day start.
        long lastOpenStart = DateUtils2.startOfDay(PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-3213186039555L), -1));
        long todayLong = DateUtils2.startOfDay(System.currentTimeMillis());
        if (todayLong != lastOpenStart) {
            PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-3346330025731L), System.currentTimeMillis());
            // The current time was stored just above, so a second launch on the same day sees
            // equal day starts and skips this call.
            FirebaseRuleUtil.countUserCondition(MainActivity.this, 7);
        }
        tabGroup = findViewById(R.id.tabGroup);
        addButton = findViewById(R.id.addButton);
        promoBadge = findViewById(R.id.promo_badge);
        specialTab = findViewById(R.id.specialTab);
        // Both flags default to true, so on a fresh install the first test fails and the badge
        // stays hidden. It appears only after the first flag has been written false while the
        // second is still true.
        if (!PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-3479474011907L), true) && PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-3586848194307L), true)) {
            promoBadge.setVisibility(View.VISIBLE);
        } else {
            promoBadge.setVisibility(View.GONE);
        }

        fragmentContainer = findViewById(R.id.fragmentContainer);
        todayTab = findViewById(R.id.todayTab);
        calendarTab = findViewById(R.id.calendarTab);
        headerImage = findViewById(R.id.headerImage);
        titleText = findViewById(R.id.title);
        dayText = findViewById(R.id.dayText);
        discoverTab = findViewById(R.id.discoverTab);
        myTab = findViewById(R.id.myTab);

        // 设置显示当前日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Days below 10 get a constant prefix placed in front. For example, day 7 is shown as that
        // prefix followed by "7", while day 15 is shown as "15".
        String dayStr = todayDay >= 10 ? String.valueOf(todayDay) : OooO0o_2.OooO00o(-3698517344003L) + todayDay;
        dayText.setText(dayStr);

        RadioGroup.OnCheckedChangeListener listener = (group, checkedId) -> {
            onTabChecked(group, checkedId);
        };
        tabGroup.setOnCheckedChangeListener(listener);
        addButton.setOnClickListener(v -> onAddClick(v));
        // setChecked fires the listener only if the checked id actually changes. If todayTab is
        // already checked from the layout, nothing would fire.
        todayTab.setChecked(true);
        // The explicit call makes sure showFragment(0), the header style and the tab colours run
        // at least once, so the first fragment is always added to the container.
        listener.onCheckedChanged(tabGroup, R.id.todayTab);

        registerDateReceivers();

        migratePreferences();

        // Two boolean extras on the launching intent control the startup prompt chain below.
        boolean fromSubscribe = getIntent().getBooleanExtra(OooO0o_2.OooO00o(-3707107278595L), false);
        boolean showSurprise = getIntent().getBooleanExtra(OooO0o_2.OooO00o(-3780121722627L), false);
        // getChatDialogType is evaluated before the branch. Its own preference writes (a first-day
        // flag and a boolean flag) therefore happen even when another prompt wins or when
        // fromSubscribe is true.
        int dialogType = getChatDialogType();
        // The chain is ordered by priority and shows at most one prompt per launch. When
        // fromSubscribe is true, none of them is shown.
        if (!fromSubscribe) {
            if (showSurprise) {
                // 弹出惊喜优惠页
                Intent intent = new Intent(this, SurprisePageActivity.class);
                startActivity(intent);
            } else if (FirebaseRuleUtil.shouldShowStartPageSub()) {
                SubscribeNavigator.openSubscribeVideo(this, false, OooO0o_2.OooO00o(-3857431133955L), false);
            } else if (shouldShowOpenLimit()) {
                new OpenLimitDialog(this).show();
            } else if (shouldShowOpenLimit2()) {
                new OpenLimitDialog2(this).show();
            } else if (shouldShowAskExact()) {
                AskExactDialog askDialog = new AskExactDialog(this);
                // Each answer opens a different follow-up and increments its own stored counter;
                // see onAskExactConfirm and onAskExactCancel.
                askDialog.setAccurateCallback(() -> onAskExactConfirm());
                askDialog.setInaccurateCallback(() -> onAskExactCancel());
                askDialog.show();
            } else if (dialogType != -1) {
                openChatDialog(dialogType);
            }
        }

        // Setting a click listener also makes the view clickable, so taps on the ad area are
        // consumed here, even though the handler does nothing.
        findViewById(R.id.adArea).setOnClickListener(this::onAdClick);

        loadAd(OooO0o_2.OooO00o(-3943330479875L));

        updateTabIcons();

        // Enables onSurpriseEventListener. onDestroy balances this with unregister, and EventBus
        // rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
        isActive = true;
        // This runs last, so the permission request appears after any startup prompt or dialog
        // launched above.
        requestNotificationPermission();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();

        updateTabIcons();

        updateStatusBarColor();

        if (calendarFragment != null) {
            calendarFragment.refreshMonthViews();
        }

        if (myFragment != null) {
            myFragment.applySkinTheme();
        }

        if (todayFragment != null) {
            todayFragment.switchWeekView();
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        updateStatusBarColor();
    }

    /**
     * Enables the calendar widget provider for premium users and disables it otherwise.
     * DONT_KILL_APP keeps the app process running during the change. Because onResume calls this
     * every time, a change in premium status takes effect the next time this screen returns.
     */
    public final void updateWidgetState() {
        // Pro用户启用Widget小部件，普通用户禁用
        if (App.isPremium()) {
            ComponentName widgetComponent = new ComponentName(this, CalendarWidgetProvider.class);
            getPackageManager().setComponentEnabledSetting(
                    widgetComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } else {
            ComponentName widgetComponent = new ComponentName(this, CalendarWidgetProvider.class);
            getPackageManager().setComponentEnabledSetting(
                    widgetComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
        }
    }

    private void onAdClick(View view) {
    }

    /**
     * Maps each radio id to a fragment index: today 0, calendar 1, discover 2, my 3. These indices
     * must match showFragment and updateTabTextColors. Each branch logs two analytics events and
     * then restyles the header; only the calendar tab uses the calendar header. An id not listed
     * does nothing.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.todayTab) {
            showFragment(0);
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-11326379261699L),
                    OooO0o_2.OooO00o(-11377918869251L),
                    OooO0o_2.OooO00o(-11420868542211L),
                    OooO0o_2.OooO00o(-11446638345987L),
                    OooO0o_2.OooO00o(-11498177953539L)
            );
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-11523947757315L),
                    OooO0o_2.OooO00o(-11575487364867L),
                    OooO0o_2.OooO00o(-11618437037827L),
                    OooO0o_2.OooO00o(-11639911874307L),
                    OooO0o_2.OooO00o(-11691451481859L)
            );
            applyDefaultHeader();
            updateTabTextColors(0);
        } else if (checkedId == R.id.discoverTab) {
            showFragment(2);
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-11725811220227L),
                    OooO0o_2.OooO00o(-11777350827779L),
                    OooO0o_2.OooO00o(-11820300500739L),
                    OooO0o_2.OooO00o(-11858955206403L),
                    OooO0o_2.OooO00o(-11910494813955L)
            );
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-11936264617731L),
                    OooO0o_2.OooO00o(-11987804225283L),
                    OooO0o_2.OooO00o(-12026458930947L),
                    OooO0o_2.OooO00o(-12047933767427L),
                    OooO0o_2.OooO00o(-12099473374979L)
            );
            applyDefaultHeader();
            updateTabTextColors(2);
        } else if (checkedId == R.id.myTab) {
            showFragment(3);
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-12133833113347L),
                    OooO0o_2.OooO00o(-12185372720899L),
                    OooO0o_2.OooO00o(-12228322393859L),
                    OooO0o_2.OooO00o(-12241207295747L),
                    OooO0o_2.OooO00o(-12292746903299L)
            );
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-12318516707075L),
                    OooO0o_2.OooO00o(-12370056314627L),
                    OooO0o_2.OooO00o(-12382941216515L),
                    OooO0o_2.OooO00o(-12404416052995L),
                    OooO0o_2.OooO00o(-12455955660547L)
            );
            applyDefaultHeader();
            updateTabTextColors(3);
        } else if (checkedId == R.id.calendarTab) {
            showFragment(1);
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-12490315398915L),
                    OooO0o_2.OooO00o(-12541855006467L),
                    OooO0o_2.OooO00o(-12584804679427L),
                    OooO0o_2.OooO00o(-12623459385091L),
                    OooO0o_2.OooO00o(-12674998992643L)
            );
            EventLogger.logEvent(
                    OooO0o_2.OooO00o(-12700768796419L),
                    OooO0o_2.OooO00o(-12752308403971L),
                    OooO0o_2.OooO00o(-12790963109635L),
                    OooO0o_2.OooO00o(-12812437946115L),
                    OooO0o_2.OooO00o(-12863977553667L)
            );
            applyCalendarHeader();
            updateTabTextColors(1);
        }
    }

    /**
     * Chooses the date passed to the add-status screen from the visible tab: today's base time,
     * the calendar's selected date, or -1 on other tabs. A -1 from any source falls back to now.
     * For example, on the discover tab the launch receives System.currentTimeMillis().
     */
    private void onAddClick(View v) {
        // This is the same condition initView uses to show the badge. Writing the second flag
        // false makes it fail from now on, so the badge stays hidden on later launches.
        if (!PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-10995666779907L), true) && PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-11103040962307L), true)) {
            promoBadge.setVisibility(View.GONE);
            PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-11214710112003L), false);
        }
        long targetTime;
        if (currentFragment == todayFragment) {
            targetTime = todayFragment.getBaseTimeMillis();
        } else if (currentFragment == calendarFragment) {
            targetTime = calendarFragment.getSelectedDate();
        } else {
            targetTime = -1;
        }
        if (targetTime == -1) {
            targetTime = System.currentTimeMillis();
        }
        addStatusLauncher.launch(targetTime);
        // overridePendingTransition replaces the default window animation for the transition just
        // started, so it has to follow the launch call.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_none);
    }

    private void onRateResult(Boolean result) {
        // A null result is treated the same as false, so the rate dialog can only appear after a
        // true result.
        if (result != null && result) {
            if (RateV2Dialog.shouldShowRateDialog()) {
                RateV2Dialog.showRateDialog(false, this);
            }
        }
    }

    /**
     * Returns true only for a non-premium pro user when all of these hold: the dialog was not
     * shown today, today is exactly N days after the first-open time (N from a preference
     * defaulting to 5), a period record exists for yesterday, today is not the stored expiry day,
     * and a stored count is below AppConfig2.countI. Each failed check returns false at once.
     */
    public final boolean shouldShowAskExact() {
        if (App.isPremium()) {
            return false;
        }
        boolean setIsPro = UserManager.getInstance().isProUser();
        if (!setIsPro) {
            return false;
        }
        long lastShown = DateUtils2.startOfDay(PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-9316334567171L), -1));
        long firstOpen = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-9462363455235L), -1);
        long today = DateUtils2.today();
        int days = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-9556852735747L), 5);
        if (lastShown == today) {
            return false;
        }
        // Requires exact equality to the millisecond. For example, with days = 5 today must equal
        // firstOpen + 432,000,000, which can only hold when firstOpen is stored on the same
        // day-start grid that DateUtils2.today() uses.
        if (today != firstOpen + (days * 86400000L)) {
            return false;
        }
        // Looks for a period row whose Time equals yesterday's value (today minus 86,400,000 ms).
        // unique() returns null when no row matches, which blocks the dialog.
        if (DatabaseHolder.getInstance().getPeriodDao2().queryBuilder().where(PeriodDao.Properties.Time.eq(today - 24 * 3600 * 1000)).unique() == null) {
            return false;
        }
        long subExp = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-9621277245187L), -1);
        if (today == subExp) {
            return false;
        }
        int eventCount = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-9741536329475L), 0);
        if (eventCount < AppConfig2.countI) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for a non-premium pro user whose stored show count is below 3 when today is not
     * the expiry day, the first field of AppConfig2.pairA does not equal a constant, and a stored
     * day differs from today. This method reads the count but never increments it.
     */
    public final boolean shouldShowOpenLimit() {
        if (App.isPremium()) {
            return false;
        }
        // 判断用户是否为Pro用户
        boolean isPro = UserManager.getInstance().isProUser();
        if (!isPro) {
            return false;
        }
        // 判断Open-limit对话框弹出次数
        int times = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-8564715290371L), 0);
        if (times >= 3) {
            return false;
        }
        long today = DateUtils2.startOfDay(System.currentTimeMillis());
        long subExp = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-8706449211139L), -1);
        if (today == subExp) {
            return false;
        }
        // 判断pairA字符串分割后的第一个值
        try {
            String[] pairAArray = AppConfig2.pairA.split(OooO0o_2.OooO00o(-8783758622467L));
            if (pairAArray[0].equals(OooO0o_2.OooO00o(-8792348557059L))) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        long lastOpened = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-8800938491651L), -1);
        if (today != lastOpened) {
            return true;
        }
        return false;
    }

    /**
     * Same gate as shouldShowOpenLimit but with its own counter capped at 2 and the second pairA
     * field. initView checks it only after shouldShowOpenLimit returns false, so the first dialog
     * wins when both qualify.
     */
    public final boolean shouldShowOpenLimit2() {
        if (App.isPremium()) {
            return false;
        }
        // 判断用户是否为Pro用户
        boolean isPro = UserManager.getInstance().isProUser();
        if (!isPro) {
            return false;
        }
        // 判断Open-limit对话框弹出次数
        int times = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-8938377445123L), 0);
        if (times >= 2) {
            return false;
        }
        long today = DateUtils2.startOfDay(System.currentTimeMillis());
        long subExp = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-9084406333187L), -1);
        if (today == subExp) {
            return false;
        }
        // 判断pairA字符串分割后的第二个值
        try {
            String[] pairAArray = AppConfig2.pairA.split(OooO0o_2.OooO00o(-9161715744515L));
            if (pairAArray[1].equals(OooO0o_2.OooO00o(-9170305679107L))) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        long lastOpened = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-9178895613699L), -1);
        if (today != lastOpened) {
            return true;
        }
        return false;
    }

    /**
     * Opens CaliExportActivity and then increments a stored counter. A missing counter is read as
     * 0, so it becomes 1 after the first confirm.
     */
    private void onAskExactConfirm() {
        Intent jump = new Intent(this, CaliExportActivity.class);
        startActivity(jump);
        int times = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-10806688218883L), 0);
        times++;
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-10901177499395L), times);
    }

    /**
     * The null check covers the case where the today fragment has not been created. The stored
     * counter is then incremented the same way as on confirm, starting from 0 when missing.
     */
    private void onAskExactCancel() {
        if (todayFragment != null) {
            todayFragment.openPicker();
        }
        int times = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-10617709657859L), 0);
        times++;
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-10712198938371L), times);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新皮肤
        if (currentFragment == calendarFragment) {
            applyCalendarHeader();
            updateTabTextColors(1);
        } else if (currentFragment == todayFragment) {
            applyDefaultHeader();
            updateTabTextColors(0);
        } else if (currentFragment == discoverFragment) {
            applyDefaultHeader();
            updateTabTextColors(2);
        } else if (currentFragment == myFragment) {
            applyDefaultHeader();
            updateTabTextColors(3);
        }
        updateWidgetState();
        if (App.isPremium()) {
            clearAd();
        }
    }

    @Override
    public void onBackPressed() {
        if (RateV2Dialog.shouldShowRateDialog()) {
            RateV2Dialog.showRateDialog(false, this);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2500) {
                Toast.makeText(this, 2131886396, Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterDateReceivers();
        EventBus.getDefault().unregister(this);
        clearAd();
        isActive = false;
        super.onDestroy();
    }

    /**
     * From API 33 the permission must be granted at runtime. If it is already granted,
     * notifications are set up at once. Otherwise the system request is launched and setup waits
     * for onPermissionResult. Below API 33 no runtime grant is needed, so setup runs directly.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, OooO0o_2.OooO00o(-3990575120131L)) == PackageManager.PERMISSION_GRANTED) {
                NotificationHelper.setup(this);
            } else {
                permissionLauncher.launch(OooO0o_2.OooO00o(-4153783877379L));
                ActivityNavigator.navigate(this, OooO0o_2.OooO00o(-4316992634627L));
            }
        } else {
            NotificationHelper.setup(this);
        }
    }

    private void onPermissionResult(Boolean granted) {
        // Only a grant triggers the navigation. NotificationHelper.setup runs whether or not
        // permission was granted.
        if (granted) {
            ActivityNavigator.navigate(MainActivity.this, OooO0o_2.OooO00o(-10561875083011L));
        }
        NotificationHelper.setup(this);
    }

    /**
     * Lazily creates and caches the fragment for index 0 to 3; any other index returns with no
     * change. Fragments are hidden rather than removed, so each one keeps its state once added.
     * Choosing the fragment that is already current is a no-op, with no transaction and no
     * onHidden call.
     */
    public final void showFragment(int index) {
        ViewPagerFragment targetFragment = null;
        switch (index) {
            case 0:
                if (todayFragment == null) {
                    todayFragment = new TodayFragment();
                }
                targetFragment = todayFragment;
                break;
            case 1:
                if (calendarFragment == null) {
                    calendarFragment = new CalendarFragment();
                }
                targetFragment = calendarFragment;
                break;
            case 2:
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                }
                targetFragment = discoverFragment;
                break;
            case 3:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                targetFragment = myFragment;
                break;
            default:
                return;
        }
        if (currentFragment != targetFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // setCustomAnimations applies only to operations added after it, so it must come
            // before hide, add and show.
            transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            // A fragment not yet added goes into the container for the first time; one already
            // added is only shown again. In both cases the previous fragment is hidden in the same
            // transaction.
            if (!targetFragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(R.id.fragmentContainer, targetFragment).commit();
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(targetFragment).commit();
            }
            // currentFragment is updated before onHidden is called. onHidden is called on the
            // fragment just shown, not on the one just hidden.
            currentFragment = targetFragment;
            targetFragment.onHidden();
        }
    }

    /**
     * Returns early for premium users or when AdHelper2 declines the placement tag. Otherwise it
     * clears any previous banner and asks AdPageManager to show one. Only onAdViewed acts: a
     * banner's view replaces the contents of adLayout and its controller is kept for clearAd,
     * while any other controller type is marked shown without being placed.
     */
    public final void loadAd(String tag) {
        if (App.isPremium()) return;
        if (!AdHelper2.shouldShowAd(this, tag)) { return; }
        adContainer = findViewById(R.id.adContainer);
        adLayout = adContainer.findViewById(R.id.adLayout);
        // Clearing before the request means an older banner view does not stay beside the new one.
        clearAd();
        AdPageManager controller = new AdPageManager(this, tag);
        controller.setListener(new AdEventListener() {
            @Override
            public void onDebugLog(@NonNull Object o) {
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onAdRequest(@Nullable BaseAdController baseAdController, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseAdController, @Nullable View adView, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                // The null check on adLayout lets the callback tolerate a layout that lacks the
                // adLayout view.
                if (baseAdController instanceof BaseBannerAd) {
                    adBanner = (BaseBannerAd) baseAdController;
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        adLayout.addView(adView);
                        adLayout.invalidate();
                    }
                } else {
                    if (baseAdController != null) {
                        baseAdController.markShown();
                    }
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onCustomFail(@Nullable String s) {
            }
        });
        controller.tryShow();
    }

    /**
     * Empties the banner host and marks the last banner controller as shown. Both are checked for
     * null because loadAd may never have passed its gates.
     */
    public final void clearAd() {
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
        if (adBanner != null) {
            adBanner.markShown();
        }
    }

    /**
     * Runs only when a stored version code exists and is lower than the installed one. For
     * example, stored 40 and installed 42 writes 9 to one int key, and writes 2 to each of up to
     * four other int keys whose boolean flag is true. With stored -1 or an equal version, nothing
     * is written.
     */
    public final void migratePreferences() {
        int version = DeviceUtils.getVersionCode(this);
        int last = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7542513073923L), -1);
        // True only when the installed version code is higher than the stored one. A missing value
        // (-1) never triggers it.
        boolean updated = last != -1 && version > last;
        if (updated) {
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-7667067125507L), 9);
            Boolean isMa = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-7791621177091L), false);
            if (isMa) {
                PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-7868930588419L), 2);
            }
            boolean isAge = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-7972009803523L), false);
            if (isAge) {
                PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-8066499084035L), 2);
            }
            boolean isHeight = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-8186758168323L), false);
            if (isHeight) {
                PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-8259772612355L), 2);
            }
            boolean isWeight = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-8358556860163L), false);
            if (isWeight) {
                PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-8448751173379L), 2);
            }
        }

    }

    /**
     * Registers two receivers for actions given as constants, each in its own try, so a failure in
     * one does not stop the other. Both receivers only pulse adPlaceholderView.
     */
    public final void registerDateReceivers() {
        try {
            adPlaceholderView = new View(this);
            timeChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (adPlaceholderView != null && adPlaceholderView.getVisibility() == View.VISIBLE) {
                        pulseView(adPlaceholderView);
                    }
                }
            };
            registerReceiver(timeChangeReceiver, new IntentFilter(OooO0o_2.OooO00o(-10480270704387L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dateChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (adPlaceholderView != null && adPlaceholderView.getVisibility() == View.VISIBLE) {
                        pulseView(adPlaceholderView);
                    }
                }
            };
            registerReceiver(dateChangeReceiver, new IntentFilter(OooO0o_2.OooO00o(-10518925410051L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both unregister calls share one try. unregisterReceiver throws for a receiver that is not
     * registered, so if the first call throws, the second is skipped.
     */
    public final void unregisterDateReceivers() {
        try {
            if (timeChangeReceiver != null) {
                unregisterReceiver(timeChangeReceiver);
            }
            if (dateChangeReceiver != null) {
                unregisterReceiver(dateChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates alpha 1.0 → 0.9 → 1.0 over 300 ms at constant speed, so at 150 ms the alpha is 0.9
     * and the view ends fully opaque. The update listener unboxes getAnimatedValue as a float,
     * which matches the float values set above.
     */
    public final void pulseView(final View view) {
        // Light pulse animation
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(300);
        animator.setFloatValues(1.0f, 0.9f, 1.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            try {
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        animator.start();
    }

    /**
     * Chooses which chat dialog to open at startup, or -1 for none. Non-premium types are 1 to 4
     * and premium types 5 to 8, paired as 1/5 (no first-open date), 2/6 (late), 4/8 (in period,
     * actual or predicted) and 3/7 (outside). Each pair has its own stored count, allowed up to 3,
     * except 3/7, which allows up to 5.
     */
    public final int getChatDialogType() {
        boolean pushOff = PrefsManager.getInstance().getBoolean(OooO0o_2.OooO00o(-6249727917827L), false);
        if (pushOff) {
            return -1;
        }
        long lastOpen = DateUtils2.startOfDay(PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-6339922231043L), -1));
        long todayLong = DateUtils2.startOfDay(System.currentTimeMillis());
        // When the stored timestamp falls on today, a countF of 0 blocks the dialog. The first
        // such check writes a flag and returns -1, so that check shows nothing.
        if (todayLong == lastOpen) {
            if (AppConfig2.countF == 0) {
                return -1;
            }
            int first = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-6485951119107L), 0);
            if (first == 0) {
                PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-6601915236099L), 1);
                return -1;
            }
        }
        int count = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-6717879353091L), 1);
        // A stored count other than 1 (default 1) sets a boolean flag and returns -1.
        if (count != 1) {
            PrefsManager.getInstance().putBoolean(OooO0o_2.OooO00o(-6782303862531L), true);
            return -1;
        }
        // Remote values switch the dialog off when 0: countE applies to premium users and countD
        // to the others.
        if (App.isPremium()) {
            if (AppConfig2.countE == 0) {
                return -1;
            }
        } else {
            if (AppConfig2.countD == 0) {
                return -1;
            }
        }
        // 判断当天是否弹出过对话框
        long lastShowDate = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-6872498175747L), -1);
        // Allows at most one dialog per day, as judged by the last-shown value recorded in
        // openChatDialog.
        if (todayLong == lastShowDate) {
            return -1;
        }
        int dialogType;
        long firstOpenDate = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-6949807587075L), -1);
        long systemTime = System.currentTimeMillis();
        if (firstOpenDate == -1) {
            if (App.isPremium()) {
                dialogType = 5;
            } else {
                dialogType = 1;
            }
        } else {
            if (PeriodCalculator.isPeriodLate(systemTime)) {
                long periodStartDate = firstOpenDate + (PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7044296867587L), 28) * 86400000L);
                // Integer division truncates. With an int preference of 28, periodStartDate =
                // firstOpenDate + 2,419,200,000. If now is 2 days and 3 hours past that, the
                // quotient is 2 and cycleDay is 3. A time less than a day before the start also
                // truncates to 0, giving 1.
                cycleDay = (int) ((systemTime - periodStartDate) / 86400000L + 1);
                if (App.isPremium()) {
                    dialogType = 6;
                } else {
                    // 逾期
                    dialogType = 2;
                }
            } else if (PeriodCalculator.isActualPeriodDay(systemTime) || PeriodCalculator.isPredictedPeriod(systemTime)) {
                if (App.isPremium()) {
                    dialogType = 8;
                } else {
                    // 经期中
                    dialogType = 4;
                }
            } else {
                if (App.isPremium()) {
                    dialogType = 7;
                } else {
                    // 经期外
                    dialogType = 3;
                }
            }
        }
        // Every dialogType assigned above is matched by one of these cases.
        switch (dialogType) {
            case 1:
            case 5:
                int count1 = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7327764709123L), 1);
                if (count1 <= 3) {
                    return dialogType;
                } else {
                    return -1;
                }
            case 2:
            case 6:
                int count2 = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7443728826115L), 1);
                if (count2 <= 3) {
                    return dialogType;
                } else {
                    return -1;
                }
            case 3:
            case 7:
                int count3 = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7104426409731L), 1);
                if (count3 <= 5) {
                    return dialogType;
                } else {
                    return -1;
                }
            case 4:
            case 8:
                int count4 = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7224685494019L), 1);
                if (count4 <= 3) {
                    return dialogType;
                } else {
                    return -1;
                }
        }
        return -1;
    }


    /**
     * Does nothing for non-pro users. Otherwise it records today's day start, then passes the type
     * and cycleDay to ChatDialog as extras. cycleDay is -1 unless the late branch ran.
     */
    public final void openChatDialog(int dialogType) {
        boolean setIsPro = UserManager.getInstance().isProUser();
        if (!setIsPro) {
            return;
        }
        long todayDate = DateUtils2.startOfDay(System.currentTimeMillis());
        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-6017799683843L), todayDate);
        Intent intent = new Intent(this, ChatDialog.class);
        intent.putExtra(OooO0o_2.OooO00o(-6095109095171L), dialogType);
        intent.putExtra(OooO0o_2.OooO00o(-6163828571907L), cycleDay);
        startActivity(intent);
    }

    /**
     * With a skin, each colour and drawable is fetched from SkinManager by name, with the bundled
     * resource as the fallback; without one, only bundled resources are used. The cast requires
     * dayText's parent to be a RelativeLayout, otherwise it throws ClassCastException. The top
     * margin here is 11 dp, compared with 7 dp in applyCalendarHeader.
     */
    public final void applyDefaultHeader() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            titleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-10145263255299L), getResources().getColor(R.color.white)));
            headerImage.setBackground(SkinManager.getInstance().getDrawable(OooO0o_2.OooO00o(-10265522339587L), getResources().getDrawable(R.mipmap.home_top_bg)));
            dayText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-10360011620099L), getResources().getColor(R.color.text_color_2d)));
        } else {
            headerImage.setBackgroundResource(R.mipmap.home_top_bg);
            dayText.setTextColor(getResources().getColor(R.color.text_color_2d));
            titleText.setTextColor(getResources().getColor(R.color.white));
        }
        // 顶部外边距调整，添加指定数值的外边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dayText.getLayoutParams();
        params.topMargin = dipToPx(MainActivity.this, 11);
        dayText.setLayoutParams(params);
    }

    /**
     * Same structure as applyDefaultHeader, with the calendar background and darker text colours.
     */
    public final void applyCalendarHeader() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            titleText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-9836025609987L), getResources().getColor(R.color.text_color_1)));
            headerImage.setBackground(SkinManager.getInstance().getDrawable(OooO0o_2.OooO00o(-9947694759683L), getResources().getDrawable(R.mipmap.calendar_top_bg)));
            dayText.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-10033594105603L), getResources().getColor(R.color.text_color_2)));
        } else {
            headerImage.setBackgroundResource(R.mipmap.calendar_top_bg);
            dayText.setTextColor(getResources().getColor(R.color.text_color_2));
            titleText.setTextColor(getResources().getColor(R.color.text_color_1));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dayText.getLayoutParams();
        params.topMargin = dipToPx(MainActivity.this, 7);
        dayText.setLayoutParams(params);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 11
     * dp at density 1.5 gives 16.5 + 0.5 = 17 px, and at density 2.75 gives 30.25 + 0.5 → 30 px.
     */
    public final int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same formula, using this activity's own resources. For example, 48 dp at density 3 gives
     * 144.5, which truncates to 144 px.
     */
    public final int dipToPxLocal(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The chosen tab gets text_color_1 and the other two get white. For index 1 (calendar), all
     * three are white; calendarTab itself is never coloured here. It returns early while any of
     * the three views is missing, and an index outside 0 to 3 changes nothing.
     */
    public final void updateTabTextColors(int index) {
        if (todayTab == null || discoverTab == null || myTab == null) return;
        if (index == 0) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                todayTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-4600460476163L), getResources().getColor(R.color.text_color_1)));
                discoverTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-4712129625859L), getResources().getColor(R.color.white)));
                myTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-4832388710147L), getResources().getColor(R.color.white)));
            } else {
                todayTab.setTextColor(getResources().getColor(R.color.text_color_1));
                discoverTab.setTextColor(getResources().getColor(R.color.white));
                myTab.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (index == 1) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                todayTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-4952647794435L), getResources().getColor(R.color.white)));
                discoverTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5072906878723L), getResources().getColor(R.color.white)));
                myTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5193165963011L), getResources().getColor(R.color.white)));
            } else {
                todayTab.setTextColor(getResources().getColor(R.color.white));
                discoverTab.setTextColor(getResources().getColor(R.color.white));
                myTab.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (index == 2) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                todayTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5313425047299L), getResources().getColor(R.color.white)));
                discoverTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5433684131587L), getResources().getColor(R.color.text_color_1)));
                myTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5545353281283L), getResources().getColor(R.color.white)));
            } else {
                todayTab.setTextColor(getResources().getColor(R.color.white));
                discoverTab.setTextColor(getResources().getColor(R.color.text_color_1));
                myTab.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (index == 3) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                todayTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5665612365571L), getResources().getColor(R.color.white)));
                discoverTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5785871449859L), getResources().getColor(R.color.white)));
                myTab.setTextColor(SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-5906130534147L), getResources().getColor(R.color.text_color_1)));
            } else {
                todayTab.setTextColor(getResources().getColor(R.color.white));
                discoverTab.setTextColor(getResources().getColor(R.color.white));
                myTab.setTextColor(getResources().getColor(R.color.text_color_1));
            }
        }
    }

    /**
     * Skin drawables are preferred, and any null result falls back to the bundled resource. Bounds
     * must be set explicitly because setCompoundDrawables draws using each drawable's current
     * bounds: 48×48 dp for the three tabs and 86×71 dp for specialTab. calendarTab gets no icon
     * here.
     */
    public final void updateTabIcons() {
        if (todayTab == null || discoverTab == null || myTab == null || specialTab == null) return;

        Drawable topDrawableToday, topDrawableMy, topDrawableSpecial, topDrawableDiscover;
        if (SkinManager.getInstance().isSkinEnabled()) {
            // 优先使用皮肤包中的图标
            topDrawableToday = SkinManager.getInstance().getXmlDrawable(OooO0o_2.OooO00o(-4368532242179L), getResources().getDrawable(R.drawable.selector_today_tab));
            topDrawableDiscover = SkinManager.getInstance().getXmlDrawable(OooO0o_2.OooO00o(-4432956751619L), getResources().getDrawable(R.drawable.selector_discover_tab));
            topDrawableMy = SkinManager.getInstance().getXmlDrawable(OooO0o_2.OooO00o(-4497381261059L), getResources().getDrawable(R.drawable.selector_my_tab));
            topDrawableSpecial = SkinManager.getInstance().getDrawable(OooO0o_2.OooO00o(-4548920868611L), getResources().getDrawable(R.mipmap.menstrual_tips_normal));
        } else {
            topDrawableToday = getResources().getDrawable(R.drawable.selector_today_tab);
            topDrawableDiscover = getResources().getDrawable(R.drawable.selector_discover_tab);
            topDrawableMy = getResources().getDrawable(R.drawable.selector_my_tab);
            topDrawableSpecial = getResources().getDrawable(R.mipmap.menstrual_tips_normal);
        }

        // 最终校验，防止空
        if (topDrawableToday == null)
            topDrawableToday = getResources().getDrawable(R.drawable.selector_today_tab);
        if (topDrawableDiscover == null)
            topDrawableDiscover = getResources().getDrawable(R.drawable.selector_discover_tab);
        if (topDrawableMy == null)
            topDrawableMy = getResources().getDrawable(R.drawable.selector_my_tab);
        if (topDrawableSpecial == null)
            topDrawableSpecial = getResources().getDrawable(R.mipmap.menstrual_tips_normal);

        topDrawableToday.setBounds(0, 0, dipToPxLocal(48), dipToPxLocal(48));
        topDrawableDiscover.setBounds(0, 0, dipToPxLocal(48), dipToPxLocal(48));
        topDrawableMy.setBounds(0, 0, dipToPxLocal(48), dipToPxLocal(48));
        topDrawableSpecial.setBounds(0, 0, dipToPxLocal(86), dipToPxLocal(71));
        todayTab.setCompoundDrawables(null, topDrawableToday, null, null);
        discoverTab.setCompoundDrawables(null, topDrawableDiscover, null, null);
        myTab.setCompoundDrawables(null, topDrawableMy, null, null);
        specialTab.setCompoundDrawables(null, topDrawableSpecial, null, null);
    }

    /**
     * Uses the skin's colour, falling back to main_color, in both the skin and no-skin paths.
     */
    public final void updateStatusBarColor() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setStatusBarColor(this, SkinManager.getInstance().getColor(OooO0o_2.OooO00o(-2757919506179L), getResources().getColor(R.color.main_color)), false);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        }
    }

    /**
     * EventBus delivers this on the main thread whenever a SurpriseOffer is posted while this
     * activity is registered, that is, between initView and onDestroy. The event's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurpriseEventListener(SurpriseOffer event) {
        Intent intent = new Intent(MainActivity.this, SurprisePageActivity.class);
        startActivity(intent);
    }

}
