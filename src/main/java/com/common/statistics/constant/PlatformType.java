package com.common.statistics.constant;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Gives each ad format an int code from 0 to 6 and turns a code into its name string.
 */
public class PlatformType {
    public static final int NATIVE = 0;
    public static final int BANNER = 1;
    public static final int FULL = 2;
    public static final int NATIVE_FULL = 3;
    public static final int REWARDED = 4;
    public static final int MREC = 5;
    public static final int OPEN = 6;

    /**
     * Picks the string for the matching format code. For example, 5 gives the MREC name, while 7
     * or -1 reaches the else branch, which sets the same default string the method started with.
     */
    public static String getName(int type){
        String name = OooO0O0_2.OooO00o(-140343629160469L);
        if(type == NATIVE){
            name = OooO0O0_2.OooO00o(-140678636609557L);
        }else if(type == BANNER){
            name = OooO0O0_2.OooO00o(-140236254978069L);
        }else if(type == FULL){
            name = OooO0O0_2.OooO00o(-140189010337813L);
        }else if(type == NATIVE_FULL){
            name = OooO0O0_2.OooO00o(-140219075108885L);
        }else if(type == REWARDED){
            name = OooO0O0_2.OooO00o(-140270614716437L);
        }else if(type == MREC){
            name = OooO0O0_2.OooO00o(-140369398964245L);
        }else if(type == OPEN){
            name = OooO0O0_2.OooO00o(-140330744258581L);
        }else{
            name = OooO0O0_2.OooO00o(-140343629160469L);
        }
        return name;
    }
}
