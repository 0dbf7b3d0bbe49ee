/*
 * Binds each SkinBean to a grid card: name, free or VIP badge, cover, download controls and the
 * selected highlight. downloadType drives the controls: 0 shows the download icon with a free or
 * VIP label, 1 shows the progress bar, and any other value hides both. The download icon hands the
 * bean to onItemClick and then, unless a non-premium user tapped a VIP skin, marks it downloading.
 * The apply button passes only downloaded beans to onDownloadClick; the activity supplies both
 * callbacks.
 */
package com.wm.period.tracker.daily.ui.activities.skin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.statistics.utils.action.Action1;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;

import java.util.List;

public class SkinAdapter extends BaseQuickAdapter<SkinBean, BaseViewHolder> {
    public Context context;
    public Action1<SkinBean> onDownloadClick;
    public Action1<SkinBean> onItemClick;

    public SkinAdapter(Context context, List<SkinBean> data) {
        super(R.layout.layout_skin_item, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SkinBean person) {
        holder.setText(R.id.tv_skin_name, person.getSkinName());
        ImageView ivCover = holder.getView(R.id.iv_skin_cover);
        TextView tvDownload = holder.getView(R.id.tv_download);
        ImageView iv_type = holder.getView(R.id.iv_type);

        if (person.getType() == 0) {
            iv_type.setImageResource(R.mipmap.icon_theme3);
        } else {
            iv_type.setImageResource(R.mipmap.icon_vip6);
        }

        // The built-in entries are recognized by their localized names and use bundled covers;
        // remote skins load coverUrl with the "no theme" image as placeholder.
        if (person.getSkinName().equals(context.getString(R.string.not_active))) {
            Glide.with(context).load(R.mipmap.icon_no_theme).apply(RequestOptions.placeholderOf(R.mipmap.icon_no_theme)).into(ivCover);
        } else if (person.getSkinName().equals(context.getString(R.string.classical))) {
            Glide.with(context).load(R.mipmap.skin_classical_cover).apply(RequestOptions.placeholderOf(R.mipmap.skin_classical_cover)).into(ivCover);
        } else {
            Glide.with(context).load(person.getCoverUrl()).apply(RequestOptions.placeholderOf(R.mipmap.icon_no_theme)).into(ivCover);
        }

        View ivDownload = holder.getView(R.id.iv_download);
        ProgressBar progressBar = holder.getView(R.id.download_progress);
        if (person.getDownloadType() == 0) {
            ivDownload.setVisibility(View.VISIBLE);
            if (person.getType() == 0) {
                tvDownload.setText(R.string.skin_free_download);
            } else {
                tvDownload.setText(R.string.skin_vip_download);
            }
            progressBar.setVisibility(View.GONE);
        } else if (person.getDownloadType() == 1) {
            ivDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            ivDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because views are recycled across beans.
        ivDownload.setOnClickListener(view -> handleDownloadClicked(person, holder, view));
        holder.getView(R.id.tv_apply).setOnClickListener(view -> handleApplyClicked(person, view));

        View frameSkinItem = holder.getView(R.id.frame_skin_item);
        View iv_selected = holder.getView(R.id.iv_selected);
        // The current skin is read from preferences on each bind and matched by name alone.
        if (person.getSkinName().equals(SkinActivity.getCurrentSkin().getSkinName())) {
            frameSkinItem.setBackground(context.getResources().getDrawable(R.drawable.bg_round_select));
            iv_selected.setVisibility(View.VISIBLE);
        } else {
            frameSkinItem.setBackground(context.getResources().getDrawable(R.drawable.bg_round_no_select));
            iv_selected.setVisibility(View.GONE);
        }
    }

    private void handleApplyClicked(SkinBean bean, View view) {
        // Only downloaded skins (2) can be applied; taps on other cards do nothing.
        if (bean.getDownloadType() != 2) {
            return;
        }

        if (onDownloadClick != null) {
            onDownloadClick.call(bean);
        }
    }


    private void handleDownloadClicked(SkinBean bean, BaseViewHolder holder, View view) {
        // Taps during a download are ignored so a second download is not started.
        if (bean.getDownloadType() == 1) {
            return;
        }

        // The callback runs before the premium check so the activity can open the subscription
        // screen; a non-premium VIP tap then leaves the card unchanged.
        if (onItemClick != null) {
            onItemClick.call(bean);
        }

        if (bean.getType() == 1 && !App.isPremium()) {
            return;
        }

        bean.setDownloadType(1);
        // Rebinding this position swaps the download icon for the progress bar.
        this.notifyItemChanged(holder.getLayoutPosition());

    }


    public Action1<SkinBean> getOnDownloadClick() {
        return onDownloadClick;
    }

    public void setOnDownloadClick(Action1<SkinBean> onDownloadClick) {
        this.onDownloadClick = onDownloadClick;
    }

    public void setOnItemClick(Action1<SkinBean> onItemClick) {
        this.onItemClick = onItemClick;
    }
}
