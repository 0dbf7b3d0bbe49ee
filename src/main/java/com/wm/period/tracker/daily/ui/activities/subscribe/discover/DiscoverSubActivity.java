/*
 * Runs a subscription offer screen: it plays a bundled looping-free intro video, shows monthly and
 * yearly prices read from BillingUtils, lets the user pick a plan, and starts a purchase, a
 * restore check or a policy link. onCreate sets the layout, starts billing, then calls initViews,
 * which binds every view field, selects the yearly plan and starts the video. All clicks go
 * through the single onClick, which branches on the view that was tapped and reads the shared
 * selectedPlan, isMuted and mediaPlayer fields. mediaPlayer stays null until the video reports it
 * is prepared, and onDestroy releases the player and detaches the screen from billing.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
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
import android.widget.VideoView;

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

public class DiscoverSubActivity extends Activity implements View.OnClickListener {
    public MediaPlayer mediaPlayer;
    /**
     * Mute state that outlives a single playback: onVideoPrepared reads it to set the starting
     * volume and the icon, and the volume button flips it.
     */
    public Boolean isMuted = false;
    public ImageView volumeButton;
    public ImageView playIcon;
    public RelativeLayout coverLayout;


    /**
     * Plan code shared by the click handler and the price text: 1 means monthly, 2 means yearly;
     * initViews sets 2, so the initial 0 only lasts until the views are bound.
     */
    public int selectedPlan = 0;
    public MediaController mediaController;
    public MyVideoView videoView;
    public TextView monthlyPrice;
    public TextView yearlyPrice;
    public TextView monthlyOriginalPrice;
    public TextView yearlyOriginalPrice;
    public TextView discountLabel;
    public RelativeLayout monthlyPlanLayout;
    public RelativeLayout yearlyPlanLayout;
    public ImageView monthlyRadio;
    public ImageView yearlyRadio;
    public TextView restoreButton;
    public TextView benefitsText;
    public TextView privacyLink;
    public TextView termsLink;
    public TextView refundLink;
    public ImageView closeButton;
    public RelativeLayout videoContainer;
    public RoundRelativeLayout subscribeButton;

    // 1是页面展示，2是点击订阅
    public int trackingStage = -1;


    /**
     * Passed to BillingUtils.initBilling so the price texts can be rewritten once billing has
     * data; refreshPrices returns early on a destroyed activity, so a late call does not touch
     * views.
     */
    public Action0 billingCallback = this::refreshPrices;
    /**
     * Passed to initBilling next to billingCallback; when the stored subscription status equals 3
     * it shows the subscribed message, finishes this screen and opens AfterSubActivity, and
     * otherwise does nothing.
     */
    public Action0 billingRetryCallback = new Action0() {
        @Override
        public void call() {
            DebugLogger.log("sub_debug", "触发回调");
            if (ProfileSettings.getInstance().getSubStatus() == 3) {
                showToast(getResources().getString(R.string.subscribed));
                exitScreen();
                startActivity(new Intent(DiscoverSubActivity.this, AfterSubActivity.class));
            }
        }
    };

    /**
     * At the end of playback the cover layer comes back and the volume button is hidden, so a tap
     * on the play icon is needed to start the stored player again.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        coverLayout.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    /**
     * Keeps the prepared player in mediaPlayer so onClick can restart, mute or unmute it later,
     * and applies the current mute state before starting.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        coverLayout.setVisibility(View.GONE);
        volumeButton.setVisibility(View.VISIBLE);
        mediaPlayer = mp;
        if (isMuted) {
            mp.setVolume(0f, 0f);
            volumeButton.setImageResource(R.mipmap.sub_mute);
        } else {
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Maps the music stream level to a player gain by dividing by 10: level 7 gives 0.7,
            // level 10 gives 1.0, and level 15 gives 1.5, which the next check replaces with 0.7.
            float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / 10;
            if (volume > 1)
                volume = 0.7f;
            mp.setVolume(volume, volume);
            volumeButton.setImageResource(R.mipmap.sub_lora);
        }
        mp.start();
    }

    /**
     * Re-formats the benefits text for the plan currently held in selectedPlan and rewrites the
     * four price labels with the latest prices from BillingUtils.
     */
    private void refreshPrices() {
        if (isDestroyed()) {
            return;
        }

        benefitsText.setText(buildBenefitsText(selectedPlan == 2));
        monthlyPrice.setText(String.format(getString(R.string.pay_item_price_pattern), BillingUtils.getDiscoverMonthPrice()));
        yearlyPrice.setText(String.format(getString(R.string.yearly_price_pattern), BillingUtils.getDiscoverMonthPrice()));
        monthlyOriginalPrice.setText(String.format(getString(R.string.pay_item_ori_price_pattern), BillingUtils.getDiscoverYearPrice()));
        yearlyOriginalPrice.setText(String.format(getString(R.string.yearly_ori_price_pattern), BillingUtils.getDiscoverYearPrice()));
    }

    /**
     * Joins the price string and three benefit strings into one text and styles it by character
     * offsets computed from their lengths; for example with lengths 10, 20, 15 and 12 the segments
     * are 0–10, 10–30, 30–45 and 45–57. The ClickableSpan only reacts to taps because initViews
     * sets LinkMovementMethod on benefitsText.
     */
    public final SpannableString buildBenefitsText(boolean isYearly) {
        // Chooses between the two price patterns by the plan, so the first segment of the text
        // depends on isYearly.
        String priceStr = isYearly ?
                String.format(getString(R.string.yearly_ori_price_pattern), BillingUtils.getDiscoverYearPrice()) :
                String.format(getString(R.string.yearly_price_pattern), BillingUtils.getDiscoverMonthPrice());

        String benefits1 = getString(R.string.sub_benefits_1);
        String benefits2 = getString(R.string.sub_benefits_2);
        String benefits3 = getString(R.string.sub_benefits_3);

        int length1 = priceStr.length();
        int length2 = benefits1.length();
        int length3 = benefits2.length();
        int length4 = benefits3.length();

        SpannableString spannableString = new SpannableString(
                String.format("%s%s%s%s", priceStr, benefits1, benefits2, benefits3));

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#E27577"));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(getString(R.string.sub_terms_link));
            }
        };

        spannableString.setSpan(colorSpan1, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan1, length1, length1 + length2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, length1 + length2, length1 + length2 + length3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The third segment, the second benefit string, gets both the accent color and a tap
        // target that opens the terms link through openUrl.
        spannableString.setSpan(clickableSpan, length1 + length2, length1 + length2 + length3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan1, length1 + length2 + length3, length1 + length2 + length3 + length4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout;
     * the later click logic relies on all these fields being set.
     */
    public final void initViews() {
        videoView = (MyVideoView) findViewById(R.id.videoView);
        playIcon = (ImageView) findViewById(R.id.play_btn);
        coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);


        volumeButton = (ImageView) findViewById(R.id.volume_btn);
        closeButton = (ImageView) findViewById(R.id.iv_pop_close);
        subscribeButton = (RoundRelativeLayout) findViewById(R.id.rrv_pay_continue);
        restoreButton = (TextView) findViewById(R.id.tv_pay_restore);
        benefitsText = (TextView) findViewById(R.id.tv_pay_benefits);
        // Without this movement method the ClickableSpan in the benefits text would not receive
        // taps.
        benefitsText.setMovementMethod(LinkMovementMethod.getInstance());
        videoContainer = (RelativeLayout) findViewById(R.id.rl_pay_video);
        discountLabel = (TextView) findViewById(R.id.tv_pay_discount_label);

        // 设置视频容器尺寸
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        layoutParams.width = width;
        // Keeps the video area at a fixed 1.125 ratio of the screen width: a 1080-pixel-wide
        // screen gives a height of 960.
        layoutParams.height = (int) (width / 1.125f);

        privacyLink = (TextView) findViewById(R.id.tv_pay_privacy);
        termsLink = (TextView) findViewById(R.id.tv_pay_terms);
        refundLink = (TextView) findViewById(R.id.tv_pay_refund);
        setLinkListeners();

        monthlyPlanLayout = (RelativeLayout) findViewById(R.id.rl_pay_monthly);
        yearlyPlanLayout = (RelativeLayout) findViewById(R.id.rl_pay_yearly);
        monthlyRadio = (ImageView) findViewById(R.id.iv_pay_monthly_select);
        yearlyRadio = (ImageView) findViewById(R.id.iv_pay_yearly_select);
        monthlyPrice = (TextView) findViewById(R.id.tv_pay_monthly_price);
        monthlyPrice.setText(String.format(this.getString(R.string.pay_item_price_pattern), BillingUtils.getDiscoverMonthPrice()));
        yearlyPrice = (TextView) findViewById(R.id.tv_pay_yearly_price);
        yearlyPrice.setText(String.format(this.getString(R.string.yearly_price_pattern), BillingUtils.getDiscoverMonthPrice()));

        monthlyOriginalPrice = (TextView) findViewById(R.id.tv_pay_monthly_ori_price);
        monthlyOriginalPrice.setText(String.format(this.getString(R.string.pay_item_ori_price_pattern), BillingUtils.getDiscoverYearPrice()));
        yearlyOriginalPrice = (TextView) findViewById(R.id.tv_pay_yearly_ori_price);
        yearlyOriginalPrice.setText(String.format(this.getString(R.string.yearly_ori_price_pattern), BillingUtils.getDiscoverYearPrice()));


        //设置年订阅为默认选中
        selectedPlan = 2;
        // The yearly plan is the default, so the benefits text starts in its yearly form.
        benefitsText.setText(buildBenefitsText(true));


        // The cover stays hidden while the video plays and is shown again only by
        // onVideoCompleted.
        coverLayout.setVisibility(View.GONE);

        // Both plan rows, the subscribe and restore buttons, the play icon, the close button and
        // the volume button share this activity as listener, so onClick tells them apart by
        // identity.
        monthlyPlanLayout.setOnClickListener(this);
        yearlyPlanLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        playIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        // Any exception while setting up the video is only printed, so a playback problem does not
        // stop the screen from opening; the listeners above are already in place.
        try {
            setupVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the address with ACTION_VIEW; a failure to start an activity, such as when no app
     * handles the link, is printed instead of crashing the screen.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three link texts gets a lambda that calls one of the three URL-opening helpers
     * below.
     */
    public final void setLinkListeners() {
        privacyLink.setOnClickListener(v -> onRefundClicked(v));
        termsLink.setOnClickListener(v -> onTermsClicked(v));
        refundLink.setOnClickListener(v -> onPrivacyClicked(v));
    }

    private void onTermsClicked(View v) {
        openUrl(getResources().getString(R.string.term_link));
    }

    private void onRefundClicked(View v) {
        openUrl("https://help.example/billing/");
    }

    private void onPrivacyClicked(View v) {
        openUrl(getResources().getString(R.string.privacy_policy_link));
    }

    /**
     * The media controller is attached but kept invisible, so the video plays without on-screen
     * controls. The raw video is addressed as an android.resource URI built from the package name
     * and the raw resource id.
     */
    public void setupVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);

        videoView.setVisibility(View.VISIBLE);
        String uriPath = String.format("android.resource://%s/%s", getPackageName(), R.raw.vip_sub);
        Uri uri = Uri.parse(uriPath);

        videoView.setVideoURI(uri);
        videoView.start();

        // 设置视频准备完成和播放完成的回调
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        videoView.setOnCompletionListener(mp -> onVideoCompleted(mp));
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            onCloseClicked();
        } else if (v == playIcon) {
            // 播放视频
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }

            coverLayout.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (v.equals(volumeButton)) {
            // Toggles between a gain of zero and the same stream-based gain used in
            // onVideoPrepared, and keeps isMuted and the icon in step with it.
            if (!isMuted) {
                AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                float origionVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(0, 0);
                isMuted = true;
                volumeButton.setImageResource(R.mipmap.sub_mute);
            } else {
                AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / 10;
                if (volume > 1)
                    volume = 0.7f;
                mediaPlayer.setVolume(volume, volume);
                isMuted = false;
                volumeButton.setImageResource(R.mipmap.sub_lora);
            }
        } else if (v == monthlyPlanLayout) {
            // The discount label is hidden for the monthly plan and shown again for the yearly
            // plan.
            if (discountLabel != null) {
                discountLabel.setVisibility(View.GONE);
            }
            selectedPlan = 1;

            monthlyRadio.setImageResource(R.mipmap.sub_selete_bg);
            yearlyRadio.setImageResource(R.mipmap.sub_unselected);
            monthlyPlanLayout.setBackgroundResource(R.drawable.sub_out_line_bg);

            yearlyPlanLayout.setBackgroundResource(R.drawable.sub_gray_bg);

            // The benefits text is rebuilt in its monthly form so the first segment follows the
            // selection.
            benefitsText.setText(buildBenefitsText(false));
        } else if (v == yearlyPlanLayout) {
            if (discountLabel != null) {
                discountLabel.setVisibility(View.VISIBLE);
            }

            selectedPlan = 2;
            monthlyRadio.setImageResource(R.mipmap.sub_unselected);
            yearlyRadio.setImageResource(R.mipmap.sub_selete_bg);
            benefitsText.setText(buildBenefitsText(true));

            monthlyPlanLayout.setBackgroundResource(R.drawable.sub_gray_bg);
            yearlyPlanLayout.setBackgroundResource(R.drawable.sub_out_line_bg);

        } else if (v == subscribeButton) {
            // When billing is not ready yet, either plan starts billing again with both callbacks
            // and returns before the click is logged; once ready, the purchase for the chosen plan
            // starts and then the click event is logged and trackingStage moves to 2.
            String priceId = "a1";
            String subStage = getIntent().getStringExtra("isFromWhere");
            if (selectedPlan == 1) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(subStage, priceId, this, billingCallback, billingRetryCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    purchaseMonthly();
                }
            } else if (selectedPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(subStage, priceId, this, billingCallback, billingRetryCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    purchaseYearly();
                }
            }
            EventLogger.logEvent("subscribe_page", subStage, priceId, "interaction", "click");
            trackingStage = 2;
        } else if (v == restoreButton) {
            // A stored subscription status of 3 counts as subscribed: the message is shown and the
            // screen closes 2000 ms later through App.postDelayed, leaving time to read the toast;
            // any other status only shows the not-found message.
            if (ProfileSettings.getInstance().getSubStatus() == 3) {
                showToast(getResources().getString(R.string.subscribed));
                App.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeScreen();
                    }
                }, 2000);
            } else {
                showToast(getResources().getString(R.string.subscription_not_found));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the translucent status bar flag and any system UI flags so the solid color set
        // below is drawn behind the status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(0);
        //设置状态栏背景色
        window.setStatusBarColor(Color.parseColor("#333333"));


        setContentView(R.layout.activity_discover_sub);
        // The caller's entry point, read from the isFromWhere extra, is passed with the price id
        // both to billing and to the display event so the two can be matched.
        String subStage = getIntent().getStringExtra("isFromWhere");
        String priceId ="a1";
        BillingUtils.initBilling(subStage, priceId, this, billingCallback, billingRetryCallback);
        // Billing is started before the views are bound; after initViews the display event is
        // logged and trackingStage is set to 1.
        initViews();
        EventLogger.logEvent("subscribe_page", subStage, priceId, "interaction", "display");
        trackingStage = 1;
    }

    @Override
    public void onDestroy() {
        // Each release step sits in its own try block, so a failure in one still lets the later
        // steps and super.onDestroy run.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            VideoView view = videoView;
            if (view != null) {
                view.destroyDrawingCache();
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Detaches this activity from BillingUtils, which received it in initBilling and in
            // the purchase calls.
            BillingUtils.releaseActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The close button and the back key both end up here and simply finish the activity.
     */
    public final void onCloseClicked() {
        closeScreen();
    }

    /**
     * Starts the yearly purchase flow in BillingUtils with this activity; it is only called once
     * billingReady is true.
     */
    public final void purchaseYearly() {
        BillingUtils.subscribeDiscoverYear(this);
    }

    public final void purchaseMonthly() {
        BillingUtils.subscribeDiscoverMonth(this);
    }


    /**
     * Used directly by the close path and by the delayed restore success.
     */
    public final void closeScreen() {
        finish();
    }

    public final void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Used by billingRetryCallback before it starts AfterSubActivity.
     */
    public final void exitScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onCloseClicked();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
