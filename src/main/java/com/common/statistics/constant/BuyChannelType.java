/*
 * Turns the user's purchase channel from UserManager into a numeric type.
 */
package com.common.statistics.constant;

import android.text.TextUtils;

import com.common.statistics.utils.UserManager;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BuyChannelType {


    /**
     * Null or empty gives 1, a match with the first string gives 2, a match with the second gives
     * 4, and anything else gives 1. Only the channel is lowercased, so the reference strings must
     * be lowercase to ever match.
     */
    public static int getChannelType() {
        String buyChannel = UserManager.getInstance().getBuyUserChannel();
        int channelType = 1;
        if (TextUtils.isEmpty(buyChannel)) {
            channelType = 1;
        }else if(buyChannel.toLowerCase().equals(OooO0O0_2.OooO00o(-139888362627093L))) {
            channelType = 2;
        }else if(buyChannel.toLowerCase().equals(OooO0O0_2.OooO00o(-139909837463573L))){
            channelType = 4;
        }else
            channelType = 1;
        return channelType;
    }
}
