/*
 * Moves to the symptom page after the vaginal exit set ends when optNone (choice 1) was tapped; it
 * is registered by GuideActivity.onVaginalOption1Selected. onAnimationEnd logs the symptom page,
 * jumps to pager index 7 without scrolling and starts pageAnimators index 3. The other callbacks
 * are empty.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.wm.period.tracker.daily.utils.log.EventLogger;

public class GuideActivity$VaginalOption1AnimListener implements Animator.AnimatorListener {
   public final GuideActivity activity;

   public GuideActivity$VaginalOption1AnimListener(GuideActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      EventLogger.logEvent("normal_page", GuideActivity.getPageName(this.activity), "guide_9_symptoms", "interaction", "display");
      this.activity.viewPager.setCurrentItem(7, false);
      // pageAnimators index 3 is the symptom page's entry set. The check keeps get(3) in range.
      if (GuideActivity.getPageAnimators(this.activity).size() >= 4) {
         ((AnimatorSet)GuideActivity.getPageAnimators(this.activity).get(3)).start();
      }

   }

   @Override
   public void onAnimationRepeat(Animator animator) {
   }

   @Override
   public void onAnimationStart(Animator animator) {
   }
}
