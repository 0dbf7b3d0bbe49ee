/*
 * Binds reminder rows and passes user input back to the hosting screen through two callbacks. Each
 * bind restyles the switch and picks an icon by matching the reminder's name against known string
 * resources. It also shows a divider or an "add more" entry at fixed positions. Toggling a switch
 * reports the row position and the new state, and tapping a row reports its reminder. Tapping "add
 * more" reports a freshly built custom reminder marked as new. While a listener field is null, its
 * events are ignored.
 */
package com.wm.period.tracker.daily.ui.activities.reminder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.skin_libs.SkinManager;
import com.common.statistics.utils.action.Action1;
import com.common.statistics.utils.action.Action2;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Reminder;

import java.util.List;

public class ReminderAdapter extends BaseQuickAdapter<Reminder, BaseViewHolder> {
    public Context context;
    /**
     * Receives the row's current layout position and the new checked state each time a switch
     * changes.
     */
    public Action2<Integer, Boolean> checkedListener;
    /**
     * Receives the reminder to open: an existing row's item, or a new custom one from the "add
     * more" entry.
     */
    public Action1<Reminder> itemClickListener;

    public ReminderAdapter(Context context, List<Reminder> data) {
        super(R.layout.item_reminder_view, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Reminder item) {
        ImageView imageView = helper.findView(R.id.icon);
        TextView tvTitle = helper.findView(R.id.title);
        SwitchCompat switchView = helper.findView(R.id.sc_check);
        View splitView = helper.findView(R.id.view_split);
        View reminderView = helper.findView(R.id.reminder_view);
        View viewMoreAdd = helper.findView(R.id.add_more_item_view);

        // If the row lacks any of these views, the whole bind is skipped.
        if (imageView == null || tvTitle == null || switchView == null || splitView == null || reminderView == null || viewMoreAdd == null) return;

        if (SkinManager.getInstance().isSkinEnabled() && context != null) {
            switchView.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", context.getDrawable(R.drawable.switch_thumb)));
            switchView.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", context.getDrawable(R.drawable.switch_track)));
        } else {
            switchView.setThumbResource(R.drawable.switch_thumb);
            switchView.setTrackResource(R.drawable.switch_track);
        }

        // a divider is shown after these rows to group the reminders
        int layoutPosition = helper.getLayoutPosition();
        // Positions are zero-based, so the divider follows the 2nd, 4th, 6th and 10th rows.
        if ((layoutPosition == 1) || (layoutPosition == 3) || (layoutPosition == 5) || (layoutPosition == 9)) {
            splitView.setVisibility(View.VISIBLE);
        } else {
            splitView.setVisibility(View.GONE);
        }

        setIconByTitle(imageView, item.getName());
        tvTitle.setText(item.getName());
        switchView.setChecked(item.getIsOpen());

        // The entry is shown only under the row at position 9, which is the last of the ten
        // default reminders in their seeded order. It also needs the adapter to hold at most 15
        // items: 15 items still show it, 16 hide it.
        if (layoutPosition == 9 && getItemCount() <= 15) {
            viewMoreAdd.setVisibility(View.VISIBLE);
        } else {
            viewMoreAdd.setVisibility(View.GONE);
        }

        viewMoreAdd.setOnClickListener(this::onAddCustomClick);
        // The position is read when the switch changes, not captured at bind time, so it stays
        // current after rows shift.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedListener != null) checkedListener.call(helper.getLayoutPosition(), isChecked);
            }
        });
        reminderView.setOnClickListener(v -> onReminderClick(item, v));
    }

    /**
     * Compares the title with each localized default name in turn. A null context or title gets
     * the generic icon directly. Any unmatched title, such as a custom reminder's name, also gets
     * the generic icon, and only that branch uses the skinned version.
     */
    public final void setIconByTitle(ImageView imageView, String title) {
        if (context == null || title == null) {
            imageView.setImageResource(R.mipmap.normal_icon);
            return;
        }

        if (title.equals(context.getString(R.string.breakfast))) {
            imageView.setImageResource(R.mipmap.breakfast_icon);
        } else if (title.equals(context.getString(R.string.lunch))) {
            imageView.setImageResource(R.mipmap.lunch_icon);
        } else if (title.equals(context.getString(R.string.dinner))) {
            imageView.setImageResource(R.mipmap.dinner_icon);
        } else if (title.equals(context.getString(R.string.mid_morning_nack))) {
            imageView.setImageResource(R.mipmap.mid_moring_snack_icon);
        } else if (title.equals(context.getString(R.string.mid_afternoon_snack))) {
            imageView.setImageResource(R.mipmap.mid_afternoon_snack_icon);
        } else if (title.equals(context.getString(R.string.weight_reminder))) {
            imageView.setImageResource(R.mipmap.weight_reminder);
        } else if (title.equals(context.getString(R.string.hydration_reminder))) {
            imageView.setImageResource(R.mipmap.hydration_reminder_icon);
        } else if (title.equals(context.getString(R.string.workout_reminder))) {
            imageView.setImageResource(R.mipmap.workout_reminder_icon);
        } else if (title.equals(context.getString(R.string.meditation_reminder))) {
            imageView.setImageResource(R.mipmap.meditation_reminder_icon);
        } else if (title.equals(context.getString(R.string.gratitude_diary_reminder))) {
            imageView.setImageResource(R.mipmap.gratitude_diary_reminder_icon);
        } else {
            if (SkinManager.getInstance().isSkinEnabled() && context != null) {
                imageView.setImageDrawable(SkinManager.getInstance().getDrawable("normal_icon", context.getDrawable(R.mipmap.normal_icon)));
            } else {
                imageView.setImageResource(R.mipmap.normal_icon);
            }
        }
    }

    /**
     * Builds an unsaved reminder flagged as new, switched on, with the custom-reminder heading and
     * the "add reminder" name. It goes to the same click callback as existing rows, so the detail
     * screen handles both.
     */
    private void onAddCustomClick(View v) {
        Reminder reminder = new Reminder();
        reminder.setExtraTitle(context.getString(R.string.my_own_reminder));
        reminder.setName(context.getString(R.string.add_reminder));
        reminder.setIsOpen(true);
        reminder.setNew(true);

        if (itemClickListener != null) itemClickListener.call(reminder);
    }


    private void onReminderClick(Reminder item, View v) {
        if (itemClickListener != null) itemClickListener.call(item);
    }


    public void setCheckedListener(Action2<Integer,Boolean> listener) {
        this.checkedListener = listener;
    }

    public void setItemClickListener(Action1<Reminder> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
