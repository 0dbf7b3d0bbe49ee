/*
 * Shows a list of CurrentStatus rows, each with a picture and a name. The picture comes from a PNG
 * in the app's assets under the statuses folder, named after the bean's image value, and is
 * decoded to a bitmap on every bind.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.beans.CurrentStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SymAdapter extends BaseQuickAdapter<CurrentStatus, BaseViewHolder> {

  /**
   * Holds only the bitmap decoded most recently, because each call to convert overwrites it.
   */
  public Bitmap bitmap;
    public Context context;
    public SymAdapter(Context context, List<CurrentStatus> listData) {
        super(R.layout.item_syms, listData);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, CurrentStatus symsBean) {
        ImageView imgsyms = (ImageView) baseViewHolder.findView(R.id.imgsyms);
        TextView txtsyms = (TextView) baseViewHolder.findView(R.id.txtsyms);
        InputStream ims = null;
        try {
            // For an image value of abc this opens statuses/abc.png; a missing asset throws
            // IOException, so the image and the name are both skipped.
            ims = context.getAssets().open("statuses" + File.separator + symsBean.getImage() + ".png");
            bitmap = BitmapFactory.decodeStream(ims);
            imgsyms.setImageBitmap(bitmap);
            // The name is set only after the asset opens, so when the open fails the row's text is
            // left unchanged.
            txtsyms.setText(symsBean.getName());
        } catch (IOException e) {

        } finally {
            // The stream is closed whether decoding succeeded or not, and a failure to close is
            // ignored.
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                }
            }
        }
    }




}
