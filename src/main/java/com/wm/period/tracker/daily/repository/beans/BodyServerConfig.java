/*
 * Server config request body that extends BodyProductId. It passes productId to the parent
 * constructor and stores the rest itself. Like the pin and code bodies, it fills local from the
 * device country at construction. The other fields come from the caller and map to JSON keys
 * through @SerializedName.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.github.dranorix.utils.DeviceUtils;
import com.google.gson.annotations.SerializedName;

public class BodyServerConfig extends BodyProductId {

    /**
     * aver is stored as given. It has no default and no check.
     */
    @SerializedName(value = "aver")
    private int aver;
    @SerializedName(value = "aid")
    private String aid;
    @SerializedName(value = "cVersion")
    private int cVersion;
    @SerializedName(value = "cVersionName")
    private String cVersionName;
    @SerializedName(value = "local")
    private String local;
    @SerializedName(value = "channel")
    private String channel;
    @SerializedName(value = "installDays")
    private long installDays;

    public BodyServerConfig(
            long productId,
            int aver,
            String aid,
            int cVersion,
            String cVersionName,
            String channel,
            long installDays

    ) {
        // The product id is held by the parent class, not by any field declared here.
        super(productId);
        this.aver = aver;
        this.aid = aid;
        this.cVersion = cVersion;
        this.cVersionName = cVersionName;
        // The country is captured when the object is built. setLocal can override it afterwards.
        this.local = DeviceUtils.getLocale().getCountry();
        this.channel = channel;
        this.installDays = installDays;
    }

    public String getAid() {
        return aid;
    }

    public int getAver() {
        return aver;
    }

    public String getChannel() {
        return channel;
    }

    public long getInstallDays() {
        return installDays;
    }

    public String getLocal() {
        return local;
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

    public void setAver(int aver) {
        this.aver = aver;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallDays(long installDays) {
        this.installDays = installDays;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setcVersion(int cVersion) {
        this.cVersion = cVersion;
    }

    public void setcVersionName(String cVersionName) {
        this.cVersionName = cVersionName;
    }
}
