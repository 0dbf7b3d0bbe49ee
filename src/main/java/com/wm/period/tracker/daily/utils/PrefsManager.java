/*
 * Wraps one private SharedPreferences file in a lazily created singleton and defines the key
 * strings the app reads and writes through it. getInstance builds the instance from
 * App.getInstance(), and the constructor stores the preferences and a single shared editor in
 * static fields, so every instance and caller works on the same objects. Reads return fixed values
 * instead of the caller's default while preferences is null. Writes commit synchronously and
 * return false when the editor is null or the commit fails.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.period.tracker.daily.App;

import io.michaelrocks.paranoid.OooO0o_2;

public class PrefsManager {
    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed object
     * rather than one whose construction is still in progress on another thread.
     */
    public static volatile PrefsManager instance = null;
    /**
     * Static, and overwritten by every constructor call, so calling the public constructor again
     * replaces the preferences object that every existing instance reads from.
     */
    public static SharedPreferences preferences = null;
    /**
     * A single editor is reused for all writes; each put commits at once, so no uncommitted change
     * carries over from one call to the next.
     */
    public static SharedPreferences.Editor editor = null;


    public PrefsManager(final Context context) {
        // MODE_PRIVATE limits access to this app; the file name comes from OooO0o_2.OooO00o and is
        // the same on every construction.
        preferences = context.getSharedPreferences(OooO0o_2.OooO00o(-49087731728131L), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PrefsManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made while
        // holding the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(App.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Returns false, not defaultValue, while preferences is null; otherwise returns the stored
     * value, or defaultValue when the key is absent. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        if (null == preferences) {
            return false;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The null guard ignores the default: getInt(key, 5) gives 0 while preferences is null, but
     * gives 5 for an absent key once preferences is set.
     */
    public int getInt(final String key, final int defaultValue) {
        if (null == preferences) {
            return 0;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Same rule as getInt: 0 while preferences is null, otherwise the stored long or defaultValue.
     */
    public long getLong(final String key, final long defaultValue) {
        if (null == preferences) {
            return 0;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * An absent key yields defaultValue, which may itself be null.
     */
    public String getString(final String key, final String defaultValue) {
        if (null == preferences) {
            // Fixed fallback instead of the caller's default
            return OooO0o_2.OooO00o(-49165041139459L);
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * Short-circuits to false without writing when editor is null. commit() writes to disk on the
     * calling thread and returns whether the write succeeded, so callers can check the result but
     * should avoid calling this on a thread that must not block.
     */
    public boolean putString(final String key, final String value) {
        return null != editor && editor.putString(key, value).commit();
    }

    /**
     * Same null guard and synchronous commit as putString, so a false result means either no
     * editor or a failed write.
     */
    public boolean putBoolean(final String key, final boolean value) {
        return null != editor && editor.putBoolean(key, value).commit();
    }

    /**
     * Stores an int, so a later getLong or getBoolean on the same key makes SharedPreferences
     * throw ClassCastException.
     */
    public boolean putInt(final String key, final int value) {
        return null != editor && editor.putInt(key, value).commit();
    }

    /**
     * Same contract as the other writers: true only after a successful synchronous commit.
     */
    public boolean putLong(final String key, final long value) {
        return null != editor && editor.putLong(key, value).commit();
    }

    /**
     * Each key is computed once by OooO0o_2.OooO00o while the class is being initialized. The
     * first use of any PrefsManager member therefore runs all of these calls before getInstance
     * can return. The keys are then passed as the key argument of the getters and putters above,
     * and a reader must use the same type as the writer for a given key.
     */
    public static final String PREF_KEY_001 = OooO0o_2.OooO00o(-49169336106755L);
    public static final String PREF_KEY_002 = OooO0o_2.OooO00o(-49246645518083L);
    public static final String PREF_KEY_003 = OooO0o_2.OooO00o(-49311070027523L);
    public static final String PREF_KEY_004 = OooO0o_2.OooO00o(-49366904602371L);
    public static final String PREF_KEY_005 = OooO0o_2.OooO00o(-49487163686659L);
    public static final String PREF_KEY_006 = OooO0o_2.OooO00o(-49603127803651L);
    public static final String PREF_KEY_007 = OooO0o_2.OooO00o(-49719091920643L);
    public static final String PREF_KEY_008 = OooO0o_2.OooO00o(-49774926495491L);
    public static final String PREF_KEY_009 = OooO0o_2.OooO00o(-49826466103043L);
    public static final String PREF_KEY_010 = OooO0o_2.OooO00o(-49968200023811L);
    public static final String PREF_KEY_011 = OooO0o_2.OooO00o(-50084164140803L);
    public static final String PREF_KEY_012 = OooO0o_2.OooO00o(-50187243355907L);
    public static final String PREF_KEY_013 = OooO0o_2.OooO00o(-50311797407491L);
    public static final String PREF_KEY_014 = OooO0o_2.OooO00o(-50410581655299L);
    public static final String PREF_KEY_015 = OooO0o_2.OooO00o(-50475006164739L);
    public static final String PREF_KEY_016 = OooO0o_2.OooO00o(-50539430674179L);
    public static final String PREF_KEY_017 = OooO0o_2.OooO00o(-50599560216323L);
    public static final String PREF_KEY_018 = OooO0o_2.OooO00o(-50663984725763L);
    public static final String PREF_KEY_019 = OooO0o_2.OooO00o(-50728409235203L);
    public static final String PREF_KEY_020 = OooO0o_2.OooO00o(-50788538777347L);
    public static final String PREF_KEY_021 = OooO0o_2.OooO00o(-50883028057859L);
    public static final String PREF_KEY_022 = OooO0o_2.OooO00o(-50994697207555L);
    public static final String PREF_KEY_023 = OooO0o_2.OooO00o(-51097776422659L);
    public static final String PREF_KEY_024 = OooO0o_2.OooO00o(-51179380801283L);
    public static final String PREF_KEY_025 = OooO0o_2.OooO00o(-51269575114499L);
    public static final String PREF_KEY_026 = OooO0o_2.OooO00o(-51394129166083L);
    public static final String PREF_KEY_027 = OooO0o_2.OooO00o(-51510093283075L);
    public static final String PREF_KEY_028 = OooO0o_2.OooO00o(-51613172498179L);
    public static final String PREF_KEY_029 = OooO0o_2.OooO00o(-51724841647875L);
    public static final String PREF_KEY_030 = OooO0o_2.OooO00o(-51853690666755L);
    public static final String PREF_KEY_031 = OooO0o_2.OooO00o(-51973949751043L);
    public static final String PREF_KEY_032 = OooO0o_2.OooO00o(-52081323933443L);
    public static final String PREF_KEY_033 = OooO0o_2.OooO00o(-52197288050435L);
    public static final String PREF_KEY_034 = OooO0o_2.OooO00o(-52321842102019L);
    public static final String PREF_KEY_035 = OooO0o_2.OooO00o(-52412036415235L);
    public static final String PREF_KEY_036 = OooO0o_2.OooO00o(-52459281055491L);
    public static final String PREF_KEY_037 = OooO0o_2.OooO00o(-52553770336003L);
    public static final String PREF_KEY_038 = OooO0o_2.OooO00o(-52626784780035L);
    public static final String PREF_KEY_039 = OooO0o_2.OooO00o(-52704094191363L);
    public static final String PREF_KEY_040 = OooO0o_2.OooO00o(-52764223733507L);
    public static final String PREF_KEY_041 = OooO0o_2.OooO00o(-52824353275651L);
    public static final String PREF_KEY_042 = OooO0o_2.OooO00o(-52875892883203L);
    public static final String PREF_KEY_043 = OooO0o_2.OooO00o(-52974677131011L);
    public static final String PREF_KEY_044 = OooO0o_2.OooO00o(-53069166411523L);
    public static final String PREF_KEY_045 = OooO0o_2.OooO00o(-53215195299587L);
    public static final String PREF_KEY_046 = OooO0o_2.OooO00o(-53344044318467L);
    public static final String PREF_KEY_047 = OooO0o_2.OooO00o(-53417058762499L);
    public static final String PREF_KEY_048 = OooO0o_2.OooO00o(-53472893337347L);
    public static final String PREF_KEY_049 = OooO0o_2.OooO00o(-53571677585155L);
    public static final String PREF_KEY_050 = OooO0o_2.OooO00o(-53657576931075L);
    public static final String PREF_KEY_051 = OooO0o_2.OooO00o(-53734886342403L);
    public static final String PREF_KEY_052 = OooO0o_2.OooO00o(-53807900786435L);
    public static final String PREF_KEY_053 = OooO0o_2.OooO00o(-53906685034243L);
    public static final String PREF_KEY_054 = OooO0o_2.OooO00o(-54009764249347L);
    public static final String PREF_KEY_055 = OooO0o_2.OooO00o(-54108548497155L);
    public static final String PREF_KEY_056 = OooO0o_2.OooO00o(-54215922679555L);
    public static final String PREF_KEY_057 = OooO0o_2.OooO00o(-54306116992771L);
    public static final String PREF_KEY_058 = OooO0o_2.OooO00o(-54392016338691L);
    public static final String PREF_KEY_059 = OooO0o_2.OooO00o(-54482210651907L);
    public static final String PREF_KEY_060 = OooO0o_2.OooO00o(-54563815030531L);
    public static final String PREF_KEY_061 = OooO0o_2.OooO00o(-54654009343747L);
    public static final String PREF_KEY_062 = OooO0o_2.OooO00o(-54748498624259L);
    public static final String PREF_KEY_063 = OooO0o_2.OooO00o(-54860167773955L);
    public static final String PREF_KEY_064 = OooO0o_2.OooO00o(-54950362087171L);
    public static final String PREF_KEY_065 = OooO0o_2.OooO00o(-55019081563907L);
    public static final String PREF_KEY_066 = OooO0o_2.OooO00o(-55130750713603L);
    public static final String PREF_KEY_067 = OooO0o_2.OooO00o(-55225239994115L);
    public static final String PREF_KEY_068 = OooO0o_2.OooO00o(-55276779601667L);
    public static final String PREF_KEY_069 = OooO0o_2.OooO00o(-55354089012995L);
    public static final String PREF_KEY_070 = OooO0o_2.OooO00o(-55427103457027L);
    public static final String PREF_KEY_071 = OooO0o_2.OooO00o(-55482938031875L);
    public static final String PREF_KEY_072 = OooO0o_2.OooO00o(-55573132345091L);
    public static final String PREF_KEY_073 = OooO0o_2.OooO00o(-55654736723715L);
    public static final String PREF_KEY_074 = OooO0o_2.OooO00o(-55714866265859L);
    public static final String PREF_KEY_075 = OooO0o_2.OooO00o(-55796470644483L);
    public static final String PREF_KEY_076 = OooO0o_2.OooO00o(-55856600186627L);
    public static final String PREF_KEY_077 = OooO0o_2.OooO00o(-55951089467139L);
    public static final String PREF_KEY_078 = OooO0o_2.OooO00o(-56062758616835L);
    public static final String PREF_KEY_079 = OooO0o_2.OooO00o(-56148657962755L);
    public static final String PREF_KEY_080 = OooO0o_2.OooO00o(-56251737177859L);
    public static final String PREF_KEY_081 = OooO0o_2.OooO00o(-56363406327555L);
    public static final String PREF_KEY_082 = OooO0o_2.OooO00o(-56440715738883L);
    public static final String PREF_KEY_083 = OooO0o_2.OooO00o(-56535205019395L);
    public static final String PREF_KEY_084 = OooO0o_2.OooO00o(-56672643972867L);
    public static final String PREF_KEY_085 = OooO0o_2.OooO00o(-56758543318787L);
    public static final String PREF_KEY_086 = OooO0o_2.OooO00o(-56848737632003L);
    public static final String PREF_KEY_087 = OooO0o_2.OooO00o(-56943226912515L);
    public static final String PREF_KEY_088 = OooO0o_2.OooO00o(-57003356454659L);
    public static final String PREF_KEY_089 = OooO0o_2.OooO00o(-57067780964099L);
    public static final String PREF_KEY_090 = OooO0o_2.OooO00o(-57106435669763L);
    public static final String PREF_KEY_091 = OooO0o_2.OooO00o(-57196629982979L);
    public static final String PREF_KEY_092 = OooO0o_2.OooO00o(-57269644427011L);
    public static final String PREF_KEY_093 = OooO0o_2.OooO00o(-57334068936451L);
    public static final String PREF_KEY_094 = OooO0o_2.OooO00o(-57424263249667L);
    public static final String PREF_KEY_095 = OooO0o_2.OooO00o(-57501572660995L);
    public static final String PREF_KEY_096 = OooO0o_2.OooO00o(-57634716647171L);
    public static final String PREF_KEY_097 = OooO0o_2.OooO00o(-57724910960387L);
    public static final String PREF_KEY_098 = OooO0o_2.OooO00o(-57802220371715L);
    public static final String PREF_KEY_099 = OooO0o_2.OooO00o(-57875234815747L);
    public static final String PREF_KEY_100 = OooO0o_2.OooO00o(-57965429128963L);
    public static final String PREF_KEY_101 = OooO0o_2.OooO00o(-58059918409475L);
    public static final String PREF_KEY_102 = OooO0o_2.OooO00o(-58162997624579L);
    public static final String PREF_KEY_103 = OooO0o_2.OooO00o(-58261781872387L);
    public static final String PREF_KEY_104 = OooO0o_2.OooO00o(-58377745989379L);
    public static final String PREF_KEY_105 = OooO0o_2.OooO00o(-58498005073667L);
    public static final String PREF_KEY_106 = OooO0o_2.OooO00o(-58622559125251L);
    public static final String PREF_KEY_107 = OooO0o_2.OooO00o(-58699868536579L);
    public static final String PREF_KEY_108 = OooO0o_2.OooO00o(-58764293046019L);
    public static final String PREF_KEY_109 = OooO0o_2.OooO00o(-58906026966787L);
    public static final String PREF_KEY_110 = OooO0o_2.OooO00o(-59052055854851L);
    public static final String PREF_KEY_111 = OooO0o_2.OooO00o(-59189494808323L);
    public static final String PREF_KEY_112 = OooO0o_2.OooO00o(-59288279056131L);
    public static final String PREF_KEY_113 = OooO0o_2.OooO00o(-59382768336643L);
    public static final String PREF_KEY_114 = OooO0o_2.OooO00o(-59438602911491L);
    public static final String PREF_KEY_115 = OooO0o_2.OooO00o(-59524502257411L);
    public static final String PREF_KEY_116 = OooO0o_2.OooO00o(-59614696570627L);
    public static final String PREF_KEY_117 = OooO0o_2.OooO00o(-59700595916547L);
    public static final String PREF_KEY_118 = OooO0o_2.OooO00o(-59807970098947L);
    public static final String PREF_KEY_119 = OooO0o_2.OooO00o(-59919639248643L);
    public static final String PREF_KEY_120 = OooO0o_2.OooO00o(-60031308398339L);
    public static final String PREF_KEY_121 = OooO0o_2.OooO00o(-60138682580739L);
    public static final String PREF_KEY_122 = OooO0o_2.OooO00o(-60246056763139L);
    public static final String PREF_KEY_123 = OooO0o_2.OooO00o(-60357725912835L);
    public static final String PREF_KEY_124 = OooO0o_2.OooO00o(-60465100095235L);
    public static final String PREF_KEY_125 = OooO0o_2.OooO00o(-60550999441155L);
    public static final String PREF_KEY_126 = OooO0o_2.OooO00o(-60684143427331L);
    public static final String PREF_KEY_127 = OooO0o_2.OooO00o(-60795812577027L);
    public static final String PREF_KEY_128 = OooO0o_2.OooO00o(-60928956563203L);
    public static final String PREF_KEY_129 = OooO0o_2.OooO00o(-61027740811011L);
    public static final String PREF_KEY_130 = OooO0o_2.OooO00o(-61152294862595L);
    public static final String PREF_KEY_131 = OooO0o_2.OooO00o(-61242489175811L);
    public static final String PREF_KEY_132 = OooO0o_2.OooO00o(-61358453292803L);
    public static final String PREF_KEY_133 = OooO0o_2.OooO00o(-61474417409795L);
    public static final String PREF_KEY_134 = OooO0o_2.OooO00o(-61586086559491L);
    public static final String PREF_KEY_135 = OooO0o_2.OooO00o(-61684870807299L);
    public static final String PREF_KEY_136 = OooO0o_2.OooO00o(-61800834924291L);
    public static final String PREF_KEY_137 = OooO0o_2.OooO00o(-61951158779651L);
    public static final String PREF_KEY_138 = OooO0o_2.OooO00o(-62075712831235L);
    public static final String PREF_KEY_139 = OooO0o_2.OooO00o(-62183087013635L);
    public static final String PREF_KEY_140 = OooO0o_2.OooO00o(-62307641065219L);
    public static final String PREF_KEY_141 = OooO0o_2.OooO00o(-62410720280323L);
    public static final String PREF_KEY_142 = OooO0o_2.OooO00o(-62522389430019L);
    public static final String PREF_KEY_143 = OooO0o_2.OooO00o(-62659828383491L);
    public static final String PREF_KEY_144 = OooO0o_2.OooO00o(-62814447206147L);
    public static final String PREF_KEY_145 = OooO0o_2.OooO00o(-62999130799875L);
    public static final String PREF_KEY_146 = OooO0o_2.OooO00o(-63093620080387L);
    public static final String PREF_KEY_147 = OooO0o_2.OooO00o(-63213879164675L);
    public static final String PREF_KEY_148 = OooO0o_2.OooO00o(-63295483543299L);
}
