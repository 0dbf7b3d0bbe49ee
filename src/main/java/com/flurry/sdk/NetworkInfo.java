package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a NETWORK frame.
 */
public final class NetworkInfo extends FrameData {
    public final int connectionType;
    public final String carrier;
    public final String mcc;
    public final String mnc;
    public final String cellInfo;
    public final String wifiSsid;
    public final String wifiBssid;
    public final int signalStrength;

    public NetworkInfo(int connectionType, String carrier, String mcc, String mnc, String cellInfo,
                       String wifiSsid, String wifiBssid, int signalStrength) {
        this.connectionType = connectionType;
        this.carrier = carrier;
        this.mcc = mcc;
        this.mnc = mnc;
        this.cellInfo = cellInfo;
        this.wifiSsid = wifiSsid;
        this.wifiBssid = wifiBssid;
        this.signalStrength = signalStrength;
    }

    /**
     * Null strings leave their keys out.
     */
    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.network.type", this.connectionType);
        json.put("fl.network.carrier", this.carrier);
        json.put("fl.network.mcc", this.mcc);
        json.put("fl.network.mnc", this.mnc);
        json.put("fl.network.cell.info", this.cellInfo);
        json.put("fl.network.wifi.ssid", this.wifiSsid);
        json.put("fl.network.wifi.bssid", this.wifiBssid);
        json.put("fl.network.signal.strength", this.signalStrength);
        return json;
    }
}
