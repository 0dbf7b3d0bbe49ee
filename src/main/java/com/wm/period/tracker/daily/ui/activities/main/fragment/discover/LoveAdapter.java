/*
 * Binds Topic items to grid cards: each card gets the topic's cover as its background through
 * Glide, badges that depend on the unlock type, and a new tag. A tap on a subscription-only topic
 * (type 3) from a non-premium user opens the subscription screen. A tap on a locked topic (type 2)
 * that has not been unlocked goes to lockedCallback. Any other tap goes to openCallback, which the
 * host sets through the setters.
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
import com.bumptech.glide.request.target.SimpleTarget;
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

public class LoveAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {
    public Context context;
    public Action0 clickCallback;
    public Action1<Topic> lockedCallback;
    public Action1<Topic> openCallback;

    public LoveAdapter(Context context) {
        super(R.layout.item_love);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Topic item) {
        RelativeLayout cover = (RelativeLayout) (holder.findView(2131362017));
        View tag = holder.findView(2131362558);
        View tagM = holder.findView(2131362559);
        View tagLocked = holder.findView(2131362557);
        // When any of the four views is missing the whole bind is skipped.
        if (cover != null && tagM != null && tagLocked != null && tag != null) {
            // The earlier Glide load kept in the cover's tag is cleared, so a recycled card cannot
            // get a cover that finishes loading for a previous item.
            Object oldTarget = cover.getTag();
            if (oldTarget instanceof SimpleTarget) {
                Glide.with(context).clear((SimpleTarget<?>) oldTarget);
            }
            // The plain card colour stays until the cover loads, and stays for good if the load
            // fails.
            cover.setBackgroundResource(R.color.discover_card_bg);
            SimpleTarget<Drawable> coverTarget = Glide.with(context)
                    .asDrawable()
                    .load(item.getCoverUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            cover.setBackground(resource);
                        }
                    });
            cover.setTag(coverTarget);
            View root = holder.itemView;
            // Type 2 shows the locked badge and type 3 shows tagM; type 1 and any other value show
            // neither.
            switch (item.getUnlockType()) {
                case 2:
                    tagLocked.setVisibility(View.VISIBLE);
                    tagM.setVisibility(View.GONE);
                    break;
                case 3:
                    tagLocked.setVisibility(View.GONE);
                    tagM.setVisibility(View.VISIBLE);
                    break;
                case 1:
                default:
                    tagLocked.setVisibility(View.GONE);
                    tagM.setVisibility(View.GONE);
                    break;
            }
            tag.setVisibility(item.getIsNew() ? View.VISIBLE : View.GONE);
            root.setOnTouchListener(new PressScaleTouchListener());
            // The listener captures this bind's item, so a recycled card always acts on the topic
            // it currently shows.
            root.setOnClickListener(v -> onItemClicked(item, v));
        }
    }
    private void onItemClicked(Topic topic, View v) {
        EventLogger.logEvent("normal_page", "discover_click",topic.getTitle(), "interaction", "click");
        // clickCallback runs before any branch, on every tap.
        if (clickCallback != null) {
            clickCallback.call();
        }
        if (topic.getUnlockType() == 3 && !App.isPremium() && context != null) {
            EventLogger.logEvent("normal_page", "discover","sound_sub", "interaction", "click");
            // The cast requires the context given to the constructor to be an Activity.
            SubscribeNavigator.openDiscoverSub((Activity) context, "discover_sub");
            Intent intent = new Intent(context, PlayerService.class);
            intent.putExtra("key_is_play", false);
            context.startService(intent);
            return;
        }
        // A type-2 topic that is already unlocked, or any topic for a premium user, falls through
        // to openCallback.
        if (!App.isPremium() && topic.getUnlockType() == 2 && !topic.getHasUnlock()) {
            if (lockedCallback != null) {
                lockedCallback.call(topic);
            }
            // Both blocked paths send PlayerService key_is_play false, the same intent the
            // activity sends before a full-screen ad.
            if (context != null) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.putExtra("key_is_play", false);
                context.startService(intent);
            }
            return;
        }
        if (openCallback != null) {
            openCallback.call(topic);
        }
    }

    public void setLockedCallback(Action1<Topic> lockedCallback) {
        this.lockedCallback = lockedCallback;
    }

    public void setOpenCallback(Action1<Topic> openCallback) {
        this.openCallback = openCallback;
    }
}
