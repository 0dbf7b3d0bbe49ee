package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The server-config body plus the ad platform whose message is asked for.
 */
public class BodyAdConfig extends BodyServerConfig {
    @SerializedName(value = "platform")
    private String platform;

    public BodyAdConfig(long productId, int aver, String aid, int cVersion, String cVersionName,
                        String channel, long installDays, String platform) {
        super(productId, aver, aid, cVersion, cVersionName, channel, installDays);
        this.platform = platform;
    }
}
