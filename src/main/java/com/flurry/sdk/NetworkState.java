package com.flurry.sdk;

/**
 * Snapshot NetworkProvider publishes; the six strings keep the order the provider passes them in.
 */
public final class NetworkState {

    public enum ConnectionType {
        NONE_OR_UNKNOWN(0),
        NETWORK_AVAILABLE(1),
        WIFI(2),
        CELL(3);

        public final int code;

        ConnectionType(int code) {
            this.code = code;
        }
    }

    public final ConnectionType connectionType;
    public final boolean available;
    public final String carrier;
    public final String mcc;
    public final String mnc;
    public final String cellInfo;
    public final String wifiSsid;
    public final String wifiBssid;
    public final int signalStrength;

    public NetworkState(ConnectionType connectionType, boolean available, String carrier, String mcc,
                        String mnc, String cellInfo, String wifiSsid, String wifiBssid, int signalStrength) {
        this.connectionType = connectionType;
        this.available = available;
        this.carrier = carrier;
        this.mcc = mcc;
        this.mnc = mnc;
        this.cellInfo = cellInfo;
        this.wifiSsid = wifiSsid;
        this.wifiBssid = wifiBssid;
        this.signalStrength = signalStrength;
    }

    @Override
    public final String toString() {
        return "NetworkState{" + this.connectionType + ", available=" + this.available + ", carrier=" + this.carrier
                + ", signalStrength=" + this.signalStrength + "}";
    }
}
