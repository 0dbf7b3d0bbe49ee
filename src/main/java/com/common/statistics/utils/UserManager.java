package com.common.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.statistics.api.StatManager;

/**
 * Manages user state: buy user channel, campaign and the pro check, stored in
 * StatPreferences and shared preferences.
 */
public class UserManager {
    /**
     * Set only by initSingleton. getInstance fills it on first use and never rebuilds it, so later
     * calls return the same object.
     */
    public static UserManager instance;
    public static final String prefKeyBuyChannel = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15394440585237L);
    public static final String prefKeyCampaign = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15501814767637L);
    public static final String prefKeyProFlag = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15506109734933L);
    public static final String prefKeyLockFlag = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15523289604117L);
    public static final String prefKeyUserType = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15570534244373L);
    public static final String[] buyUserChannels = new String[]{
            io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15583419146261L),
            io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15549059407893L)
    };

    public Context appContext;
    public String appName;

    /**
     * Initializes with the given context and the value read from the stored content.
     * Parameters:
     * - context: application context (non-null expected).
     * Returns: void
     */
    public UserManager(Context context) {
        this.appContext = context;
        // Read before checkBuyUserChannel runs, because that call may write a new marker into the
        // same store. appName therefore holds the value from before this constructor ran.
        appName = StatisticsFileStore.readStoredContent(context);
        // The stored channel is re-evaluated each time an instance is built. A buy channel saved
        // earlier re-marks the user here.
        checkBuyUserChannel();
    }

    /**
     * Lazily initialize singleton using StatManager-provided application context.
     * Returns: UserManager singleton instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            // StatManager's statistics API must already be set up here, or this call fails before
            // any instance exists.
            initSingleton(StatManager.getInstance().getStatisticsApi().getApplication());
        }
        return instance;
    }
	
    /**
     * Determine if current buy user channel is one of known buy channels; if so mark as buy user.
     * Returns: void
     */
    public final void checkBuyUserChannel() {
        String channel = getBuyUserChannel();
        // A null or empty channel never matches, so it leaves the buy-user flag untouched.
        if (containsIgnoreCase(channel, buyUserChannels)) {
            // Only true is written here. Nothing in this class clears the flag when the channel
            // stops matching.
            setIsBuyUser(true);
            try {
                // store a marker when the buy-user flag is set
                StatisticsFileStore.writeStoredContent(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9540400160789L), appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
    /**
     * Decide whether the current installation has "pro" (paid or unlocked) access.
     * Parameters: none.
     * Returns: boolean true if pro/unlocked.
     */
    public final boolean hasProAccess() {
        // This default only matters in the expiry branch. If neither flag below equals 1, the
        // result is true.
        boolean isOrganic = true;
        // stored expiry time in ms; while it has not passed, the flags below decide
        long lockExpiry = StatPreferences.getInstance().getLong(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10317789241365L), 0L);
        // An expiry of 0 means unset. Because it is compared against wall-clock time, changing the
        // device clock can switch branches.
        if (0 != lockExpiry && System.currentTimeMillis() < lockExpiry) {
            int userType = StatPreferences.getInstance().getInt(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10403688587285L), 0);
            int lockFlag = StatPreferences.getInstance().getInt(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9999961661461L), 0);
            boolean gpLock = StatPreferences.getInstance().getBoolean(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10081566040085L), false);
            boolean isLock = StatPreferences.getInstance().getBoolean(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10103040876565L), false);
            // For example, userType 1 with gpLock false gives false, whatever lockFlag and isLock
            // hold.
            if (userType == 1) {
                isOrganic = gpLock;
            }
            // With lockFlag 1 the result is an AND, so isLock can only turn true into false, never
            // the other way.
            if (lockFlag == 1) {
                isOrganic = isOrganic && isLock;
            }
            return isOrganic;
        } else {
            // fallback checks over multiple prefs and the stored app name
            boolean isLock = StatPreferences.getInstance().getBoolean(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10721516167189L), false);
            // The three flags are ORed, so any one of them being true makes the result true.
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10790235643925L));
            SharedPreferences sp = sharedPreferencesUtil.getSharedPreferences();
            isLock = isLock || sp.getBoolean(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10858955120661L), false);
            isLock = isLock || StatPreferences.getInstance().getBoolean(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10927674597397L), false);
            // A null appName keeps the result false when no flag is set. So does a name equal to
            // either of the two listed values.
            if (!isLock
                    && null != appName
                    && !appName.equals(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10446638260245L))
                    && !appName.equals(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10455228194837L))) {
                // no flag set: the stored app name decides
                isLock = true;
            }

            return isLock;
        }
    }

    /**
     * Check whether channel equals any value in array ignoring case.
     * Parameters: channel (may be empty), array of candidates.
     * Returns: boolean match flag.
     */
    public final boolean containsIgnoreCase(String channel, String[] array) {
        if (null != array) {
            for (String t : array) {
                // A null entry in the array never matches, since equalsIgnoreCase(null) is false.
                if (!TextUtils.isEmpty(channel) && channel.equalsIgnoreCase(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Save buy channel string into StatPreferences.
     * Parameters: channelNumber - string to store.
     * Returns: void
     */
    public final void saveBuyChannelToPrefs(String channelNumber) {
        if (TextUtils.isEmpty(channelNumber)) {
            return;
        }
        // Empty input is ignored, so a stored channel cannot be cleared through this method.
        StatPreferences.getInstance().putString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15669318492181L), channelNumber);
    }
	
    /**
     * Read buy-user-channel from StatPreferences (with fallback to shared prefs) and return.
     * Returns: channel string.
     */
    public String getBuyUserChannel() {
        // Primary key in StatPreferences
        String buyUserChannel = StatPreferences.getInstance().getString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10468113096725L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10528242638869L));
        // If a specific marker value is stored, look into shared preferences instead
        if (io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10618436952085L).equals(buyUserChannel)) {
            // Reached only when the stored value equals the marker. The fallback file's value is
            // then returned as is.
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10588372181013L));
            SharedPreferences sp = sharedPreferencesUtil.getSharedPreferences();
            buyUserChannel = sp.getString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10657091657749L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15716563132437L));
        }

        return buyUserChannel;
    }

    /**
     * Read campaign name from prefs (with fallback to shared prefs).
     * Returns: campaign string.
     */
    public String getCampaign() {
        // prefer StatPreferences, otherwise search shared preferences
        String campaign = StatPreferences.getInstance().getString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9617709572117L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10214710026261L));
        // Both null and "" send the lookup to the fallback file.
        if (TextUtils.isEmpty(campaign)) {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10227594928149L));
            SharedPreferences sharedPreferences = sharedPreferencesUtil.getSharedPreferences();
            campaign = sharedPreferences.getString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10296314404885L), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10257659699221L));
        }
        return campaign;
    }

    /**
     * Normalize and map buy-user channel strings to user type values.
     * Returns: normalized string for the user type / channel.
     */
    public String getUserType() {
        // This reads through the singleton. getBuyUserChannel reads only preferences, so the
        // result is the same for any instance.
        String userType = getInstance().getBuyUserChannel();
        // The branches are tried in order and the first match wins. A non-empty value that matches
        // none is returned unchanged.
        if (TextUtils.isEmpty(userType)) {
            userType = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15750922870805L); // default
        } else if (userType.toLowerCase().equals(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15841117184021L))) {
            userType = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15862592020501L);
        } else if (userType.toLowerCase().equals(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15866886987797L))) {
            userType = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15832527249429L);
        } else if (userType.toLowerCase().equals(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15918426595349L))) {
            userType = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15879771889685L);
        } else if (userType.equalsIgnoreCase(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15892656791573L))) {
            userType = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15433095290901L);
        }
        return userType;
    }

    /**
     * Persist buy user channel string and re-evaluate buy user status.
     * Parameters: channel - string to persist.
     * Returns: void
     */
    public void saveBuyUserChannel(String channel) {
        // Saving must come first because checkBuyUserChannel reads the stored value. With empty
        // input nothing is saved, and the check runs on the old value.
        saveBuyChannelToPrefs(channel);
        checkBuyUserChannel();
    }

    /**
     * Persist campaign name string if non-empty.
     * Parameters: campaign - campaign string.
     * Returns: void
     */
    public void saveCampaign(String campaign) {
        if (TextUtils.isEmpty(campaign)) {
            return;
        }
        StatPreferences.getInstance().putString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-10270544601109L), campaign);
    }

    /**
     * Create singleton UserManager with given application context.
     * Parameters: context - application context.
     * Returns: void
     */
    public static void initSingleton(Context context) {
        // This replaces any earlier instance. Callers that kept the old one still hold it.
        instance = new UserManager(context);
    }
	
    /**
     * Public accessor for pro/unlocked state.
     * Returns: true if pro/unlocked.
     */
    public boolean isProUser() {
        return hasProAccess();
    }
	
    /**
     * Force-set buy channel to a known channel value and re-evaluate.
     * Returns: void
     */
    public void lockAsBuyUser() {
        // This goes through the singleton, so it may create it, which runs checkBuyUserChannel
        // once more.
        UserManager.getInstance().saveBuyUserChannel(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15798167511061L));
    }

    /**
     * Persist boolean buy-user flag to preferences.
     * Parameters: isBuyUser - boolean to persist.
     * Returns: void
     */
    public void setIsBuyUser(boolean isBuyUser) {
        StatPreferences.getInstance().putBoolean(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9548990095381L), isBuyUser);
    }

}
