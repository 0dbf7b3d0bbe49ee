/*
 * Binds each ExportDay to one row of an export list: temperature, weight, water and notes appear
 * only when they hold a value, the day's timestamp becomes a "month.day,year weekday" label, and
 * the day's coded status fields become label and icon pairs shown in a nested three-column grid.
 * convert runs once per bound row and ends by calling bindStatuses, which builds a new
 * StatusAdapter from the shared context field each time. The context must be set by the
 * constructor before any row is bound, because every label lookup and the nested grid depend on
 * it.
 */
package com.wm.period.tracker.daily.ui.activities.export;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.beans.CurrentStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExportAdapter extends BaseQuickAdapter<ExportDay, BaseViewHolder> {
    /**
     * Shared by convert and bindStatuses for string resources, for the nested grid's layout
     * manager and for each StatusAdapter created per row.
     */
    public Context context;

    public ExportAdapter(Context context, List<ExportDay> mData) {
        // The number is the row layout resource handed to BaseQuickAdapter, which inflates it for
        // every item; mData becomes the adapter's item list.
        super(2131558590, mData);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExportDay day) {
        TextView temperatureLabel, weightLabel, waterLabel, notesLabel, date;
        RecyclerView statuses;
        View itemTemperature, itemWeight, itemWater, itemNotes;
        temperatureLabel = helper.findView(R.id.temperature_tv);
        weightLabel = helper.findView(R.id.weight_tv);
        waterLabel = helper.findView(R.id.water_tv);
        notesLabel = helper.findView(R.id.notes_tv);
        date = helper.findView(R.id.date);
        statuses = helper.findView(R.id.statuses);

        itemTemperature = helper.findView(R.id.item_temperature);
        itemWeight = helper.findView(R.id.item_weight);
        itemWater = helper.findView(R.id.item_water);
        itemNotes = helper.findView(R.id.item_notes);


        // If the row layout lacks any of these views, binding stops here and the row keeps
        // whatever a recycled view last showed, with no visibility or text reset.
        if (temperatureLabel == null || weightLabel == null || waterLabel == null || notesLabel == null ||
                statuses == null || itemTemperature == null || itemWeight == null || itemWater == null || itemNotes == null || date == null
        )
            return;

        itemWeight.setVisibility(View.VISIBLE);
        itemWater.setVisibility(View.VISIBLE);
        itemNotes.setVisibility(View.VISIBLE);
        //Temperature
        if (day.getTemperature() != 0) {
            // A stored value of exactly 0 counts as "not recorded" and hides the item, which
            // matches ExportDay.loadRecords writing 0 when no temperature record exists.
            itemTemperature.setVisibility(View.VISIBLE);
            // String.valueOf on the float keeps one decimal at least, so a reading of 36.6f shows
            // as "36.6" and 37f shows as "37.0".
            temperatureLabel.setText(String.valueOf(day.getTemperature()));
        } else {
            itemTemperature.setVisibility(View.GONE);
        }

        //Weight
        if (day.getWeight() != 0) {
            itemWeight.setVisibility(View.VISIBLE);
            // Weight follows the same rule as temperature: 0 hides the item, anything else is
            // printed with String.valueOf, so 55f shows as "55.0".
            weightLabel.setText(String.valueOf(day.getWeight()));
        } else {
            itemWeight.setVisibility(View.GONE);
        }

        //Water
        if (day.getWater() != 0) {
            itemWater.setVisibility(View.VISIBLE);
            // Water uses the same zero-means-absent rule; ExportDay stores 0 when no water record
            // was passed in.
            waterLabel.setText(String.valueOf(day.getWater()));
        } else {
            itemWater.setVisibility(View.GONE);
        }

        //Notes
        if (!TextUtils.isEmpty(day.getNotes())) {
            // TextUtils.isEmpty treats null and "" alike, so notes left null by a status record
            // also hide the item.
            itemNotes.setVisibility(View.VISIBLE);
            notesLabel.setText(day.getNotes());
        } else {
            itemNotes.setVisibility(View.GONE);
        }

        long dateTime = day.getTime();
        // Calendar.getInstance uses the device's default time zone, so the same millisecond value
        // can fall on a different calendar day, and weekday, on devices in other zones.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTime);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH counts from 0, hence the +1; month index 2 with day 5 gives the prefix
        // "3.5," followed by the year and a space, and fields are not zero-padded.
        String s = (month + 1) + "." + dayOfMonth + "," + year + " ";
        // Every DAY_OF_WEEK value from SUNDAY to SATURDAY has a case, so the label always ends
        // with an English abbreviation taken from these literals, not from string resources.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                s += "Sun.";
                break;
            case Calendar.MONDAY:
                s += "Mon.";
                break;
            case Calendar.TUESDAY:
                s += "Tue.";
                break;
            case Calendar.WEDNESDAY:
                s += "Wed.";
                break;
            case Calendar.THURSDAY:
                s += "Thu.";
                break;
            case Calendar.FRIDAY:
                s += "Fri.";
                break;
            case Calendar.SATURDAY:
                s += "Sat.";
                break;
        }
        date.setText(s);

        // The status grid is rebuilt on every bind, so a recycled row never shows another day's
        // statuses.
        bindStatuses(statuses, day);
    }

    /**
     * Builds the status list in a fixed order: bleeding, sex, symptoms, vaginal, mood, sleep,
     * test, physical, appetite, digestion. Single-choice categories hold an int code where 0 adds
     * nothing; any other code adds one entry whose icon name is a prefix plus that code, e.g.
     * bleeding 3 gives "add_status_bleed_3", which StatusAdapter loads as
     * "statuses/add_status_bleed_3.png". A code with no matching case still adds an entry, with an
     * empty label but an icon name built from the code.
     */
    public final void bindStatuses(RecyclerView statuses, ExportDay day) {
        // convert already checks this view, but the method is public and may be called directly.
        if (statuses == null) return;

        List<CurrentStatus> list = new ArrayList<>();
        if (day.getBleeding() != 0) {
            String s = "";
            // The label comes from a string resource chosen by code; the icon name is built
            // independently of the label.
            switch (day.getBleeding()) {
                case 1:
                    s = context.getResources().getString(2131886595);
                    break;
                case 2:
                    s = context.getResources().getString(2131886623);
                    break;
                case 3:
                    s = context.getResources().getString(2131886546);
                    break;
                case 4:
                    s = context.getResources().getString(2131886958);
                    break;
            }
            String image = "add_status_bleed_" + day.getBleeding();
            list.add(new CurrentStatus(s, image));
        }

        if (day.getSex() != 0) {
            String s = "";
            // Same pattern as bleeding: the label is picked by code, and the icon name is the
            // prefix plus that code.
            switch (day.getSex()) {
                case 1:
                    s = context.getResources().getString(2131886689);
                    break;
                case 2:
                    s = context.getResources().getString(2131887037);
                    break;
                case 3:
                    s = context.getResources().getString(2131886096);
                    break;
                case 4:
                    s = context.getResources().getString(2131886486);
                    break;
            }
            String image = "add_status_sex_" + day.getSex();
            list.add(new CurrentStatus(s, image));
        }

        if (!TextUtils.isEmpty(day.getSymptoms())) {
            String s = "";
            String image;
            // Symptoms are multi-select: each digit 1 to 5 is tested separately with contains, so
            // several entries can be added, always in ascending digit order regardless of their
            // order in the string, e.g. "4,2" yields symptom 2 then symptom 4.
            if (day.getSymptoms().contains("1")) {
                s = context.getResources().getString(2131886084);
                image = "add_status_sym_" + 1;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getSymptoms().contains("2")) {
                s = context.getResources().getString(2131886989);
                image = "add_status_sym_" + 2;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getSymptoms().contains("3")) {
                s = context.getResources().getString(2131886543);
                image = "add_status_sym_" + 3;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getSymptoms().contains("4")) {
                s = context.getResources().getString(2131886141);
                image = "add_status_sym_" + 4;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getSymptoms().contains("5")) {
                s = context.getResources().getString(2131886260);
                image = "add_status_sym_" + 5;
                list.add(new CurrentStatus(s, image));
            }
        }

        if (day.getVaginal() != 0) {
            String s = "";
            // Vaginal accepts five codes, one more than bleeding or sex; each adds one entry
            // labelled from its case.
            switch (day.getVaginal()) {
                case 1:
                    s = context.getResources().getString(2131886689);
                    break;
                case 2:
                    s = context.getResources().getString(2131886958);
                    break;
                case 3:
                    s = context.getResources().getString(2131886968);
                    break;
                case 4:
                    s = context.getResources().getString(2131886358);
                    break;
                case 5:
                    s = context.getResources().getString(2131886402);
                    break;
            }
            String image = "add_status_vag_" + day.getVaginal();
            list.add(new CurrentStatus(s, image));
        }

        if (day.getMood() != 0) {
            String s = "";
            // Mood also accepts five codes, and its icon names run from "add_status_mood_1" to
            // "add_status_mood_5".
            switch (day.getMood()) {
                case 1:
                    s = context.getResources().getString(2131886690);
                    break;
                case 2:
                    s = context.getResources().getString(2131886576);
                    break;
                case 3:
                    s = context.getResources().getString(2131886542);
                    break;
                case 4:
                    s = context.getResources().getString(2131886905);
                    break;
                case 5:
                    s = context.getResources().getString(2131886213);
                    break;
            }
            String image = "add_status_mood_" + day.getMood();
            list.add(new CurrentStatus(s, image));
        }

        if (day.getSleep() != 0) {
            String s = "";
            // Sleep codes 1 to 4 map to four string resources; the icon name again uses the code
            // as suffix.
            switch (day.getSleep()) {
                case 1:
                    s = context.getResources().getString(2131886840);
                    break;
                case 2:
                    s = context.getResources().getString(2131886841);
                    break;
                case 3:
                    s = context.getResources().getString(2131886842);
                    break;
                case 4:
                    s = context.getResources().getString(2131886843);
                    break;
            }
            String image = "add_status_sleep_" + day.getSleep();
            list.add(new CurrentStatus(s, image));
        }

        if (day.getTest() != 0) {
            String s = "";
            // Test codes 1 to 4 pick the label, and the icon name is "add_status_test_" plus the
            // code.
            switch (day.getTest()) {
                case 1:
                    s = context.getResources().getString(2131886717);
                    break;
                case 2:
                    s = context.getResources().getString(2131886714);
                    break;
                case 3:
                    s = context.getResources().getString(2131886776);
                    break;
                case 4:
                    s = context.getResources().getString(2131886773);
                    break;
            }
            String image = "add_status_test_" + day.getTest();
            list.add(new CurrentStatus(s, image));
        }

        if (day.getPhysical() != 0) {
            String s = "";
            // Physical codes 1 to 4 pick the label, and the icon name is "add_status_physical_"
            // plus the code.
            switch (day.getPhysical()) {
                case 1:
                    s = context.getResources().getString(2131886407);
                    break;
                case 2:
                    s = context.getResources().getString(2131886551);
                    break;
                case 3:
                    s = context.getResources().getString(2131886601);
                    break;
                case 4:
                    s = context.getResources().getString(2131886419);
                    break;
            }
            String image = "add_status_physical_" + day.getPhysical();
            list.add(new CurrentStatus(s, image));
        }

        if (!TextUtils.isEmpty(day.getAppetite())) {
            String s = "";
            String image;
            // Appetite is multi-select like symptoms: each digit 1 to 5 found in the string adds
            // one entry, in ascending digit order.
            if (day.getAppetite().contains("1")) {
                s = context.getResources().getString(2131887048);
                image = "add_status_appetite_" + 1;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getAppetite().contains("2")) {
                s = context.getResources().getString(2131886978);
                image = "add_status_appetite_" + 2;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getAppetite().contains("3")) {
                s = context.getResources().getString(2131886906);
                image = "add_status_appetite_" + 3;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getAppetite().contains("4")) {
                s = context.getResources().getString(2131886301);
                image = "add_status_appetite_" + 4;
                list.add(new CurrentStatus(s, image));
            }
            if (day.getAppetite().contains("5")) {
                s = context.getResources().getString(2131886683);
                image = "add_status_appetite_" + 5;
                list.add(new CurrentStatus(s, image));
            }
        }

        if (day.getDigestion() != 0) {
            String s = "";
            // Digestion is single-choice; codes 1 to 4 pick the label, and the icon name is
            // "add_status_digestion_" plus the code.
            switch (day.getDigestion()) {
                case 1:
                    s = context.getResources().getString(2131887048);
                    break;
                case 2:
                    s = context.getResources().getString(2131886507);
                    break;
                case 3:
                    s = context.getResources().getString(2131886675);
                    break;
                case 4:
                    s = context.getResources().getString(2131886969);
                    break;
            }
            String image = "add_status_digestion_" + day.getDigestion();
            list.add(new CurrentStatus(s, image));
        }

        // A new adapter and a new three-column GridLayoutManager replace the previous ones on
        // every bind; an empty list leaves the grid with no cells.
        StatusAdapter statusAdapter = new StatusAdapter(context, list);
        statuses.setLayoutManager(new GridLayoutManager(context, 3));
        statuses.setAdapter(statusAdapter);
    }
}
