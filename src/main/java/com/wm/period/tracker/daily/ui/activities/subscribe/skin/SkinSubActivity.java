/*
 * Shows a subscription paywall: a video at the top that plays once and then shows a cover, two
 * plan rows, a subscribe button, a restore link and legal links. onCreate starts billing through
 * BillingUtils before bindViews finds the views, sets the plan prices, selects plan 2 and starts
 * the video. BillingUtils is given two callbacks. priceUpdater rewrites the price labels.
 * purchaseCallback closes the screen and opens AfterSubActivity once the subscription status reads
 * 3. Taps go through onClick, which compares the clicked view with the stored fields. selectedPlan
 * chooses between the monthly and yearly purchase and also decides which text the agreement line
 * shows.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.skin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action0;
import com.common.statistics.views.RoundRelativeLayout;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.AfterSubActivity;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.MyVideoView;

/**
 * The activity is its own click listener for the plan rows, buttons and volume icon, while the
 * three legal text links get separate lambdas in setupLinkListeners.
 */
public class SkinSubActivity extends Activity implements View.OnClickListener {

    // 主视图元素
    public MyVideoView videoView;
    /**
     * The fields are public and filled only by bindViews, so they are null until onCreate has run
     * setContentView and bindViews.
     */
    public ImageView playButton;
    public RelativeLayout coverLayout;
    public ImageView volumeIcon;
    public ImageView closeButton;

    // 订阅相关
    public RoundRelativeLayout subscribeButton;
    public TextView restoreLink;
    public TextView agreementText;

    // 视频控制
    public Boolean muted = false;
    public MediaController mediaController;
    /**
     * Stays null until the video reports prepared, because only onVideoPrepared assigns it;
     * onDestroy releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer;
    public RelativeLayout videoContainer;

    // 套餐选择
    public TextView badgeText;
    public RelativeLayout planOneLayout;
    public RelativeLayout planTwoLayout;
    public ImageView planOneCheck;
    public ImageView planTwoCheck;
    public TextView planOnePrice;
    public TextView planTwoPrice;
    public TextView planOneSubtitle;
    public TextView planTwoSubtitle;
    /**
     * 0 before binding, then bindViews sets 2; clicks set 1 for the first row (monthly purchase,
     * price-only agreement text) or 2 for the second row (yearly purchase, auto-renew text).
     */
    public int selectedPlan = 0;

    // 法律链接
    public TextView refundLink;
    public TextView termsLink;
    public TextView privacyLink;

    // 交互状态追踪
    public int interactionState = -1;

    // 回调接口
    public Action0 purchaseCallback;
    /**
     * Handed to BillingUtils.initBilling so the billing code can refresh the price labels through
     * updatePrices.
     */
    public Action0 priceUpdater = () -> updatePrices();

    public SkinSubActivity() {
        // Built in the constructor because the anonymous class needs the activity instance; the
        // static helpers below let it reach the instance methods.
        purchaseCallback = new Action0() {
            @Override
            public void call() {
                DebugLogger.log("tracetag", "触发回调");
                // Only a status of exactly 3 leads to the success toast, closing this screen and
                // opening AfterSubActivity; any other status leaves the screen unchanged.
                if (ProfileSettings.getInstance().getSubStatus() == 3L) {
                    showToastFrom(SkinSubActivity.this, getResources().getString(R.string.restore_success_txt));
                    dismiss(SkinSubActivity.this);
                    startActivity(new Intent(SkinSubActivity.this, AfterSubActivity.class));
                }
            }
        };
    }

    /**
     * Runs when playback completes: the cover with the play button comes back and the volume icon
     * is hidden until the user replays.
     */
    private void showCover(MediaPlayer mediaPlayer) {
        coverLayout.setVisibility(View.VISIBLE);
        volumeIcon.setVisibility(View.GONE);
    }

    /**
     * The prepared player is kept in the field so the play button and the volume toggle can reach
     * it later.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        coverLayout.setVisibility(View.GONE);
        volumeIcon.setVisibility(View.VISIBLE);
        this.mediaPlayer = mp;

        if (muted) {
            this.mediaPlayer.setVolume(0.0F, 0.0F);
            volumeIcon.setImageResource(R.mipmap.icon_mute);
        } else {
            AudioManager audioManager = (AudioManager) getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Volume is the music stream level divided by 10, capped by falling back to 0.7: a
            // level of 7 gives 0.7, 10 gives 1.0, and 15 gives 1.5, which becomes 0.7.
            float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10.0F;
            if (volume > 1.0F) {
                volume = 0.7F;
            }
            this.mediaPlayer.setVolume(volume, volume);
            volumeIcon.setImageResource(R.mipmap.icon_no_mute);
        }
        this.mediaPlayer.start();
    }

    private void updatePrices() {
        // Returns early once the activity is destroyed, so a late price update does not write to
        // the views of a finished screen.
        if (isDestroyed()) {
            return;
        }
        // The agreement line is rebuilt from the current selection so it keeps matching the
        // highlighted plan after prices change.
        boolean isYearPlanSelected = selectedPlan == 2;
        agreementText.setText(buildAgreementText(isYearPlanSelected));
        planOnePrice.setText(String.format(getString(R.string.sale_month), BillingUtils.getSkinMonthPrice()));
        planTwoPrice.setText(String.format(getString(R.string.year_per_month), BillingUtils.getSkinMonthPrice()));
        planOneSubtitle.setText(String.format(getString(R.string.year_pay), BillingUtils.getSkinYearPrice()));
        planTwoSubtitle.setText(String.format(getString(R.string.renew_auto), BillingUtils.getSkinYearPrice()));
    }

    /**
     * Builds price text + terms + "and" + privacy text as one string and colours each part by its
     * character range, so the offsets depend on the exact concatenation order of the format
     * string.
     */
    public final SpannableString buildAgreementText(boolean isYearPlan) {
        String priceText;
        if (isYearPlan) {
            priceText = String.format(getString(R.string.renew_auto), BillingUtils.getSkinYearPrice());
        } else {
            priceText = String.format(getString(R.string.year_per_month), BillingUtils.getSkinMonthPrice());
        }

        String termsText = getString(R.string.terms_of_service);
        String andText = getString(R.string.tips_and);
        String privacyText = getString(R.string.privacy_policy);

        int priceLen = priceText.length();
        int termsLen = termsText.length();
        int andLen = andText.length();
        int privacyLen = privacyText.length();

        SpannableString spannableString = new SpannableString(String.format(
                "%s%s%s%s", priceText, termsText, andText, privacyText));

        ForegroundColorSpan darkColor = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan pinkColor = new ForegroundColorSpan(Color.parseColor("#E27577"));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Only the privacy segment gets this clickable span; a tap on it opens the
                // privacy_url string through openUrl. LinkMovementMethod, set in bindViews, is
                // what lets the TextView deliver the tap.
                openUrlFrom(SkinSubActivity.this, getString(R.string.privacy_url));
            }
        };

        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. With lengths 10, 16, 5 and 14, the dark
        // ranges are 0–10, 10–26 and 26–31, and the pink, clickable range is 31–45.
        spannableString.setSpan(darkColor, 0, priceLen, 18);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), priceLen, priceLen + termsLen, 18);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), priceLen + termsLen, priceLen + termsLen + andLen, 18);
        spannableString.setSpan(pinkColor, priceLen + termsLen + andLen, priceLen + termsLen + andLen + privacyLen, 18);
        spannableString.setSpan(clickableSpan, priceLen + termsLen + andLen, priceLen + termsLen + andLen + privacyLen, 18);

        return spannableString;
    }

    public final void bindViews() {
        // 视频相关视图
        videoView = findViewById(R.id.videoView);
        playButton = findViewById(R.id.ic_play);
        coverLayout = findViewById(R.id.video_layout);
        volumeIcon = findViewById(R.id.volume_mute);
        closeButton = findViewById(R.id.iv_close);

        // 订阅按钮相关
        subscribeButton = findViewById(R.id.action_subscribe);
        restoreLink = findViewById(R.id.restore);
        agreementText = findViewById(R.id.agreement_tips);
        // Needed for the clickable span in the agreement text to receive taps; without it the
        // privacy segment would only be coloured.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        videoContainer = findViewById(R.id.video_boxLayout);
        badgeText = findViewById(R.id.free_trial);

        // 设置视频容器尺寸
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        layoutParams.width = screenWidth;
        // The container is sized to the full screen width, with height equal to width divided by
        // 1.125: a 1080 px wide screen gives 960 px.
        layoutParams.height = (int) ((float) screenWidth / 1.125F);

        // 法律链接
        refundLink = findViewById(R.id.refund_txt);
        termsLink = findViewById(R.id.term_of_use);
        privacyLink = findViewById(R.id.privacy_policy);
        setupLinkListeners();

        // 套餐选择相关视图
        planOneLayout = findViewById(R.id.sub_one_year_layout);
        planTwoLayout = findViewById(R.id.sub_one_month_layout);
        planOneCheck = findViewById(R.id.pic_one_year);
        planTwoCheck = findViewById(R.id.pic_one_month);
        planOnePrice = findViewById(R.id.price_one_year);
        // Initial labels use the same formats as updatePrices, with whatever prices BillingUtils
        // holds at this moment; updatePrices overwrites them later.
        planOnePrice.setText(String.format(getString(R.string.sale_month), BillingUtils.getSkinMonthPrice()));
        planTwoPrice = findViewById(R.id.price_one_month);
        planTwoPrice.setText(String.format(getString(R.string.year_per_month), BillingUtils.getSkinMonthPrice()));
        planOneSubtitle = findViewById(R.id.price_one_year_txt);
        planOneSubtitle.setText(String.format(getString(R.string.year_pay), BillingUtils.getSkinYearPrice()));
        planTwoSubtitle = findViewById(R.id.price_one_month_txt);
        planTwoSubtitle.setText(String.format(getString(R.string.renew_auto), BillingUtils.getSkinYearPrice()));

        // The second row starts selected, matching the yearly agreement text built on the next
        // line.
        selectedPlan = 2;
        agreementText.setText(buildAgreementText(true));

        // The cover is hidden at start; it only appears once the video completes.
        coverLayout.setVisibility(View.GONE);

        // 设置点击监听
        planOneLayout.setOnClickListener(this);
        planTwoLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        restoreLink.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);

        // A failure to set up the video is printed and ignored, so the paywall still works without
        // the video.
        try {
            initVideo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting the view intent fails if no app can handle the URI; the exception is printed
        // and the screen stays open.
        try {
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setupLinkListeners() {
        refundLink.setOnClickListener(view -> onRefundClicked(view));
        termsLink.setOnClickListener(view -> onTermsClicked(view));
        privacyLink.setOnClickListener(view -> onPrivacyClicked(view));
    }

    public void initVideo() {
        // The controller is attached but hidden, so no playback bar is shown over the video.
        mediaController = new MediaController(SkinSubActivity.this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // The video comes from the app's raw resource, addressed as an android.resource URI built
        // from the package name and the resource id.
        videoView.setVideoURI(Uri.parse(String.format("android.resource://%s/%s",
                this.getPackageName(), R.raw.sub_video_phone)));
        videoView.start();
        // Playback starts here, and the prepared listener then sets the volume and calls start()
        // on the MediaPlayer.
        videoView.setOnPreparedListener(mp -> this.onVideoPrepared(mp));
        videoView.setOnCompletionListener(mp -> this.showCover(mp));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onCloseClicked();
        } else if (view == playButton) {
            // Before the video is prepared there is no player to restart, so only the cover is
            // hidden.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            coverLayout.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.VISIBLE);
        } else if (view.equals(volumeIcon)) {
            // Muting sets the player volume to zero. Unmuting recomputes the volume from the music
            // stream with the same divide-by-10 rule as onVideoPrepared.
            if (!muted) {
                AudioManager audioManager = (AudioManager) getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(0.0F, 0.0F);
                muted = true;
                volumeIcon.setImageResource(R.mipmap.icon_mute);
            } else {
                AudioManager audioManager = (AudioManager) getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10.0F;
                if (volume > 1.0F) {
                    volume = 0.7F;
                }
                mediaPlayer.setVolume(volume, volume);
                muted = false;
                volumeIcon.setImageResource(R.mipmap.icon_no_mute);
            }
        } else if (view == planOneLayout) {
            // The badge hides for the first plan and shows for the second; the null check covers a
            // layout that lacks the free_trial view.
            if (badgeText != null) {
                badgeText.setVisibility(View.GONE);
            }
            selectedPlan = 1;
            ImageView planOneIcon = planOneCheck;
            planOneIcon.setImageResource(R.mipmap.select_icon_yes);

            planTwoCheck.setImageResource(R.mipmap.select_icon_no);

            // The selected row gets the big-frame background and the other row the plain frame,
            // mirroring the check icons.
            planOneLayout.setBackgroundResource(R.drawable.corner_stroke_solid_big_frame);

            planTwoLayout.setBackgroundResource(R.drawable.corner_stroke_solid_frame);

            agreementText.setText(buildAgreementText(false));
        } else if (view == planTwoLayout) {
            if (badgeText != null) {
                badgeText.setVisibility(View.VISIBLE);
            }
            selectedPlan = 2;
            ImageView planOneIcon = planOneCheck;
            planOneIcon.setImageResource(R.mipmap.select_icon_no);

            planTwoCheck.setImageResource(R.mipmap.select_icon_yes);

            agreementText.setText(buildAgreementText(true));

            planOneLayout.setBackgroundResource(R.drawable.corner_stroke_solid_frame);

            planTwoLayout.setBackgroundResource(R.drawable.corner_stroke_solid_big_frame);
        } else if (view == subscribeButton) {
            // The caller passes the source in the "isFromWhere" extra, and it goes into both the
            // billing setup and the analytics event.
            String source = getIntent().getStringExtra("isFromWhere");
            if (selectedPlan == 1) {
                // If billing is not ready, setup is started again and the user is asked to wait;
                // the early return skips both the purchase and the click event.
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(source, "a1", SkinSubActivity.this,
                            priceUpdater, purchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseMonthly();
            } else if (selectedPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(source, "a1", SkinSubActivity.this,
                            priceUpdater, purchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseYearly();
            }
            // Logged only after a purchase call for plan 1 or 2, or when no plan is selected.
            EventLogger.logEvent("subscribe_page", source, "a1",
                    "interaction", "click");
            interactionState = 2;
        } else if (view == restoreLink) {
            // Restore only checks the stored status: at 3 it shows success and closes the screen
            // 2000 ms later so the toast can be read; otherwise it shows the no-subscription
            // message.
            if (ProfileSettings.getInstance().getSubStatus() == 3L) {
                showToast(getResources().getString(R.string.restore_success_txt));
                App.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitScreen(SkinSubActivity.this);
                    }
                }, 2000L);
            } else {
                showToast(getResources().getString(R.string.restore_no_txt));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clears translucency and sets a solid dark status bar colour before the content view is
        // inflated.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        window.setStatusBarColor(Color.parseColor("#333333"));

        setContentView(R.layout.activity_skin_sub);

        String source = getIntent().getStringExtra("isFromWhere");
        // Billing starts before bindViews, so priceUpdater or purchaseCallback may run while views
        // are still being set up.
        BillingUtils.initBilling(source, "a1", this, priceUpdater, purchaseCallback);

        bindViews();
        EventLogger.logEvent("subscribe_page", source, "a1",
                "interaction", "display");
        // Marks that the display event has been logged.
        interactionState = 1;
    }

    @Override
    public void onDestroy() {
        // Each cleanup step has its own try block so a failure in one still lets the later steps,
        // including BillingUtils.releaseActivity, run before super.onDestroy.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (videoView != null) {
                videoView.destroyDrawingCache();
                videoView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            BillingUtils.releaseActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Static helpers let the anonymous callback and Runnable classes call the instance methods;
     * dismiss and exitScreen both end in finish().
     */
    public static void dismiss(SkinSubActivity activity) {
        activity.closeActivity();
    }

    public static void exitScreen(SkinSubActivity activity) {
        activity.closeScreen();
    }

    public static void showToastFrom(SkinSubActivity activity, String message) {
        activity.showToast(message);
    }

    public static void openUrlFrom(SkinSubActivity activity, String url) {
        activity.openUrl(url);
    }

    private void onTermsClicked(View view) {
        openUrl(getResources().getString(R.string.term_of_use_url));
    }

    private void onRefundClicked(View view) {
        // Unlike the other two links, the refund URL is a string literal rather than a resource.
        openUrl("https://sites.example/view/refund-policy/");
    }

    private void onPrivacyClicked(View view) {
        openUrl(getResources().getString(R.string.privacy_policy_url));
    }

    /**
     * Shared by the close button and the back key; it only finishes this screen.
     */
    public final void onCloseClicked() {
        closeScreen();
    }

    /**
     * Buys the yearly plan; used when selectedPlan is 2.
     */
    public final void purchaseYearly() {
        BillingUtils.subscribeSkinYear(SkinSubActivity.this);
    }

    /**
     * Buys the monthly plan; used when selectedPlan is 1.
     */
    public final void purchaseMonthly() {
        BillingUtils.subscribeSkinMonth(SkinSubActivity.this);
    }

    public final void closeScreen() {
        finish();
    }

    /**
     * Uses a long toast, also for the billing-busy message and the restore results.
     */
    public final void showToast(String message) {
        Toast.makeText(SkinSubActivity.this, message, Toast.LENGTH_LONG).show();
    }

    public final void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        onCloseClicked();
    }
}
