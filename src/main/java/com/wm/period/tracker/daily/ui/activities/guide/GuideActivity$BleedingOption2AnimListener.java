/*
 * Continues the guide after the bleeding exit set ends when the medium option (choice 2) was
 * tapped; it is registered by GuideActivity.onBleedingOption2Selected. On end it logs the vaginal
 * page, jumps to pager index 6 without a scroll and starts that page's entry set. Start, repeat
 * and cancel do nothing.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.wm.period.tracker.daily.utils.log.EventLogger;

public class GuideActivity$BleedingOption2AnimListener implements Animator.AnimatorListener {
   public final GuideActivity activity;

   public GuideActivity$BleedingOption2AnimListener(GuideActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      EventLogger.logEvent("normal_page", GuideActivity.getPageName(this.activity), "guide_8_vaginal", "interaction", "display");
      this.activity.viewPager.setCurrentItem(6, false);
      // Guards the get(2) call: with fewer than three entry sets, the page still changes but
      // nothing animates in.
      if (GuideActivity.getPageAnimators(this.activity).size() >= 3) {
         ((AnimatorSet)GuideActivity.getPageAnimators(this.activity).get(2)).start();
      }

   }

   @Override
   public void onAnimationRepeat(Animator animator) {
   }

   @Override
   public void onAnimationStart(Animator animator) {
   }
}
