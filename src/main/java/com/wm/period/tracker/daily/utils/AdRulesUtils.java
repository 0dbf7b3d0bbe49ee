package com.wm.period.tracker.daily.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.period.tracker.daily.repository.beans.ResponseAdRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad rules from the server, one per ad platform, kept as JSON in PrefsManager.
 */
public class AdRulesUtils {

    public static final String KEY_AD_RULES = "key_ad_rules";

    /**
     * The stored rules, or an empty list when none are stored.
     */
    public static List<ResponseAdRules> loadAdRules() {
        String json = PrefsManager.getInstance().getString(KEY_AD_RULES, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<ResponseAdRules>>() {
        }.getType());
    }

    /**
     * One rule per adPlatform: the one with the latest unlockTimeMillis.
     */
    public static Map<String, ResponseAdRules> mapLatestByPlatform(List<ResponseAdRules> rules) {
        Map<String, ResponseAdRules> map = new HashMap<>();
        for (ResponseAdRules rule : rules) {
            ResponseAdRules old = map.get(rule.adPlatform);
            if (old == null || rule.unlockTimeMillis > old.unlockTimeMillis) {
                map.put(rule.adPlatform, rule);
            }
        }
        return map;
    }

    /**
     * The server's rule for each platform it names, and the local rule for the other platforms.
     */
    public static List<ResponseAdRules> mergeAdRules(Map<String, ResponseAdRules> server, Map<String, ResponseAdRules> local) {
        Map<String, ResponseAdRules> merged = new HashMap<>(local);
        merged.putAll(server);
        return new ArrayList<>(merged.values());
    }

    public static void saveAdRules(List<ResponseAdRules> rules) {
        PrefsManager.getInstance().putString(KEY_AD_RULES, new Gson().toJson(rules));
    }
}
