/*
 * Binds each CurrentStatus to a list row by showing its name and an icon decoded from an asset PNG
 * whose path is built from the item's image value; for an image value of "sad" it opens
 * "statuses/sad.png".
 */
package com.wm.period.tracker.daily.ui.activities.status;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.beans.CurrentStatus;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class CardStatusAdapter extends BaseQuickAdapter<CurrentStatus, BaseViewHolder> {

    public Context context;
    /**
     * Holds the most recently decoded icon, so it is shared by all rows rather than kept per item.
     */
    public Bitmap statusBitmap;

    public CardStatusAdapter(Context context, List<CurrentStatus> list) {
        super(2131558584, list);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, CurrentStatus item) {
        ImageView icon = baseViewHolder.findView(R.id.icon);
        TextView tvName = baseViewHolder.findView(2131362783);
        try {
            // If the asset is missing or cannot be decoded, the exception is swallowed and the
            // icon keeps whatever image it already had, while the name below is still set.
            try (InputStream is = context.getAssets().open("statuses" + File.separator + (item.getImage()+".png"))) {
                statusBitmap = BitmapFactory.decodeStream(is);
                icon.setImageBitmap(statusBitmap);
            }
        } catch (Exception exception) {
        }
        tvName.setText(item.getName());
    }

}
