/*
 * Holds one day's export values, filled by loadRecords from up to four records (status,
 * temperature, water, weight) and read through getters by ExportAdapter. Zero and the empty string
 * mean "not recorded" throughout, which is what the adapter tests to hide items. If all four
 * records are missing, the day is only flagged empty and its fields keep their earlier values.
 */
package com.wm.period.tracker.daily.ui.activities.export;

import android.widget.RelativeLayout;

import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.WeightRecord;

public class ExportDay {
    /**
     * Epoch milliseconds; ExportAdapter turns this into the date label through Calendar.
     */
    public long time;

    /**
     * Single-choice status codes where 0 means nothing was chosen; ExportAdapter maps the other
     * codes to labels and icon names.
     */
    public int physical;
    public int sleep;
    public int mood;
    public int digestion;

    public int sex;
    public int vaginal;
    public int bleeding;

    public int test;


    /**
     * Multi-select codes kept as a string that ExportAdapter scans for the digits 1 to 5; may be
     * null when copied from a status record.
     */
    public String symptoms;
    public String appetite;
    public String notes;

    public float temperature;
    public float weight;
    public float water;
    public RelativeLayout layout;
    /**
     * Set only by loadRecords; it stays false for days built by a constructor and never loaded.
     */
    public boolean empty = false;

    public boolean isEmpty() {
        return empty;
    }

    public ExportDay(long time) {
        this.time = time;

    }

    public ExportDay() {
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void loadRecords(Status status, TemperatureRecord temperatureRecord, DrinkWaterRecord drinkWaterRecord, WeightRecord weightRecord) {
        // With nothing to load, the method returns before touching any field, so a reused instance
        // keeps its previous values alongside the empty flag.
        if (status == null && temperatureRecord == null && drinkWaterRecord == null && weightRecord == null) {
            empty = true;
            return;
        }

        empty = false;

        if (status == null) {
            // With no status record, every status field and the notes are cleared; temperature,
            // weight and water are also zeroed here but are set again below from their own
            // records.
            bleeding = 0;
            sex = 0;
            symptoms = "";
            vaginal = 0;
            mood = 0;
            sleep = 0;
            test = 0;
            physical = 0;
            appetite = "";
            digestion = 0;
            temperature = 0;
            weight = 0;
            water = 0;
            notes = "";
        } else {
            this.bleeding = status.getBleeding();
            this.sex = status.getSex();
            this.symptoms = status.getSymptoms();
            this.vaginal = status.getVaginal();
            this.mood = status.getMood();
            this.sleep = status.getSleep();
            this.test = status.getTest();
            this.physical = status.getPhysical();
            this.appetite = status.getAppetite();
            this.digestion = status.getDigestion();
            // Values are copied as stored, so a null notes or symptoms string passes through and
            // is handled by TextUtils.isEmpty in the adapter.
            this.notes = status.getNotes();
        }

        if (temperatureRecord == null) {
            // A missing record leaves 0, which ExportAdapter reads as "not recorded" and hides.
            temperature = 0;
        }else
            temperature = temperatureRecord.getTemperature();

        if (drinkWaterRecord == null) {
            water = 0;
        }else
            water = drinkWaterRecord.getWater();

        if (weightRecord == null) {
            weight = 0;
        }else
            weight = weightRecord.getWeight();

    }


    public int getSleep() {
        return sleep;
    }


    public RelativeLayout getLayout() {
        return layout;
    }

    public String getAppetite() {
        return appetite;
    }

    public int getBleeding() {
        return bleeding;
    }

    public int getDigestion() {
        return digestion;
    }

    public String getNotes() {
        return notes;
    }

    public int getMood() {
        return mood;
    }

    public int getPhysical() {
        return physical;
    }

    public int getSex() {
        return sex;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getTest() {
        return test;
    }

    public int getVaginal() {
        return vaginal;
    }

    public long getTime() {
        return time;
    }

    public float getWater() {
        return water;
    }

    public float getWeight() {
        return weight;
    }

}
