package com.wm.period.tracker.daily.utils;

/**
 * Remote configuration in memory, filled by services/TranslateUpdate from the server's config map.
 * Until then text is "" (what TranslateUpdate stores for an absent key) and numbers are 0.
 */
public class AppConfig2 {

    public static String valueA = "";
    public static String valueB = "";
    public static String valueC = "";
    public static String valueD = "";
    public static String valueE = "";
    public static String valueF = "";
    public static String valueG = "";
    public static String valueH = "";
    public static String valueI = "";
    public static String valueJ = "";
    public static String valueK = "";
    public static String valueL = "";
    public static String valueM = "";
    public static String valueN = "";
    public static String valueO = "";
    public static String valueP = "";
    public static String valueQ = "";
    public static String separatorC = "";
    public static String separatorD = "";
    public static String separatorE = "";
    public static String separatorF = "";
    public static String separatorG = "";
    public static String separatorH = "";
    public static String separatorI = "";
    public static String separatorJ = "";
    public static String separatorK = "";
    public static String separatorL = "";
    public static String separatorM = "";
    public static String listSeparator = "";
    public static String listSeparatorB = "";
    public static String pairA = "";
    public static String pairB = "";
    public static String pairC = "";
    public static String flagsA = "";
    public static String adWeightsA = "";
    public static String adWeightsB = "";
    public static String adWeightsC = "";
    public static String adWeightsD = "";
    public static String adWeightsE = "";
    public static String adWeightsF = "";
    public static String rssFeedUrl = "";
    public static String rssFeedUrlDefault = "";

    public static int countA;
    public static int countB;
    public static int countC;
    public static int countD;
    public static int countE;
    public static int countF;
    public static int countG;
    public static int countH;
    public static int countI;
    public static int countJ;
    public static int countK;
    public static int flagA;
    public static int flagB;
    public static int flagC;
    public static int flagD;
    public static int flagE;
    public static int adLimitA;
    public static int adLimitB;
    public static int adLimitC;
    public static int chatEnabled;
    public static int freeChatEnabled;
    public static int premiumChatEnabled;
    public static int dialogBackLock;
    public static int loadingType;
}
