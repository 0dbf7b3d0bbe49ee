/*
 * Applies the app language to the given context's resources. On the first call there is no stored
 * CURRENT_APP_LANGUAGE_CODE, so it derives a code from the device locale, stores it and applies
 * that locale. Later calls rebuild the Locale from the stored code. In both paths, Taiwan and Hong
 * Kong country codes map to Locale.TAIWAN.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.statistics.utils.LocaleInfo;

import java.util.Locale;

public class LanguageUtils {
    public static void applyLocale(Context context) {
        // A null context is ignored and no code is stored.
        if (context == null) return;
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("CURRENT_APP_LANGUAGE_CODE", ""))) {
            //非应用切换
            final Locale locale = LocaleInfo.getLocale();
            // Taiwan and Hong Kong devices store a code containing "tw", so later runs get
            // Locale.TAIWAN; other devices store only the language part.
            String country = locale.getCountry().toLowerCase(Locale.ROOT);
            // For example, a zh-HK device stores "zh_tw", and an fr-CA device stores "fr".
            PrefsManager.getInstance().putString("CURRENT_APP_LANGUAGE_CODE", (country.contains("tw") || country.contains("hk")) ? Locale.TAIWAN.toString().toLowerCase(Locale.ROOT) : locale.getLanguage());
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 国家代码为大写，比较前转为小写
            if (locale.getCountry().toLowerCase(Locale.ROOT).contains("tw") || locale.getCountry().toLowerCase(Locale.ROOT).contains("hk")) {
                config.locale = Locale.TAIWAN;
            } else {
                config.locale = locale;
            }
            // Writes the chosen locale into this context's resource configuration.
            context.getResources().updateConfiguration(config, dm);
        } else {
            //语言切换
            Locale locale = new Locale(PrefsManager.getInstance().getString("CURRENT_APP_LANGUAGE_CODE", ""));
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // A stored "zh_tw" becomes Locale.TAIWAN rather than the Locale built above, because
            // new Locale treats the whole string as a language.
            if (PrefsManager.getInstance().getString("CURRENT_APP_LANGUAGE_CODE", "").contains("tw")) {
                config.locale = Locale.TAIWAN;
            } else {
                config.locale = locale;
            }
            context.getResources().updateConfiguration(config, dm);
        }
    }
}
