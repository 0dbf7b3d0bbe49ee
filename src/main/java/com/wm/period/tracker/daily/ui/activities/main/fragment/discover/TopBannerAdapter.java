/*
 * Feeds the Discover top banner: each DiscoverTopBannerBean becomes a page whose image view shows
 * the bean's image resource as its background. A tap on that image runs the bean's own click
 * listener if it has one.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class TopBannerAdapter extends BannerAdapter<DiscoverTopBannerBean, TopBannerAdapter.BannerViewHolder> {

    public Context context;

    public TopBannerAdapter(Context context, List<DiscoverTopBannerBean> data) {
        super(data);
        this.context = context;
    }

    /**
     * Static and stateless, so it needs no adapter instance; a bean with no listener makes taps do
     * nothing.
     */
    public static void onBannerClick(DiscoverTopBannerBean item, View v) {
        if (item.getListener() != null) {
            item.getListener().onClick(v);
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the view gets the parent's layout params but is not added to
        // it; the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(2131558579, parent, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, DiscoverTopBannerBean data, int position, int size) {
        holder.imageView.setBackgroundResource(data.getImageResources());
        holder.imageView.setOnClickListener(v -> {
            onBannerClick(data, v);
        });
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(2131362034);
        }
    }
}
