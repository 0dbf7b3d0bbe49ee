/*
 * Binds news items to a recycler list where each row has an ad container and an article card. Ad
 * items are recognised by their runtime type and show their hosted ad view with the card hidden.
 * Other items fill the card with source, title, author, a formatted date and a cover image loaded
 * through Glide. Tapping a card logs a click event labelled by displayMode, opens NewsPageActivity
 * with the item as the "data" extra, and then reports the row position to the listener if
 * setListener has supplied one.
 */
package com.wm.period.tracker.daily.ui.activities.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.statistics.events.beans.NewsAdapterBeans;
import com.github.dranorix.utils.DeviceUtils;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.news.NewsPageActivity;
import com.wm.period.tracker.daily.ui.activities.news.beans.NewsAdapterBeansWithAd;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewsAdapter extends BaseQuickAdapter<NewsAdapterBeans, BaseViewHolder> {
    public Context context;
    /**
     * Optional and null until setListener is called; while it is null, clicks still log and open
     * the page but report no position.
     */
    public OnItemClickListener listener;
    /**
     * Picks the click event label: 0 logs against the news tab, and any other value logs against
     * the news content screen.
     */
    public int displayMode;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public NewsAdapter(Context context, @Nullable List<NewsAdapterBeans> data, int displayMode) {
        super(R.layout.rv_item_news, data);
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of both containers and the ad branch
     * empties ll_ad first. Without this, a row reused between an ad and an article could show
     * both, or stack several ad views.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, NewsAdapterBeans item) {

        if (item instanceof NewsAdapterBeansWithAd) {
            NewsAdapterBeansWithAd data = (NewsAdapterBeansWithAd) item;
            ((LinearLayout) helper.getView(R.id.ll_ad)).removeAllViews();
            try {
                // detach the ad view from any previous container before adding it here
                LinearLayout parent = (LinearLayout) data.getAdView().getParent();
                // A view can have only one parent, and addView below throws if the ad view is
                // still attached elsewhere. The cast assumes that parent is a LinearLayout; a
                // failed cast is logged and binding goes on.
                if (parent != null) parent.removeAllViews();
            } catch (Exception e) {
                DebugLogger.logError(e);
            }

            ((LinearLayout) helper.getView(R.id.ll_ad)).addView(data.getAdView());
            helper.getView(R.id.ll_ad).setVisibility(View.VISIBLE);
            helper.getView(R.id.cv_content).setVisibility(View.GONE);

        } else {
            helper.getView(R.id.cv_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_ad).setVisibility(View.GONE);

            helper.setText(R.id.log_name, item.getSource());
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_abstract, String.format("by: %s", item.getAuthor()));

            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(item.getPublishedAt());
            // publishedAt is read as epoch milliseconds and shown as year.month.day, formatted
            // with the locale from DeviceUtils.
            helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy.MM.dd", DeviceUtils.getLocale()).format(instance.getTime()));

            LazyHeaders.Builder header = new LazyHeaders.Builder();
            // Every cover request sends this fixed User-Agent header along with the image URL.
            header.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.75 Safari/537.36");

            try {
                GlideUrl glideUrl = new GlideUrl(item.getUrlToImage(), header.build());
                Glide.with(context).load(glideUrl)
                        .apply(RequestOptions.placeholderOf(R.drawable.app_cover))
                        .into((ImageView) helper.getView(R.id.iv_cover));
            } catch (Exception e) {
                // GlideUrl rejects a null or empty URL by throwing, so an item without an image
                // URL leaves the cover view untouched instead of crashing the bind.
                e.printStackTrace();
            }

            // The click listener is set again on each bind, so it captures this row's current item
            // and holder.
            helper.getView(R.id.cv_container).setOnClickListener(view -> handleItemClick(item, helper, view));
        }
    }

    /**
     * Steps run in order: log the event, start the page with the item as an extra, then tell the
     * listener the row position.
     */
    private void handleItemClick(NewsAdapterBeans item, BaseViewHolder helper, View view) {
        if (displayMode == 0) {
            EventLogger.logEvent("normal_page", "news_tab", "list", "interaction", "click");
        } else {
            EventLogger.logEvent("normal_page", "news_content", "list", "interaction", "click");
        }

        Intent intent = new Intent(context, NewsPageActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);

        // getLayoutPosition gives the position as currently laid out, which can differ from the
        // adapter position while updates are pending.
        if (listener != null) listener.onItemClick(helper.getLayoutPosition());
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
