/*
 * Moves from the welcome page to the bleeding page once the welcome exit set, optionAnimators
 * index 0, ends. GuideActivity.onWelcomeContinue starts that set and adds this listener.
 * onAnimationEnd logs the bleeding page, jumps to pager index 5 without scrolling and plays
 * pageAnimators index 1. The other callbacks do nothing.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.wm.period.tracker.daily.utils.log.EventLogger;

public class GuideActivity$BleedingStepAnimListener implements Animator.AnimatorListener {
   public final GuideActivity activity;

   public GuideActivity$BleedingStepAnimListener(GuideActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      EventLogger.logEvent("normal_page", GuideActivity.getPageName(this.activity), "guide_7_bleeding", "interaction", "display");
      this.activity.viewPager.setCurrentItem(5, false);
      // pageAnimators index 1 is the bleeding page's entry set. The size check keeps get(1) in
      // range.
      if (GuideActivity.getPageAnimators(this.activity).size() >= 2) {
         ((AnimatorSet)GuideActivity.getPageAnimators(this.activity).get(1)).start();
      }

   }

   @Override
   public void onAnimationRepeat(Animator animator) {
   }

   @Override
   public void onAnimationStart(Animator animator) {
   }
}
