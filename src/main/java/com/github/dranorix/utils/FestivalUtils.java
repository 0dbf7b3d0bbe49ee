package com.github.dranorix.utils;

import android.app.Activity;

import com.github.dranorix.activity.FestivalActivity;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.beans.ResponseFestival;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The festival list fetched from the server, kept as JSON in PreferenceStore, and the ways into
 * the festival page.
 */
public class FestivalUtils {

    public static final String KEY_FESTIVALS = "key_festival_list";
    public static final String KEY_SHOWN_MAP = "key_festival_shown_map";

    /**
     * Replaces the stored list.
     */
    public static void saveFestivals(List<ResponseFestival> festivals) {
        PreferenceStore.getInstance().putString(KEY_FESTIVALS, new Gson().toJson(festivals));
    }

    /**
     * The first stored festival whose begin and end dates (milliseconds) include now, or null.
     */
    public static ResponseFestival getCurrentFestival() {
        String json = PreferenceStore.getInstance().getString(KEY_FESTIVALS, null);
        if (json == null) {
            return null;
        }
        List<ResponseFestival> festivals = new Gson().fromJson(json, new TypeToken<List<ResponseFestival>>() {
        }.getType());
        long now = System.currentTimeMillis();
        for (ResponseFestival festival : festivals) {
            if (festival.getFestivalBeginDate() <= now && now <= festival.getFestivalEndDate()) {
                return festival;
            }
        }
        return null;
    }

    /**
     * festivalUserType 1 is for buy users only, 2 for the other users only, any other value for
     * everyone.
     */
    public static boolean isFestivalForUser(ResponseFestival festival) {
        boolean buyUser = MiddleManager.getInstance().getBrowserConfig().isBuyUser();
        switch (festival.getFestivalUserType()) {
            case 1:
                return buyUser;
            case 2:
                return !buyUser;
            default:
                return true;
        }
    }

    /**
     * Stores which festivals were shown today; MiddleObserver empties it once a day.
     */
    public static void saveShownMap(Map<?, ?> shownMap) {
        PreferenceStore.getInstance().putString(KEY_SHOWN_MAP, new Gson().toJson(shownMap));
    }

    public static void openFestival(Activity activity, ResponseFestival festival) {
        FestivalActivity.start(activity, festival);
    }
}
