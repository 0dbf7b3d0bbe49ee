/*
 * Draws a white ring animation: a fixed circle plus a second circle whose radius sweeps outward
 * from it, restarting every five seconds. The animator is built and started as soon as the view is
 * constructed. Its update listener only stores progress and requests a redraw while isPlaying is
 * true. onMeasure caches the size that onDraw uses for centring and for the outer radius. Callers
 * toggle the motion with setPlaying and should call release when done.
 */
package com.wm.period.tracker.daily.ui.activities.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.utils.DisplayUtils;

public class PlayView extends View {
    public Paint paint;
    private int width;
    private int height;
    private Context context;
    /**
     * Fraction from 0 to 1, written only by the update listener and read by drawOuterCircle to
     * scale the outer radius.
     */
    private float currentProgress;
    private ValueAnimator animator;
    /**
     * Gates the update listener, so while false the animator's frames change nothing on screen.
     */
    private boolean isPlaying = false;

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void drawInnerCircle(Canvas canvas) {
        // The 36dp length is doubled when drawn, so the inner radius is 72dp, which is also the
        // outer circle's starting radius.
        final float innerWidth = DisplayUtils.dpToPx(context, 36f);
        canvas.drawCircle(width / 2f, height / 2f, innerWidth * 2, paint);
    }

    // Radius grows from the inner circle's radius to half the smaller side as the animation progresses
    private void drawOuterCircle(Canvas canvas) {
        final float maxWidth = DisplayUtils.dpToPx(context, 36f);
        final float fullSize = Math.min(height, width) / 2f;
        // Example: if 36dp is 108px and the view is 1000x800, fullSize is 400 and the start radius
        // is 216, so progress 0.5 gives 216 + 184 * 0.5 = 308. If half the smaller side is below
        // 72dp, the same formula shrinks the ring instead.
        final float currentSize = maxWidth * 2 + (fullSize - maxWidth * 2) * currentProgress;
        canvas.drawCircle(width / 2f, height / 2f, currentSize, paint);
    }

    private void init(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);

        // Starting here means the cycle is already running before setPlaying(true), so the first
        // visible frame can be mid-sweep.
        setAnimation();
    }


    private void setAnimation() {
        // Values 0 to 100 over 5000 ms, repeated without end, become progress 0 to 1 after the
        // division by 100.
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(5000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The null check covers frames delivered after release() has cleared the field.
                if (isPlaying && animator != null) {
                    currentProgress = (float) animator.getAnimatedValue() / 100;
                    postInvalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawInnerCircle(canvas);
        drawOuterCircle(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int hightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        // AT_MOST (such as wrap_content) falls back to 300px on that side; EXACTLY and UNSPECIFIED
        // keep the size set by super.onMeasure.
        if (widthSpecMode == MeasureSpec.AT_MOST && hightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, 300);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, hightSpecSize);
        } else if (hightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 300);
        }

        // Cached here because onDraw reads these fields rather than querying the view size.
        this.height = getMeasuredHeight();
        this.width = getMeasuredWidth();
    }

    public void release() {
        if (animator != null) {
            // Cancelling and dropping the listener stops further redraws; after this, setPlaying
            // only updates the flag and invalidates.
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
        if (animator != null && !playing) {
            animator.pause();
        } else if (animator != null) {
            try {
                // If resume throws, start is the fallback and restarts the sweep from zero.
                animator.resume();
            } catch (Exception e) {
                animator.start();
            }
        }
        // Redraws once so the view shows the current progress even when paused.
        invalidate();
    }
}
