/*
 * Keeps a cached connectivity flag, transport type and set of cellular details, and pushes
 * NetworkState snapshots to listeners. When ACCESS_NETWORK_STATE is granted, the constructor calls
 * startListening. That hooks a network callback (Q and later) or a connectivity broadcast
 * (earlier), plus a throttled signal-strength listener. Every such event submits a
 * SignalStrengthTask, which runs updateCellInfo and then refreshNetworkState. The refresh
 * publishes only when availability, type or the cellInfoChanged flag differ from the cached
 * values. A switch to foreground from the lifecycle data source also triggers a refresh, and each
 * newly registered listener causes an unconditional snapshot.
 */
package com.flurry.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Tracks connectivity, transport type and cellular details, and publishes a NetworkState snapshot
 * whenever any of them changes. Without ACCESS_NETWORK_STATE it reports the network as available
 * with unknown type and registers nothing.
 */
public class NetworkProvider extends ObserverProvider<NetworkState> {

    private static final String TAG = "NetworkProvider";

    // Interval between signal strength updates
    public static long signalUpdateIntervalMs = TimeUnit.HOURS.toMillis(1);

    /**
     * Lifecycle source the foreground observer is attached to; assigned only when the permission
     * is granted, so it stays null otherwise.
     */
    public DataSource2 dataSource;
    public BroadcastReceiver connectivityReceiver;
    public PhoneStateListener phoneStateListener;
    public ConnectivityManager.NetworkCallback networkCallback;
    @RequiresApi(api = Build.VERSION_CODES.S)
    public TelephonyCallback telephonyCallback;

    /**
     * Cached values that refreshNetworkState compares fresh readings against; written by
     * startListening, register tasks and refresh tasks.
     */
    public boolean networkAvailable;
    public NetworkState.ConnectionType networkType2;
    /**
     * Guards startListening so callbacks and receivers are registered at most once; set only after
     * all registrations have been issued.
     */
    public boolean isStarted;

    /**
     * Set by updateCellInfo when any cellular field differs and cleared by refreshNetworkState, so
     * a refresh still publishes when only operator, band or signal changed.
     */
    public boolean cellInfoChanged = false;
    public String operatorName = null;
    public String networkOperator = null;
    public String simOperator = null;
    public String simCarrierName = null;
    public String simOperatorName = null;
    public String radioBand = null;
    /**
     * Starts at -1; getSignalDbm returns this cached value for a null SignalStrength, so events
     * without a reading keep the last dBm.
     */
    public int signalStrength = -1;

    public NetworkProvider(DataSource2 networkStateDS) {
        super("NetworkProvider");
        // Without the permission nothing is registered and the foreground observer is never
        // attached; the fixed values match what isNetworkConnected and getNetworkType report in
        // that case.
        if (PermissionUtil.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            startListening();
            dataSource = networkStateDS;
            // foregroundObserver is a field initializer, so it is already non-null when the
            // constructor body registers it here.
            dataSource.register(foregroundObserver);
        } else {
            networkAvailable = true;
            networkType2 = NetworkState.ConnectionType.NONE_OR_UNKNOWN;
        }
    }

    @Override
    public void register(ResultCallback<NetworkState> listener) {
        // After the parent adds the listener, a task reads fresh values and publishes them without
        // the change check refreshNetworkState applies; it does not clear cellInfoChanged.
        super.register(listener);
        submit(new Task2() {
            @Override
            public final void safeRun() {
                // Overwrites the cache, so a later refresh compares against these values.
                networkAvailable = isNetworkConnected();
                networkType2 = getNetworkType();
                notifyListeners(new NetworkState(networkType2, networkAvailable, operatorName,
                        networkOperator, simOperator, simCarrierName, simOperatorName, radioBand, signalStrength));
            }
        });

    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void refreshNetworkState() {
        submit(new Task2() {
            @Override
            public final void safeRun() {
                boolean isNetworkAvailable = isNetworkConnected();
                NetworkState.ConnectionType networkTypeL = getNetworkType();
                // Publishes only when something differs. For example, cached true/WIFI against
                // fresh true/CELL differs in type and publishes, while true/WIFI against true/WIFI
                // with cellInfoChanged false publishes nothing.
                if (networkAvailable != isNetworkAvailable ||
                        networkType2 != networkTypeL ||
                        cellInfoChanged) {
                    networkAvailable = isNetworkAvailable;
                    networkType2 = networkTypeL;
                    cellInfoChanged = false;
                    notifyListeners(new NetworkState(getNetworkType(), networkAvailable, operatorName,
                            networkOperator, simOperator, simCarrierName, simOperatorName, radioBand, signalStrength));
                }
            }
        });
    }

    /**
     * Single funnel for every connectivity and signal event; a null strength means re-read
     * operator fields and connectivity but keep the cached dBm.
     */
    private void dispatchSignalStrength(final SignalStrength sStrength) {
        submit(new SignalStrengthTask(this, sStrength));
    }

    @SuppressLint("MissingPermission")
    public final synchronized void startListening() {
        if (isStarted) {
            return;
        }
        // Seeds the cache synchronously so isNetworkAvailable has a value before any callback
        // fires.
        this.networkAvailable = isNetworkConnected();
        this.networkType2 = getNetworkType();
        // From Q a default NetworkRequest callback is registered on the provider's task queue;
        // earlier releases register the connectivity broadcast receiver on the calling thread
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            submit(new Task2() {
                @Override
                public final void safeRun() throws Exception {
                    getConnectivity().registerNetworkCallback(new NetworkRequest.Builder().build(), getNetworkCallback());
                }
            });
        } else {
            Context context = ContextHolder.getContext();
            IntentFilter wifiIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(getConnectivityReceiver(), wifiIntentFilter);
        }
        // From S the signal callback is delivered on a new single-thread executor and the same
        // callback object is reused if already created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (telephonyCallback == null) {
                telephonyCallback = new SignalStrengthCallback();
            }
            getTelephonyManager().registerTelephonyCallback(Executors.newSingleThreadExecutor(), telephonyCallback);
        } else {
            // Before S the listener is obtained inside this thread after Looper.prepare, so a
            // listener created here is bound to this thread's Looper; Looper.loop then keeps the
            // thread alive to deliver callbacks.
            Executors.newSingleThreadExecutor().execute(new Task2() {
                @Override
                public final void safeRun() {
                    Looper.prepare();
                    getTelephony().listen((getPhoneStateListener()), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    Looper.loop();
                }
            });
        }
        this.isStarted = true;
    }

    @SuppressLint("MissingPermission")
    public final boolean isNetworkConnected() {
        // Reports connected when the state can't be read, consistent with the constructor's
        // defaults.
        if (!PermissionUtil.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        ConnectivityManager cm = getConnectivityManager();

        if (cm == null) {
            return false;
        }

        try {
            // From M, connected means the active network has capabilities, so any transport,
            // including one classified NETWORK_AVAILABLE, counts as connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkState.ConnectionType type = getNetworkTypeApi23(cm);
                return type != NetworkState.ConnectionType.NONE_OR_UNKNOWN;
            } else {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
            }
        } catch (Throwable e) {
            // Any Throwable is logged at level 5 and the method falls through to false.
            Logger.log(5, TAG, "Failed to get Network status: " + e.toString());
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    public NetworkState.ConnectionType getNetworkType() {
        // Same guards as isNetworkConnected, but every failure maps to NONE_OR_UNKNOWN.
        if (!PermissionUtil.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
        }

        ConnectivityManager connectivityManager = getConnectivityManager();

        if (connectivityManager == null) {
            return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getNetworkTypeApi23(connectivityManager);
            } else {
                return getLegacyNetworkType(connectivityManager);
            }
        } catch (Throwable e) {
            Logger.log(5, TAG, "Failed to get Network type: " + e.toString());
        }
        return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public NetworkState.ConnectionType getNetworkTypeApi23(ConnectivityManager connectivityManager) {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

        if (networkCapabilities == null) {
            return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
        }

        // Wi-Fi is tested before cellular, so a network reporting both transports is WIFI; any
        // other transport, such as ethernet, becomes NETWORK_AVAILABLE.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkState.ConnectionType.WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkState.ConnectionType.CELL;
        } else {
            return NetworkState.ConnectionType.NETWORK_AVAILABLE;
        }
    }

    @SuppressLint("MissingPermission")
    public NetworkState.ConnectionType getLegacyNetworkType(ConnectivityManager connectivityManager) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo == null) || !activeNetworkInfo.isConnected()) {
            return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
        }
        // The five mobile subtypes all collapse to CELL, TYPE_DUMMY counts as no network, and
        // every other connected type is NETWORK_AVAILABLE.
        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.ConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return NetworkState.ConnectionType.CELL;
            case ConnectivityManager.TYPE_DUMMY:
                return NetworkState.ConnectionType.NONE_OR_UNKNOWN;
            default:
                return NetworkState.ConnectionType.NETWORK_AVAILABLE;
        }
    }

    /**
     * Reads operator names, band and dBm into locals, then replaces the stored fields and raises
     * cellInfoChanged only if at least one differs.
     */
    @SuppressLint("MissingPermission")
    public void updateCellInfo(SignalStrength strength) {
        TelephonyManager tManager = getTelephonyManager();
        String operatorName = tManager.getNetworkOperatorName();
        String networkOperator = tManager.getNetworkOperator();
        String simOperator = tManager.getSimOperator();
        String simOperatorName = tManager.getSimOperatorName();
        // Stays empty below P or when the method is missing. Because the stored field starts as
        // null and TextUtils.equals(null, "") is false, the first call always marks a change.
        String simCarrierName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                CharSequence carrierName = tManager.getSimCarrierIdName();
                simCarrierName = carrierName != null ? carrierName.toString() : "";
            } catch (NoSuchMethodError ignored) {
                //ignore
            }
        }
        // From N with READ_PHONE_STATE the data network type is used; without it, releases below R
        // use getNetworkType, and R or later stays 0. A SecurityException also leaves 0.
        int radioNetworkType = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && PermissionUtil.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                radioNetworkType = tManager.getDataNetworkType();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                radioNetworkType = tManager.getNetworkType();
            }
        } catch (SecurityException ignored) {
            //ignore
        }
        // Stored as the decimal string of the integer type, so 0 becomes "0".
        String radioBand = Integer.toString(radioNetworkType);
        // With a null strength this returns the cached dBm, so the signal comparison below sees no
        // change.
        int signalStrength = getSignalDbm(strength);
        if (!TextUtils.equals(this.operatorName, operatorName) ||
                !TextUtils.equals(this.networkOperator, networkOperator) ||
                !TextUtils.equals(this.simOperator, simOperator) ||
                !TextUtils.equals(this.simCarrierName, simCarrierName) ||
                !TextUtils.equals(this.simOperatorName, simOperatorName) ||
                !TextUtils.equals(this.radioBand, radioBand) ||
                this.signalStrength != signalStrength) {
            Logger.log(3, TAG, "Cellular Name: " + operatorName +
                    ", Operator: " + networkOperator +
                    ", Sim Operator: " + simOperator +
                    ", Sim Id: " + simCarrierName +
                    ", Sim Name: " + simOperatorName +
                    ", Band: " + radioBand +
                    ", Signal Strength: " + signalStrength);
            this.cellInfoChanged = true;
            this.operatorName = operatorName;
            this.networkOperator = networkOperator;
            this.simOperator = simOperator;
            this.simCarrierName = simCarrierName;
            this.simOperatorName = simOperatorName;
            this.radioBand = radioBand;
            this.signalStrength = signalStrength;
        }
    }

    /**
     * Tries, in order: on Q and later the first CellSignalStrength with a usable dBm; then a
     * reflective getDbm; and, only if that reflection fails, per-technology fallbacks for GSM or
     * CDMA.
     */
    public final int getSignalDbm(SignalStrength signalStrength) {
        if (signalStrength == null) {
            return this.signalStrength;
        }
        int signalDbm = Integer.MAX_VALUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
                for (CellSignalStrength mCellSignalStrength : cellSignalStrengths) {
                    int mDbm = mCellSignalStrength.getDbm();
                    // Integer.MAX_VALUE is the platform's unavailable marker, so those entries are
                    // skipped; if none qualify the reflective path below runs.
                    if (mDbm != Integer.MAX_VALUE) {
                        return mDbm;
                    }
                }
            } catch (NoSuchMethodError ignored) {
                //ignore
            }
        }
        try {
            Method getDbmMethod = signalStrength.getClass().getMethod("getDbm");
            // When getDbm exists its result is returned as is, even if it is Integer.MAX_VALUE.
            signalDbm = (Integer)getDbmMethod.invoke(signalStrength);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            if (signalStrength.isGsm()) {
                // GSM path prefers LTE RSRP and falls back to TD-SCDMA only when LTE is
                // unavailable.
                int lteSignalStrength = readSignalStrength(signalStrength, "getLteDbm", "rsrp", 9);
                if (lteSignalStrength != Integer.MAX_VALUE) {
                    signalDbm = lteSignalStrength;
                } else {
                    int tdScdmaSignalStrength = readSignalStrength(signalStrength, "getTdScdmaDbm", "mTdscdma", 14);
                    int tdScdmaLevel;
                    // Worked levels: -80 fails >= -73 but meets >= -97, so level 2 and -80 is
                    // kept; -20 is above -25, so level 0 and WCDMA is tried instead.
                    if (tdScdmaSignalStrength > -25 || tdScdmaSignalStrength == Integer.MAX_VALUE) { // Out of range or invalid, level 0.
                        tdScdmaLevel = 0;
                    } else if (tdScdmaSignalStrength >= -49) { // >= -49  4 Excellent
                        tdScdmaLevel = 4;
                    } else if (tdScdmaSignalStrength >= -73) { // >= -73  3 Good
                        tdScdmaLevel = 3;
                    } else if (tdScdmaSignalStrength >= -97) { // >= -97  2 Moderate
                        tdScdmaLevel = 2;
                    } else if (tdScdmaSignalStrength >= -110) { // >= -110 1 Poor
                        tdScdmaLevel = 1;
                    } else { // < -110 0 No Signal
                        tdScdmaLevel = 0;
                    }
                    signalDbm = tdScdmaSignalStrength;
                    // Without a usable TD-SCDMA level, fall back to WCDMA and then GSM
                    if (tdScdmaLevel == 0) {
                        int wcdmaSignalStrength = readSignalStrength(signalStrength, "getWcdmaDbm", "mWcdma", 17);
                        if (wcdmaSignalStrength != Integer.MAX_VALUE) {
                            signalDbm = wcdmaSignalStrength;
                        } else {
                            // ASU 99 means unknown and yields -1; otherwise dBm = 2 * asu - 113,
                            // so ASU 20 gives -73.
                            int asu = signalStrength.getGsmSignalStrength();
                            asu = asu == 99 ? -1 : asu;
                            signalDbm = asu != -1 ? asu * 2 - 113 : -1;
                        }
                    }
                }
            } else {
                int cdma = signalStrength.getCdmaDbm();
                int evdo = signalStrength.getEvdoDbm();
                // Treats -120 as a missing reading and otherwise takes the lower value. Examples:
                // cdma -80 and evdo -90 give -90; cdma -120 gives evdo; evdo -120 with cdma -80
                // gives -80.
                signalDbm = (cdma == -120 || evdo != -120 && cdma >= evdo) ? evdo : cdma;
            }
        }
        return signalDbm;
    }

    /**
     * Three attempts, each only if the previous left Integer.MAX_VALUE: the named method via
     * reflection, then the integer after "fieldName=" in toString, then the space-separated token
     * at partIndex. Both parsing steps map 99 to Integer.MAX_VALUE, which is also the result when
     * all fail.
     */
    public static int readSignalStrength(SignalStrength signalStrength, String methodName, String fieldName, int partIndex) {
        int ss = Integer.MAX_VALUE;
        try {
            Method getLteDbm = signalStrength.getClass().getMethod(methodName);
            ss = (int) getLteDbm.invoke(signalStrength);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            //ignore
        }
        if (ss == Integer.MAX_VALUE) {
            String stringValue = signalStrength.toString();
            int idx = stringValue.indexOf(fieldName + "=");
            if (idx != -1) {
                // Scanner splits on whitespace, so "rsrp=-95 rsrq=-10" yields -95, while a value
                // followed directly by a comma is not an int token and is skipped.
                Scanner lteSignal = new Scanner(stringValue.substring(idx + fieldName.length() + 1));
                if (lteSignal.hasNextInt()) {
                    ss = lteSignal.nextInt();
                    ss = ss == 99 ? Integer.MAX_VALUE : ss;
                }
            }
        }
        if (ss == Integer.MAX_VALUE) {
            // Positional fallback; with partIndex 9 this needs at least ten space-separated
            // tokens, otherwise the value stays unavailable.
            String[] parts = signalStrength.toString().split(" ");
            if (parts.length > partIndex) {
                try {
                    ss = Integer.parseInt(parts[partIndex]);
                    ss = ss == 99 ? Integer.MAX_VALUE : ss;
                } catch (NumberFormatException ignored) {
                    //ignore
                }
            }
        }
        return ss;
    }

    /**
     * Created lazily and reused so the same instance can be registered once; every broadcast
     * refreshes connectivity and operator details while keeping the cached dBm.
     */
    public BroadcastReceiver getConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context intentContext, Intent intent) {
                    dispatchSignalStrength(null);
                }
            };
        }
        return connectivityReceiver;
    }

    public PhoneStateListener getPhoneStateListener() {
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                // Starts at 0, so the first callback always passes the throttle.
                private long lastUpdateMs = 0;

                @Override
                public void onSignalStrengthsChanged(SignalStrength stateChage) {
                    super.onSignalStrengthsChanged(stateChage);
                    long now = System.currentTimeMillis();
                    // Readings inside the interval are dropped, not queued. With the one-hour
                    // default, callbacks at t and t+10 min give one dispatch, and the next passes
                    // at t+61 min.
                    if (now - lastUpdateMs > signalUpdateIntervalMs) {
                        lastUpdateMs = now;
                        dispatchSignalStrength(stateChage);
                    }
                }
            };
        }
        return phoneStateListener;
    }

    /**
     * S-and-later counterpart of the listener above, with the same throttle and its own timestamp.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    public final class SignalStrengthCallback extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener {
        public long lastUpdateMs = 0;

        @Override
        public void onSignalStrengthsChanged(@NonNull SignalStrength signalStrength) {
            long now = System.currentTimeMillis();
            if (now - lastUpdateMs > signalUpdateIntervalMs) {
                lastUpdateMs = now;
                dispatchSignalStrength(signalStrength);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ConnectivityManager.NetworkCallback getNetworkCallback() {
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    dispatchSignalStrength(null);
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                    dispatchSignalStrength(null);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    dispatchSignalStrength(null);
                }
            };
        }
        return networkCallback;
    }

    //Observers
    public ResultCallback<ChangePair> foregroundObserver = new ResultCallback<ChangePair>() {
        @Override
        public void onResult(ChangePair object) {
            // Only a transition into FOREGROUND triggers a refresh; other lifecycle changes are
            // ignored.
            if (object.current == LifecycleState.FOREGROUND) {
                refreshNetworkState();
            }
        }
    };

    public static TelephonyManager getTelephony() {
        return getTelephonyManager();
    }

    public static ConnectivityManager getConnectivity() {
        return getConnectivityManager();
    }

    /**
     * Looks up the system service from ContextHolder's context on every call; no instance is
     * cached here.
     */
    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) ContextHolder.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
