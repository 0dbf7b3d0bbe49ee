/*
 * Drives a chart's reveal animation through two fractions, phaseX and phaseY. Each fraction is
 * animated from 0 to 1 by an ObjectAnimator, which sets the field through its setter by property
 * name. The chart's update listener is attached to only one animator per call, the longer one when
 * both axes run, so it keeps being notified until both phases end.
 */
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.annotation.RequiresApi;

/**
 * Object responsible for all animations in the Chart.
 */
public class ChartAnimator {

    /**
     * object that is updated upon animation update
     */
    public ValueAnimator.AnimatorUpdateListener updateListener;

    /**
     * if phase is 1.0 that means no animation is running, if 0 means the animation is
     * running and the animation just started.
     */
    public float phaseX = 1f;
    public float phaseY = 1f;

    @RequiresApi(11)
    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListener = listener;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    /**
     * ObjectAnimator finds this setter from the property name "phaseX", so renaming it stops
     * animations from updating the field; the same holds for setPhaseY.
     */
    public void setPhaseX(float phase) {
        this.phaseX = phase;
    }

    public void setPhaseY(float phase) {
        this.phaseY = phase;
    }

    @RequiresApi(11)
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animatorX = this.createPhaseXAnimator(durationMillis, easing);
        // Only this animator runs, so the listener goes on it directly.
        animatorX.addUpdateListener(this.updateListener);
        animatorX.start();
    }

    @RequiresApi(11)
    public void animateX(int durationMillis) {
        this.animateX(durationMillis, Easing.Linear);
    }

    @RequiresApi(11)
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        ObjectAnimator animatorX = this.createPhaseXAnimator(durationMillisX, easing);
        ObjectAnimator animatorY = this.createPhaseYAnimator(durationMillisY, easing);
        // Only the animator with the longer duration notifies the listener, so updates go on until
        // both phases finish. For example, 1000 ms on X and 500 ms on Y attach the listener to X.
        // On a tie the Y animator gets it, which still covers both because they end together.
        if(durationMillisX > durationMillisY) {
            animatorX.addUpdateListener(this.updateListener);
        } else {
            animatorY.addUpdateListener(this.updateListener);
        }

        // Both are started back to back so the two phases begin at 0 at nearly the same moment.
        animatorX.start();
        animatorY.start();
    }

    @RequiresApi(11)
    public void animateXYWithEasings(
        int durationMillisX,
        int durationMillisY,
        Easing.EasingFunction easingX,
        Easing.EasingFunction easingY
    ) {
        ObjectAnimator animatorX = this.createPhaseXAnimator(durationMillisX, easingX);
        ObjectAnimator animatorY = this.createPhaseYAnimator(durationMillisY, easingY);
        if(durationMillisX > durationMillisY) {
            animatorX.addUpdateListener(this.updateListener);
        } else {
            animatorY.addUpdateListener(this.updateListener);
        }

        animatorX.start();
        animatorY.start();
    }

    @RequiresApi(11)
    public void animateXY(int durationMillisX, int durationMillisY) {
        // Both axes get linear easing, then the work goes to animateXYWithEasings.
        Easing.EasingFunction easing = Easing.Linear;
        this.animateXYWithEasings(durationMillisX, durationMillisY, easing, easing);
    }

    /**
     * ANIMATIONS
     */

    @RequiresApi(11)
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animatorY = this.createPhaseYAnimator(durationMillis, easing);
        animatorY.addUpdateListener(this.updateListener);
        animatorY.start();
    }

    @RequiresApi(11)
    public void animateY(int durationMillis) {
        this.animateY(durationMillis, Easing.Linear);
    }

    @RequiresApi(11)
    public final ObjectAnimator createPhaseXAnimator(int durationMillis, Easing.EasingFunction easing) {
        // Starting at 0 resets the phase whatever its current value. The phase ends at 1, the
        // value that means no animation is running.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "phaseX", 0.0F, 1.0F);
        // The easing object is passed as the interpolator, so it maps elapsed time to the phase
        // curve.
        animatorX.setInterpolator(easing);
        // The int duration is widened to the long milliseconds that setDuration takes.
        animatorX.setDuration(durationMillis);
        return animatorX;
    }

    @RequiresApi(11)
    public final ObjectAnimator createPhaseYAnimator(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0.0F, 1.0F);
        animatorY.setInterpolator(easing);
        animatorY.setDuration(durationMillis);
        return animatorY;
    }
}
