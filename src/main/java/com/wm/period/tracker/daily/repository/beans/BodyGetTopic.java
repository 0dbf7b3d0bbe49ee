/*
 * Request body for a topic query. It carries a purchase flag, product id, version, channel, aid,
 * install days and locale. Unlike the bodies that read the device country, this one takes local
 * from the caller. Gson maps the annotated fields to JSON keys, and serialVersionUID pins the Java
 * serialization identity.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyGetTopic implements Serializable {

    @SerializedName(value = "isBuyUser")
    private int isBuyUser;
    @SerializedName(value = "productId")
    private long productId;
    @SerializedName(value = "cVersion")
    private int cVersion;
    @SerializedName(value = "cVersionName")
    private String cVersionName;
    @SerializedName(value = "channel")
    private String channel;
    @SerializedName(value = "aid")
    private String aid;
    /**
     * A boxed Long here, unlike the primitive long in the other bodies, so null is allowed.
     */
    @SerializedName(value = "installDays")
    private Long installDays;
    @SerializedName(value = "local")
    private String local;
    /**
     * Gson skips static fields, so this constant never appears in the JSON. It only fixes the
     * identity used by Java serialization.
     */
    private static final long serialVersionUID = 602L;

    public BodyGetTopic(
            int isBuyUser,
            long productId,
            int cVersion,
            String cVersionName,
            String channel,
            String aid,
            Long installDays,
            String local
    ) {
        this.isBuyUser = isBuyUser;
        this.productId = productId;
        this.cVersion = cVersion;
        this.cVersionName = cVersionName;
        this.channel = channel;
        this.aid = aid;
        this.installDays = installDays;
        // The caller supplies local as given. No device lookup happens in this class.
        this.local = local;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public Long getInstallDays() {
        return installDays;
    }

    public int getIsBuyUser() {
        return isBuyUser;
    }

    public String getLocal() {
        return local;
    }

    /**
     * productId is a long here, while some other bodies use int for the same key.
     */
    public long getProductId() {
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

    public void setInstallDays(Long installDays) {
        this.installDays = installDays;
    }

    public void setIsBuyUser(int isBuyUser) {
        this.isBuyUser = isBuyUser;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setcVersion(int cVersion) {
        this.cVersion = cVersion;
    }

    public void setcVersionName(String cVersionName) {
        this.cVersionName = cVersionName;
    }
}
