/*
 * Names the storage tables and record types, and checks whether a name belongs to a type.
 */
package com.common.statistics.constant;

import io.michaelrocks.paranoid.OooO0O0_2;

public class TableName {

    public static final String S_AP = OooO0O0_2.OooO00o(-139321426944021L);

    public static final String S_ULK = OooO0O0_2.OooO00o(-139965672038421L);

    public static final String S_NW = OooO0O0_2.OooO00o(-139944197201941L);

    public static final String S_BY = OooO0O0_2.OooO00o(-139987146874901L);

    public static final String S_PC = OooO0O0_2.OooO00o(-140098816024597L);

    public static final String S_DW = OooO0O0_2.OooO00o(-140073046220821L);

    public static final String S_CL = OooO0O0_2.OooO00o(-140184715370517L);

    public static final String S_UC = OooO0O0_2.OooO00o(-140137470730261L);

    public static final String S_CE = OooO0O0_2.OooO00o(-139682204196885L);

    public static final String S_LK = OooO0O0_2.OooO00o(-139660729360405L);

    public static final String S_NS = OooO0O0_2.OooO00o(-139750923673621L);

    public static final String S_CLE = OooO0O0_2.OooO00o(-139720858902549L);

    public static final String S_LOG = OooO0O0_2.OooO00o(-139823938117653L);

    public static final String S_CLN = OooO0O0_2.OooO00o(-139785283411989L);

    /**
     * Four type codes, 0 to 3, which checkTable uses to pick the group of allowed names.
     */
    public static final int TYPE_SC = 0 ;  //默认存储类型

    public static final int TYPE_UC = 1 ;  //用户行为存储类型

    public static final int TYPE_CLE = 2 ;

    public static final int TYPE_CE = 3 ;




    //判断表名和表类型
    public static boolean checkTable(String name, int type) {
        if (type == TYPE_UC) {
            if (name.equals( OooO0O0_2.OooO00o(-139372966551573L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139467455832085L) )) {
                return true;
            }
        } else if (type == TYPE_CLE) {
            if (name.equals( OooO0O0_2.OooO00o(-139433096093717L) )) {
                return true;
            }
        } else if (type == TYPE_CE) {
            if (name.equals( OooO0O0_2.OooO00o(-139536175308821L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139514700472341L) )){
                return true;
            }
        } else {
            // SC
            if (name.equals( OooO0O0_2.OooO00o(-139604894785557L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139630664589333L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139128153415701L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139102383611925L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139214052761621L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139188282957845L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139231232630805L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139252707467285L) ) ||
                    name.equals( OooO0O0_2.OooO00o(-139299952107541L) )) {
                return true;
            }
        }

        return false;
    }
}
