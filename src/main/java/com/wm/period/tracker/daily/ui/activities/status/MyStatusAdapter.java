/*
 * Shows each ExportDay as a row in a list. If the day carries a prebuilt view, the row embeds that
 * view. Otherwise the row fills a three-column grid of status chips and optional temperature,
 * weight, water and note lines. convert looks up every row view first and stops if any is missing,
 * then writes the header with bindDateText. In the grid case, buildStatusList turns the day's
 * integer codes and digit strings into CurrentStatus entries for a CardStatusAdapter. The shared
 * context field supplies both the grid's layout manager and every label string.
 */
package com.wm.period.tracker.daily.ui.activities.status;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.beans.CurrentStatus;
import com.wm.period.tracker.daily.ui.activities.export.ExportDay;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.DebugLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each row is bound from one ExportDay. Views are re-filled or hidden on every bind, so a recycled
 * row never shows the previous day's values.
 */
public class MyStatusAdapter extends BaseQuickAdapter<ExportDay, BaseViewHolder> {

    /**
     * Used by convert to build the GridLayoutManager and by buildStatusList for every resource
     * string lookup, so it must be set before the first bind.
     */
    public Context context;

    /**
     * Passes the row layout id and the list to BaseQuickAdapter, which calls convert once per
     * visible item.
     */
    public MyStatusAdapter(Context context, List<ExportDay> statuses) {
        super(2131558589, statuses);
        this.context = context;

    }

    /**
     * Writes the date on every bind, then takes one of two exclusive paths depending on whether
     * the day carries a prebuilt layout view.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, ExportDay status) {

        TextView date = helper.findView(2131362277);
        bindDateText(date, status.getTime());


        RecyclerView statuses = helper.findView(2131362935);
        View temperatureLayout = helper.findView(2131363152);
        View weightLayout = helper.findView(2131363319);
        View noteLayout = helper.findView(2131362826);
        View waterLayout = helper.findView(2131363312);

        TextView temperature = helper.findView(2131363151);
        TextView weight = helper.findView(2131363318);
        TextView water = helper.findView(2131363311);
        TextView note = helper.findView(2131362825);
        View layoutLayout = helper.findView(2131362303);

        LinearLayout layoutContainer = helper.findView(2131361887);
        // If any expected view is missing from the row, the method returns after writing the date,
        // leaving whatever a previous bind put into the rest of the row.
        if (layoutContainer == null || layoutLayout == null || date == null || temperatureLayout == null || weightLayout == null || noteLayout == null || statuses == null || waterLayout == null || temperature == null || weight == null || water == null || note == null) {
            return;
        }
        // The embedded-view path hides the regular content block and shows the container, so the
        // two blocks are never visible together.
        if (status.getLayout() != null) {
            layoutLayout.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);

            // Detach the prepared view from its previous parent before re-adding it
            try {
                // A View can have only one parent, and addView throws if the view is still
                // attached elsewhere. A parent that is not a LinearLayout fails the cast, and the
                // exception is logged instead of crashing the bind.
                LinearLayout bitmapLayout = (LinearLayout) status.getLayout().getParent();
                if (bitmapLayout != null) {
                    bitmapLayout.removeAllViews();
                }
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
            // Emptying the container first keeps exactly one embedded view in it, even when a
            // recycled row previously held another day's view.
            layoutContainer.removeAllViews();
            layoutContainer.addView(status.getLayout());
        } else {
            layoutLayout.setVisibility(View.VISIBLE);
            layoutContainer.setVisibility(View.GONE);
            // A new layout manager and chip adapter are created on every bind, so the grid always
            // reflects the current day's list in buildStatusList order.
            statuses.setLayoutManager(new GridLayoutManager(context, 3));
            statuses.setAdapter(new CardStatusAdapter(context, buildStatusList(status)));

            // A value of 0.0 counts as not recorded and hides the line. A recorded value is
            // printed with Java's float formatting plus a unit suffix; for example, 98.6f becomes
            // "98.6°F".
            if (status.getTemperature() != 0.0f) {
                temperature.setText(status.getTemperature() + "°F");
                temperatureLayout.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text as well as hiding the line stops a stale value from
                // reappearing if the layout is later shown again.
                temperature.setText("");
                temperatureLayout.setVisibility(View.GONE);
            }
            if (status.getWeight() != 0.0f) {
                weight.setText(status.getWeight() + "lbs");
                weightLayout.setVisibility(View.VISIBLE);
            } else {
                weight.setText("");
                weightLayout.setVisibility(View.GONE);
            }
            if (status.getWater() != 0.0f) {
                water.setText(status.getWater() + "ml");
                waterLayout.setVisibility(View.VISIBLE);
            } else {
                water.setText("");
                waterLayout.setVisibility(View.GONE);
            }
            // Null or empty notes hide the note line. Any other string is shown as it is.
            if (!TextUtils.isEmpty(status.getNotes())) {
                note.setText(status.getNotes());
                noteLayout.setVisibility(View.VISIBLE);
            } else {
                note.setText("");
                noteLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds "<month name> <day>, <year> <weekday>." using the device's default time zone.
     * Calendar.MONTH is zero-based, so 1 is added before DateUtils2.getMonthName is called. A null
     * TextView is ignored.
     */
    public final void bindDateText(TextView dateTextView, long timeStamp) {

        if (dateTextView == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        StringBuilder res = new StringBuilder();
        res.append(DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1)).append(" ");
        res.append(calendar.get(Calendar.DAY_OF_MONTH)).append(", ");
        res.append(calendar.get(Calendar.YEAR)).append(" ");

        // DAY_OF_WEEK always returns one of these seven constants, so a weekday abbreviation is
        // always appended after the trailing space.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                res.append("Mon.");
                break;
            case Calendar.TUESDAY:
                res.append("Tue.");
                break;
            case Calendar.WEDNESDAY:
                res.append("Wed.");
                break;
            case Calendar.THURSDAY:
                res.append("Thu.");
                break;
            case Calendar.FRIDAY:
                res.append("Fri.");
                break;
            case Calendar.SATURDAY:
                res.append("Sat.");
                break;
            case Calendar.SUNDAY:
                res.append("Sun.");
                break;

        }
        dateTextView.setText(res.toString());
    }

    /**
     * Adds chips in a fixed category order: bleeding, sex, symptoms, vaginal, mood, sleep, test,
     * physical, appetite, then digestion. A zero code or an empty string skips its category. For
     * single-valued categories, a nonzero code outside the known cases still adds an entry, but
     * with empty label text. The icon key is always the category prefix plus the raw code, so
     * bleeding 2 gives the key "add_status_bleed_2".
     */
    public final List<CurrentStatus> buildStatusList(ExportDay status) {

        String value;

        List<CurrentStatus> statuses = new ArrayList<>();
        if (status.getBleeding() != 0) {
            switch (status.getBleeding()) {
                case 1:
                    value = context.getResources().getString(2131886595);
                    break;
                case 2:
                    value = context.getResources().getString(2131886623);
                    break;
                case 3:
                    value = context.getResources().getString(2131886546);
                    break;
                case 4:
                    value = context.getResources().getString(2131886958);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_bleed_" + status.getBleeding()));
        }
        if (status.getSex() != 0) {
            switch (status.getSex()) {
                case 1:
                    value = context.getResources().getString(2131886689);
                    break;
                case 2:
                    value = context.getResources().getString(2131887037);
                    break;
                case 3:
                    value = context.getResources().getString(2131886096);
                    break;
                case 4:
                    value = context.getResources().getString(2131886486);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_sex_" + status.getSex()));
        }
        // Symptoms arrive as a string and are tested by digit containment rather than parsed. Each
        // digit from 1 to 5 that occurs adds one entry, in ascending order whatever the order in
        // the string. For example, "3,1" yields entries for 1 and then 3, and repeating a digit
        // does not repeat its entry.
        if (!TextUtils.isEmpty(status.getSymptoms())) {
            if (status.getSymptoms().contains("1")) {
                value = context.getResources().getString(2131886084);
                statuses.add(new CurrentStatus(value, "add_status_sym_" + 1));
            }
            if (status.getSymptoms().contains("2")) {
                value = context.getResources().getString(2131886989);
                statuses.add(new CurrentStatus(value, "add_status_sym_" + 2));
            }
            if (status.getSymptoms().contains("3")) {
                value = context.getResources().getString(2131886543);
                statuses.add(new CurrentStatus(value, "add_status_sym_" + 3));
            }
            if (status.getSymptoms().contains("4")) {
                value = context.getResources().getString(2131886141);
                statuses.add(new CurrentStatus(value, "add_status_sym_" + 4));
            }
            if (status.getSymptoms().contains("5")) {
                value = context.getResources().getString(2131886260);
                statuses.add(new CurrentStatus(value, "add_status_sym_" + 5));
            }
        }
        // Same pattern as bleeding and sex, but codes 1 to 5 are recognised here.
        if (status.getVaginal() != 0) {
            switch (status.getVaginal()) {
                case 1:
                    value = context.getResources().getString(2131886689);
                    break;
                case 2:
                    value = context.getResources().getString(2131886958);
                    break;
                case 3:
                    value = context.getResources().getString(2131886968);
                    break;
                case 4:
                    value = context.getResources().getString(2131886358);
                    break;
                case 5:
                    value = context.getResources().getString(2131886402);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_vag_" + status.getVaginal()));
        }
        // Mood also accepts codes 1 to 5. Any other nonzero code produces an entry with an empty
        // label.
        if (status.getMood() != 0) {
            switch (status.getMood()) {
                case 1:
                    value = context.getResources().getString(2131886690);
                    break;
                case 2:
                    value = context.getResources().getString(2131886576);
                    break;
                case 3:
                    value = context.getResources().getString(2131886542);
                    break;
                case 4:
                    value = context.getResources().getString(2131886905);
                    break;
                case 5:
                    value = context.getResources().getString(2131886213);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_mood_" + status.getMood()));
        }
        // The sleep labels use four consecutive string ids, one for each code from 1 to 4.
        if (status.getSleep() != 0) {
            switch (status.getSleep()) {
                case 1:
                    value = context.getResources().getString(2131886840);
                    break;
                case 2:
                    value = context.getResources().getString(2131886841);
                    break;
                case 3:
                    value = context.getResources().getString(2131886842);
                    break;
                case 4:
                    value = context.getResources().getString(2131886843);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_sleep_" + status.getSleep()));
        }
        if (status.getTest() != 0) {
            switch (status.getTest()) {
                case 1:
                    value = context.getResources().getString(2131886717);
                    break;
                case 2:
                    value = context.getResources().getString(2131886714);
                    break;
                case 3:
                    value = context.getResources().getString(2131886776);
                    break;
                case 4:
                    value = context.getResources().getString(2131886773);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_test_" + status.getTest()));
        }
        if (status.getPhysical() != 0) {
            switch (status.getPhysical()) {
                case 1:
                    value = context.getResources().getString(2131886407);
                    break;
                case 2:
                    value = context.getResources().getString(2131886551);
                    break;
                case 3:
                    value = context.getResources().getString(2131886601);
                    break;
                case 4:
                    value = context.getResources().getString(2131886419);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_physical_" + status.getPhysical()));
        }

        // Appetite uses the same digit-containment scheme as symptoms: each of 1 to 5 found in the
        // string adds one entry, in ascending digit order.
        if (!TextUtils.isEmpty(status.getAppetite())) {
            if (status.getAppetite().contains("1")) {
                value = context.getResources().getString(2131887048);
                statuses.add(new CurrentStatus(value, "add_status_appetite_" + 1));
            }
            if (status.getAppetite().contains("2")) {
                value = context.getResources().getString(2131886978);
                statuses.add(new CurrentStatus(value, "add_status_appetite_" + 2));
            }
            if (status.getAppetite().contains("3")) {
                value = context.getResources().getString(2131886906);
                statuses.add(new CurrentStatus(value, "add_status_appetite_" + 3));
            }
            if (status.getAppetite().contains("4")) {
                value = context.getResources().getString(2131886301);
                statuses.add(new CurrentStatus(value, "add_status_appetite_" + 4));
            }
            if (status.getAppetite().contains("5")) {
                value = context.getResources().getString(2131886683);
                statuses.add(new CurrentStatus(value, "add_status_appetite_" + 5));
            }
        }
        // Digestion is a single integer code like bleeding. Codes 1 to 4 map to labels, and any
        // other nonzero code gets an empty label.
        if (status.getDigestion() != 0) {
            switch (status.getDigestion()) {
                case 1:
                    value = context.getResources().getString(2131887048);
                    break;
                case 2:
                    value = context.getResources().getString(2131886507);
                    break;
                case 3:
                    value = context.getResources().getString(2131886675);
                    break;
                case 4:
                    value = context.getResources().getString(2131886969);
                    break;
                default:
                    value = "";
                    break;
            }
            statuses.add(new CurrentStatus(value, "add_status_digestion_" + status.getDigestion()));
        }

        // The list order is the order in which the chips fill the three-column grid, left to right
        // and then row by row.
        return statuses;
    }
}
