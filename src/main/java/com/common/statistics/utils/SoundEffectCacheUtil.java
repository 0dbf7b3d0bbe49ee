package com.common.statistics.utils;

import android.content.Context;

/**
 * Local copy of the server's config list, as Base64 of its JSON: ServerConfigSync stores it when the
 * list arrives, and TranslateUpdate applies it again at start. "" while nothing is stored.
 */
public class SoundEffectCacheUtil {

    public static String getCache(Context context) {
        return context.getSharedPreferences("sound_effect_cache", Context.MODE_PRIVATE).getString("cache", "");
    }

    public static void setCache(String cache, Context context) {
        context.getSharedPreferences("sound_effect_cache", Context.MODE_PRIVATE).edit().putString("cache", cache).apply();
    }
}
