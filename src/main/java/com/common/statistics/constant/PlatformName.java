/*
 * Gives each ad network an int code and turns a code back into its name string.
 */
package com.common.statistics.constant;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * @Description: 联盟名称
 */
public class PlatformName {
    /**
     * Codes run 0 to 16 for networks, with -1 for custom and -2 for backfill. These are plain
     * ints, not an enum, so callers may pass any value and getName must handle unknown ones.
     */
    public static final int ADMOB = 0;
    public static final int FACEBOOK = 1;
    public static final int FLURRY = 2;
    public static final int MOBFOX = 3;
    public static final int IRONSOURCE = 4;
    public static final int SMAATO = 5;
    public static final int ADCOLONY = 6;
    public static final int VERIZON_MEDIA = 7;
    public static final int MOPUB = 8;
    public static final int MAX = 9;
    public static final int UNITY = 10;
    public static final int MINTEGRAL = 11;
    public static final int PANGLE = 12;
    public static final int INMOBI = 13;
    public static final int VUNGLE = 14;
    public static final int MOBILE_FUSE = 15;
    public static final int PUB_MATIC = 16;
    public static final int CUSTOM = -1;
    public static final int BACK_FILL = -2;

    /**
     * Tests the code against each constant in turn and keeps the initial default string when none
     * matches. For example, 9 gives the MAX name, while 17 or -3 keeps the default. Every constant
     * is distinct, so the order of the tests does not change the result.
     */
    public static String getName(int platform){
        String name = OooO0O0_2.OooO00o(-139377261518869L);
        if(platform == BACK_FILL){
            name = OooO0O0_2.OooO00o(-133836753707029L);
        }else if(platform == CUSTOM){
            name = OooO0O0_2.OooO00o(-133798099001365L);
        }else if(platform == ADMOB){
            name = OooO0O0_2.OooO00o(-138853275508757L);
        }else if(platform == FACEBOOK){
            name = OooO0O0_2.OooO00o(-138879045312533L);
        }else if(platform == FLURRY){
            name = OooO0O0_2.OooO00o(-138840390606869L);
        }else if(platform == MOBFOX){
            name = OooO0O0_2.OooO00o(-138947764789269L);
        }else if(platform == IRONSOURCE){
            name = OooO0O0_2.OooO00o(-138900520149013L);
        }else if(platform == SMAATO){
            name = OooO0O0_2.OooO00o(-138956354723861L);
        }else if(platform == ADCOLONY){
            name = OooO0O0_2.OooO00o(-138977829560341L);
        }else if(platform == VERIZON_MEDIA){
            name = OooO0O0_2.OooO00o(-139025074200597L);
        }else if(platform == MOPUB){
            name = OooO0O0_2.OooO00o(-138604167405589L);
        }else if(platform == MAX){
            name = OooO0O0_2.OooO00o(-138561217732629L);
        }else if(platform == UNITY){
            name = OooO0O0_2.OooO00o(-138647117078549L);
        }else if(platform == MINTEGRAL){
            name = OooO0O0_2.OooO00o(-138672886882325L);
        }else if(platform == PANGLE){
            name = OooO0O0_2.OooO00o(-138715836555285L);
        }else if(platform == INMOBI){
            name = OooO0O0_2.OooO00o(-138737311391765L);
        }else if(platform == VUNGLE){
            name = OooO0O0_2.OooO00o(-138707246620693L);
        }else if(platform == MOBILE_FUSE){
            name = OooO0O0_2.OooO00o(-138797440933909L);
        }else if(platform == PUB_MATIC){
            name = OooO0O0_2.OooO00o(-139398736355349L);
        }
        return name;
    }
}
