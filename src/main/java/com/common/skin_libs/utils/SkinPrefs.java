/*
 * Reads and writes string values in one private SharedPreferences file, shared by all keys passed
 * to these two methods.
 */
package com.common.skin_libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 皮肤存储工具类
 */

public class SkinPrefs {
    // 换肤存储名称
    private static final String SKIN_SHARE_NAME = "skin_settings";

    /**
     * 获取保存的字符串
     *
     * @param def     默认值
     */
    public static String getString(Context context, String key, String def) {
        // Returns def when the key has never been stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SKIN_SHARE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    /**
     * 保存字符串
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SKIN_SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously and returns whether the write succeeded; putString passes
        // that result back to its caller.
        return editor.commit();
    }
}
