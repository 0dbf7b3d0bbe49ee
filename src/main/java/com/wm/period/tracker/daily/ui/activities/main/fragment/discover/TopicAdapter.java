/*
 * Renders the Discover screen as a vertical list of DiscoverSection rows. A section with a custom
 * view shows only that view; any other shows its title over a horizontal strip backed by a new
 * OneTopicAdapter. Unlock and item taps from each strip are passed up through this adapter's own
 * listeners, and any tap in a strip logs the section's title. The last row also shows an indicator
 * view.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.statistics.utils.action.Action1;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<DiscoverSection, BaseViewHolder> {

    public Context context;

    public Action1<Topic> unlockListener;

    public Action1<Topic> itemClickListener;

    public TopicAdapter(Context context, List<DiscoverSection> data) {
        super(2131558598, data);
        this.context = context;
    }

    private void onUnlock(Topic topic) {
        if (unlockListener != null) {
            unlockListener.call(topic);
        }
    }

    private void onItemClicked(Topic topic) {
        if (itemClickListener != null) {
            itemClickListener.call(topic);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DiscoverSection item) {
        TextView titleTextView = helper.findView(R.id.title);
        RecyclerView recyclerView = helper.findView(2131363237);
        View indicator = helper.findView(2131362879);
        List<Topic> topics = item.getTopics();

        //自定义View
        LinearLayout customLayout = helper.findView(2131361887);

        // A row layout missing any of these views is left unbound.
        if(titleTextView == null || recyclerView == null || indicator == null || customLayout == null) {
            return;
        }

        if (item.getCustomView() != null) {
            titleTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            customLayout.setVisibility(View.VISIBLE);

            // A view can have only one parent and addView throws if it already has one, so the
            // custom view is first pulled out of the row it was bound to earlier; an error in this
            // step is logged and not rethrown.
            try {
                LinearLayout parent = (LinearLayout) item.getCustomView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            } catch (Exception e) {
               DebugLogger.logException(e);
            }

            // Clearing first keeps a recycled row from holding another section's custom view next
            // to this one.
            customLayout.removeAllViews();
            customLayout.addView(item.getCustomView());
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.GONE);

            String sectionTitle = item.getTitle();
            if (sectionTitle != null) {
                // Section titles may carry the HTML entity &amp;, which is shown as a plain
                // ampersand.
                titleTextView.setText(sectionTitle.replaceAll("&amp;", "&"));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false));
            // A new adapter and listeners are made on every bind, so nothing from a previous
            // section stays on a recycled row.
            OneTopicAdapter adapter = new OneTopicAdapter(context, topics);
            adapter.setUnlockListener(this::onUnlock);
            adapter.setItemClickListener(this::onItemClicked);
            adapter.setClickListener(() -> reportSectionClick(item));
            recyclerView.setAdapter(adapter);
        }

        // The indicator shows only on the final row; with 5 sections, that is position 4.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the section's title as the event label for a tap anywhere in that section's strip.
     */
    public static void reportSectionClick(DiscoverSection section) {
        EventLogger.logEvent("normal_page", "discover", section.getTitle(),
                "interaction", "click");
    }

    public void setUnlockListener(Action1<Topic> listener) {
        this.unlockListener = listener;
    }

    public void setItemClickListener(Action1<Topic> listener) {
        this.itemClickListener = listener;
    }
}
