/*
 * Holds the global debug switch and keeps the skin path as a string preference under the key
 * skin_path.
 */
package com.common.skin_libs.config;

import android.content.Context;

import com.common.skin_libs.utils.SkinPrefs;

/**
 * @Description: 配置类
 */
public class SkinConfig {
    /**
     * 设置是否debug模式
     */
    public static boolean debug = false;

    public static String getSkinPath(Context context) {
        // With nothing stored, this returns the literal text default_skin_path.
        return SkinPrefs.getString(context, "skin_path", "default_skin_path");
    }

    public static void setSkinPath(Context context, String skinPath) {
        SkinPrefs.putString(context, "skin_path", skinPath);
    }

}
