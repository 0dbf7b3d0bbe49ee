/*
 * Shows the topics flagged as loved in a two-column grid and opens a video screen for the one
 * tapped, sometimes after a full-screen ad, or after a rewarded ad for a locked topic. LoveAdapter
 * sends taps to showFullAdThenOpen or requestTopicReward. Each ad flow builds an AdPageManager
 * whose listener writes shared fields (fullAd, fullAdLoaded, rewardedAd, rewardedLoaded,
 * rewardGranted), while a worker thread polls those fields and displays the ad on the UI thread.
 * cancelFullAd and cancelRewardedAd stop any earlier worker before a new request and again on
 * destroy. The list is reloaded on create and on each resume, and skin changes reapply the layout
 * factory and status bar colour.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.LayoutInflaterCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinLayoutFactory;
import com.common.skin_libs.SkinManager;
import com.common.skin_libs.listener.SkinChangeListener;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.action.Action0;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.rewarded.AbstractRewardedAd;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.greendao.TopicDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.video.PlayerService;
import com.wm.period.tracker.daily.ui.activities.video.VideoActivity;
import com.wm.period.tracker.daily.ui.dialog.FullAdLoading;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.LanguageUtils;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.base.BaseActivity;

public class LoveActivity extends BaseActivity implements SkinChangeListener {
    public LoveAdapter adapter;

    /**
     * Set only by onAdViewed when the controller is full-screen; the full-ad worker thread reads
     * it before calling displayFullAd.
     */
    public com.github.mitefen.full.BaseAdController fullAd;

    public AbstractRewardedAd       rewardedAd;
    /**
     * Written by the rewarded listener callbacks and polled by rewardedThread; true means
     * rewardedAd holds a controller ready to show.
     */
    public boolean                  rewardedLoaded;
    /**
     * Reset at the start of each showRewardedAd and set only in onAdRequest; unlockTopic and
     * openUnlockedTopic start the video only when it is true.
     */
    public boolean                  rewardGranted;
    public boolean                  fullAdLoaded = false;
    public Thread                   rewardedThread;
    public Thread                   fullAdThread;
    public SkinLayoutFactory skinFactory;
    @Override
    public void beforeSuperOnCreate(Bundle savedInstanceState) {
        super.beforeSuperOnCreate(savedInstanceState);
        // The theme has to be in place before the content view is inflated.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        applyNavBarColor();
        LanguageUtils.applyLocale(this);
        skinFactory = new SkinLayoutFactory(this);
        // The factory goes in before setContentView so that every view in activity_love passes
        // through it; a LayoutInflater accepts only one Factory2 and throws if one is already set.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(),skinFactory);
        setContentView(R.layout.activity_love);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mForPoxy) return;
        // Interrupting the workers here stops them from displaying an ad or running callbacks
        // after the screen is gone.
        cancelFullAd();
        cancelRewardedAd();
        SkinManager.getInstance().removeListener(this);
        if (skinFactory != null) {
            skinFactory.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mForPoxy) return;
        // Reloading on resume picks up unlocks that unlockTopic stored while the video screen was
        // open.
        refreshTopics();
        SkinManager.getInstance().addListener(this);
    }

    @Override
    public void onChanged() {
        if (mForPoxy) return;
        if (skinFactory != null) {
            skinFactory.applySkin();
        }
        applyNavBarColor();
    }

    public void initViews() {
        findViewById(2131362072).setOnClickListener(this::onBackClicked);
        RecyclerView recyclerView = findViewById(2131362935);
        adapter = new LoveAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Free topics, premium users and topics already unlocked come here, and locked topics go
        // to requestTopicReward, as decided in LoveAdapter.onItemClicked.
        adapter.setOpenCallback(topic ->  showFullAdThenOpen(topic));

        adapter.setLockedCallback(this::requestTopicReward);
        recyclerView.setAdapter(adapter);
        refreshTopics();
        // This is the width left over after two 172dp columns, split into equal side margins. For
        // example, a 1080px screen at density 3 gives 1080 − 2×516 = 48, so each margin is 24px.
        // On screens narrower than 344dp the value is negative, and so are the margins.
        int width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 172.0F) * 2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.leftMargin = width / 2;
        layoutParams.rightMargin = width / 2;
        recyclerView.setLayoutParams(layoutParams);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * A failed ad shows a toast. A loaded ad unlocks and stores the topic, and a granted reward
     * opens it.
     */
    private void requestTopicReward(Topic topic) {
        showRewardedAd(
                "topicReward",
                this::showLockedToast,
                () -> unlockTopic(topic),
                () -> openUnlockedTopic(topic)
        );
    }

    private void showLockedToast() {
        Toast.makeText(this, getResources().getString(R.string.str_unlock_tip), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs from onAdLoaded, so the unlock is stored as soon as the ad loads; the video starts here
     * only if onAdRequest has already set rewardGranted for this request.
     */
    private void unlockTopic(Topic topic) {
        topic.setHasUnlock(true);
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        if (rewardGranted) {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("key_topic", topic);
            startActivity(intent);
        }
    }

    /**
     * Runs from onAdRequest after rewardGranted is set. It opens the topic only if unlockTopic has
     * already marked this same Topic object unlocked, or it was unlocked before.
     */
    private void openUnlockedTopic(Topic topic) {
        if (topic.getHasUnlock() && rewardGranted) {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("key_topic", topic);
            startActivity(intent);
        }
    }

    /**
     * Marking the held controller shown uses it up. Interrupting the worker makes its next sleep
     * throw, which ends it without running the callback. The thread field is cleared only when the
     * thread was still alive.
     */
    public final void cancelFullAd() {
        if (fullAd != null) {
            fullAd.markShown();
        }
        if (fullAdThread != null && fullAdThread.isAlive()) {
            fullAdThread.interrupt();
            fullAdThread = null;
        }
    }

    public final void cancelRewardedAd() {
        if (rewardedAd != null) rewardedAd.markShown();
        if (rewardedThread != null && rewardedThread.isAlive()) {
            rewardedThread.interrupt();
            rewardedThread = null;
        }
        // Clearing the flag keeps a ready state left from the previous request from making the
        // next worker display at once.
        rewardedLoaded = false;
    }

    public final void refreshTopics() {
        // The loved topics replace the whole list; adapter is null only before initViews has run.
        List<Topic> list = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder()
                .where(TopicDao.Properties.IsLove.eq(1)).list();
        if (adapter != null) {
            adapter.setList(list);
        }
    }

    public final void applyNavBarColor() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            // When skins are on, the skin's colour is used if it defines skin_nav_bar_color,
            // otherwise the default red.
            int color = SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.red_ff3346));
            StatusBarUtils.setStatusBarColor(this, color, false);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.red_ff3346), false);
        }
    }

    private void showFullAdThenOpen(Topic topic) {
        FirebaseRuleUtil.countUserCondition(this, 4);
        EventLogger.logEvent("normal_page", "discover_like", topic.getTitle(), "interaction", "click");
        // The video opens only through this callback, whether or not an ad is shown.
        showFullAd("discoverFull", () -> openVideo(topic));
    }

    private void openVideo(Topic topic) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("key_topic", topic);
        intent.putExtra("key_to_main", false);
        startActivity(intent);
    }

    /**
     * If no ad is due, callback runs at once on the calling thread. Otherwise a loading dialog
     * shows while a worker thread waits for the ad. callback can come from onAdViewed with a
     * controller other than a full-screen one, from onAdRequest, or from the wait timeout.
     */
    public final void showFullAd(String from, Action0 callback) {
        if (!shouldShowAd(from)) {
            if (callback != null) callback.call();
            return;
        }
        // Sends PlayerService an intent with key_is_play false before any ad appears.
        Intent intent = new Intent(this, PlayerService.class);
        intent.putExtra("key_is_play", false);
        startService(intent);
        // Clears any previous controller and worker so that only one full-ad wait runs at a time.
        cancelFullAd();
        // Only the onAdViewed path and the worker's end check and set this flag; onAdRequest calls
        // callback without it.
        AtomicBoolean calledBack = new AtomicBoolean(false);
        AdPageManager adPageManager = new AdPageManager(this, from);
        adPageManager.setListener(new AdEventListener() {

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                fullAdLoaded = false;
                // Records when a full-screen ad was last shown.
                PrefsManager.getInstance().putLong("key_pre_show_full_ad_time", System.currentTimeMillis());
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseAdController, @Nullable View view, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                // Only a full-screen controller is kept for the wait thread to show. Any other
                // controller is marked shown and the flow continues straight to callback.
                if (baseAdController instanceof com.github.mitefen.full.BaseAdController) {
                    fullAd = (com.github.mitefen.full.BaseAdController) baseAdController;
                    fullAdLoaded = true;
                } else if (baseAdController != null) {
                    baseAdController.markShown();
                    fullAdLoaded = false;
                    if (callback != null && calledBack.compareAndSet(false, true)) callback.call();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onAdRequest(@Nullable BaseAdController baseAdController, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                fullAdLoaded = false;
                if (callback != null) callback.call();
            }

            @Override
            public void onCustomFail(@Nullable String s) {
                fullAdLoaded = false;
            }

            @Override
            public void onDebugLog(@NonNull Object o) {
            }
        });
        adPageManager.tryShow();
        FullAdLoading dialog = new FullAdLoading(this);
        dialog.show();
        // Waits 3 s, then checks up to two more times 1 s apart, so the timeout comes after about
        // 5 s. If an ad is ready at a check, it is displayed, the worker interrupts itself, and
        // callback is left to the listener. If no ad is ready by the end, the dialog closes and
        // callback runs on this worker thread.
        fullAdThread = new Thread(() -> {
            try {
                Thread.sleep(3_000);
                for (int i = 0; i < 2; i++) {
                    if (fullAdLoaded) {
                        if (fullAd != null) {
                            runOnUiThread(this::displayFullAd);
                            dialog.dismissSafely();
                            // A null field means cancelFullAd already ran, so the worker returns
                            // without calling callback.
                            Thread thread = fullAdThread;
                            if (thread == null) return;
                            // the next sleep throws and ends the wait
                            thread.interrupt();
                        } else {
                            // A ready flag with no controller stops the wait early and goes
                            // straight to the timeout path.
                            break;
                        }
                    }
                    Thread.sleep(1_000);
                }
                dialog.dismissSafely();
                if (callback != null && calledBack.compareAndSet(false, true)) callback.call();
            } catch (InterruptedException e) {
            }
        });
        fullAdThread.start();
    }

    /**
     * Shows a loading dialog, requests a rewarded ad, and polls for it on rewardedThread.
     * failCallback runs on failure or timeout, loadedCallback runs when the ad loads, and
     * rewardCallback runs when onAdRequest fires.
     */
    public final void showRewardedAd(String from, Action0 failCallback, Action0 loadedCallback, Action0 rewardCallback) {
        cancelRewardedAd();
        // Cleared so that a reward from an earlier request cannot open this topic.
        rewardGranted = false;
        FullAdLoading dialog = new FullAdLoading(this);
        dialog.show();
        AdPageManager adPageManager = new AdPageManager(this, from);
        adPageManager.setListener(new AdEventListener() {

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                rewardedLoaded = false;
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                if (loadedCallback != null) {
                    loadedCallback.call();
                }
            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseAdController, @Nullable View view, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                if (baseAdController instanceof AbstractRewardedAd) {
                    rewardedAd = (AbstractRewardedAd) baseAdController;
                    rewardedLoaded = true;
                } else if (baseAdController != null) {
                    baseAdController.markShown();
                    rewardedLoaded = false;
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
            }

            @Override
            public void onAdRequest(@Nullable BaseAdController baseAdController, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                // Set before rewardCallback so that openUnlockedTopic sees the grant.
                rewardGranted = true;
                if (rewardCallback != null) {
                    rewardCallback.call();
                }
            }

            @Override
            public void onCustomFail(@Nullable String s) {
                rewardedLoaded = false;
                // Cancelling the worker first keeps its timeout path from running failCallback a
                // second time.
                cancelRewardedAd();
                dialog.dismissSafely();
                if (failCallback != null) {
                    failCallback.call();
                }
            }

            @Override
            public void onDebugLog(@NonNull Object o) {
            }
        });
        adPageManager.tryShow();
        // Waits 3 s, then checks up to 12 times 1 s apart, so the timeout comes after about 15 s.
        // A ready ad is displayed on the UI thread and the worker then ends through its own
        // interrupt, without failCallback.
        rewardedThread = new Thread(() -> {
            try {
                Thread.sleep(3_000);
                for (int i = 0; i < 12; i++) {
                    if (rewardedLoaded) {
                        if (rewardedAd != null) {
                            runOnUiThread(this::displayRewardedAd);
                            runOnUiThread(dialog::dismissSafely);
                            Thread thread = rewardedThread;
                            if (thread == null) return;
                            // the next sleep throws and ends the wait
                            thread.interrupt();
                        } else {
                            // A ready flag with no controller ends the wait and goes straight to
                            // the failure path.
                            break;
                        }
                    }
                    Thread.sleep(1_000);
                }
                // Posted to the UI thread because failCallback shows a Toast, and a Toast needs a
                // Looper thread.
                runOnUiThread(() -> {
                    dialog.dismissSafely();
                    if (failCallback != null) {
                        failCallback.call();
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        rewardedThread.start();
    }

    /**
     * Called only through runOnUiThread, after the worker has found fullAd non-null.
     */
    private void displayFullAd() {
        fullAd.show();
    }

    private void displayRewardedAd() {
        rewardedAd.show();
    }

    /**
     * Premium users and an AdHelper2 veto both skip the ad without touching the counter.
     */
    public final boolean shouldShowAd(String from) {
        if (App.isPremium()) {
            return false;
        }
        if (!AdHelper2.shouldShowAd(this, from)) {
            return false;
        }
        PrefsManager.getInstance().getBoolean("key_is_test_full", false);
        // The stored count stays between 0 and 4. A stored 4 becomes 5, which stores 0 and returns
        // true, so every fifth call that gets this far shows an ad.
        int totalTimes = PrefsManager.getInstance().getInt("key_topic_full_times", 0) + 1;
        PrefsManager.getInstance().putInt("key_topic_full_times", totalTimes % 5);
        return totalTimes == 5;
    }
}
