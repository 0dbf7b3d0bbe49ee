/*
 * Binds each CurrentStatus to one cell of the nested status grid: the icon is decoded from the PNG
 * in the assets folder "statuses" named by the entry's image string, and the entry's name is shown
 * as text. ExportAdapter.bindStatuses creates one instance per row and supplies the list.
 */
package com.wm.period.tracker.daily.ui.activities.export;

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

public class StatusAdapter extends BaseQuickAdapter<CurrentStatus, BaseViewHolder> {
    public StatusAdapter(Context context, List<CurrentStatus> value) {
        // The number is the cell layout resource the base adapter inflates for each status entry.
        super(2131558585, value);
        this.context = context;
    }

    /**
     * Holds the bitmap decoded most recently; each convert call overwrites it, so it refers to
     * whichever cell was bound last.
     */
    public Bitmap image;
    
    public Context context;

    @Override
    public void convert(@NonNull BaseViewHolder helper, CurrentStatus data) {

        ImageView icon = helper.findView(R.id.icon);
        TextView tvName = helper.findView(2131362783);
        try {
            // For an entry with image "add_status_mood_2" the asset path is
            // "statuses/add_status_mood_2.png", since File.separator is "/" on Android.
            InputStream istr = context.getAssets().open
                    ("statuses" + File.separator + data.getImage() + ".png");
            image = BitmapFactory.decodeStream(istr);
            istr.close();
            icon.setImageBitmap(image);
        } catch (Exception e) {
            // a missing icon asset leaves the image unchanged
        }
        // The name is set even when the icon could not be loaded, so the label always reflects the
        // current entry.
        tvName.setText(data.getName());

    }


}
