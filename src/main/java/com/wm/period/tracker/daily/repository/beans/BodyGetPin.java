/*
 * Request body with the same fields and locale capture as the email code body, plus a pin string.
 * The constructor takes every value except local, which it reads from the device country through
 * DeviceUtils. Gson maps each field to its annotated key, and plain setters allow any field to be
 * replaced before sending.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.github.dranorix.utils.DeviceUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyGetPin implements Serializable {

    @SerializedName(value = "aid")
    private String aid;
    @SerializedName(value = "cVersion")
    private int cVersion;
    @SerializedName(value = "cVersionName")
    private String cVersionName;
    @SerializedName(value = "channel")
    private String channel;
    @SerializedName(value = "installDays")
    private long installDays;
    @SerializedName(value = "local")
    private String local;
    @SerializedName(value = "productId")
    private int productId;
    @SerializedName(value = "email")
    private String email;
    /**
     * The pin is kept as a String, so leading zeros and any non-digit characters survive
     * serialization unchanged.
     */
    @SerializedName(value = "pin")
    private String pin;

    public BodyGetPin(
            String aid,
            int cVersion,
            String cVersionName,
            String channel,
            long installDays,
            int productId,
            String email,
            String pin

    ) {
        this.aid = aid;
        this.cVersion = cVersion;
        this.cVersionName = cVersionName;
        this.channel = channel;
        this.installDays = installDays;
        // Read at construction, so two instances built across a locale change can carry different
        // countries.
        this.local = DeviceUtils.getLocale().getCountry();
        this.productId = productId;
        this.email = email;
        this.pin = pin;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public String getEmail() {
        return email;
    }

    public long getInstallDays() {
        return installDays;
    }

    public String getLocal() {
        return local;
    }

    public String getPin() {
        return pin;
    }

    public int getProductId() {
        return productId;
    }

    public int getcVersion() {
        return cVersion;
    }

    public String getcVersionName() {
        return cVersionName;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInstallDays(long installDays) {
        this.installDays = installDays;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * This setter, like the others, replaces the value without validation.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setcVersion(int cVersion) {
        this.cVersion = cVersion;
    }

    public void setcVersionName(String cVersionName) {
        this.cVersionName = cVersionName;
    }
}
