/*
 * Binds each Chat message into an item_chat2 row of a list. A message whose getChatPeople() is 1
 * goes in the left container, and any other message goes in the right text view. When
 * animateLastItem is true, binding the last row also starts a looping pulse over four dot views.
 * To do this, convert first calls cancelAnimations to tear down the adapter's animators, then
 * playPulseAnimations builds new ones for that row's dots. The animator fields belong to the
 * adapter rather than to a row, so every rebind of the last row restarts the cycle from the first
 * dot.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.beans.Chat;

import java.util.List;

public class Chat2Adapter extends BaseQuickAdapter<Chat, BaseViewHolder> {
    /**
     * Outer set that runs the four per-dot sets one after another; while this field is non-null,
     * its end listener starts it again.
     */
    public AnimatorSet mainAnimatorSet;
    /**
     * Scale and alpha animators for the first dot; the next three groups follow the same pattern
     * for dots two to four.
     */
    public ObjectAnimator pulseOneScaleX, pulseOneScaleY, pulseOneAlpha;
    public ObjectAnimator pulseTwoScaleX, pulseTwoScaleY, pulseTwoAlpha;
    public ObjectAnimator pulseThreeScaleX, pulseThreeScaleY, pulseThreeAlpha;
    public ObjectAnimator pulseFourScaleX, pulseFourScaleY, pulseFourAlpha;
    /**
     * Per-dot sets, each playing one dot's three animators at the same time.
     */
    public AnimatorSet pulseOneSet, pulseTwoSet, pulseThreeSet, pulseFourSet;
    /**
     * Read only inside convert, so changing it has no visible effect until the last row is bound
     * again.
     */
    public boolean animateLastItem;

    public Chat2Adapter(Context context, List<Chat> chatList) {
        super(R.layout.item_chat2, chatList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Chat chat) {
        // Holders are recycled, so every view is looked up on each bind and its state is fully
        // reset below.
        TextView tvLeft = holder.findView(R.id.tvLeft);
        TextView tvRight = holder.findView(R.id.tvRight);
        View leftCl = holder.findView(R.id.left_cl);
        View pulseLayout = holder.findView(R.id.rl_pulse);
        View pulseL1 = holder.findView(R.id.v_pulse_1);
        View pulseL2 = holder.findView(R.id.v_pulse_2);
        View pulseL3 = holder.findView(R.id.v_pulse_3);
        View pulseL4 = holder.findView(R.id.v_pulse_4);

        // If the layout lacks any of these eight views, the row is left entirely unbound, message
        // text included, rather than partly filled.
        if (tvLeft != null && tvRight != null && leftCl != null && pulseLayout != null && pulseL1 != null && pulseL2 != null && pulseL3 != null && pulseL4 != null) {
            // Both branches set the visibility of leftCl and tvRight, because a recycled holder
            // may still show the side used by its previous message.
            if (chat.getChatPeople() == 1) {
                leftCl.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                tvLeft.setText(chat.getMessage());
            } else {
                leftCl.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(chat.getMessage());
            }

            // 判断是否需要动画
            if (animateLastItem && holder.getLayoutPosition() == getItemCount() - 1) {
                // In a list of 5 items, only layout position 4 pulses; every other row hides the
                // pulse layout, which also clears it from a recycled holder that pulsed before.
                pulseLayout.setVisibility(View.VISIBLE);
                // This must run before playing: it nulls the animator fields, which forces
                // playPulseAnimations to build animators aimed at this holder's dots instead of
                // reusing ones bound to an older holder.
                cancelAnimations();  // 取消上一次的动画
                playPulseAnimations(pulseL1, pulseL2, pulseL3, pulseL4);  // 播放动画
            } else {
                pulseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each dot scales 1 to 1.5 to 1 while alpha goes 0.5 to 1 to 0.5 over 400 ms, and the four
     * dots run in order. One cycle therefore lasts 4 × 400 = 1600 ms before the end listener
     * starts it over. If any view is null, the method returns before touching any field.
     */
    public final void playPulseAnimations(View pulseL1, View pulseL2, View pulseL3, View pulseL4) {
        // 检查空指针
        if (pulseL1 == null || pulseL2 == null || pulseL3 == null || pulseL4 == null) {
            return;  // 如果任何一个指针是空的，直接返回
        }

        // Animators are created only when the X or Y scale field is null; otherwise the existing
        // trio is reused with the target view it was built on.
        if (pulseOneScaleX == null || pulseOneScaleY == null) {
            pulseOneScaleX = ObjectAnimator.ofFloat(pulseL1, "scaleX", 1f, 1.5f, 1f);
            pulseOneScaleY = ObjectAnimator.ofFloat(pulseL1, "scaleY", 1f, 1.5f, 1f);
            pulseOneAlpha = ObjectAnimator.ofFloat(pulseL1, "alpha", 0.5f, 1f, 0.5f);
        }
        // Unlike the animators, the per-dot set is always new on each call.
        pulseOneSet = new AnimatorSet();

        if (pulseTwoScaleX == null || pulseTwoScaleY == null) {
            pulseTwoScaleX = ObjectAnimator.ofFloat(pulseL2, "scaleX", 1f, 1.5f, 1f);
            pulseTwoScaleY = ObjectAnimator.ofFloat(pulseL2, "scaleY", 1f, 1.5f, 1f);
            pulseTwoAlpha = ObjectAnimator.ofFloat(pulseL2, "alpha", 0.5f, 1f, 0.5f);
        }
        pulseTwoSet = new AnimatorSet();

        if (pulseThreeScaleX == null || pulseThreeScaleY == null) {
            pulseThreeScaleX = ObjectAnimator.ofFloat(pulseL3, "scaleX", 1f, 1.5f, 1f);
            pulseThreeScaleY = ObjectAnimator.ofFloat(pulseL3, "scaleY", 1f, 1.5f, 1f);
            pulseThreeAlpha = ObjectAnimator.ofFloat(pulseL3, "alpha", 0.5f, 1f, 0.5f);
        }
        pulseThreeSet = new AnimatorSet();

        if (pulseFourScaleX == null || pulseFourScaleY == null) {
            pulseFourScaleX = ObjectAnimator.ofFloat(pulseL4, "scaleX", 1f, 1.5f, 1f);
            pulseFourScaleY = ObjectAnimator.ofFloat(pulseL4, "scaleY", 1f, 1.5f, 1f);
            pulseFourAlpha = ObjectAnimator.ofFloat(pulseL4, "alpha", 0.5f, 1f, 0.5f);
        }
        pulseFourSet = new AnimatorSet();

        // 设置动画时长
        pulseOneScaleX.setDuration(400);
        // Within one dot the three animators share this 400 ms, so scale and alpha peak together
        // at 200 ms.
        pulseOneScaleY.setDuration(400);
        pulseOneAlpha.setDuration(400);

        pulseTwoScaleX.setDuration(400);
        pulseTwoScaleY.setDuration(400);
        pulseTwoAlpha.setDuration(400);

        pulseThreeScaleX.setDuration(400);
        pulseThreeScaleY.setDuration(400);
        pulseThreeAlpha.setDuration(400);

        pulseFourScaleX.setDuration(400);
        pulseFourScaleY.setDuration(400);
        pulseFourAlpha.setDuration(400);

        pulseOneSet.playTogether(pulseOneScaleX, pulseOneScaleY, pulseOneAlpha);
        pulseTwoSet.playTogether(pulseTwoScaleX, pulseTwoScaleY, pulseTwoAlpha);
        pulseThreeSet.playTogether(pulseThreeScaleX, pulseThreeScaleY, pulseThreeAlpha);
        pulseFourSet.playTogether(pulseFourScaleX, pulseFourScaleY, pulseFourAlpha);

        // Sequential play starts dot two only after dot one's set has finished, so the highlight
        // travels from the first dot to the fourth.
        mainAnimatorSet = new AnimatorSet();
        mainAnimatorSet.playSequentially(pulseOneSet, pulseTwoSet, pulseThreeSet, pulseFourSet);
        mainAnimatorSet.start();

        // The listener is attached after start() and stays for the life of this set.
        mainAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This restarts whatever set the field holds at that moment, not the animator
                // passed in. Once cancelAnimations has cleared the field, the loop stops here.
                if (mainAnimatorSet != null) {
                    mainAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    // 取消所有正在进行的动画
    public void cancelAnimations() {
        // Each field is null-checked, so calling this before any animation has run does nothing.
        if (mainAnimatorSet != null) {
            mainAnimatorSet.end();
            mainAnimatorSet.cancel();
            // Removing the listeners and then clearing the field keeps the loop listener from
            // starting this set again.
            mainAnimatorSet.removeAllListeners();
            mainAnimatorSet = null;
        }

        if (pulseOneSet != null) {
            pulseOneSet.cancel();
            pulseOneSet = null;
        }
        if (pulseTwoSet != null) {
            pulseTwoSet.cancel();
            pulseTwoSet = null;
        }
        if (pulseThreeSet != null) {
            pulseThreeSet.cancel();
            pulseThreeSet = null;
        }
        if (pulseFourSet != null) {
            pulseFourSet.cancel();
            pulseFourSet = null;
        }

        if (pulseOneScaleX != null) {
            pulseOneScaleX.cancel();
            pulseOneScaleX = null;
        }
        if (pulseOneScaleY != null) {
            pulseOneScaleY.cancel();
            pulseOneScaleY = null;
        }
        if (pulseOneAlpha != null) {
            pulseOneAlpha.cancel();
            pulseOneAlpha = null;
        }

        if (pulseTwoScaleX != null) {
            pulseTwoScaleX.cancel();
            pulseTwoScaleX = null;
        }
        if (pulseTwoScaleY != null) {
            pulseTwoScaleY.cancel();
            pulseTwoScaleY = null;
        }
        if (pulseTwoAlpha != null) {
            pulseTwoAlpha.cancel();
            pulseTwoAlpha = null;
        }

        if (pulseThreeScaleX != null) {
            pulseThreeScaleX.cancel();
            pulseThreeScaleX = null;
        }
        if (pulseThreeScaleY != null) {
            pulseThreeScaleY.cancel();
            pulseThreeScaleY = null;
        }
        if (pulseThreeAlpha != null) {
            pulseThreeAlpha.cancel();
            pulseThreeAlpha = null;
        }

        if (pulseFourScaleX != null) {
            pulseFourScaleX.cancel();
            pulseFourScaleX = null;
        }
        if (pulseFourScaleY != null) {
            pulseFourScaleY.cancel();
            pulseFourScaleY = null;
        }
        if (pulseFourAlpha != null) {
            pulseFourAlpha.cancel();
            pulseFourAlpha = null;
        }
    }
}
