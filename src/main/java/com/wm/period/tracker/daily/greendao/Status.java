/*
 * Holds one day's tracked state, keyed by a long time, as mostly small integer codes plus
 * free-text strings. getLabel turns the codes into a string of semicolon-terminated keys: each
 * integer field adds at most one key through its switch, and symptoms and appetite are scanned for
 * digit characters, each digit adding its own key. A zero or any unlisted code adds nothing, so a
 * Status whose fields are all left at their defaults yields an empty string. time and notes never
 * affect the label.
 */
package com.wm.period.tracker.daily.greendao;

import android.text.TextUtils;

public class Status {
    private long time;

    private int bleeding;
    private int sex;
    /**
     * Multi-choice field read by getLabel as a set of digit characters 1 to 5.
     */
    private String symptoms;
    private int vaginal;
    private int mood;
    private int sleep;
    private int test;
    private int physical;
    /**
     * Read like symptoms: each digit 1 to 5 it contains selects one appetite key.
     */
    private String appetite;
    private int digestion;
    /**
     * Free text that getLabel ignores.
     */
    private String notes;

    public Status(long time, int bleeding, int sex, String symptoms, int vaginal, int mood, int sleep, int test, int physical, String appetite, int digestion, String notes) {
        this.time = time;
        this.bleeding = bleeding;
        this.sex = sex;
        this.symptoms = symptoms;
        this.vaginal = vaginal;
        this.mood = mood;
        this.sleep = sleep;
        this.test = test;
        this.physical = physical;
        this.appetite = appetite;
        this.digestion = digestion;
        this.notes = notes;
    }

    /**
     * The switch order fixes the order of keys in the result; for example bleeding 2, sex 3,
     * symptoms "31" and all else zero give
     * "bleeding_medium;sex_protected;symptoms_cramps;symptoms_headache;".
     */
    public String getLabel() {
        String label = "";
        // Codes 1 to 4 each add one key; 0 or any other value adds none.
        switch (bleeding) {
            case 1:
                label += "bleeding_light;";
                break;
            case 2:
                label += "bleeding_medium;";
                break;
            case 3:
                label += "bleeding_heavy;";
                break;
            case 4:
                label += "bleeding_spotting;";
                break;
        }
        switch (sex) {
            case 1:
                label += "sex_none;";
                break;
            case 2:
                label += "sex_unprotected;";
                break;
            case 3:
                label += "sex_protected;";
                break;
        }

        // A null or empty string is skipped. contains tests single characters, so "13" and "31"
        // give the same keys, a repeated digit adds its key once, and "10" counts as 1.
        if (!TextUtils.isEmpty(symptoms)) {
            if (symptoms.contains("1")) {
                label += "symptoms_cramps;";
            }
            if (symptoms.contains("2")) {
                label += "symptoms_tender;";
            }

            if (symptoms.contains("3")) {
                label += "symptoms_headache;";
            }
            if (symptoms.contains("4")) {
                label += "symptoms_acne;";
            }
            if (symptoms.contains("5")) {
                label += "symptoms_backache;";
            }
        }
        switch (vaginal) {
            case 1:
                label += "vaginal_discharge_none;";
                break;
            case 2:
                label += "vaginal_discharge_spotting;";
                break;
            case 3:
                label += "vaginal_discharge_sticky;";
                break;
            case 4:
                label += "vaginal_discharge_creamy;";
                break;
            case 5:
                label += "vaginal_discharge_egg_white;";
                break;
        }
        switch (mood) {
            case 1:
                label += "mood_normal;";
                break;
            case 2:
                label += "mood_joy;";
                break;
            case 3:
                label += "mood_happy;";
                break;
            case 4:
                label += "mood_sad;";
                break;
            case 5:
                label += "mood_angry;";
                break;
        }
        // Sleep codes 1 to 4 select one of four duration bands.
        switch (sleep) {
            case 1:
                label += "sleep_0-3h;";
                break;
            case 2:
                label += "sleep_3-6h;";
                break;
            case 3:
                label += "sleep_6-8h;";
                break;
            case 4:
                label += "sleep_8h_or_more;";
                break;
        }
        switch (test) {
            case 1:
                label += "test_results_ovulation_positive;";
                break;
            case 2:
                label += "test_results_ovulation_negative;";
                break;
            case 3:
                label += "test_results_pregnancy_positive;";
                break;
            case 4:
                label += "test_results_pregnancy_negative;";
                break;
        }
        switch (physical) {
            case 1:
                label += "physical_strength_energetic;";
                break;
            case 2:
                label += "physical_strength_high;";
                break;
            case 3:
                label += "physical_strength_low;";
                break;
            case 4:
                label += "physical_strength_exhausted;";
                break;
        }

        // Scanned the same way as symptoms, so digit order and repeats do not change the keys.
        if (!TextUtils.isEmpty(appetite)) {
            if (appetite.contains("1")) {
                label += "appetite_very_good;";
            }
            if (appetite.contains("2")) {
                label += "appetite_sweet;";
            }

            if (appetite.contains("3")) {
                label += "appetite_salty;";
            }
            if (appetite.contains("4")) {
                label += "appetite_carbohydrate;";
            }
            if (appetite.contains("5")) {
                label += "appetite_no_appetite;";
            }
        }
        // Last field checked; since every key ends with a semicolon, a non-empty label always ends
        // with one.
        switch (digestion) {
            case 1:
                label += "digestion_very_good;";
                break;
            case 2:
                label += "digestion_flatulence;";
                break;
            case 3:
                label += "digestion_nausea;";
                break;
            case 4:
                label += "digestion_stomachache;";
                break;
        }
        return label;
    }

    /**
     * Leaves every int at 0 and every string null, which getLabel turns into an empty string.
     */
    public Status() {
    }

    public String getAppetite() {
        return this.appetite;
    }

    public int getBleeding() {
        return this.bleeding;
    }

    public int getDigestion() {
        return this.digestion;
    }

    public int getMood() {
        return this.mood;
    }

    public String getNotes() {
        return this.notes;
    }

    public int getPhysical() {
        return this.physical;
    }

    public int getSex() {
        return this.sex;
    }

    public int getSleep() {
        return this.sleep;
    }

    public String getSymptoms() {
        return this.symptoms;
    }

    public int getTest() {
        return this.test;
    }

    public long getTime() {
        return this.time;
    }

    public int getVaginal() {
        return this.vaginal;
    }

    public void setAppetite(String appetite) {
        this.appetite = appetite;
    }

    public void setBleeding(int bleeding) {
        this.bleeding = bleeding;
    }

    public void setDigestion(int digestion) {
        this.digestion = digestion;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhysical(int physical) {
        this.physical = physical;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVaginal(int vaginal) {
        this.vaginal = vaginal;
    }
}
