/*
 * Shows a paid-subscription page with a promo video and two plans: plan 1 buys the month product
 * and plan 2 the year product, both through BillingUtils. onCreate picks a variant tag from
 * preferences, starts billing, then initViews wires the views, builds a SubscribeDialog and starts
 * the video, and a display event is logged. The first close or back request releases billing from
 * this page and shows the dialog. A second request finishes the page. The shared onPurchaseSuccess
 * callback, passed both to billing and to the dialog, moves to AfterSubActivity once the
 * subscription status reads 3.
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
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.common.statistics.views.RoundRelativeLayout;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.AfterSubActivity;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.MyVideoView;

public class SkinSubBActivity extends Activity implements View.OnClickListener {
    public MyVideoView videoView;
    public ImageView playButton;
    public MediaController mediaController;
    public RelativeLayout coverLayout;
    public ImageView volumeButton;
    /**
     * Shared by onVideoPrepared and the volume button, so a mute chosen before the player is ready
     * still applies when it becomes ready.
     */
    public Boolean muted = false;
    /**
     * Null until the video is prepared; the play and volume handlers check for null before using
     * it.
     */
    public MediaPlayer mediaPlayer;
    public ImageView closeButton;

    public RoundRelativeLayout subscribeButton;
    public TextView continueButton;
    public SubscribeDialog subscribeDialog;
    public RelativeLayout videoContainer;
    /**
     * Set on the first exit request so that onExitRequested shows the dialog only once and
     * finishes the page on any later request.
     */
    public boolean dialogShown;

    public RelativeLayout planOneLayout;
    public RelativeLayout planTwoLayout;
    public ImageView planOneIcon;
    public ImageView planTwoIcon;
    public ImageView planOneRadio;
    public ImageView planTwoRadio;
    public TextView priceText;
    public TextView secondaryText;
    public TextView descriptionText;
    public int selectedPlan = 0; //1 is plan1, 2 is plan2

    public int trackingStage = -1; //1 is display, 2 is click

    /**
     * Set in onCreate from a stored index 0..3 ("b3" to "b6"); any other index leaves it null. It
     * is passed to billing, to event logging and to the dialog builder.
     */
    public String variantTag;

    /**
     * Given to BillingUtils.initBilling as the price-refresh callback; refreshPrice writes the
     * month price, while initViews first shows the year price.
     */
    public Action0 refreshPriceAction = this::refreshPrice;
    /**
     * Runs for a purchase made from this page or from the dialog, and acts only when the status
     * equals 3. finish() only schedules the page's destruction, so the startActivity call after it
     * still launches from this context.
     */
    public Action0 onPurchaseSuccess = new Action0() {
        @Override
        public void call() {
            ProfileSettings profile = ProfileSettings.getInstance();
            if (profile.getSubStatus() == 3) {
                showToast(getResources().getString(R.string.u_subscribed_success));
                SkinSubBActivity.this.closeActivity();
                SkinSubBActivity.this.startActivity(new Intent(
                        SkinSubBActivity.this, AfterSubActivity.class));
            }
        }
    };

    /**
     * Close callback of the dialog: it finishes the page first and then dismisses the dialog if it
     * is showing; that dismissal also triggers the dialog's billing release.
     */
    private void dismissSubscribeDialog() {
        finishActivity();
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

    /**
     * Guarded by isDestroyed because billing may invoke this callback after the page has gone.
     */
    private void refreshPrice() {
        if (isDestroyed()) {
            return;
        }
        priceText.setText(String.format(getString(R.string.subscribe_text), BillingUtils.getSkinMonthPrice()));
    }

    /**
     * Requires subscribeDialog, which initViews builds. Billing is released from this activity
     * before show(), and the dialog's show() then re-inits billing with its own price callback.
     */
    public final void onExitRequested() {
        if (!dialogShown) {
            BillingUtils.releaseActivity(SkinSubBActivity.this);
            subscribeDialog.show();
            dialogShown = true;
        } else {
            finishActivity();
        }
    }

    public final void initViews() {
        videoView = findViewById(R.id.video_view);
        playButton = findViewById(R.id.btn_play);
        coverLayout = findViewById(R.id.v_layout_cover);
        volumeButton = findViewById(R.id.btn_volume);
        closeButton = findViewById(R.id.btn_completed_close);
        subscribeButton = findViewById(R.id.buy_button);
        continueButton = findViewById(R.id.btn_continue);
        videoContainer = findViewById(R.id.rl_video_container);
        // Sizes the video box to the full display width at a 9:8 ratio, e.g. width 1080 gives
        // height 1080 / 1.125 = 960.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        params.width = width;
        params.height = (int) (width / (9 / 8.0f));
        videoContainer.setLayoutParams(params);
        String fromWhere = getIntent().getStringExtra("isFromWhere");
        // The builder stores fromWhere in the dialog's static pageSource; variantTag must already
        // be set, which onCreate does before calling initViews.
        subscribeDialog = new SubscribeDialog.SubscribeDialogBuilder(SkinSubBActivity.this, fromWhere)
                .setSuccessCallback(onPurchaseSuccess).setCloseCallback(this::dismissSubscribeDialog)
                .setVariantTag(variantTag).build();
        planOneLayout = findViewById(R.id.planOneLayout);
        planTwoLayout = findViewById(R.id.planTwoLayout);
        planOneIcon = findViewById(R.id.planOneicon);
        planTwoIcon = findViewById(R.id.planTwoicon);
        planOneRadio = findViewById(R.id.ivRadioOne);
        planTwoRadio = findViewById(R.id.ivRadioTwo);
        priceText = findViewById(R.id.tvPrice);
        secondaryText = findViewById(R.id.tvSecondary);
        descriptionText = findViewById(R.id.tvAutoRenew);

        // Preselects plan 2 (year), which matches the year price written at the end of this
        // method.
        selectedPlan = 2;
        coverLayout.setVisibility(View.GONE);
        planOneLayout.setOnClickListener(this);
        planTwoLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        // A failure while setting up the video is only printed, so the plans and buttons stay
        // usable.
        try {
            setupVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        priceText.setText(String.format(getString(R.string.subscribe_text), BillingUtils.getSkinYearPrice()));
    }

    public void setupVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);

        // A stored custom path is used only if it is non-empty and the user is pro; otherwise the
        // bundled raw video is loaded through an android.resource URI.
        String path = PrefsManager.getInstance().getString("key_set_video", null);

        if (!TextUtils.isEmpty(path) && UserManager.getInstance().isProUser()) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(Uri.parse(
                    String.format("android.resource://%s/%s",
                            getPackageName(),
                            R.raw.plus_v_b)));
        }

        videoView.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.VISIBLE);
        // Playback is requested before the listeners are attached; onVideoPrepared also starts the
        // player once it is ready.
        videoView.start();
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnCompletionListener(this::onVideoCompleted);
    }

    /**
     * Keeps the prepared player for later play and mute actions and applies the current mute
     * state. Unmuted volume is the music-stream volume divided by 10, e.g. 7 gives 0.7, while 15
     * gives 1.5, which is reset to 0.7.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        videoView.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.GONE);
        volumeButton.setVisibility(View.VISIBLE);
        mediaPlayer = mp;
        if (muted) {
            mediaPlayer.setVolume(0, 0);
            volumeButton.setImageResource(R.drawable.icon_volume_close);
        } else {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Map the stream volume to the player's 0..1 range, capping overflow at 0.7
            float volume = currentVolume / 10.0f;
            if (volume > 1) {
                volume = 0.7f;
            }
            mediaPlayer.setVolume(volume, volume);
            volumeButton.setImageResource(R.drawable.icon_volume_open);
        }
        mediaPlayer.start();
    }

    /**
     * Shows the cover with its play button and hides the volume control once playback ends.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        coverLayout.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When AppConfig2.countB equals 1 back is ignored entirely; otherwise it behaves like the
        // close button.
        if (AppConfig2.countB == 1){
            return;
        }
        onExitRequested();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            onExitRequested();
        } else if (v == playButton) {
            // Starting a MediaPlayer whose playback has completed plays it again from the start;
            // before the video is prepared only the cover is hidden.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            coverLayout.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (v.equals(volumeButton)) {//Handle mute settings
            // Toggles muted. If the player is not ready yet only the flag changes, and
            // onVideoPrepared applies it. Unmuting uses the same stream-volume / 10 formula,
            // capped at 0.7.
            if (!muted) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                muted = true;
                volumeButton.setImageResource(R.drawable.icon_volume_close);
            } else {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float volume = currentVolume / 10.0f;
                if (volume > 1) {
                    volume = 0.7f;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(volume, volume);
                }
                muted = false;
                volumeButton.setImageResource(R.drawable.icon_volume_open);
            }
        } else if (v == planOneLayout) {
            // Selecting a plan swaps the radio and badge images and the text colours; it leaves
            // the price text unchanged.
            selectedPlan = 1;
            planOneRadio.setImageResource(R.drawable.select_plan_option);
            planTwoRadio.setImageResource(R.drawable.unselect_plan_option);
            planOneIcon.setImageResource(R.drawable.skin_sub_a_badge_default);
            planTwoIcon.setImageResource(R.drawable.skin_icon_tag_bg);
            priceText.setTextColor(getResources().getColor(R.color.base_color));
            secondaryText.setTextColor(getResources().getColor(R.color.dark_bg));
        } else if (v == planTwoLayout) {
            selectedPlan = 2;
            planOneRadio.setImageResource(R.drawable.unselect_plan_option);
            planTwoRadio.setImageResource(R.drawable.select_plan_option);
            planOneIcon.setImageResource(R.drawable.skin_icon_tag_bg);
            planTwoIcon.setImageResource(R.drawable.skin_sub_a_badge_default);
            priceText.setTextColor(getResources().getColor(R.color.dark_bg));
            secondaryText.setTextColor(getResources().getColor(R.color.base_color));
        } else if (v == subscribeButton) {
            String fromWhere = getIntent().getStringExtra("isFromWhere");
            if (selectedPlan == 1) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(fromWhere, variantTag, this, refreshPriceAction, onPurchaseSuccess);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    purchasePlanOne();
                }
            } else if (selectedPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(fromWhere, variantTag, this, refreshPriceAction, onPurchaseSuccess);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    purchasePlanTwo();
                }
            }
            EventLogger.logEvent("subscribe_page", fromWhere, variantTag, "interaction", "click");
            trackingStage = 2;
        } else if (v == continueButton) {
            // Status 3 shows the success toast and finishes the page after 2000 ms; any other
            // status shows the pending-verification toast.
            ProfileSettings profile = ProfileSettings.getInstance();
            if (profile.getSubStatus() == 3) {
                showToast(getResources().getString(R.string.u_subscribed_success));
                App.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SkinSubBActivity.this.finishActivity();
                    }
                }, 2000L);
            } else {
                showToast(getResources().getString(R.string.subscribe_verification_pend));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clears the translucent status-bar flag and the system UI flags so that the solid colour
        // set next fills the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(0);
        window.setStatusBarColor(Color.parseColor("#333333"));
        setContentView(R.layout.activity_skin_sub_b);
        // The default index 0 maps to "b3".
        int videoIndex = PrefsManager.getInstance().getInt("key_video_path", 0);
        if (videoIndex == 0) {
            variantTag = "b3";
        } else if (videoIndex == 1) {
            variantTag = "b4";
        } else if (videoIndex == 2) {
            variantTag = "b5";
        } else if (videoIndex == 3) {
            variantTag = "b6";
        }
        String fromWhere = getIntent().getStringExtra("isFromWhere");
        // Billing is initialised before initViews, with the same success callback the dialog will
        // receive.
        BillingUtils.initBilling(fromWhere, variantTag,
                this, refreshPriceAction, onPurchaseSuccess);
        initViews();
        EventLogger.logEvent("subscribe_page", fromWhere, variantTag,
                "interaction", "display");
        trackingStage = 1;
    }

    @Override
    public void onDestroy() {
        // Releases the player, closes a showing dialog and frees billing's hold on this activity;
        // an exception from the billing release is printed and does not stop super.onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
            subscribeDialog = null;
        }
        if (videoView != null) {
            videoView.destroyDrawingCache();
            videoView = null;
        }
        try {
            BillingUtils.releaseActivity(SkinSubBActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Plan 1 buys the month subscription.
     */
    public final void purchasePlanOne() {
        BillingUtils.subscribeSkinMonth(this);
    }

    /**
     * Plan 2 buys the year subscription.
     */
    public final void purchasePlanTwo() {
        BillingUtils.subscribeSkinYear(this);
    }

    public final void finishActivity() {
        finish();
    }

    public final void showToast(String msg) {
        Toast.makeText(SkinSubBActivity.this,
                msg, Toast.LENGTH_LONG).show();
    }

    public final void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
