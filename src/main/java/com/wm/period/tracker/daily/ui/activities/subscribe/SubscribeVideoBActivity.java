/*
 * Runs a subscription page that plays a promo video above two plan cards and offers purchase,
 * restore and a one-time retention dialog. onCreate picks a product id from a stored preference,
 * starts billing with priceUpdater and successCallback, then initViews wires the views, builds the
 * dialog and starts the video. Billing calls back to refresh the plan-one price or, once the
 * stored subscription status is 3, to toast, navigate and open AfterSubActivity. Closing or
 * pressing back shows the dialog the first time; later closes and the dialog's close action leave
 * through navigateOnDismiss. The MediaPlayer field is only set once the video is prepared, so the
 * play and volume handlers check it for null.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe;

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
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.pin.InputPinActivity;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.MyVideoView;

public class SubscribeVideoBActivity extends Activity implements View.OnClickListener {

    /**
     * Set to null in onDestroy after its drawing cache is dropped.
     */
    public MyVideoView videoView;

    /**
     * Starts false; onVideoPrepared reads it, so a mute toggled before the player exists is still
     * applied when playback starts.
     */
    public Boolean muted = false;

    /**
     * Built once in initViews; showSubscribeDialog shows it at most once per activity, guarded by
     * dialogShown.
     */
    public SubscribeVideoDialog subscribeDialog;

    /**
     * Null until onVideoPrepared stores the player VideoView hands over; released and cleared in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public MediaController mediaController;
    public RelativeLayout layoutVideoCover;
    public ImageView playButton;
    public ImageView volumeButton;
    public ImageView closeButton;
    public RoundRelativeLayout subscribeButton;
    public TextView restoreText;

    /**
     * Once true, the next close or back press navigates away instead of showing the dialog again.
     */
    public boolean dialogShown;

    public RelativeLayout  planTwoLayoutHolder;

    public RelativeLayout planOneLayout;
    public RelativeLayout planTwoLayout;
    public ImageView planOneRadio;
    public ImageView planTwoRadio;

    public ImageView planOneBadge;
    public ImageView planTwoBadge;

    public TextView planOnePrice;
    public TextView planTwoPrice;
    public TextView footerText;

    /**
     * initViews sets it to 2; a value of 1 makes the subscribe button buy monthly, 2 buys yearly,
     * and any other value only logs the click.
     */
    public int selectedPlan = 0;

    /**
     * Becomes 1 after the display event in onCreate and 2 after a subscribe click event.
     */
    public int eventStage = -1; // 当前打点阶段

    /**
     * Chosen in onCreate from key_video_path values 0 to 3; any other stored value leaves it null,
     * and that null is passed on to billing and the dialog.
     */
    public String productId;

    /**
     * Both flags come from the launching intent; isFromStart defaults to true and shouldGoToPin to
     * false, and together they pick the screen opened when this page closes.
     */
    public boolean isFromStart;
    public boolean shouldGoToPin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        //取消设置Window半透明的Flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Passing 0 resets every system UI visibility flag, so the status bar shows normally over
        // the dark color set next.
        window.getDecorView().setSystemUiVisibility(0);
        //设置状态栏颜色
        window.setStatusBarColor(Color.parseColor("#333333"));


        setContentView(R.layout.activity_subscribe_select_plan_new_b);


        // A stored value of 2, for example, selects "b5"; missing preferences read as 0 and select
        // "b3".
        int keyVideoPath = PrefsManager.getInstance().getInt("key_video_path", 0);
        if (keyVideoPath == 0){
            productId = "b3";
        } else if (keyVideoPath == 1){
            productId = "b4";
        } else if (keyVideoPath == 2){
            productId = "b5";
        } else if (keyVideoPath == 3){
            productId = "b6";
        }
        String fromWhere = getIntent().getStringExtra("isFromWhere");
        // The callback fields are initialized during construction, so both are already non-null
        // when billing receives them here.
        BillingUtils.initBilling(fromWhere, productId, this, priceUpdater, successCallback);
        isFromStart = getIntent().getBooleanExtra("KEY_IS_FROM_START", true);
        shouldGoToPin = getIntent().getBooleanExtra("key_should_to_pin", false);

        initViews();
        // Logs the page display; the dialog logs its own display event separately when shown.
        EventLogger.logEvent("subscribe_page", fromWhere, productId, "interaction", "display");
        eventStage = 1;

    }

    /**
     * Refreshes the plan-one price text whenever billing reports prices.
     */
    public Action0 priceUpdater = this::updatePriceText;

    public Action0 resultCallback = this::onBillingResult;

    /**
     * Treats subscription status 3 as subscribed; navigateNext finishes this activity, but the
     * following startActivity still launches AfterSubActivity from the finishing context.
     */
    public Action0 successCallback = new Action0() {
        @Override
        public void call() {
            if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
                showToast(getResources().getString(R.string.msg_purchase_successful));
                navigateNext();
                startActivity(new Intent(SubscribeVideoBActivity.this, AfterSubActivity.class));
            }
        }
    };

    /**
     * Billing may call back after the page is gone, so destroyed activities are skipped before
     * touching the views.
     */
    private void updatePriceText() {
        if (isDestroyed()) {
            return;
        }
        String formattedPriceB = String.format(getString(R.string.monthly_price_week), BillingUtils.getMonthPrice());
        planOnePrice.setText(formattedPriceB);
    }

    /**
     * Same status check as successCallback but without opening AfterSubActivity.
     */
    private void onBillingResult() {
        if (isDestroyed()) {
            return;
        }
        DebugLogger.log("tracker_dev", "触发回调");
        if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
            showToast(getResources().getString(R.string.msg_purchase_successful));
            navigateNext();
        }
    }

    /**
     * Before the first show this activity is released from billing; the dialog's show() then
     * re-initializes billing with itself as the price listener.
     */
    public final void showSubscribeDialog() {
        if (!dialogShown) {
            BillingUtils.releaseActivity(SubscribeVideoBActivity.this);
            subscribeDialog.show();
            dialogShown = true;
        } else {
            navigateOnDismiss();
        }
    }

    /**
     * Order matters: productId must already be set for the dialog builder, and views are found
     * before listeners and the video are set up.
     */
    public final void initViews() {
        videoView = findViewById(R.id.vd_main);
        playButton = findViewById(R.id.btnPlay);
        layoutVideoCover = findViewById(R.id.layout_video_cover);
        volumeButton = findViewById(R.id.btnVolume);
        closeButton = findViewById(R.id.btnClose);
        subscribeButton =  findViewById(R.id.btnSubscribe);
        restoreText =  findViewById(R.id.tvRestore);
        planTwoLayoutHolder =  findViewById(R.id.layout_plan_two_picture_holder);

        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();

        RelativeLayout.LayoutParams holderParams = (RelativeLayout.LayoutParams) planTwoLayoutHolder.getLayoutParams();
        holderParams.width = width;
        // The picture holder keeps a 9:8 box, e.g. a 1080 px wide display gives a 960 px tall
        // holder.
        holderParams.height = (int) (width / 1.125f);
        planTwoLayoutHolder.setLayoutParams(holderParams);

        String fromWhere = getIntent().getStringExtra("isFromWhere");
        // The dialog gets the same source page and success callback as this page; its close action
        // navigates away and then dismisses it.
        subscribeDialog = new SubscribeVideoDialog.Builder(this, fromWhere)
                .setSuccessAction(successCallback)
                .setCloseAction(this::dismissDialogAndNavigate)
                .setProductId(productId)
                .build();

        planOneLayout =  findViewById(R.id.layout_plan_one);
        planTwoLayout =  findViewById(R.id.layout_plan_two);
        planOneRadio =  findViewById(R.id.btnPlanOneCheck);
        planTwoRadio =  findViewById(R.id.btnPlanTwoCheck);
        planOneBadge =  findViewById(R.id.badgePlanOne);
        planTwoBadge =  findViewById(R.id.badgePlanTwo);
        planOnePrice =  findViewById(R.id.tvPlanOnePrice);
        planTwoPrice =  findViewById(R.id.tvPlanTwoPrice);
        footerText =  findViewById(R.id.tvFooter);

        // Plan two is preselected, matching the layout's initial checked state.
        selectedPlan = 2;

        layoutVideoCover.setVisibility(View.GONE);

        planOneLayout.setOnClickListener(this);
        planTwoLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        restoreText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        // A video setup failure is only printed, so the price text below is still filled in.
        try {
            setupVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows whatever monthly price billing has at this moment; priceUpdater overwrites it once
        // prices arrive.
        String formattedPriceB = String.format(getString(R.string.monthly_price_week), BillingUtils.getMonthPrice());
        planOnePrice.setText(formattedPriceB);
    }

    /**
     * The media controller is attached but kept invisible, so the user controls playback only
     * through the custom play and volume buttons.
     */
    public void setupVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);

        String videoPath = PrefsManager.getInstance().getString("key_set_video", null);
        if (TextUtils.isEmpty(videoPath) || !UserManager.getInstance().isProUser()) {
            videoView.setVideoURI(Uri.parse(String.format("android.resource://%s/%s", this.getPackageName(), R.raw.subscribe_short_video)));
        } else {
            videoView.setVideoPath(videoPath);
        }

        videoView.setVisibility(View.VISIBLE);

        volumeButton.setVisibility(View.VISIBLE);

        // Preparation is asynchronous, so the listeners set right after start() still receive the
        // prepared event, where volume is applied and playback is started.
        videoView.start();

        videoView.setOnPreparedListener(SubscribeVideoBActivity.this::onVideoPrepared);
        videoView.setOnCompletionListener(SubscribeVideoBActivity.this::onVideoCompleted);
    }

    /**
     * With shouldGoToPin the PIN screen opens; otherwise MainActivity opens only when launched
     * from start, reusing an existing instance via CLEAR_TOP and SINGLE_TOP. Every path, including
     * a caught exception, ends in finish().
     */
    public final void navigateNext() {
        try {
            if (shouldGoToPin) {
                Intent intent = new Intent(this, InputPinActivity.class);
                intent.putExtra("key_has_show_sub", true);
                startActivity(intent);
                finish();
            } else {
                if (isFromStart) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("key_has_show_sub", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_left, R.anim.anim_none);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Same destinations as navigateNext; used for the dialog's close action, a second close, and a
     * successful restore.
     */
    public final void navigateOnDismiss() {
        try {
            if (shouldGoToPin) {
                Intent intent = new Intent(this, InputPinActivity.class);
                intent.putExtra("key_has_show_sub", true);
                startActivity(intent);
                finish();
            } else {
                if (isFromStart) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("key_has_show_sub", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_left, R.anim.anim_none);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When AppConfig2.countB equals 1 back presses are swallowed and the page can only be left
        // through its buttons.
        if (AppConfig2.countB==1) {
            return;
        }

        showSubscribeDialog();
    }

    /**
     * Dismissing afterwards fires the dialog's dismiss listener, which releases this activity from
     * billing.
     */
    private void dismissDialogAndNavigate() {
        navigateOnDismiss();
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            showSubscribeDialog();
        } else if (v == playButton) {
            // Replays the video after completion; before preparation mediaPlayer is null and only
            // the overlay changes.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }

            layoutVideoCover.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (v.equals(volumeButton)) {
            // The player only exists once the video is prepared; the prepared listener applies the mute state
            if (!muted) {
                // Muting silences the player without changing the device stream volume.
                AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                muted = true;
                volumeButton.setImageResource(R.mipmap.ic_video_mute);
            } else {
                AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                final float streamVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The stream volume is scaled by 10, e.g. 5 gives 0.5 and 10 gives 1.0; anything
                // above 1, such as 15 giving 1.5, is replaced by 0.7.
                float volume = (streamVolume / 10);
                if (volume > 1) {
                    volume = 0.7f;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(volume, volume);
                }
                muted = false;

                volumeButton.setImageResource(R.mipmap.ic_video_volume);
            }
        } else if (v == planOneLayout) {
            // Selecting plan one swaps the badge and radio images and the two price colors; the
            // plan-two branch applies the mirror image.
            selectedPlan = 1;
            planOneBadge.setImageResource(2131689661);
            planTwoBadge.setImageResource(2131689662);
            planOneRadio.setImageResource(R.drawable.ic_video_layout_b);
            planTwoRadio.setImageResource(R.drawable.ic_video_layout_unchecked);
            planOnePrice.setTextColor(getResources().getColor(R.color.sub_card_plan_one_color));
            planTwoPrice.setTextColor(getResources().getColor(R.color.sub_card_plan_two_color));
        } else if (v == planTwoLayout) {
            selectedPlan = 2;
            planOneBadge.setImageResource(2131689662);
            planTwoBadge.setImageResource(2131689661);
            planOneRadio.setImageResource(R.drawable.ic_video_layout_unchecked);
            planTwoRadio.setImageResource(R.drawable.ic_video_layout_b);
            planOnePrice.setTextColor(getResources().getColor(R.color.sub_card_plan_two_color));
            planTwoPrice.setTextColor(getResources().getColor(R.color.sub_card_plan_one_color));
        } else if (v == subscribeButton) {
            String fromWhere = getIntent().getStringExtra("isFromWhere");
            // If billing is not ready it is restarted and the method returns before logging, so
            // only attempted purchases and other plan values log a click.
            if (selectedPlan == 1) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(fromWhere, productId, this, priceUpdater, successCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseMonthly();
            } else if (selectedPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(fromWhere, productId, SubscribeVideoBActivity.this, priceUpdater, successCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseYearly();
            }
            EventLogger.logEvent("subscribe_page", fromWhere, productId, "interaction", "click");
            eventStage = 2;
        } else if (v == restoreText) {
            // Restore only reads the stored status; on status 3 it toasts success and navigates
            // away 2000 ms later, otherwise it toasts failure.
            if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
                showToast(getResources().getString(R.string.msg_purchase_successful));
                App.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateOnDismiss();
                    }
                }, 2000);
            } else {
                showToast(getResources().getString(R.string.msg_purchase_failure));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the view is cleared so no prepared player outlives the
        // page.
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The dialog reference is cleared only when it was still showing.
        if (subscribeDialog != null) {
            if (subscribeDialog.isShowing()) {
                subscribeDialog.dismiss();
                subscribeDialog = null;
            }
        }

        if (videoView != null) {
            videoView.destroyDrawingCache();
            videoView = null;
        }

        // Billing release is wrapped so a failure there still lets super.onDestroy run.
        try {
            BillingUtils.releaseActivity(SubscribeVideoBActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public final void purchaseMonthly()  {
        BillingUtils.subscribeMonth(SubscribeVideoBActivity.this);
    }

    public final void purchaseYearly() {
        BillingUtils.subscribeYear(SubscribeVideoBActivity.this);
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Applies the current mute state with the same divide-by-ten volume rule as the unmute button,
     * then starts playback.
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        videoView.setVisibility(View.VISIBLE);
        layoutVideoCover.setVisibility(View.GONE);
        volumeButton.setVisibility(View.VISIBLE);

        SubscribeVideoBActivity.this.mediaPlayer = mediaPlayer;
        if (muted) {
            mediaPlayer.setVolume(0, 0);
            volumeButton.setImageResource(R.mipmap.ic_video_mute);
        } else {
            AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float volume = (float) currentVolume / 10;
            if (volume > 1) {
                volume = 0.7f;
            }
            mediaPlayer.setVolume(volume, volume);
            volumeButton.setImageResource(R.mipmap.ic_video_volume);
        }

        mediaPlayer.start();
    }

    /**
     * At the end of the video the cover with the play button returns and the volume button hides
     * until replay.
     */
    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        layoutVideoCover.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
