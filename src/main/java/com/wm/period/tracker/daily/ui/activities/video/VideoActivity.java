/*
 * Plays one Topic's media by sending start, seek, play/pause and loop requests as Intents to
 * PlayerService, and redraws two control sets (a top overlay and a slide-up bottom panel) from
 * VideoEvent posts it receives over EventBus on the main thread. initView reads the Topic from the
 * launching Intent, fills both control sets, starts playback, registers for events, marks the
 * topic read and unlocked, counts its labels and requests a banner ad. onDestroy undoes the
 * registration and releases the ad, the player view and ArticleLoader. The Topic is shared state:
 * loop, love, read, unlock and fetched article changes are written back to it and persisted with
 * insertOrReplace, while isAnimating and isPanelHidden together gate panel slides and back
 * navigation.
 */
package com.wm.period.tracker.daily.ui.activities.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.statistics.repository.beans.AdsStatus;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Label;
import com.wm.period.tracker.daily.greendao.LabelDao;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.ArticleLoader;
import com.wm.period.tracker.daily.utils.ResultCallback;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import io.michaelrocks.paranoid.OooO0o_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseActivity {
    /**
     * Public intent-extra key constants, each produced once at class load by OooO0o_2.OooO00o from
     * a fixed number.
     */
    public static final String extraKeyOne = OooO0o_2.OooO00o(-2504516435715L);
    public static final String extraKeyTwo = OooO0o_2.OooO00o(-2547466108675L);
    public static final String extraKeyThree = OooO0o_2.OooO00o(-2599005716227L);
    public static final String extraKeyFour = OooO0o_2.OooO00o(-2654840291075L);
    public static final String extraKeyFive = OooO0o_2.OooO00o(-2706379898627L);

    /**
     * True while the user drags either seek bar; onVideoEventListener then leaves both bars'
     * progress alone so playback updates do not fight the drag.
     */
    public boolean isSeeking = false;

    public ImageView playPauseIcon;
    public ImageView audioIcon;

    /**
     * Starts true, but initView overwrites it from the Topic's stored loop flag before any request
     * is sent.
     */
    public boolean isLooping = true;

    public TextView totalTimeTop;
    public TextView currentTimeTop;
    public TextView totalTimeBottom;
    public TextView currentTimeBottom;
    public SeekBar progressBottom;
    public SeekBar progressTop;
    public ImageView loveIcon;

    public Topic topic;
    /**
     * Read from the launching Intent with a default of true; when true, leaving this screen opens
     * MainActivity before finishing.
     */
    public boolean returnToMain = true;
    public PlayView playView;

    public RelativeLayout topOverlay;
    public RelativeLayout bottomPanel;

    public LottieAnimationView loadingAnimation;

    /**
     * Mirrors the service's last reported play state; it changes only in onVideoEventListener, so
     * it is false until the first VideoEvent arrives.
     */
    public boolean isPlaying;

    public TextView articleView;
    /**
     * isAnimating is true for the 300 ms of a panel slide; isPanelHidden is set true when the
     * bottom panel has slid up into view and false when it has slid away.
     */
    public boolean isAnimating = false;
    public boolean isPanelHidden = false;

    /**
     * Display height in pixels, used as the off-screen offset the bottom panel slides from and to.
     */
    public int screenHeight;

    public LinearLayout adContainerWrapper;
    public RelativeLayout adContainer;
    /**
     * The banner currently shown, kept so releaseAd can mark it shown when it is removed.
     */
    public BaseBannerAd bannerAd;

    public View controlsToggle;

    /**
     * Play/pause request: it sends the negation of isPlaying, so the service is asked for the
     * opposite of the last reported state, along with the loop flag, the Topic and the top bar's
     * position. isPlaying itself is not changed here; the icons flip only when the service reports
     * back.
     */
    private void sendPlayerState(View view) {
        Intent serviceIntent = new Intent(VideoActivity.this, PlayerService.class);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2302652972803L), !isPlaying);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2354192580355L), isLooping);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2405732187907L), topic);
        if (progressTop != null) {
            serviceIntent.putExtra(OooO0o_2.OooO00o(-2448681860867L), progressTop.getProgress());
        }
        startService(serviceIntent);
    }

    /**
     * Same request as sendPlayerState, bound to audioIcon and built with its own set of extra
     * keys.
     */
    private void sendPlayerStateAlt(View view) {
        Intent serviceIntent = new Intent(VideoActivity.this, PlayerService.class);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2100789509891L), !isPlaying);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2152329117443L), isLooping);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2203868724995L), topic);
        if (progressTop != null) {
            serviceIntent.putExtra(OooO0o_2.OooO00o(-2246818397955L), progressTop.getProgress());
        }
        startService(serviceIntent);
    }

    /**
     * Flips looping, persists it on the Topic and updates both loop icons, then sends the current
     * play state and the new loop flag to the service. On API 26 and above it uses
     * startForegroundService, otherwise startService.
     */
    private void toggleLoopForeground(ImageView imageView, ImageView imageView1, View view) {
        isLooping = !isLooping;
        Toast.makeText(VideoActivity.this, getString(isLooping ? R.string.toggle_loop_success_on : R.string.toggle_loop_success_off), Toast.LENGTH_SHORT).show();
        topic.setIsLoop(isLooping);
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        imageView.setImageResource(isLooping ? R.drawable.ic_loop_on : R.drawable.ic_loop_off);
        // Gives the same result as the line above, so both icons always show the same state.
        imageView1.setImageResource(!isLooping ? R.drawable.ic_loop_off : R.drawable.ic_loop_on);

        Intent serviceIntent = new Intent(VideoActivity.this, PlayerService.class);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-1894631079683L), isPlaying);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-1946170687235L), isLooping);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    /**
     * Same loop toggle as toggleLoopForeground, but always delivered with startService.
     */
    private void toggleLoopService(ImageView imageView, ImageView imageView1, View view) {
        isLooping = !isLooping;
        Toast.makeText(VideoActivity.this, getString(isLooping ? R.string.toggle_loop_success_on : R.string.toggle_loop_success_off), Toast.LENGTH_SHORT).show();
        topic.setIsLoop(isLooping);
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        imageView.setImageResource(isLooping ? R.drawable.ic_loop_on : R.drawable.ic_loop_off);
        imageView1.setImageResource(!isLooping ? R.drawable.ic_loop_off : R.drawable.ic_loop_on);

        Intent serviceIntent = new Intent(VideoActivity.this, PlayerService.class);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-1997710294787L), isPlaying);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-2049249902339L), isLooping);
        startService(serviceIntent);
    }

    /**
     * (isLove + 1) % 2 flips 0 to 1 and 1 to 0; the toast appears only when the result is 1, so
     * unliking is silent.
     */
    private void toggleLove(View view) {
        topic.setIsLove((topic.getIsLove() + 1) % 2);
        loveIcon.setImageResource(topic.getIsLove() == 1 ? R.drawable.ic_love : R.drawable.ic_no_love);
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        if (topic.getIsLove() == 1) {
            Toast.makeText(VideoActivity.this, R.string.liked_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires every view first, then returns early through onBackPressed when no Topic was passed,
     * leaving listeners, playback and the EventBus registration unset.
     */
    @Override
    public void initView() {
        EventLogger.logEvent(OooO0o_2.OooO00o(-1216026246915L), OooO0o_2.OooO00o(-1267565854467L), OooO0o_2.OooO00o(-1306220560131L), OooO0o_2.OooO00o(-1336285331203L), OooO0o_2.OooO00o(-1387824938755L));

        // Height is taken once from the default display and reused for every panel slide.
        screenHeight = ((WindowManager) (getSystemService(OooO0o_2.OooO00o(-1422184677123L)))).getDefaultDisplay().getHeight();

        ImageView backgroundView = (ImageView) findViewById(R.id.background);
        ImageView overlayBackgroundView = (ImageView) findViewById(R.id.background2);
        ImageView coverView = (ImageView) findViewById(R.id.background3);
        ImageView overlayCoverView = (ImageView) findViewById(R.id.background4);
        currentTimeTop = (TextView) findViewById(R.id.current_time_label);
        totalTimeTop = (TextView) findViewById(R.id.total_time_label);
        currentTimeBottom = (TextView) findViewById(R.id.current_time_label2);
        totalTimeBottom = (TextView) findViewById(R.id.total_time_label2);
        progressBottom = (SeekBar) findViewById(R.id.progress_bar2);
        progressTop = (SeekBar) findViewById(R.id.progress_bar);
        playView = (PlayView) findViewById(R.id.play_view);
        loveIcon = (ImageView) findViewById(R.id.love_icon);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        ImageView backButton2 = (ImageView) findViewById(R.id.back2);
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        TextView titleView2 = (TextView) findViewById(R.id.title_tv2);
        TextView descriptionView = (TextView) findViewById(R.id.simple_desc);
        TextView descriptionView2 = (TextView) findViewById(R.id.simple_desc2);
        TextView authorView = (TextView) findViewById(R.id.hint);
        TextView authorView2 = (TextView) findViewById(R.id.hint2);
        ImageView loopImageView = (ImageView) findViewById(R.id.loop_icon);
        ImageView loopImageView2Ref = (ImageView) findViewById(R.id.loop_icon2);
        playPauseIcon = (ImageView) findViewById(R.id.play_icon);
        audioIcon = (ImageView) findViewById(R.id.color2);
        articleView = (TextView) findViewById(R.id.article_text);
        // The Topic arrives as a Serializable extra; this object is the one every later update and
        // service request uses.
        topic = (Topic) getIntent().getSerializableExtra(OooO0o_2.OooO00o(-1452249448195L));
        returnToMain = getIntent().getBooleanExtra(OooO0o_2.OooO00o(-1495199121155L), true);
        TextView headerTitleView = (TextView) findViewById(androidx.media.R.id.title);
        topOverlay = (RelativeLayout) findViewById(R.id.toppart);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottompart);
        controlsToggle = findViewById(R.id.bg_view);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.loading_animation);
        // With no Topic nothing can be shown; onBackPressed finishes at once here because
        // isPanelHidden and isAnimating are still false, opening MainActivity first if
        // returnToMain is set.
        if (topic == null) {
            onBackPressed();
            return;
        }
        loveIcon.setImageResource(topic.getIsLove() == 1 ? R.drawable.ic_love : R.drawable.ic_no_love);
        // The loading animation stays up and playView stays hidden until the first VideoEvent from
        // the service.
        loadingAnimation.setVisibility(View.VISIBLE);
        playView.setVisibility(View.GONE);
        isLooping = topic.getIsLoop();

        headerTitleView.setText(topic.getTitle());
        titleView.setText(topic.getTitle());
        titleView2.setText(topic.getTitle());
        authorView.setText(topic.getAuthor());
        authorView2.setText(topic.getAuthor());
        descriptionView.setText(topic.getDescription());
        descriptionView2.setText(topic.getDescription());
        // A cached article is shown directly; otherwise loadArticle fetches one and stores it on
        // the Topic, so the next visit skips the fetch.
        if (!TextUtils.isEmpty(topic.getArticle())) {
            articleView.setText(topic.getArticle());
        } else {
            loadArticle();
        }

        // Once Glide delivers it, the background is applied as a view background on both the main
        // and overlay images rather than loaded straight into an ImageView.
        Glide.with(VideoActivity.this).load(topic.getBackgroundUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                backgroundView.setBackground(drawable);
                overlayBackgroundView.setBackground(drawable);
            }
        });
        Glide.with(VideoActivity.this).load(topic.getCoverUrl()).into(coverView);
        Glide.with(VideoActivity.this).load(topic.getCoverUrl()).into(overlayCoverView);
        // Both back buttons route to onBackPressed, which may slide the panel away instead of
        // leaving.
        backButton.setOnClickListener(this::onBackClick);
        backButton2.setOnClickListener(this::onCloseClick);
        controlsToggle.setOnClickListener(this::onPanelToggleClick);
        playPauseIcon.setOnClickListener(this::sendPlayerState);
        audioIcon.setOnClickListener(this::sendPlayerStateAlt);
        // Seek Bar
        progressTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set on touch so progress updates pause until the finger is lifted.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release one request carries a true flag, the chosen position in milliseconds
                // (the bar's max is the track length in ms), the loop flag and the Topic;
                // isSeeking is cleared only after the request is sent.
                Intent serviceIntent = new Intent(VideoActivity.this, PlayerService.class);
                serviceIntent.putExtra(OooO0o_2.OooO00o(-1014162784003L), true);
                serviceIntent.putExtra(OooO0o_2.OooO00o(-1065702391555L), seekBar.getProgress());
                serviceIntent.putExtra(OooO0o_2.OooO00o(-1121536966403L), isLooping);
                serviceIntent.putExtra(OooO0o_2.OooO00o(-1173076573955L), topic);
                startService(serviceIntent);
                isSeeking = false;
            }
        });
        progressBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same seek request as the top bar, built with its own extra keys.
                Intent serviceIntent = new Intent(VideoActivity.this, PlayerService.class);
                serviceIntent.putExtra(OooO0o_2.OooO00o(-584666054403L), true);
                serviceIntent.putExtra(OooO0o_2.OooO00o(-636205661955L), seekBar.getProgress());
                serviceIntent.putExtra(OooO0o_2.OooO00o(-692040236803L), isLooping);
                serviceIntent.putExtra(OooO0o_2.OooO00o(-743579844355L), topic);
                startService(serviceIntent);
                isSeeking = false;
            }
        });

        loopImageView.setImageResource(isLooping ? R.drawable.ic_loop_on : R.drawable.ic_loop_off);
        loopImageView2Ref.setImageResource(!isLooping ? R.drawable.ic_loop_off : R.drawable.ic_loop_on);
        // The first loop icon toggles through startService and the second through the foreground
        // variant; both flip the same isLooping.
        loopImageView.setOnClickListener(view -> toggleLoopService(loopImageView, loopImageView2Ref, view));
        loopImageView2Ref.setOnClickListener(view -> toggleLoopForeground(loopImageView, loopImageView2Ref, view));

        loveIcon.setOnClickListener(this::toggleLove);

        // The starting layout matches isPanelHidden being false: overlay shown, bottom panel gone.
        topOverlay.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);

        // Starts playback by sending the Topic, the loop flag and a true flag to PlayerService;
        // progress then comes back as VideoEvents once the registration below is in place.
        Intent serviceIntent = new Intent(this, PlayerService.class);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-1546738728707L), topic);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-1589688401667L), isLooping);
        serviceIntent.putExtra(OooO0o_2.OooO00o(-1641228009219L), true);
        startService(serviceIntent);
        EventBus.getDefault().register(this);
        // mark read
        if (!topic.getHasRead()) {
            topic.setHasRead(true);
            DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        }
        if (!topic.getHasUnlock()) {
            topic.setHasUnlock(true);
            DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        }
        // save labels
        saveLabels();
        // Requests a banner for this screen's page id; loadBannerAd itself skips premium users.
        loadBannerAd(OooO0o_2.OooO00o(-1692767616771L));
        // isPlaying is still false here unless an event has already arrived, so the play view
        // starts in its not-playing state.
        if (playView != null) {
            playView.setPlaying(isPlaying);
        }
    }

    /**
     * Clears the ad container and marks the current banner shown; the null checks let it run
     * before any ad has been loaded.
     */
    public final void releaseAd() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.markShown();
        }
    }

    /**
     * Converts milliseconds to minutes and seconds, dropping the remainder: 125000 ms gives 125 s,
     * so m = 2 and s = 5. Each part below 10 gets a fixed prefix, and the two parts are joined by
     * a fixed separator. Minutes are not split into hours, so 3700000 ms gives m = 61 and s = 40.
     */
    public final String formatTime(long startFrom) {
        long seconds = startFrom / 1000;
        int m = (int) (seconds / 60);
        int s = (int) (seconds % 60);
        return (m >= 10 ? m + "" : OooO0o_2.OooO00o(-1868861275907L) + m) + OooO0o_2.OooO00o(-1877451210499L) + (s >= 10 ? s + "" : OooO0o_2.OooO00o(-1886041145091L) + s);
    }

    /**
     * load article
     */
    public final void loadArticle() {
        // Without a Topic there is nothing to load.
        if (topic == null) {
            return;
        }
        // ArticleLoader is a shared instance; the topic and callback set here replace any earlier
        // ones, and onDestroy resets and disposes it.
        ArticleLoader.getInstance().setTopic(topic);
        ArticleLoader.getInstance().setCallback(new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                // Callbacks are moved onto the UI thread before they touch views or show a toast.
                runOnUiThread(this::showLoadError);
            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> showArticle(result));
            }

            private void showArticle(String str) {
                if (articleView != null) {
                    articleView.setText(str);
                }
                // The fetched text is cached on the Topic and persisted even when the view is
                // already gone, so initView can show it next time without loading.
                topic.setArticle(str);
                DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
            }

            private void showLoadError() {
                Toast.makeText(VideoActivity.this, OooO0o_2.OooO00o(-524536512259L), Toast.LENGTH_SHORT).show();
            }
        });
        ArticleLoader.getInstance().loadArticle();
    }

    /**
     * Slides the bottom panel down off screen. It returns early when an animation is running or
     * isPanelHidden is false, unless the activity is already destroyed.
     */
    public final void hidePanel() {
        if ((isAnimating || !isPanelHidden) && !isDestroyed()) return;
        if (topOverlay != null) {
            // The top overlay is shown at once, before the slide starts, so its controls stay
            // reachable during the 300 ms.
            topOverlay.setVisibility(View.VISIBLE);
        }
        // Animates a property of bottomPanel from 0 to screenHeight.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomPanel, OooO0o_2.OooO00o(-1813026701059L), 0, screenHeight);
        bottomAnim.setDuration(300);
        bottomAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once off screen the panel is set GONE and isPanelHidden is cleared, which allows
                // showPanel and a normal back exit again.
                isAnimating = false;
                isPanelHidden = false;
                if (bottomPanel != null) {
                    bottomPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bottomAnim.start();
    }

    /**
     * Shows a banner unless the user is premium or AdHelper2 declines this page id. Any earlier ad
     * is released first; the page manager reports results through the listener, and tryShow starts
     * the attempt.
     */
    public final void loadBannerAd(String pageId) {
        if (App.isPremium()) {
            return;
        }
        if (!AdHelper2.shouldShowAd(this, pageId)) {
            return;
        }
        adContainerWrapper = findViewById(R.id.ad_container_wrapper);
        adContainer = adContainerWrapper.findViewById(R.id.ad_container);
        releaseAd();
        AdPageManager adPageManager = new AdPageManager(this, pageId);
        adPageManager.setListener(new AdEventListener() {
            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String type, @Nullable String platform) {

            }

            @Override
            public void onDebugLog(@NonNull Object p0) {

            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseAdController, @Nullable View view, @Nullable AdsStatus adsStatus, @Nullable String type, @Nullable String platform) {
                // Only banner controllers are kept, with their view placed in the container in
                // place of whatever was there; any other controller type is just marked shown
                // without being displayed.
                if (baseAdController instanceof BaseBannerAd) {
                    bannerAd = (BaseBannerAd) baseAdController;
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        adContainer.invalidate();
                    }
                } else {
                    if (baseAdController != null) {
                        baseAdController.markShown();
                    }
                }
            }

            @Override
            public void onAdRequest(@Nullable BaseAdController ad, @Nullable AdsStatus adsStatus, @Nullable String type, @Nullable String platform) {
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String type, @Nullable String platform) {
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String type, @Nullable String platform) {
            }

            @Override
            public void onCustomFail(@Nullable String failType) {

            }
        });
        adPageManager.tryShow();
    }

    /**
     * Counts how often each label is seen. The Topic's label string is split on a fixed separator
     * and empty parts are skipped; each remaining label is stored with count 1 if new, or has its
     * count raised by one. A label listed twice counts twice: parts "a", "", "a" store a new label
     * a with count 2.
     */
    public final void saveLabels() {
        if (topic != null && topic.getLabel() != null) {
            String[] labels = topic.getLabel().split(OooO0o_2.OooO00o(-1748602191619L));
            for (String label : labels) {
                if (!TextUtils.isEmpty(label)) {
                    LabelDao labelDao = DatabaseHolder.getInstance().getDaoSession().getLabelDao();
                    // unique() looks up the single Label row holding this text.
                    Label storeLabel = labelDao.queryBuilder().where(LabelDao.Properties.Label.eq(label)).unique();
                    if (storeLabel == null) {
                        storeLabel = new Label(label, 1);
                        labelDao.insertOrReplace(storeLabel);
                    } else {
                        storeLabel.setTimes(storeLabel.getTimes() + 1);
                        labelDao.insertOrReplace(storeLabel);
                    }
                }
            }
        }
    }

    private void onPanelToggleClick(View view) {
        showPanel();
    }

    /**
     * Slides the bottom panel up from screenHeight to 0 over 300 ms; it is ignored while animating
     * or when the panel is already up (isPanelHidden true).
     */
    public final void showPanel() {
        if (isAnimating || isPanelHidden) return;
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomPanel, OooO0o_2.OooO00o(-1757192126211L), screenHeight, 0);
        bottomAnim.setDuration(300);
        bottomAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                if (bottomPanel != null) {
                    // The panel becomes visible as the slide starts, and each slide-up logs an
                    // event.
                    bottomPanel.setVisibility(View.VISIBLE);
                    EventLogger.logEvent(OooO0o_2.OooO00o(-786529517315L), OooO0o_2.OooO00o(-838069124867L), OooO0o_2.OooO00o(-876723830531L), OooO0o_2.OooO00o(-928263438083L), OooO0o_2.OooO00o(-979803045635L));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // After the slide, isPanelHidden marks the panel as up and the top overlay is
                // hidden.
                isPanelHidden = true;
                if (topOverlay != null) {
                    topOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bottomAnim.start();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * With the panel up, back slides it away instead of leaving. Otherwise it leaves only when no
     * animation is running, first opening MainActivity if returnToMain is set; a press during a
     * slide does nothing.
     */
    @Override
    public void onBackPressed() {
        if (isPanelHidden) {
            hidePanel();
        } else {
            if (!isAnimating) {
                if (returnToMain) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * Releases the ad and the player view, stops event delivery, and resets then disposes the
     * shared ArticleLoader.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAd();
        if (playView != null) {
            playView.release();
        }
        EventBus.getDefault().unregister(this);
        ArticleLoader.getInstance().reset();
        ArticleLoader.getInstance().dispose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * Premium status is checked again on every resume, so any shown banner is removed once
     * App.isPremium() reports true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.isPremium()) {
            releaseAd();
        }
    }

    /**
     * Runs on the main thread for each VideoEvent, with times in milliseconds. A total of 245000
     * sets both bars' max to 245000 and shows 4 minutes 5 seconds in both total labels through
     * formatTime. A value of zero or less leaves that part of the UI unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEventListener(VideoEvent videoEvent) {
        if (videoEvent.getTotalTime() > 0) {
            if (totalTimeTop != null) {
                totalTimeTop.setText(formatTime(videoEvent.getTotalTime()));
            }
            if (totalTimeBottom != null) {
                totalTimeBottom.setText(formatTime(videoEvent.getTotalTime()));
            }
            if (progressTop != null) {
                progressTop.setMax((int) videoEvent.getTotalTime());
            }
            if (progressBottom != null) {
                progressBottom.setMax((int) videoEvent.getTotalTime());
            }
        }

        if (videoEvent.getCurrentTime() > 0) {
            if (currentTimeTop != null) {
                currentTimeTop.setText(formatTime(videoEvent.getCurrentTime()));
            }
            if (currentTimeBottom != null) {
                currentTimeBottom.setText(formatTime(videoEvent.getCurrentTime()));
            }
            // Seek Bar
            if (progressBottom != null && !isSeeking) {
                progressBottom.setProgress((int) videoEvent.getCurrentTime());
            }
            if (progressTop != null && !isSeeking) {
                progressTop.setProgress((int) videoEvent.getCurrentTime());
            }
        }

        // Any event ends the loading state, whatever its time values.
        audioIcon.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
        loadingAnimation.cancelAnimation();
        playView.setVisibility(View.VISIBLE);
        // Icons and playView are updated only when the reported play state differs from isPlaying;
        // the two icon conditionals are written in opposite order but give the same drawable for
        // each state.
        if (isPlaying != videoEvent.isPlay()) {
            isPlaying = videoEvent.isPlay();
            if (playView != null) {
                playView.setPlaying(isPlaying);
            }
            if (playPauseIcon != null) {
                playPauseIcon.setImageResource(isPlaying ? R.drawable.ic_paused : R.drawable.ic_playing);
            }
            if (audioIcon != null) {
                audioIcon.setImageResource(!isPlaying ? R.drawable.ic_playing : R.drawable.ic_paused);
            }
        }
    }
}
