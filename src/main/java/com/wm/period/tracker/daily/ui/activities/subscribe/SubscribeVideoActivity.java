/*
 * Presents a two-plan subscription paywall over a video bundled with the app. onCreate reads the
 * source tag and the KEY_IS_FROM_START and key_should_to_pin extras and starts billing with
 * refreshCallback and purchaseCallback. initViews then wires the price labels, plan tabs and links
 * and starts the video. currentSelectPlan decides whether the subscribe button buys through
 * subscribeMonth or subscribeYear, and it also picks which description goes into the agreement
 * text. Closing, back, a successful restore and a successful purchase all leave through the same
 * routing to the PIN screen, the main screen or nowhere, and onDestroy releases the player and the
 * billing link.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.pin.InputPinActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.views.MyVideoView;

/**
 * Subscribe Plan - Video Presentation
 */
public class SubscribeVideoActivity extends Activity implements View.OnClickListener {

    public RelativeLayout layout_video;
    public ImageView play_button;
    public MyVideoView videoView;
    public MediaPlayer mp;
    public MediaController mediaController;
    public ImageView volumeButton;
    public ImageView btn_close;
    public RelativeLayout tab_btn_price;
    public RelativeLayout mRelativeLayout;
    public RelativeLayout sub_tab_layout;
    public TextView tv_bestoffer;
    public ImageView radio2;
    public ImageView radio1;
    public TextView week_price;
    public TextView restore;
    public TextView year_price;
    public TextView weekly_desc;
    public TextView yearly_desc;
    public TextView btn_restore;
    public TextView privacy;
    public TextView terms;
    public RoundRelativeLayout btn_sub;
    public TextView agreement_text;
    public boolean fromStart;
    public boolean shouldToPin;
    /**
     * Mute state. The volume button toggles it, and onVideoPrepared reads it so a player prepared
     * later starts with the matching volume and icon.
     */
    public Boolean isMuted = Boolean.FALSE;
    /**
     * Selected plan: 1 buys through subscribeMonth and 2 through subscribeYear. initViews sets it
     * to 2, so the yearly plan starts selected.
     */
    public int currentSelectPlan = 0;
    /**
     * Logging stage: -1 before onCreate, 1 after the display event, and 2 after a subscribe click
     * that reached a purchase call.
     */
    public int eventStage = -1;

    public Action0 refreshCallback = this::refreshPrices;
    /**
     * Success action passed to initBilling. It acts only when the stored subscription status is 3:
     * it shows a toast, routes onward through proceedToNextScreen and then launches
     * AfterSubActivity.
     */
    public Action0 purchaseCallback = new Action0() {
        @Override
        public void call() {
            DebugLogger.log("subscribe", "触发回调");
            if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
                showToast(getResources().getString(2131887028));
                proceedToNextScreen();
                // Started after proceedToNextScreen has already requested finish, so
                // AfterSubActivity opens on top of whatever that routing launched.
                SubscribeVideoActivity.this.startActivity(new Intent(SubscribeVideoActivity.this, AfterSubActivity.class));
            }
        }
    };

    private void refreshPrices() {
        // Billing can call back after the activity is gone, and then there are no views to update.
        if (this.isDestroyed()) {
            return;
        }
        // Rebuilds the agreement text for the current plan: plan 2 uses the yearly description,
        // and any other value uses the monthly one.
        agreement_text.setText(buildPlanDescription(currentSelectPlan == 2));
        week_price.setText(String.format(getString(2131886630), BillingUtils.getMonthPrice()));
        weekly_desc.setText(String.format(getString(2131886280), BillingUtils.getMonthPrice()));
        year_price.setText(String.format(getString(2131887077), BillingUtils.getYearPrice()));
        yearly_desc.setText(String.format(getString(2131886281), BillingUtils.getYearPrice()));
    }

    public final void initViews() {
        videoView = (MyVideoView) findViewById(2131361891);
        play_button = (ImageView) findViewById(2131362167);
        layout_video = (RelativeLayout) findViewById(2131362943);
        volumeButton = (ImageView) findViewById(2131362166);
        btn_close = (ImageView) findViewById(2131363295);
        btn_sub = (RoundRelativeLayout) findViewById(2131362076);
        btn_restore = (TextView) findViewById(2131362163);
        agreement_text = (TextView) findViewById(2131362164);
        // The ClickableSpan from buildPlanDescription only receives taps when a LinkMovementMethod
        // is set on the TextView.
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());
        mRelativeLayout = (RelativeLayout) findViewById(2131363226);
        tv_bestoffer = (TextView) findViewById(2131362033);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        display.getHeight();

        // Sizes the header block to the full screen width with height = width / 1.125. For
        // example, a 1080 px wide screen gives 1080 / 1.125 = 960 px.
        android.widget.RelativeLayout.LayoutParams alp = (android.widget.RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
        alp.width = screenWidth;
        alp.height = (int) (screenWidth / 1.125F);
        restore = (TextView) findViewById(2131362205);
        privacy = (TextView) findViewById(2131362894);
        terms = (TextView) findViewById(2131363156);
        bindLinkListeners();
        sub_tab_layout = (RelativeLayout) findViewById(2131362179);
        tab_btn_price = (RelativeLayout) findViewById(2131362180);
        radio1 = (ImageView) findViewById(2131362914);
        radio2 = (ImageView) findViewById(2131362915);
        week_price = (TextView) findViewById(2131362744);
        // Initial prices come from BillingUtils; refreshPrices rewrites the same four labels when
        // billing calls back.
        week_price.setText(String.format(getString(2131886630), BillingUtils.getMonthPrice()));
        weekly_desc = (TextView) findViewById(2131362745);
        weekly_desc.setText(String.format(getString(2131886280), BillingUtils.getMonthPrice()));
        year_price = (TextView) findViewById(2131363349);
        year_price.setText(String.format(getString(2131887077), BillingUtils.getYearPrice()));
        yearly_desc = (TextView) findViewById(2131363350);
        yearly_desc.setText(String.format(getString(2131886281), BillingUtils.getYearPrice()));
        // The yearly plan is selected by default, matching the agreement text built with true
        // below.
        currentSelectPlan = 2;
        agreement_text.setText(buildPlanDescription(true));
        // The replay overlay stays hidden while the video plays; onVideoCompleted shows it.
        layout_video.setVisibility(View.GONE);
        sub_tab_layout.setOnClickListener(this);
        tab_btn_price.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        btn_restore.setOnClickListener(this);
        play_button.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        // A failure while setting up the video is logged, and the paywall still works without it.
        try {
            setupVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindLinkListeners() {
        restore.setOnClickListener(this::onCancelRefundClicked);
        privacy.setOnClickListener(this::onPrivacyClicked);
        terms.setOnClickListener(this::onTermsClicked);
    }

    /**
     * Builds the text as price description + prefix + link + trailing, then places the spans by
     * cumulative lengths. For example, with lengths 20, 10 and 6 the link covers characters 30 to
     * 36 and the trailing text starts at 36. The link range gets the accent colour and a
     * ClickableSpan that opens a URL from a string resource.
     */
    public final SpannableString buildPlanDescription(boolean switchChecked) {
        String priceText = switchChecked
                ? String.format(getString(2131886281), BillingUtils.getYearPrice())
                : String.format(getString(2131886280), BillingUtils.getMonthPrice());
        String prefix = getString(2131886271);
        String linkText = getString(2131886273);
        String trailing = getString(2131886272);

        int priceLen = priceText.length();
        int prefixLen = prefix.length();
        int linkLen = linkText.length();

        // The span offsets below assume this exact concatenation order, so changing the format
        // string means changing every span range.
        SpannableString spannableString = new SpannableString(String.format("%s%s%s%s", priceText, prefix, linkText, trailing));
        ForegroundColorSpan colorDark = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan colorPrimary = new ForegroundColorSpan(Color.parseColor("#E27577"));
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                openUrl(getString(2131886537));
            }
        };

        spannableString.setSpan(colorDark, 0, priceLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorDark, priceLen, priceLen + prefixLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorPrimary, priceLen + prefixLen, priceLen + prefixLen + linkLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan, priceLen + prefixLen, priceLen + prefixLen + linkLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorDark, priceLen + prefixLen + linkLen, priceLen + prefixLen + linkLen + trailing.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setupVideo() {
        // The controller is attached but kept invisible, so the video shows no playback controls.
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);

        videoView.setVisibility(View.VISIBLE);
        // Plays a raw resource bundled with the app, addressed by package name and resource id.
        videoView.setVideoURI(Uri.parse(String.format("android.resource://%s/%s", getPackageName(), Integer.valueOf(2131820550))));
        videoView.start();
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnCompletionListener(this::onVideoCompleted);
    }

    private void onVideoCompleted(MediaPlayer mp) {
        // On completion the replay overlay is shown and the volume button hidden; tapping
        // play_button restarts the stored player.
        layout_video.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    private void onVideoPrepared(MediaPlayer mp) {
        layout_video.setVisibility(View.GONE);
        volumeButton.setVisibility(View.VISIBLE);
        // The player is kept so the volume button, the play button and onDestroy can reach it
        // later.
        this.mp = mp;
        if (isMuted) {
            this.mp.setVolume(0, 0);
            volumeButton.setImageResource(2131689559);
        } else {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(
                    Context.AUDIO_SERVICE);
            // Scale the music stream volume down to the player's 0..1 range
            float baseVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10.0F;
            // Music stream volume is divided by 10: stream volume 7 gives 0.7 and 10 gives 1.0,
            // while anything above 10, such as 15 giving 1.5, is capped back to 0.7.
            if (baseVolume > 1) {
                baseVolume = 0.7f;
            }
            this.mp.setVolume(baseVolume, baseVolume);
            volumeButton.setImageResource(2131689560);
        }
        // Playback starts here, after the volume has been applied.
        this.mp.start();
    }

    /**
     * Routes after close, back or restore. shouldToPin wins and opens InputPinActivity; otherwise
     * fromStart opens MainActivity with CLEAR_TOP and SINGLE_TOP; if neither is set the screen
     * just closes. Both targets get key_has_show_sub = true.
     */
    public final void goToNextScreen() {
        try {
            if (shouldToPin) {
                Intent i2 = new Intent(this, InputPinActivity.class);
                i2.putExtra("key_has_show_sub", true);
                startActivity(i2);
                SubscribeVideoActivity.this.finish();
            } else if (fromStart) {
                Intent itemIntent = new Intent(this, MainActivity.class);
                itemIntent.putExtra("key_has_show_sub", true);
                itemIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(itemIntent);
                overridePendingTransition(R.anim.anim_left, R.anim.anim_none);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when starting the next activity threw, so the paywall closes in every branch.
        finish();
    }

    /**
     * Same routing as goToNextScreen; purchaseCallback uses it after a successful purchase.
     */
    public final void proceedToNextScreen() {
        try {
            if (shouldToPin) {
                Intent i2 = new Intent(
                        SubscribeVideoActivity.this,
                        InputPinActivity.class);
                i2.putExtra("key_has_show_sub", true);
                startActivity(i2);
                SubscribeVideoActivity.this.finish();
            } else if (fromStart) {
                Intent itemIntent = new Intent(SubscribeVideoActivity.this,
                        MainActivity.class);
                itemIntent.putExtra("key_has_show_sub", true);
                itemIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(itemIntent);
                overridePendingTransition(R.anim.anim_left, R.anim.anim_none);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with the stored view fields.
        if (view == btn_close) {
            onCloseRequested();
        } else if (view == play_button) {
            // mp stays null until the video is prepared, so a replay tap before that only hides
            // the overlay.
            if (mp != null) mp.start();
            layout_video.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (view.equals(volumeButton)) {
            // Toggling mute changes only this player's volume, not the device stream volume.
            if (!isMuted) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(
                        Context.AUDIO_SERVICE);
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mp.setVolume(0, 0);
                isMuted = Boolean.TRUE;
                volumeButton.setImageResource(2131689559);
            } else {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(
                        Context.AUDIO_SERVICE);
                // Unmute uses the same stream volume / 10 scaling and 0.7 cap as onVideoPrepared.
                float baseVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10.0F;
                if (baseVolume > 1) {
                    baseVolume = 0.7f;
                }
                mp.setVolume(baseVolume, baseVolume);
                isMuted = Boolean.FALSE;
                volumeButton.setImageResource(2131689560);
            }

        } else if (view == sub_tab_layout) {
            // Selecting plan 1 hides the best-offer badge and swaps the radio images and
            // backgrounds; tab_btn_price does the reverse for plan 2.
            if (tv_bestoffer != null) {
                tv_bestoffer.setVisibility(View.GONE);
            }
            currentSelectPlan = 1;
            radio1.setImageResource(2131689661);
            radio2.setImageResource(2131689662);
            sub_tab_layout.setBackgroundResource(2131231308);
            tab_btn_price.setBackgroundResource(2131231310);
            agreement_text.setText(buildPlanDescription(false));
        } else if (view == tab_btn_price) {
            if (tv_bestoffer != null) {
                tv_bestoffer.setVisibility(View.VISIBLE);
            }
            currentSelectPlan = 2;
            radio1.setImageResource(2131689662);
            radio2.setImageResource(2131689661);
            agreement_text.setText(buildPlanDescription(true));
            sub_tab_layout.setBackgroundResource(2131231310);
            tab_btn_price.setBackgroundResource(2131231308);
        } else if (view == btn_sub) {
            // Source-screen tag from the intent, passed both to initBilling and to the event log.
            String fromWhere = getIntent().getStringExtra("isFromWhere");
            if (currentSelectPlan == 1) {
                // When billing is not ready, initialization restarts and the method returns before
                // the click is logged, so eventStage is unchanged and the user must tap again.
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(fromWhere, "a1", SubscribeVideoActivity.this, refreshCallback, purchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchasePlanOne();
            } else if (currentSelectPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(fromWhere, "a1", SubscribeVideoActivity.this, refreshCallback, purchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchasePlanTwo();
            }
            // Logged only after a purchase call was made for plan 1 or 2.
            EventLogger.logEvent("subscribe_page", fromWhere, "a1", "interaction", "click");
            eventStage = 2;
        }
        // Restore subscription
        else if (view == btn_restore) {
            // Restore only checks the stored subscription status. Status 3 shows a toast and
            // routes onward after 2000 ms so the toast is seen first.
            if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
                showToast(getResources().getString(2131887028));
                App.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextScreen();
                    }
                }, 2000L);
            } else {
                showToast(getResources().getString(2131887029));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gives an opaque #333333 status bar and clears any system UI visibility flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(0);
        window.setStatusBarColor(Color.parseColor("#333333"));

        // The layout must be set before initViews looks up its views.
        setContentView(2131558469);
        String fromWhere = getIntent().getStringExtra("isFromWhere");
        BillingUtils.initBilling(fromWhere, "a1", this, refreshCallback, purchaseCallback);
        // A missing KEY_IS_FROM_START counts as true and a missing key_should_to_pin as false, so
        // without extras closing goes to MainActivity.
        fromStart = getIntent().getBooleanExtra("KEY_IS_FROM_START", true);
        shouldToPin = getIntent().getBooleanExtra("key_should_to_pin", false);
        initViews();
        EventLogger.logEvent("subscribe_page", fromWhere, "a1", "interaction", "display");
        eventStage = 1;
    }

    @Override
    public void onDestroy() {
        // Each release step has its own try, so a failure in one does not skip the rest or
        // super.onDestroy.
        try {
            if (mp != null) {
                mp.release();
                // Nulling mp makes the null check on the replay path skip the released player.
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoView != null) {
                videoView.destroyDrawingCache();
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Lets BillingUtils drop its hold on this activity and its callbacks.
            BillingUtils.releaseActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public final void purchasePlanTwo() {
        BillingUtils.subscribeYear(this);
    }

    public final void purchasePlanOne() {
        BillingUtils.subscribeMonth(this);
    }

    private void onPrivacyClicked(View view) {
        openUrl(getResources().getString(2131886785));
    }

    private void onCancelRefundClicked(View view) {
        openUrl("https://subscription-help.example/");
    }

    private void onTermsClicked(View view) {
        openUrl(getResources().getString(2131887045));
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it routes onward through goToNextScreen instead of
        // only leaving this screen.
        onCloseRequested();
    }

    /**
     * Shared entry point for the close button and the back press.
     */
    public final void onCloseRequested() {
        goToNextScreen();
    }
}
