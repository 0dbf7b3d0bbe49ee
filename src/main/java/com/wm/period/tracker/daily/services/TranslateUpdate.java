/*
 * Turns a configuration payload into app settings. The payload is a JSON list of key/value
 * entries, either fresh from the server or the Base64 copy held by SoundEffectCacheUtil.
 * applyConfig finds each entry by the name DesUtils.getString returns for one of the constants
 * below, then writes the value into static fields of AppConfig2 and AppConfig and into several
 * preference stores. getInstance creates the singleton, whose constructor replays the cached
 * payload at once with execResponse false. Some steps run only while a stored flag is unset, and a
 * payload that throws in the outer block clears the cache.
 */
package com.wm.period.tracker.daily.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.core.utils.DesUtils;
import com.common.statistics.repository.beans.SenseStatus;
import com.common.statistics.utils.AppConfig;
import com.common.statistics.utils.SharedPreferencesUtil;
import com.common.statistics.utils.SoundEffectCacheUtil;
import com.common.statistics.utils.StatPreferences;
import com.github.dranorix.events.MateEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.repository.beans.ResponseServerBean;
import com.wm.period.tracker.daily.ui.activities.subscribe.bean.SubBean;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.StorageDirs;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.views.UpgradeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TranslateUpdate {


    /***************配置项的 key，使用前经 DesUtils 解密******************/
    public static String localConfigKey = "97B696BCD67523BE3FF5AACBE191549F";

    /**
     * Read through getInt into AppConfig2.countB, defaulting to 0 when the entry is missing or not
     * an integer.
     */
    public static String percentKey = "7E1C6C74D07467A3EB58C9FF3B3751F6";

    public static String surpriseKey = "26225C44181B357409A1F6E62181BDEF";

    public static String intConfigKey3 = "8E19C21962C5BBE2EEE966F0AA13B923";

    public static String firstPriceKey = "E2068A146359B1B690D9112D0D2C83D2";

    public static String secondPriceKey = "70D58994F96B0014009AFAACFFEA8285";

    /**
     * Feeds AppConfig2.valueQ, which applyConfig parses as a JSON array of SubBean; only element 0
     * is used, to store the first and second price/id pairs in "profile_bill".
     */
    public static String subscribeKey = "979A76359BB022910134BA4B96C8E1AA";

    public static String pointKey = "EEDEC0AFDB2CC3C461089BC443041F26";

    public static String pointKey2 = "1C288EFC91883ED73EDD3AA9B24D1F56";

    public static String pointKey3 = "CE85A817C1EE29B75C4120155945E97A";

    public static String pointKey4 = "7A654723081C3B1ED95F52939CC1CF1C";

    public static String pointKey5 = "B726B1225BC1BC64FD5451D5CD056FD5";

    public static String sceneKey = "8ED17F6CD23BB99D7FB9F3644E7A789A";

    /**
     * Feeds AppConfig2.valueM, the "a,b" weight pair used once to place the user in group 0 or 1.
     */
    public static String profileKey = "24D2E3B1FB36C847E0945B32A1F2E86C";

    /**
     * Feeds AppConfig2.valueC, read as "yearId,yearPrice;monthId,monthPrice" into the unsuffixed
     * year/month keys of "profile_bill".
     */
    public static String yearMonthBillKey = "A78B29DC5DAF5E6EE8F0A5A94229E441";

    public static String subBillKey2 = "D2936EC5DCF3105B73EA985AD644B590";

    public static String subBillKey3 = "27AF76BC3DB946C4239CD422A0392A4E";

    /**
     * Feeds AppConfig2.valueG: up to two "id,price" segments, stored under the _2 and _3 discount
     * keys.
     */
    public static String discountBillKey = "C4475AA3A4A1FB5C96B1319D55451B91";

    public static String discoverBillKey = "C49DB8E45E6339CD58171CC6DE0BA8584C100A51D3F97842C3B9543F9A88FBE4";

    public static String skinBillKey = "8F7A4D2243078A2BEFD36D83DD0E1FDF";

    public static String surpriseBillKey = "5037B96454160D06DEDAAFDEB4816C514C100A51D3F97842C3B9543F9A88FBE4";

    /**
     * Feeds AppConfig2.valueI, a single "id,price" pair with no semicolon segments.
     */
    public static String discountKey = "B4A3E30158C69D1B1EAED5C335F125F8";

    public static String intConfigKey1 = "584323006C544E05F7DD092419488E36";

    public static String configKey2 = "53B002108A20B23C0492EA66F1F18BE4";

    public static String recRateKey = "74A7C3986B079C8C7E143E2DBB88EA2AEFBA8B43FECD55A57BF418DC4BF86AE8";
    public static String recRateKey2 = "A5C392E09E27484199C1EF057F3C5391EFBA8B43FECD55A57BF418DC4BF86AE8";

    public static String rateConfigKey = "0E5EF5A838CD96C392EA45D751605B9F";
    public static String rateConfigKey2 = "42C740385353E59C285F698C90FDA045E5DE18FB3FE049FEAA86DEE9D1D0B1DB";

    public static String flTypeRateKey = "CA3181611DBF355DFCB84C7EE220C37B";

    public static String flRateKey = "EBF33BEE03EAC9FE0A30F43F5E573903";

    public static String ntAddonKey = "6098E73647F484B5FC1B3CDBFDCD9EF6";


    /**
     * Read into AppConfig2.valueB as a plain string; nothing else in this class parses it.
     */
    public static String bill3Key = "08289264095E0C769E795C66601A4BC0";

    /**
     * Feeds AppConfig2.valueN, which applyConfig hands to UpgradeDialog.parseConfig near its end.
     */
    public static String recConfigKey = "85A414C52A041ADB12F155AEF462D291";

    /**
     * Feeds AppConfig.rec_config, whose first two comma parts become AppConfig.tmp_time and
     * AppConfig.tmp_dt.
     */
    public static String bill2Key = "EB3F2910A601B26693A89EB3E4C4C76B";

    public static String recKey = "796A75E6EE31476C06DBFB6FFD5A7C8E0F9CA172A3E1B3CEEF7CC30BCF653BB3";

    public static String intConfigKey4 = "10D0A5CFEFBBD68BC4957FFDF7256E42";

    public static String intConfigKey6 = "3F19F60BF27D1268E45A38083C27EBA54C100A51D3F97842C3B9543F9A88FBE4";

    public static String intConfigKey7 = "66743312817B85948405BFA42B579F01";

    public static String intConfigKey10 = "87D81FCB781A913DEF746FC0877FE190";

    public static String intConfigKey11 = "C9CC574DE35956940C45D04BEE006824";

    public static String intConfigKey12 = "CFFEB78D3AD065CFB700B56A0B1581404C100A51D3F97842C3B9543F9A88FBE4";

    public static String intConfigKey13 = "B7AC3984F42C28B5AA9D3962DC701E2F";

    public static String intConfigKey14 = "E94A25CBBA32CBD2749A7E7445ED2DCC";

    public static String intConfigKey15 = "77CDFF52D26E399E01298E58140EF85616920DEA365D11861BCA39D9F285A834";

    public static String intConfigKey16 = "9AA625DC81F909CE9E3ACF045F6282EA3450B084A23C5F5D1BD66F46AD16BD42";

    public static String splitConfigKey3 = "A91A0486DC4211D54207B1827F7FCA75";

    public static String intConfigKey18 = "EDDA36BEAD42A214DF70C63472D1CE83";

    public static String intConfigKey17 = "064FDC1B3DA6DDEEDDD7A9E53787C476";

    public static String intConfigKey19 = "E2DEDC79E74404503B52E7DCFCEC169C0F9CA172A3E1B3CEEF7CC30BCF653BB3";

    public static String intConfigKey20 = "4CB3E1EF262ABD02E5E9E671225862534C100A51D3F97842C3B9543F9A88FBE4";

    /**
     * Feeds AppConfig2.valueA, the "weight,url;weight,url" list used to pick and download one
     * video at random.
     */
    public static String configKey3 = "926690A993187A62B359C5F5B9743C7A";

    public static String stringConfigKey1 = "0D00718A00085F0EC84CD0E1D90AB695";

    public static String splitConfigKey = "A053BA5297B0A1347076215511840B64";

    public static String splitConfigKey2 = "EE7F19CDA74C420C876261B9F6F22C01";

    public static String splitConfigKey4 = "5818D72F27A6A07751C40E111E94D876";

    public static String intConfigKey5 = "88C7344AC37E9C7965624F2235C55C4803733CF49652E502AE8E1F6054AA9F55";

    public static String intConfigKey8 = "2199EFD290F3DFD06F8B6E1FE89D6821";

    public static String intConfigKey9 = "82F11407A01E5BC10C4205CD80E97985";

    public static String configKey7 = "41B1081F0D3870F962E52A3C6F6FF57D";
    /***************end******************/

    public static final Object lock = new Object();
    /**
     * Set once by getInstance and kept for the life of the process; it keeps the Context passed on
     * the first call.
     */
    public static TranslateUpdate instance;
    /**
     * Used to read and clear the cached payload and passed to ProfileSettings.initPrefs each time
     * a config is applied.
     */
    public Context context;

    /**
     * Replays the last cached payload before anything else, so the AppConfig2 fields hold the
     * previous values before a new server response arrives.
     */
    public TranslateUpdate(Context context) {
        this.context = context;
        loadCachedConfig();
    }

    /**
     * Checks for null, locks, then checks again. Once the instance exists, later calls return it
     * and ignore their context argument.
     */
    public static TranslateUpdate getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TranslateUpdate(context);
                }
            }
        }
        return instance;
    }


    /**
     * Parses the entry as a decimal int. For example "12" gives 12, while a missing or empty entry
     * returns value, and "1.5" or "abc" prints the stack trace and also returns value.
     */
    public int getInt(Map<String, String> map, String key, int value) {
        String s = getString(map, key);
        if (TextUtils.isEmpty(s)) {
            return value;
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * 服务端请求的参数
     *
     * @param value 配置的 JSON 字符串
     */
    public void applyConfig(String value, boolean execResponse) {
        // A null or empty payload returns at once and leaves every field and preference as the
        // last call set it.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {

            Gson gson = new Gson();
            // Expects a JSON array of objects with keyName and keyValue. Any parse failure jumps
            // to the outer catch at the end, which clears the cached payload.
            List<ResponseServerBean> configList = gson.fromJson(value, new TypeToken<List<ResponseServerBean>>() {
            }.getType());
            Map<String, String> map = new HashMap<>();
            for (ResponseServerBean config : configList) {
                // When two entries share a keyName, the later one overwrites the earlier in the
                // map.
                map.put(config.keyName, config.keyValue);
            }

            try {
                // Has its own try so that a bad stored value cannot stop the rest of the config.
                // The stored string is Base64 of a JSON map from String to SenseStatus; if it
                // decodes to an empty string, AppConfig.senseConfig keeps its current value.
                String prefKey2 = StatPreferences.getInstance().getString(StatPreferences.prefKey2, "");
                byte[] decode = Base64.decode(prefKey2.getBytes(), Base64.NO_WRAP);
                String strConfig = new String(decode);
                if (!TextUtils.isEmpty(strConfig)) {
                    AppConfig.senseConfig = gson.fromJson(strConfig, new TypeToken<Map<String, SenseStatus>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each key name is decoded at the moment of lookup. getString yields "" for any entry
            // the server did not send, so these string fields are reset to empty rather than kept.
            AppConfig2.valueD = getString(map, DesUtils.getString(localConfigKey));
            AppConfig2.separatorC = getString(map, DesUtils.getString(surpriseKey));
            AppConfig2.separatorD = getString(map, DesUtils.getString(intConfigKey3));
            AppConfig2.separatorF = getString(map, DesUtils.getString(firstPriceKey));
            AppConfig2.separatorE = getString(map, DesUtils.getString(secondPriceKey));
            AppConfig2.separatorI = getString(map, DesUtils.getString(intConfigKey4));
            AppConfig2.separatorM = getString(map, DesUtils.getString(pointKey));
            AppConfig2.separatorG = getString(map, DesUtils.getString(pointKey2));
            AppConfig2.separatorH = getString(map, DesUtils.getString(pointKey3));
            AppConfig2.separatorJ = getString(map, DesUtils.getString(pointKey4));
            AppConfig2.separatorK = getString(map, DesUtils.getString(pointKey5));
            AppConfig2.separatorL = getString(map, DesUtils.getString(sceneKey));
            // Inline cipher strings work the same way as the named constants: they are decoded by
            // DesUtils.getString and looked up in the map.
            AppConfig2.valueL = getString(map, DesUtils.getString("7233C8E989667A540212C453F36D1630"));


            // The default applies only when the key is absent. An entry sent with an empty value
            // returns "" here, not "30,30,20,20".
            AppConfig2.adWeightsB = getStringOrDefault(map, DesUtils.getString(splitConfigKey), "30,30,20,20");
            AppConfig2.listSeparator = getString(map, DesUtils.getString(splitConfigKey2));
            // Integer settings use getInt, so a missing or non-numeric value gives the stated
            // default: 3, 3, 0 and 1 for the next four.
            AppConfig2.adLimitA = getInt(map, DesUtils.getString(recKey), 3);
            AppConfig2.adLimitC = getInt(map, DesUtils.getString(intConfigKey9), 3);
            AppConfig2.listSeparatorB = getString(map, DesUtils.getString("735364366DEC83916FA90754EC78148B"));
            AppConfig2.adLimitB = getInt(map, DesUtils.getString("B7DDD6E423723AD0F2CFC456BFCEC99F4C100A51D3F97842C3B9543F9A88FBE4"), 0);
            AppConfig2.flagA = getInt(map, DesUtils.getString(intConfigKey8), 1);
            AppConfig2.pairB = getString(map, DesUtils.getString(stringConfigKey1));
            AppConfig2.valueP = getStringOrDefault(map, DesUtils.getString(splitConfigKey4), "");


            AppConfig2.countF = getInt(map, DesUtils.getString(intConfigKey15), 0);
            AppConfig2.countG = getInt(map, DesUtils.getString(intConfigKey16), 0);

            AppConfig2.valueQ = getStringOrDefault(map, DesUtils.getString(subscribeKey), "");

            // With an empty valueQ, the "profile_bill" price/id entries are left as they were.
            if (!TextUtils.isEmpty(AppConfig2.valueQ)) {
                String firstPrice = "";
                String secondPrice = "";
                String firstId = "";
                String secondId = "";
                Gson gson2 = new Gson();
                try {
                    // Only the first SubBean is read. An empty list or malformed JSON is caught
                    // just below and leaves all four strings empty, so neither pair is written.
                    SubBean subBean = gson2.<List<SubBean>>fromJson(AppConfig2.valueQ, new TypeToken<List<SubBean>>() {
                    }.getType()).get(0);

                    firstPrice = subBean.getFirstPrice();
                    secondPrice = subBean.getSecondPrice();
                    firstId = subBean.getFirstId();
                    secondId = subBean.getSecondId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same "profile_bill" file, opened with MODE_MULTI_PROCESS, is shared by every
                // price block below. Each value goes in its own commit, price first, then id.
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                try {
                    // A pair is written only when both its id and its price are non-empty, so a
                    // half-filled SubBean leaves the older stored pair intact.
                    if (!TextUtils.isEmpty(secondId) && !TextUtils.isEmpty(secondPrice)) {
                        profileBill.edit().putString("profile_bill_buy_second_price", secondPrice).commit();
                        profileBill.edit().putString("profile_bill_buy_second", secondId).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!TextUtils.isEmpty(firstId) && !TextUtils.isEmpty(firstPrice)) {
                        profileBill.edit().putString("profile_bill_buy_first_price", firstPrice).commit();
                        profileBill.edit().putString("profile_bill_buy_first", firstId).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppConfig2.countH = getInt(map, DesUtils.getString(intConfigKey18), 0);
            AppConfig2.pairC = getStringOrDefault(map, DesUtils.getString(intConfigKey17), "0,0");

            AppConfig2.countB = getInt(map, DesUtils.getString(percentKey), 0);
            AppConfig2.countA = getInt(map, DesUtils.getString(intConfigKey6), 0);
            AppConfig2.countI = getInt(map, DesUtils.getString(intConfigKey19), 0);
            AppConfig2.countJ = getInt(map, DesUtils.getString(intConfigKey20), 0);


            // Runs only within 10 seconds of the stored first-entry time. If that time was never
            // stored it reads 0, the difference is huge, and the block is skipped. For example,
            // entry at T and config at T+4s runs it, while config at T+11s skips it.
            long localTimeMillis = PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", 0L);
            if ((System.currentTimeMillis() - localTimeMillis < TimeUnit.SECONDS.toMillis(10))
                    && !TextUtils.isEmpty(AppConfig2.valueD)) {
                // valueD is read as "a,b,p,s". For example "1,30,5,2" sets prefKey21 to now plus
                // 30 minutes (only because a is 1), prefKey22 to 5 and prefKey23 to 2.
                String[] strings = AppConfig2.valueD.split(",");

                // Each field has its own try. A short list such as "1,30" still sets prefKey21,
                // and the missing index for p is caught, as is the one for s.
                try {
                    int a = Integer.parseInt(strings[0].trim());
                    int b = Integer.parseInt(strings[1].trim());
                    if (a == 1) {
                        StatPreferences.getInstance().putLong(StatPreferences.prefKey21, System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(b));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int p = Integer.parseInt(strings[2].trim());
                    StatPreferences.getInstance().putInt(StatPreferences.prefKey22, p);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int s = Integer.parseInt(strings[3].trim());
                    StatPreferences.getInstance().putInt(StatPreferences.prefKey23, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppConfig2.valueM = getStringOrDefault(map, DesUtils.getString(profileKey), "");
            AppConfig2.valueA = getString(map, DesUtils.getString(configKey3));
            AppConfig2.flagD = getInt(map, DesUtils.getString(intConfigKey11), 1);


            // Set only once all the assignments above have run without an exception escaping to
            // the outer catch.
            PrefsManager.getInstance().putBoolean("key_has_get_config", true);

            // flagE defaults to 1 and is mirrored into PrefsManager under KEY_OPEN_STOP_DAEMON on
            // every successful apply.
            AppConfig2.flagE = getInt(map, DesUtils.getString(intConfigKey12), 1);
            PrefsManager.getInstance().putInt("KEY_OPEN_STOP_DAEMON", AppConfig2.flagE);

            // Runs while no video has been stored yet and valueA is non-empty. Any parse error,
            // including a total weight of 0 (nextInt rejects 0), is swallowed and the video step
            // is skipped.
            if (!PrefsManager.getInstance().getBoolean("key_has_set_subvideo", false) && !TextUtils.isEmpty(AppConfig2.valueA)) {
                try {
                    //设置随机视频
                    String[] distributionA = AppConfig2.valueA.split(";");

                    //按权重算出随机结果
                    int sum = 0;
                    for (int i = 0; i < distributionA.length; i++) {
                        int i1 = Integer.parseInt(distributionA[i].split(",")[0]);
                        sum = sum + i1;
                    }
                    // nu falls in 1..sum, and the loop below picks the first entry whose running
                    // weight reaches nu. With "2,u0;0,u1;3,u2", sum is 5. nu=2 gives 2-2=0, so
                    // index 0 is picked. nu=4 gives 4-2=2, skips the zero weight, then 2-3=-1, so
                    // index 2 is picked.
                    int nu = new Random().nextInt(sum) + 1;
                    for (int i = 0; i < distributionA.length; i++) {
                        String[] split = distributionA[i].split(",");
                        int ival = Integer.parseInt(split[0]);
                        // Zero-weight entries are skipped before subtracting, so they can never be
                        // chosen.
                        if (ival == 0) {
                            continue;
                        }
                        nu = nu - ival;
                        if (nu > 0) {
                            continue;
                        }
                        int finalI = i;
                        // An empty file with a random name is created first; the download is
                        // copied into it later.
                        String name = UUID.randomUUID().toString() + ".mp4";
                        File videoFile = new File(StorageDirs.getVideoDir(App.getAppContext()), name);
                        if (!videoFile.exists()) {
                            videoFile.createNewFile();
                        }
                        DebugLogger.log("tom", split[1]);
                        // Glide downloads the URL as a file in the background, and the loop breaks
                        // right after the request. The flag is set only in the callback, so if no
                        // resource arrives the next applyConfig picks again and creates another
                        // empty file.
                        Glide.with(App.getAppContext())
                                .asFile()
                                .load(split[1])
                                .into(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable
                                            Transition<? super File> transition) {
                                        StorageDirs.copyFile(resource.getAbsolutePath(), videoFile.getAbsolutePath());
                                        // Only indices 0 to 3 are recorded in key_video_path; a
                                        // pick at index 4 or above stores the path and flag but no
                                        // index.
                                        if (finalI == 0) {
                                            PrefsManager.getInstance().putInt("key_video_path", 0);
                                        } else if (finalI == 1) {
                                            PrefsManager.getInstance().putInt("key_video_path", 1);
                                        } else if (finalI == 2) {
                                            PrefsManager.getInstance().putInt("key_video_path", 2);
                                        } else if (finalI == 3) {
                                            PrefsManager.getInstance().putInt("key_video_path", 3);
                                        }
                                        PrefsManager.getInstance().putString("key_set_video", videoFile.getAbsolutePath());
                                        PrefsManager.getInstance().putBoolean("key_has_set_subvideo", true);
                                    }
                                });
                        break;
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }

            // The flag is set before the draw, so the draw happens at most once. valueM should be
            // "a,b". For example "70,30" draws from 0 to 99: below 70 gives percent 0 and
            // set_sub_user false, otherwise percent 1 and true.
            if (!PrefsManager.getInstance().getBoolean("set_user_percent", false)) {
                PrefsManager.getInstance().putBoolean("set_user_percent", true);
                String[] split = AppConfig2.valueM.split(",");
                int percentA = Integer.parseInt(split[0]);
                int percentB = Integer.parseInt(split[1]);
                int sum = percentA + percentB;
                int i = new Random().nextInt(sum);
                if (i < percentA) {
                    SharedPreferencesUtil.get("common_preference").saveInt("key_user_to_percent", 0);
                    PrefsManager.getInstance().putBoolean("set_sub_user", false);
                } else {
                    SharedPreferencesUtil.get("common_preference").saveInt("key_user_to_percent", 1);
                    PrefsManager.getInstance().putBoolean("set_sub_user", true);
                }
            }

            // valueC is "yearId,yearPrice;monthId,monthPrice", and the month segment is optional.
            AppConfig2.valueC = getString(map, DesUtils.getString(yearMonthBillKey));
            if (!TextUtils.isEmpty(AppConfig2.valueC)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String[] split = AppConfig2.valueC.split(";");
                // Each segment has its own try, so a segment without a comma (index 1 missing) is
                // caught and skipped without losing the other.
                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String yearBill = split1[0];
                        String yearBillPrice = split1[1];
                        if (!TextUtils.isEmpty(yearBill) && !TextUtils.isEmpty(yearBillPrice)) {
                            profileBill.edit().putString("profile_bill_year_price", yearBillPrice).commit();
                            profileBill.edit().putString("profile_bill_year", yearBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (split.length >= 2) {
                        String[] split2 = split[1].split(",");
                        String monthBill = split2[0];
                        String monthBillPrice = split2[1];

                        if (!TextUtils.isEmpty(monthBill) && !TextUtils.isEmpty(monthBillPrice)) {
                            profileBill.edit().putString("profile_bill_month_price", monthBillPrice).commit();
                            profileBill.edit().putString("profile_bill_month", monthBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Same layout as valueC, stored under the keys ending in _2.
            AppConfig2.valueE = getString(map, DesUtils.getString(subBillKey2));
            if (!TextUtils.isEmpty(AppConfig2.valueE)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String[] split = AppConfig2.valueE.split(";");
                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String yearBill = split1[0];
                        String yearBillPrice = split1[1];

                        if (!TextUtils.isEmpty(yearBill) && !TextUtils.isEmpty(yearBillPrice)) {
                            profileBill.edit().putString("profile_bill_year_price_2", yearBillPrice).commit();
                            profileBill.edit().putString("profile_bill_year_2", yearBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (split.length >= 2) {
                        String[] split2 = split[1].split(",");
                        String monthBill = split2[0];
                        String monthBillPrice = split2[1];

                        if (!TextUtils.isEmpty(monthBill) && !TextUtils.isEmpty(monthBillPrice)) {
                            profileBill.edit().putString("profile_bill_month_price_2", monthBillPrice).commit();
                            profileBill.edit().putString("profile_bill_month_2", monthBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same layout again, stored under the keys ending in _3.
            AppConfig2.valueH = getString(map, DesUtils.getString(subBillKey3));
            if (!TextUtils.isEmpty(AppConfig2.valueH)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String[] split = AppConfig2.valueH.split(";");

                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String yearBill = split1[0];
                        String yearBillPrice = split1[1];

                        if (!TextUtils.isEmpty(yearBill) && !TextUtils.isEmpty(yearBillPrice)) {
                            profileBill.edit().putString("profile_bill_year_price_3", yearBillPrice).commit();
                            profileBill.edit().putString("profile_bill_year_3", yearBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (split.length >= 2) {
                        String[] split2 = split[1].split(",");
                        String monthBill = split2[0];
                        String monthBillPrice = split2[1];
                        if (!TextUtils.isEmpty(monthBill) && !TextUtils.isEmpty(monthBillPrice)) {
                            profileBill.edit().putString("profile_bill_month_price_3", monthBillPrice).commit();
                            profileBill.edit().putString("profile_bill_month_3", monthBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both segments are "id,price" discounts: the first goes to the _2 keys and the second
            // to the _3 keys, with profile_discount_N holding the id.
            AppConfig2.valueG = getString(map, DesUtils.getString(discountBillKey));
            if (!TextUtils.isEmpty(AppConfig2.valueG)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String[] split = AppConfig2.valueG.split(";");
                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String discount = split1[0];
                        String discountPrice = split1[1];

                        if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(discountPrice)) {
                            profileBill.edit().putString("profile_bill_discount_price_2", discountPrice).commit();
                            profileBill.edit().putString("profile_discount_2", discount).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (split.length >= 2) {
                        String[] split2 = split[1].split(",");
                        String discount = split2[0];
                        String discountPrice = split2[1];

                        if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(discountPrice)) {
                            profileBill.edit().putString("profile_bill_discount_price_3", discountPrice).commit();
                            profileBill.edit().putString("profile_discount_3", discount).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unlike the blocks around it, this value is not split on ";". The whole string must
            // be "id,price", and any extra comma parts are ignored.
            AppConfig2.valueI = getString(map, DesUtils.getString(discountKey));
            if (!TextUtils.isEmpty(AppConfig2.valueI)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String discountBill = AppConfig2.valueI;
                try {
                    String[] split = discountBill.split(",");
                    String discount = split[0];
                    String discountPrice = split[1];

                    if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(discountPrice)) {
                        profileBill.edit().putString("profile_bill_discount_price", discountPrice).commit();
                        profileBill.edit().putString("profile_discount", discount).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same year;month layout as valueC, stored under the discover keys.
            AppConfig2.valueJ = getString(map, DesUtils.getString(discoverBillKey));
            if (!TextUtils.isEmpty(AppConfig2.valueJ)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String[] split = AppConfig2.valueJ.split(";");
                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String yearBill = split1[0];
                        String yearBillPrice = split1[1];

                        if (!TextUtils.isEmpty(yearBill) && !TextUtils.isEmpty(yearBillPrice)) {
                            profileBill.edit().putString("profile_bill_discover_year_price", yearBillPrice).commit();
                            profileBill.edit().putString("profile_bill_discover_year", yearBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (split.length >= 2) {
                        String[] split2 = split[1].split(",");
                        String monthBill = split2[0];
                        String monthBillPrice = split2[1];

                        if (!TextUtils.isEmpty(monthBill) && !TextUtils.isEmpty(monthBillPrice)) {
                            profileBill.edit().putString("profile_bill_discover_month_price", monthBillPrice).commit();
                            profileBill.edit().putString("profile_bill_discover_month", monthBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same year;month layout, stored under the skin keys.
            AppConfig2.valueF = getString(map, DesUtils.getString(skinBillKey));
            if (!TextUtils.isEmpty(AppConfig2.valueF)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String skinBill = AppConfig2.valueF;
                String[] split = skinBill.split(";");
                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String yearBill = split1[0];
                        String yearBillPrice = split1[1];

                        if (!TextUtils.isEmpty(yearBill) && !TextUtils.isEmpty(yearBillPrice)) {
                            profileBill.edit().putString("profile_bill_skin_year_price", yearBillPrice).commit();
                            profileBill.edit().putString("profile_bill_skin_year", yearBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (split.length >= 2) {
                        String[] split2 = split[1].split(",");
                        String monthBill = split2[0];
                        String monthBillPrice = split2[1];

                        if (!TextUtils.isEmpty(monthBill) && !TextUtils.isEmpty(monthBillPrice)) {
                            profileBill.edit().putString("profile_bill_skin_month_price", monthBillPrice).commit();
                            profileBill.edit().putString("profile_bill_skin_month", monthBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first ";" segment is read; any later segment is ignored.
            AppConfig2.valueK = getString(map, DesUtils.getString(surpriseBillKey));
            if (!TextUtils.isEmpty(AppConfig2.valueK)) {
                SharedPreferences profileBill = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                String surpriseBill = AppConfig2.valueK;
                String[] split = surpriseBill.split(";");
                try {
                    if (split.length >= 1) {
                        String[] split1 = split[0].split(",");
                        String yearBill = split1[0];
                        String yearBillPrice = split1[1];

                        if (!TextUtils.isEmpty(yearBill) && !TextUtils.isEmpty(yearBillPrice)) {
                            profileBill.edit().putString("profile_bill_surprise_year_price", yearBillPrice).commit();
                            profileBill.edit().putString("profile_bill_surprise_year", yearBill).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Default used only when the key is absent; an empty value is kept as "".
            AppConfig2.adWeightsA = getStringOrDefault(map, DesUtils.getString("01DFEC2A52DB795B9F9B18ED7F4434B9"), "5,5,0");

            // Falls back to AppConfig2.rssFeedUrlDefault only when the entry is absent.
            AppConfig2.rssFeedUrl = getStringOrDefault(map, DesUtils.getString(configKey2), AppConfig2.rssFeedUrlDefault);
            AppConfig2.adWeightsD = getStringOrDefault(map, DesUtils.getString(intConfigKey1), "5,0,3,0,2");
            AppConfig2.adWeightsC = getStringOrDefault(map, DesUtils.getString(recRateKey), "5,0,5");
            AppConfig2.adWeightsF = getStringOrDefault(map, DesUtils.getString(recRateKey2), "40,40,20");
            AppConfig2.adWeightsE = getStringOrDefault(map, DesUtils.getString(rateConfigKey2), "60,40");

            AppConfig2.countC = getInt(map, DesUtils.getString(rateConfigKey), 0);
            AppConfig2.valueB = getString(map, DesUtils.getString(bill3Key));
            AppConfig2.valueN = getString(map, DesUtils.getString(recConfigKey));

            // These fields live in AppConfig of the statistics package rather than in AppConfig2.
            // fl_type_rate defaults to 5 and fl_rate defaults to 0.
            AppConfig.rec_config = getString(map, DesUtils.getString(bill2Key));
            AppConfig.fl_rate = getInt(map, DesUtils.getString(flRateKey), 0);
            AppConfig.fl_type_rate = getInt(map, DesUtils.getString(flTypeRateKey), 5);
            AppConfig2.valueO = getString(map, DesUtils.getString("B1E695437B2BAB61298DB2B22A3BAFBF4C100A51D3F97842C3B9543F9A88FBE4"));

            AppConfig2.countK = getInt(map, DesUtils.getString(intConfigKey5), 0);

            AppConfig2.flagB = getInt(map, DesUtils.getString(intConfigKey7), 0);
            AppConfig2.flagC = getInt(map, DesUtils.getString(intConfigKey10), 0);
            AppConfig2.countD = getInt(map, DesUtils.getString(intConfigKey13), 0);
            AppConfig2.countE = getInt(map, DesUtils.getString(intConfigKey14), 0);
            AppConfig2.flagsA = getString(map, DesUtils.getString(configKey7));
            AppConfig2.pairA = getStringOrDefault(map, DesUtils.getString(splitConfigKey3), "0,0");

            // Fresh responses pass true, while the cache replay in loadCachedConfig passes false.
            // This call comes after all the fields above are assigned.
            if (execResponse) {
                SubscribeNavigator.updateUserType();
                SubscribeNavigator.applyCallbackPolicy(0);
            }

            try {
                // rec_config is "time,dt". For example "30,5" sets tmp_time=30 and tmp_dt=5. Fewer
                // than two parts leaves both unchanged, and non-numeric parts are caught.
                if (!TextUtils.isEmpty(AppConfig.rec_config)) {
                    String[] split = AppConfig.rec_config.split(",");
                    if (split.length >= 2) {
                        AppConfig.tmp_time = Integer.parseInt(split[0]);
                        AppConfig.tmp_dt = Integer.parseInt(split[1]);
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            AppConfig.nt_addon = getString(map, DesUtils.getString(ntAddonKey));

            // Receives valueN as assigned above, so an absent entry passes "".
            UpgradeDialog.parseConfig(AppConfig2.valueN);

            // Runs on every successful apply, including the cache replay during construction.
            ProfileSettings.getInstance().initPrefs(context);

        // Posted only when nothing above threw into the outer catch, after all fields and
        // preferences are written.
        App.postEvent(new MateEvent(App.getAppContext()));

    } catch(
    Exception e)

    {
        // Clears the cached payload so the next start does not replay a payload that fails. Fields
        // assigned before the failure keep their new values.
        SoundEffectCacheUtil.setCache("", context);
        e.printStackTrace();
    }

}

    /**
     * The cache holds Base64 of the JSON list. Decoding failures are caught here, while failures
     * inside applyConfig are handled by its own catch, which clears the cache.
     */
    public void loadCachedConfig() {
        try {
            if (!TextUtils.isEmpty(SoundEffectCacheUtil.getCache(context))) {
                byte[] decode = Base64.decode(SoundEffectCacheUtil.getCache(context).getBytes(), Base64.NO_WRAP);
                String s = new String(decode);
                applyConfig(s, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns "" for a key the server did not send.
     */
    public String getString(Map<String, String> map, String key) {
        return getStringOrDefault(map, key, "");
    }

    /**
     * Returns def for a null map or an absent key, but returns a present value unchanged even when
     * it is empty.
     */
    public String getStringOrDefault(Map<String, String> map, String key, String def) {
        if (map == null) {
            return def;
        }
        String s = map.get(key);
        if (s == null) {
            return def;
        }
        return s;
    }

}
