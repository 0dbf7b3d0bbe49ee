package com.common.statistics.repository.beans;

import java.io.Serializable;

/**
 * One entry of a placement's ad list in the server's ad message: which network (PlatformName code)
 * and which format (PlatformType code) to ask, with the ad unit ids and the weights the dispatcher
 * draws by. Read from JSON by Gson through the field names.
 */
public class AdsStatus implements Serializable {
    public int name;
    public int type;
    public String adid;
    public int namePercent;
    public int typePercent;
    public int auction;

    @Override
    public String toString() {
        return "AdsStatus{name=" + name + ", type=" + type + ", adid=" + adid + ", namePercent=" + namePercent
                + ", typePercent=" + typePercent + ", auction=" + auction + "}";
    }
}
