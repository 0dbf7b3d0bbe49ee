/*
 * Shows a once-a-day rating prompt as a DialogFragment and sends the user to in-app review, a
 * feedback screen or a thank-you toast. Static helpers decide whether to show it, using a stored
 * day value and a stored flag that is set once the user picks store review or feedback.
 * onCreateView inflates the layout, binds every view field, wires the close and submit buttons and
 * then calls setupClickListeners, which needs those fields already bound. Tapping the slide card
 * disables the stars and, after 400 ms, animateSlideBack sweeps them via updateStars and then
 * re-enables them. The selectedRating value set by star taps decides what submit does, and
 * onDismiss resets the thumb and calls an optional DismissListener.
 */
package com.wm.period.tracker.daily.ui.activities.feedback;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.common.statistics.constant.StatConstants;
import com.common.statistics.utils.SharedPreferencesUtil;
import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.AppRater;

public class RateV2Dialog extends DialogFragment {
    /**
     * Its background gradient is swapped by the star and neutral handlers to match the chosen
     * rating.
     */
    public ImageView faceImage;

/**
 * Returns false if the stored show day equals DateUtils2.getToday(), otherwise true unless the
 * store-or-feedback flag is set. Both show methods store today's value, so a second call on the
 * same day is suppressed.
 */
public static boolean shouldShowRateDialog() {
        if (getShowBeginTime() == DateUtils2.getToday()) {
           return false;
        }
        return !hasGoneToStore();
}

    public static void showRateDialog(boolean cancelable, Activity activity) {
        try {
            // The day is recorded before the dialog is built. If show throws, the exception is
            // swallowed below and today still counts as shown.
            setShowBeginTime(DateUtils2.getToday());
            RateV2Dialog rateDialog = RateV2Dialog.newInstance().setTitle(App.getAppContext().getResources().getString(2131886932)).setButtonText(App.getAppContext().getResources().getString(2131886377)).setDismissListener(null);
            rateDialog.setCancelable(cancelable);
            rateDialog.show(activity.getFragmentManager(), "RateDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showRateDialog except that the given listener is stored and later called from
     * onDismiss.
     */
    public static void showRateDialogWithListener(boolean cancelable, Activity activity, DismissListener listener) {
        try {
            setShowBeginTime(DateUtils2.getToday());
            RateV2Dialog rateDialog = RateV2Dialog.newInstance().setTitle(App.getAppContext().getResources().getString(2131886932)).setButtonText(App.getAppContext().getResources().getString(2131886377)).setDismissListener(listener);
            rateDialog.setCancelable(cancelable);
            rateDialog.show(activity.getFragmentManager(), "RateDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the toast from the application context rather than getActivity(), so it does not rely
     * on the fragment still being attached. Submit calls it right after dismiss.
     */
    public final void showThanksToast() {
        Toast toast = new Toast(App.getAppContext());
        View customView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.custom_toast, (ViewGroup) null);
        ((TextView) customView.findViewById(R.id.toast_text)).setText(2131886391);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customView);
        toast.show();
    }

    public RelativeLayout hintLayout;
    public RelativeLayout progressLayout;
    public RelativeLayout ratingPanel;
    public RelativeLayout neutralLayout;
    public ImageView thumbImage, star1, star2, star3, star4, star5;
    public CardView slideCard, neutralCard;
    public CardView laterCard, feedbackCard, cancelCard, googleCard;
    public CardView closeCard, submitCard;
    public String title;
    public DismissListener dismissListener;
    public String buttonText;
    public boolean submitted = false;
    /**
     * Stays 0 until a star is tapped, and submit does nothing while it is 0.
     */
    public int selectedRating = 0;

    /**
     * Reads a flag from the statistics SharedPreferences file. The feedback and Google cards write
     * it as true, and after that shouldShowRateDialog returns false on every later day.
     */
    public static boolean hasGoneToStore() {
        return SharedPreferencesUtil.get(StatConstants.DEFAULT_SHAREPREFERENCES_FILE).getBoolean("has_go_gp_or_feedback", false);
    }

    public static void setHasGoneToStore(Boolean bool) {
        SharedPreferencesUtil.get(StatConstants.DEFAULT_SHAREPREFERENCES_FILE).saveBoolean("has_go_gp_or_feedback", bool);
    }

  /**
   * No arguments bundle is used. Title, button text and listener live only in fields set by the
   * chained setters.
   */
  public static RateV2Dialog newInstance() {
        return new RateV2Dialog();
  }
  /**
   * Must run after onCreateView has bound the view fields, or the first setOnClickListener call
   * fails on a null card.
   */
  public final void setupClickListeners() {
        slideCard.setOnClickListener(new View.OnClickListener() {
            @Override
              public void onClick(View view) {
                // The layouts are null-checked, but the star views used below are not.
                if (RateV2Dialog.this.hintLayout != null) {
                    RateV2Dialog.this.hintLayout.setVisibility(View.GONE);
                }

              if (RateV2Dialog.this.progressLayout != null) {
                  // The stars are disabled so taps cannot change them during the sweep. The end
                  // listener in animateSlideBack enables them again.
                  star1.setEnabled(false);
                  star2.setEnabled(false);
                  star3.setEnabled(false);
                  star4.setEnabled(false);
                  star5.setEnabled(false);

                  RateV2Dialog.this.progressLayout.setVisibility(View.VISIBLE);
                  // Posted to the main thread 400 ms after progressLayout is shown, then the star
                  // sweep starts.
                  App.postMainDelayed(new Runnable() {
                      @Override
                      public void run() {
                          animateSlideBack();
                      }
                  }, 400L);
              }
            }
        });
neutralCard.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (RateV2Dialog.this.hintLayout != null) {
        RateV2Dialog.this.hintLayout.setVisibility(View.GONE);
      }
      // Reveals neutralLayout and sets the positive gradient on the face image.
      if (RateV2Dialog.this.neutralLayout != null) {
        faceImage.setBackgroundResource(R.drawable.gradients_rate_positive);
        RateV2Dialog.this.neutralLayout.setVisibility(View.VISIBLE);
      }
      }
  });

        laterCard.setOnClickListener(new View.OnClickListener() {
            @Override
public void onClick(View view) {
    RateV2Dialog.this.dismiss();
}
        });
feedbackCard.setOnClickListener(new View.OnClickListener() {
        @Override
  public void onClick(View view) {
    // The flag is stored before launching, so the prompt stays suppressed whatever the user then
    // does on the feedback screen.
    setHasGoneToStore(true);
    EventLogger.logEvent("normal_page", "rate_window", "go_feedback", "interaction", "click");
    RateV2Dialog.this.startActivity(FeedBackActivity.createIntent(App.getAppContext()));
    RateV2Dialog.this.dismiss();
  }
});
googleCard.setOnClickListener(new View.OnClickListener() {
    @Override
  public void onClick(View view) {
    EventLogger.logEvent("normal_page", "rate_window", "go_google", "interaction", "click");
    setHasGoneToStore(true);
    // The callback is empty, and dismiss runs straight after the request without waiting for the
    // review flow.
    AppRater.requestReview(getActivity(), new Action0() {
        @Override
        public void call() {

        }
    });
    RateV2Dialog.this.dismiss();
  }
});

cancelCard.setOnClickListener(new View.OnClickListener() {
    @Override
  public void onClick(View view) {
    RateV2Dialog.this.dismiss();
  }
});
// Each star handler sets selectedRating to its index, fills that many stars and grays the rest,
// and restyles the submit button. It then picks a face gradient: positive for 1–2, neutral for
// 3–4, positive_all for 5.
star1.setOnClickListener(new View.OnClickListener() {
    @Override
public void onClick(View view) {
    selectedRating = 1;
    star1.setImageResource(R.drawable.rate_dialog_star_selected);
    star2.setImageResource(R.drawable.rate_dialog_star_gray);
    star3.setImageResource(R.drawable.rate_dialog_star_gray);
    star4.setImageResource(R.drawable.rate_dialog_star_gray);
    star5.setImageResource(R.drawable.rate_dialog_star_gray);

      // Wrapped in try, so a missing view inside submitCard only skips the style change and the
      // rating is still kept.
      try { View btnView = submitCard.findViewById(R.id.log_in); btnView.setBackgroundResource(R.drawable.submit_enabled); } catch (Exception ignored) { }

    faceImage.setBackgroundResource(R.drawable.gradients_rate_positive);
}
});
star2.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        selectedRating = 2;
        star1.setImageResource(R.drawable.rate_dialog_star_selected);
        star2.setImageResource(R.drawable.rate_dialog_star_selected);
        star3.setImageResource(R.drawable.rate_dialog_star_gray);
        star4.setImageResource(R.drawable.rate_dialog_star_gray);
        star5.setImageResource(R.drawable.rate_dialog_star_gray);
        try { View btnView = submitCard.findViewById(R.id.log_in); btnView.setBackgroundResource(R.drawable.submit_enabled); } catch (Exception ignored) { }
        faceImage.setBackgroundResource(R.drawable.gradients_rate_positive);
    }
});
star3.setOnClickListener(new View.OnClickListener() {
        @Override
  public void onClick(View view) {
    // Stars 3 and 4 log the same event, while stars 1, 2 and 5 log nothing.
    EventLogger.logEvent("normal_page", "rate_window", "just_ok", "interaction", "click");
    selectedRating = 3;
    star1.setImageResource(R.drawable.rate_dialog_star_selected);
    star2.setImageResource(R.drawable.rate_dialog_star_selected);
    star3.setImageResource(R.drawable.rate_dialog_star_selected);
    star4.setImageResource(R.drawable.rate_dialog_star_gray);
    star5.setImageResource(R.drawable.rate_dialog_star_gray);
      try { View btnView = submitCard.findViewById(R.id.log_in); btnView.setBackgroundResource(R.drawable.submit_enabled); } catch (Exception ignored) { }
    faceImage.setBackgroundResource(R.drawable.gradients_rate_nautral);
  }
});
star4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EventLogger.logEvent("normal_page", "rate_window", "just_ok", "interaction", "click");
            selectedRating = 4;
            star1.setImageResource(R.drawable.rate_dialog_star_selected);
            star2.setImageResource(R.drawable.rate_dialog_star_selected);
            star3.setImageResource(R.drawable.rate_dialog_star_selected);
            star4.setImageResource(R.drawable.rate_dialog_star_selected);
            star5.setImageResource(R.drawable.rate_dialog_star_gray);
            try {
                View btnView = submitCard.findViewById(R.id.log_in);
                btnView.setBackgroundResource(R.drawable.submit_enabled);
            } catch (Exception ignored) { }
            faceImage.setBackgroundResource(R.drawable.gradients_rate_nautral);
        }
});
star5.setOnClickListener(new View.OnClickListener() {
    @Override
  public void onClick(View view) {
      selectedRating = 5;
      star1.setImageResource(R.drawable.rate_dialog_star_selected);
      star2.setImageResource(R.drawable.rate_dialog_star_selected);
      // Set in the order 1, 2, 5, 4, 3. All five end up selected, so the order has no effect.
      star5.setImageResource(R.drawable.rate_dialog_star_selected);
      star4.setImageResource(R.drawable.rate_dialog_star_selected);
      star3.setImageResource(R.drawable.rate_dialog_star_selected);
      try { View btnView = submitCard.findViewById(R.id.log_in); btnView.setBackgroundResource(R.drawable.submit_enabled); } catch (Exception ignored) { }
     faceImage.setBackgroundResource(R.drawable.gradients_rate_positive_all);
  }
});
}
// Moves the thumb across the stars and lights up the stars it has passed.
public final void updateStars(float progress) {
    // The travel distance is four times star5's width. Before layout the width is 0, so it falls
    // back to 90 dp. Example: a 30 px star gives 120 px, and progress 0.5 then moves the thumb 60
    // px and lights stars 2–4.
    float thumbWidth = star5.getWidth() * 4.0f;
    if (thumbWidth <= 0) thumbWidth = DisplayUtils.dpToPx(App.getAppContext(), 90.0f);
    thumbImage.setTranslationX(progress * thumbWidth);
    // star1 is never changed here. Stars 2–5 switch on at progress 0.1, 0.3, 0.5 and 0.7, and each
    // is grayed again below its threshold.
    if (progress >= 0.1f) {
        star2.setImageResource(R.drawable.rate_dialog_star_selected);
    } else {
        star2.setImageResource(R.drawable.rate_dialog_star_gray);
    }
    if (progress >= 0.3f) {
        star3.setImageResource(R.drawable.rate_dialog_star_selected);
    } else {
        star3.setImageResource(R.drawable.rate_dialog_star_gray);
    }
    if (progress >= 0.5f) {
        star4.setImageResource(R.drawable.rate_dialog_star_selected);
    } else {
        star4.setImageResource(R.drawable.rate_dialog_star_gray);
    }
    if (progress >= 0.7f) {
        star5.setImageResource(R.drawable.rate_dialog_star_selected);
    } else {
        star5.setImageResource(R.drawable.rate_dialog_star_gray);
    }
}
public final void animateSlideBack() {
    // Starts the thumb back toward 0, while the update listener below also sets its translation on
    // every frame.
    thumbImage.animate().translationX(0f);
    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    animator.setDuration(1200);
    // A repeat count of 1 runs the 0→1 sweep twice, 2400 ms in total. onAnimationEnd fires once,
    // after the second pass.
    animator.setRepeatCount(1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          updateStars((Float) valueAnimator.getAnimatedValue());
        }
      });
    animator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) { }
        @Override
        public void onAnimationEnd(Animator animator) {
          // Leaves all stars gray and hides the thumb. Nothing in this class makes the thumb
          // visible again.
          star1.setImageResource(R.drawable.rate_dialog_star_gray);
          star2.setImageResource(R.drawable.rate_dialog_star_gray);
          star5.setImageResource(R.drawable.rate_dialog_star_gray);
          star4.setImageResource(R.drawable.rate_dialog_star_gray);
          star3.setImageResource(R.drawable.rate_dialog_star_gray);
             thumbImage.clearAnimation();
             thumbImage.setVisibility(View.GONE);
             star1.setEnabled(true);
             star2.setEnabled(true);
             star3.setEnabled(true);
             star4.setEnabled(true);
             star5.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) { }
        @Override
        public void onAnimationRepeat(Animator animator) { }
    });
    animator.start();
}
@Nullable
  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Logs a display event on every view creation, including re-creation.
    EventLogger.logEvent("normal_page", "rate_window", "page", "interaction", "display");
      // The no-title feature is requested before any content is set, which the Dialog API
      // requires.
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); View contentView = layoutInflater.inflate(R.layout.rate_custom_dialog, (ViewGroup) null);

     // Each view field used by the listeners and animation is bound here. A missing id leaves that
     // field null.
     faceImage = contentView.findViewById(R.id.btn_continue);
     hintLayout = contentView.findViewById(R.id.layout_ablation);
     slideCard = contentView.findViewById(R.id.child_view);
     neutralCard = contentView.findViewById(R.id.borderline);
     neutralLayout = contentView.findViewById(R.id.ll_vip_button);
     feedbackCard = contentView.findViewById(R.id.item4);
     laterCard = contentView.findViewById(R.id.item2);
     progressLayout = contentView.findViewById(R.id.rl_dialog_root);
     ratingPanel = contentView.findViewById(R.id.layout_receive_detail);
      googleCard = contentView.findViewById(R.id.layout_phone);
      cancelCard = contentView.findViewById(R.id.address_layout);
      thumbImage = contentView.findViewById(R.id.user_info_ll);
      star1 = contentView.findViewById(R.id.rl_show_original_price);
      star2 = contentView.findViewById(R.id.count_tv);
      star5 = contentView.findViewById(R.id.label_tv);
      star4 = contentView.findViewById(R.id.calendar_tv);
      star3 = contentView.findViewById(R.id.person_tv);
      closeCard = contentView.findViewById(R.id.btn_backup_tv);
      submitCard = contentView.findViewById(R.id.btn_backup);

      RateV2Dialog.this.closeCard.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  dismiss();
              }
          });
      RateV2Dialog.this.submitCard.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Ratings 1–4 dismiss and then show the thanks toast. If dismiss throws, the
                  // toast is skipped and nothing is reported. Rating 5 hides progressLayout and
                  // shows ratingPanel instead of dismissing, and 0 is ignored.
                  if (selectedRating == 1)
                  {
                      try {
                          dismiss();
                          showThanksToast();
                      } catch (Exception e) {

                      }
                  }
                  else if (selectedRating == 2)
                  {
                      try {
                          dismiss();
                          showThanksToast();
                      } catch (Exception e) {

                      }
                  }
                  else if (selectedRating == 3)
                  {
                      try {
                          dismiss();
                          showThanksToast();
                      } catch (Exception e) {

                      }
                  }
                  else if (selectedRating == 4)
                  {
                      try {
                          dismiss();
                          showThanksToast();
                      } catch (Exception e) {

                      }
                  }
                  else if (selectedRating == 5) { if (ratingPanel != null) { progressLayout.setVisibility(View.GONE); ratingPanel.setVisibility(View.VISIBLE); }
                  }
              }
          });
      // Called only after all finds above, since the listeners reference these fields.
      setupClickListeners();

      return contentView;
  }

    /**
     * Each setter returns this so the calls can be chained as the show methods do.
     */
    public RateV2Dialog setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
}

    public RateV2Dialog setButtonText(String text) {
        buttonText = text;
        return this;
}

    public RateV2Dialog setTitle(String text) {
        title = text;
        return this;
}

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Clears the thumb's offset and any animation before notifying the listener. It relies on
        // thumbImage having been bound by onCreateView.
        thumbImage.setTranslationX(0.0f);
        thumbImage.clearAnimation();
        // The listener is optional, and showRateDialog passes null.
        if (dismissListener != null) {
           dismissListener.onDismiss();
        }
    }

    /**
     * The day value is kept in PrefsManager, a different store from the store-or-feedback flag. It
     * defaults to 0 before the first show.
     */
    public static long getShowBeginTime() {
        return PrefsManager.getInstance().getLong("KEY_RATE_DIALOG_SHOW_BEGIN_TIME", 0L);
}

    public static void setShowBeginTime(long j) {
        PrefsManager.getInstance().putLong("KEY_RATE_DIALOG_SHOW_BEGIN_TIME", j);
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
}

    @Override
    public void onResume() {
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible around
        // the dialog content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onResume();
}

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
}

    /**
     * Called with no arguments on every dismissal, whichever button or cancel caused it.
     */
    public interface DismissListener {
        void onDismiss();
}

}
