/*
 * Binds a list of integer codes to an image-only item layout, with one picture per code.
 * onBindViewHolder maps each code to a drawable. Several codes share a drawable, and any unlisted
 * code gets the same picture as code 3. When skins are enabled and a context exists, the resource
 * name and the bundled drawable are handed to SkinManager. Otherwise the bundled resource is set
 * directly. updateItems swaps the whole list and rebinds every row.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.scroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {
    /**
     * Held as passed in, not copied, so changes made through the caller's list show up on the next
     * bind.
     */
    public List<Integer> items;
    public Context context;

    public RecyclerAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void updateItems(List<Integer> newItems) {
        this.items = newItems;
        // No diff is computed, so all visible rows are rebound even when only one code changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The code is read at the holder's absolute adapter position rather than from the position
        // argument. For example, code 19 falls into the first group and shows today_img_animal_1.
        switch (items.get(holder.getAbsoluteAdapterPosition())) {
            case 1:
            case 2:
            case 19:
                // The null check guards context.getDrawable. Without a context, the skin path is
                // skipped and the plain resource is set.
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_animal_1", context.getDrawable(R.drawable.today_img_animal_1)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_animal_1);
                }
                break;
            // Code 3 shares today_img_animal_5 with the default branch.
            case 3:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_animal_5", context.getDrawable(R.drawable.today_img_animal_5)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_animal_5);
                }
                break;
            case 4:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_animal_2", context.getDrawable(R.drawable.today_img_animal_2)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_animal_2);
                }
                break;
            case 5:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_animal_4", context.getDrawable(R.drawable.today_img_animal_4)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_animal_4);
                }
                break;
            case 6:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_animal_3", context.getDrawable(R.drawable.today_img_animal_3)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_animal_3);
                }
                break;
            // Codes 7 to 9 and 16 to 18 show baby images, while codes 10 to 15 have no case and
            // reach the default.
            case 7:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_baby_1", context.getDrawable(R.drawable.today_img_baby_1)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_baby_1);
                }
                break;
            case 8:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_baby_2", context.getDrawable(R.drawable.today_img_baby_2)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_baby_2);
                }
                break;
            case 9:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_baby_3", context.getDrawable(R.drawable.today_img_baby_3)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_baby_3);
                }
                break;
            case 16:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_baby_4", context.getDrawable(R.drawable.today_img_baby_4)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_baby_4);
                }
                break;
            case 17:
            case 18:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_baby_5", context.getDrawable(R.drawable.today_img_baby_5)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_baby_5);
                }
                break;
            // Reached by any code not listed above, such as 0, 10 to 15, or 20 and above.
            default:
                if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                    holder.image.setImageDrawable(SkinManager.getInstance().getDrawable("today_img_animal_5", context.getDrawable(R.drawable.today_img_animal_5)));
                } else {
                    holder.image.setImageResource(R.drawable.today_img_animal_5);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so it changes only through updateItems or
        // through edits to that same list.
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder and then reused on every bind.
            image = itemView.findViewById(R.id.image);

        }
    }
}
