/*
 * Shows a subscription paywall with an autoplaying promo video, two plan tabs and a subscribe
 * button, and backs out through a yearly-offer dialog. onCreate picks a variant tag from a stored
 * video index and starts billing with priceRefresher and purchaseSuccess as callbacks. initViews
 * then wires the views, builds the SubscribeDialog and starts the video. The first close or back
 * press hands billing over to the dialog and shows it, and the next one finishes the page.
 * purchaseSuccess is shared with the dialog; once the stored subscription status is 3 it finishes
 * this page and opens AfterSubActivity.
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
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.MyVideoView;

public class DiscoverSubBActivity extends Activity implements View.OnClickListener {

    public MyVideoView videoView;
    public RelativeLayout replayLayout;
    public ImageView playButton;
    public ImageView volumeButton;
    public ImageView closeButton;
    public MediaPlayer mediaPlayer;
    /**
     * Boxed flag, false by default; onVideoPrepared reads it, so a mute chosen before the player
     * is ready still takes effect once playback starts.
     */
    public Boolean muted = false;
    public MediaController mediaController;

    public RelativeLayout tab1Layout, tab2Layout;
    public ImageView tab1Background, tab2Background;
    public ImageView tab1Icon, tab2Icon;
    public TextView priceText, secondaryText, footerText;
    public RoundRelativeLayout subscribeButton;
    public TextView restoreButton;
    public RelativeLayout videoContainer;
    // Variant tag reported with billing and analytics events
    public String variantTag;
    /**
     * 1 means the monthly plan and 2 the yearly one; initViews sets 2, so the yearly tab starts
     * selected.
     */
    public int selectedPlan = 0;
    /**
     * -1 until onCreate finishes, 1 once the page has been displayed and logged, and 2 after a
     * subscribe click gets past the billing-ready check.
     */
    public int pageState = -1;
    /**
     * Set by the first close or back press and not cleared in this class, so every later close or
     * back finishes the page even after the dialog was dismissed.
     */
    public boolean dialogShowing;
    public SubscribeDialog subscribeDialog;

    /**
     * Handed to billing here and to the dialog builder; it does nothing unless the stored
     * subscription status is 3.
     */
    public Action0 purchaseSuccess = new Action0() {
        @Override
        public void call() {
            if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
                showToast(getResources().getString(R.string.subscribe_success));
                dismissPage();
                startActivity(new Intent(DiscoverSubBActivity.this, AfterSubActivity.class));
            }
        }
    };

    /**
     * Given to billing so the monthly price label is rewritten when billing reports prices.
     */
    public Action0 priceRefresher = () -> refreshPrice();

    /**
     * Close action handed to the dialog: it finishes the activity first, then dismisses the dialog
     * if it is still showing, which fires the dialog's onDismiss and releases billing.
     */
    private void dismissSubscribeDialog() {
        finishPage();
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

    /**
     * Shows the replay overlay and hides the volume control; the overlay's play button restarts
     * the stored player in onClick.
     */
    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        replayLayout.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    /**
     * Keeps the prepared player so onClick and onDestroy can reach it, applies the current mute
     * state, then starts playback.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        videoView.setVisibility(View.VISIBLE);
        replayLayout.setVisibility(View.GONE);
        volumeButton.setVisibility(View.VISIBLE);
        mediaPlayer = mp;

        if (muted) {
            mediaPlayer.setVolume(0, 0);
            volumeButton.setImageResource(R.mipmap.vw_audio_muted);
        } else {
            AudioManager audioManager =
                    (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Stream volume divided by 10 becomes the player volume: level 7 gives 0.7 and level
            // 10 gives 1.0. Anything above 10, such as 15 giving 1.5, is capped back to 0.7 rather
            // than to 1.0.
            float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10;
            if (volume > 1) {
                volume = 0.7f;
            }
            mediaPlayer.setVolume(volume, volume);
            volumeButton.setImageResource(R.mipmap.vw_non_audio_muted);
        }

        mediaPlayer.start();
    }

    /**
     * Runs as a billing callback, so it returns early once the activity is destroyed instead of
     * writing to a finished page's views.
     */
    private void refreshPrice() {
        if (this.isDestroyed()) {
            return;
        }
        this.priceText.setText(String.format(this.getString(R.string.prem_newYearPriceStart), BillingUtils.getDiscoverMonthPrice()));
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.VISIBLE);
        w.setStatusBarColor(Color.parseColor("#333333"));
        setContentView(R.layout.act_discover_sub_b);
        // Stored index 0 to 3 selects tag b3 to b6. Any other value leaves variantTag null, and
        // that null is then passed to billing, the dialog and the event log.
        int videoPath = PrefsManager.getInstance().getInt("key_video_path",0);
        if (videoPath == 0) {
            this.variantTag = "b3";
        }  else if (videoPath == 1) {
            this.variantTag = "b4";
        } else if (videoPath == 2) {
            this.variantTag = "b5";
        } else if (videoPath == 3) {
            this.variantTag = "b6";
        }
        String isFromWhere = getIntent().getStringExtra("isFromWhere");
        // Registers this activity with billing along with the price and purchase callbacks; the
        // subscribe button repeats this call when billing is not ready.
        BillingUtils.initBilling(isFromWhere, this.variantTag, this, priceRefresher, purchaseSuccess);
        initViews();
        EventLogger.logEvent("subscribe_page", isFromWhere, this.variantTag, "interaction", "display");
        pageState = 1;
    }

    public final void initViews() {
        videoView = findViewById(R.id.videoView);
        playButton = findViewById(R.id.imgPlay);
        replayLayout = findViewById(R.id.replayLayout);
        volumeButton = findViewById(R.id.volumeBt);
        closeButton = findViewById(R.id.closeBt);
        subscribeButton = findViewById(R.id.bPromoBt);
        restoreButton = findViewById(R.id.text_soloYearlyPriceStart2);
        videoContainer = findViewById(R.id.main_layout);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        RelativeLayout.LayoutParams prams =
                (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        prams.width = width;
        // The container takes the full display width and a height of width divided by 1.125; a
        // 1080 px wide display gives 960 px.
        prams.height = (int) (width / 1.125f);
        videoContainer.setLayoutParams(prams);
        String isFromWhere = getIntent().getStringExtra("isFromWhere");
        // variantTag is already set because onCreate chooses it before calling initViews. The
        // builder also writes isFromWhere into the dialog's static sourceTag, so the dialog's
        // billing and log calls use this page's source.
        subscribeDialog = new SubscribeDialog.Builder(this, isFromWhere).withPurchaseAction(purchaseSuccess)
                .withCloseAction(this::dismissSubscribeDialog)
                .withVariantTag(variantTag)
                .build();
        this.tab1Layout = findViewById(R.id.bTab1Layout);
        this.tab2Layout = findViewById(R.id.bTab2Layout);
        this.tab1Background = findViewById(R.id.bTab1Background);
        this.tab2Background = findViewById(R.id.bTab2Background);
        this.tab1Icon = findViewById(R.id.bTab1Icon);
        this.tab2Icon = findViewById(R.id.bTab2Icon);
        this.priceText = findViewById(R.id.priceText);
        this.secondaryText = findViewById(R.id.text_soloMonhtlyPriceStart);
        this.footerText = findViewById(R.id.bFooterText);
        this.selectedPlan = 2;
        replayLayout.setVisibility(View.GONE);
        this.tab1Layout.setOnClickListener(this);
        this.tab2Layout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        // Video setup failures are printed and swallowed, so the price label below is still set
        // and the page stays usable without the video.
        try {
            setupVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows whatever monthly price billing holds at this point; priceRefresher rewrites it
        // when prices arrive.
        this.priceText.setText(String.format(this.getString(R.string.prem_newYearPriceStart), BillingUtils.getDiscoverMonthPrice()));
    }

    /**
     * A path saved under key_set_video is played only if it is non-empty and the user is pro;
     * otherwise the bundled raw video plays. The controller is attached but kept invisible, so the
     * custom play and volume buttons are the only playback controls.
     */
    public void setupVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);
        String setVideoPath = PrefsManager.getInstance().getString("key_set_video", null);
        if (!TextUtils.isEmpty(setVideoPath) && UserManager.getInstance().isProUser()) {
            videoView.setVideoPath(setVideoPath);
        } else {
            Uri uri = Uri.parse(String.format("android.resource://%s/%s", getPackageName(), R.raw.video_sub));
            videoView.setVideoURI(uri);
        }
        videoView.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.VISIBLE);
        // start is requested before the listeners are registered; the player is stored and started
        // again in onVideoPrepared once preparation completes.
        videoView.start();

        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnCompletionListener(this::onVideoCompleted);
    }

    @Override
    public void onBackPressed() {
        // While AppConfig2.countA is 1, back is ignored; otherwise back takes the same two-step
        // path as the close button.
        if (AppConfig2.countA == 1) {
            return;
        }
        toggleSubscribeDialog();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            toggleSubscribeDialog();
        } else if (view == playButton) {
            // Replays through the stored player; before the first prepare there is no player, and
            // only the overlay is hidden.
            if (mediaPlayer != null)
                mediaPlayer.start();
            replayLayout.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (view.equals(volumeButton)) {
            // Muting sets the player volume to 0. Unmuting recomputes the volume the same way
            // onVideoPrepared does. The flag flips even with no player yet, and onVideoPrepared
            // applies it later.
            if(muted == false) {
        		AudioManager audioManager =
                    (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            	int currentVolume =
                	audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) ;
            	if (mediaPlayer != null) {
            	    mediaPlayer.setVolume(0, 0);
            	}
            	muted = true;
            	volumeButton.setImageResource(R.mipmap.vw_audio_muted);
        	} else {
        		AudioManager audioManager =
                	(AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            		float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10;
            		if(volume > 1) volume = 0.7f;
            		if (mediaPlayer != null) {
            		    mediaPlayer.setVolume(volume, volume);
            		}
            		muted = false;
            		volumeButton.setImageResource(R.mipmap.vw_non_audio_muted);
        	}
        } else if (view == tab1Layout) {
            // Switching tabs swaps the icons and backgrounds and changes which of the two price
            // labels is emphasised; the price text itself is unchanged.
            this.selectedPlan = 1;
            this.tab1Icon.setImageResource(R.mipmap.ic_item_primary_selected1);
            this.tab2Icon.setImageResource(R.mipmap.ic_item_selected);
            this.tab1Background.setImageResource(R.drawable.bg_option_selected);
            this.tab2Background.setImageResource(R.drawable.bg_option_unselected1);
            this.priceText.setTextColor(getResources().getColor(R.color.textOnPrem1));
            this.secondaryText.setTextColor(getResources().getColor(R.color.primary_material_light_host));
        } else if (view == tab2Layout) {
            this.selectedPlan = 2;
            this.tab1Icon.setImageResource(R.mipmap.ic_item_selected);
            this.tab2Icon.setImageResource(R.mipmap.ic_item_primary_selected1);
            this.tab1Background.setImageResource(R.drawable.bg_option_unselected1);
            this.tab2Background.setImageResource(R.drawable.bg_option_selected);
            this.priceText.setTextColor(getResources().getColor(R.color.primary_material_light_host));
            this.secondaryText.setTextColor(getResources().getColor(R.color.textOnPrem1));
        } else if (view == subscribeButton) {
            String isFromWhere = getIntent().getStringExtra("isFromWhere");
            // If billing is not ready, both plans re-initialise billing, show a busy toast and
            // return before the click is logged, so the user has to tap again.
            if (this.selectedPlan == 1) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(isFromWhere, variantTag, this, priceRefresher, purchaseSuccess);
                    this.showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                this.purchaseMonthly();
            } else if (this.selectedPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling(isFromWhere, variantTag, this, priceRefresher, purchaseSuccess);
                    this.showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                this.purchaseYearly();
            }
            EventLogger.logEvent("subscribe_page", isFromWhere, this.variantTag, "interaction", "click");
            pageState = 2;
        } else if (view == restoreButton) {
            // Restore only checks the locally stored status, where 3 counts as subscribed; on
            // success the page finishes 2000 ms later through App.postMainDelayed.
            if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
                this.showToast(getResources().getString(R.string.subscribe_success));
                App.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishPage();
                    }
                }, 2000L);
            } else {
                this.showToast(getResources().getString(R.string.subscribe_failed));
            }
        }
    }

    public final void purchaseMonthly() {
        BillingUtils.subscribeDiscoverMonth(this);
    }

    public final void purchaseYearly() {
        BillingUtils.subscribeDiscoverYear(this);
    }

    /**
     * The first call releases billing from this activity; the dialog's show() then re-registers it
     * with the dialog's own price refresher for the yearly offer. Any later call finishes the
     * page.
     */
    public final void toggleSubscribeDialog() {
        if (dialogShowing == false) {
            BillingUtils.releaseActivity(this);
            subscribeDialog.show();
            dialogShowing = true;
        } else {
            this.finishPage();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player, dismisses a showing dialog (which also releases billing through its
        // onDismiss), and drops the video view. Billing is released last, and the try block keeps
        // an exception there from skipping super.onDestroy.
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
            BillingUtils.releaseActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public final void finishPage() {
            this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Same effect as finishPage; purchaseSuccess uses this one.
     */
    public final void dismissPage() {
        this.finish();
    }
}
