/*
 * Binds each Topic to a card in a horizontal strip, loading its cover as the card background and
 * showing badges from its unlock type and new flag. A tap logs an event, fires the optional
 * clickListener, then routes by unlock type and premium status: the subscription screen for type
 * 3, the unlockListener for a still-locked type 2, and the itemClickListener otherwise. Both gated
 * paths also send PlayerService an intent with key_is_play false. TopicAdapter creates one of
 * these per section and sets all three listeners.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.statistics.utils.action.Action0;
import com.common.statistics.utils.action.Action1;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.ui.activities.video.PlayerService;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import java.util.List;

public class OneTopicAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {

    public Context context;

    /**
     * Called on every tap before routing, whatever branch follows; TopicAdapter uses it to log the
     * section click.
     */
    public Action0 clickListener;

    public Action1<Topic> unlockListener;

    public Action1<Topic> itemClickListener;

    /**
     * The context must be an Activity for type 3 taps, because onItemClick casts it when opening
     * the subscription screen.
     */
    public OneTopicAdapter(Context context, List<Topic> data) {
        super(2131558592, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Topic item) {
        //封面
        RelativeLayout coverLayout = helper.findView(2131362017);
        //新标签
        View isNew = helper.findView(2131362558);
        //声音订阅标签
        View soundSub = helper.findView(2131362559);
        View unlocked = helper.findView(2131362557);

        // If the row layout lacks any of the four views, the row is left unbound: no cover, no
        // badges and no click handling.
        if(coverLayout == null || soundSub == null || unlocked == null || isNew == null) {
            return;
        }

        // The cover becomes the layout's background, so Glide loads into a target bound to the
        // layout instead of an ImageView.
        Glide.with(context)
                .asDrawable()
                .load(item.getCoverUrl())
                .into(new CustomViewTarget<RelativeLayout, Drawable>(coverLayout) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Falling back to the card colour on failure or clear keeps a recycled row
                        // from showing the previous topic's cover.
                        view.setBackgroundResource(R.color.discover_card_bg);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        view.setBackgroundResource(R.color.discover_card_bg);
                    }
                });

        View itemView = helper.itemView;
        // Type 2 shows the unlocked badge, type 3 the sound-subscription badge, and any other
        // value hides both; the type 2 badge does not depend on getHasUnlock.
        switch (item.getUnlockType()) {
            default:
                unlocked.setVisibility(View.GONE);
                soundSub.setVisibility(View.GONE);
                break;
            case 2:
                unlocked.setVisibility(View.VISIBLE);
                soundSub.setVisibility(View.GONE);
                break;
            case 3:
                unlocked.setVisibility(View.GONE);
                soundSub.setVisibility(View.VISIBLE);
                break;
        }
        isNew.setVisibility(item.getIsNew() ? View.VISIBLE : View.GONE);

        // Listeners are set again on every bind, so a recycled row always acts on the topic it
        // currently shows.
        itemView.setOnTouchListener(new PressScaleTouchListener());
        itemView.setOnClickListener(v -> {
            onItemClick(item, v);
        });
    }

    private void onItemClick(Topic topic, View v) {
        EventLogger.logEvent("normal_page", "discover_click", topic.getTitle(), "interaction", "click");
        if (clickListener != null) {
            clickListener.call();
        }
        // Type 3 with a premium user, or with a null context, falls through: the type 2 test then
        // fails and the tap goes to itemClickListener.
        if (topic.getUnlockType() == 3 && !App.isPremium() && context != null) {
            EventLogger.logEvent("normal_page", "discover", "sound_sub", "interaction", "click");
            SubscribeNavigator.openDiscoverSub((Activity) context, "discover_sub");

            //暂停播放
            Intent intent = new Intent(context, PlayerService.class);
            intent.putExtra("key_is_play", false);
            context.startService(intent);
        } else if (!App.isPremium() && topic.getUnlockType() == 2 && !topic.getHasUnlock()) {
            if (unlockListener != null) {
                unlockListener.call(topic);
            }

            //暂停播放
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("key_is_play", false);
                context.startService(intent);
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.call(topic);
            }
        }
    }

    public void setUnlockListener(Action1<Topic> listener) {
        this.unlockListener = listener;
    }

    public void setItemClickListener(Action1<Topic> listener) {
        this.itemClickListener = listener;
    }

    public void setClickListener(Action0 listener) {
        this.clickListener = listener;
    }
}
