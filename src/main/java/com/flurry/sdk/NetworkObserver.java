/*
 * Unpacks a network state into its connection type code, carrier, mobile codes, cell info, Wi-Fi
 * identifiers and signal strength. It wraps them in a network stats event and sends it through the
 * streaming manager.
 */
package com.flurry.sdk;

public final class NetworkObserver implements ResultCallback {

    @Override
    public final void onResult(Object o) {
        NetworkState networkState = (NetworkState) o;
        // Only the numeric code of the connection type is forwarded.
        int connectionType = networkState.connectionType.code;
        String carrier = networkState.carrier;
        String mcc = networkState.mcc;
        String mnc = networkState.mnc;
        String cellInfo = networkState.cellInfo;
        String ssid = networkState.wifiSsid;
        String bssid = networkState.wifiBssid;
        int signalStrength = networkState.signalStrength;

        NetworkInfo networkInfo = new NetworkInfo(connectionType, carrier, mcc,
                mnc, cellInfo, ssid, bssid, signalStrength);
        NetworkStatsEvent networkStatsEvent = new NetworkStatsEvent(networkInfo);
        StreamingManager.getInstance().sendFrame(networkStatsEvent);
        // Logged at level 4 after the frame has been sent.
        Logger.log(4,"NetworkObserver", "NetworkProvider"+networkState);
    }
}
