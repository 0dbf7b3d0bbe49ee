/*
 * Holds the table, index and column names as constants, built from encoded strings, and assembles
 * the SQL that StatDatabaseHelper runs to build and rebuild the table. createTableSql and
 * dropTableSql are both produced by buildCreateTableSql from a different fixed argument, and
 * createIndex runs its statement directly on the database it is given.
 */
package com.common.statistics.database;

import android.database.sqlite.SQLiteDatabase;

import io.michaelrocks.paranoid.OooO0O0_2;

public class StatDatabaseSchema {

    public static final String tableName = OooO0O0_2.OooO00o(-69644172501013L);
    public static final String indexName = OooO0O0_2.OooO00o(-69691417141269L);
    public static final String eventNameColumn = OooO0O0_2.OooO00o(-69768726552597L);
    public static final String valueColumn = OooO0O0_2.OooO00o(-69304870084629L);
    public static final String timeColumn = OooO0O0_2.OooO00o(-69274805313557L);
    public static final String typeColumn = OooO0O0_2.OooO00o(-69377884528661L);
    public static final String pageColumn = OooO0O0_2.OooO00o(-69339229822997L);
    public static final String statusColumn = OooO0O0_2.OooO00o(-69369294594069L);

    /**
     * Built once when the class loads, so it cannot change at run time.
     */
    public static final String createTableSql = buildCreateTableSql(OooO0O0_2.OooO00o(-69468078841877L));

    public static final String dropTableSql = buildCreateTableSql(OooO0O0_2.OooO00o(-69532503351317L));

    /**
     * The only variable part is the name argument; everything around it is fixed text joined in
     * order.
     */
    public static String buildCreateTableSql(String tableName) {
        return OooO0O0_2.OooO00o(-68317027606549L) + tableName +
                OooO0O0_2.OooO00o(-69055761981461L) + OooO0O0_2.OooO00o(-69008517341205L) + OooO0O0_2.OooO00o(-69188905967637L) + OooO0O0_2.OooO00o(-69253330477077L) + OooO0O0_2.OooO00o(-68776589107221L) +
                OooO0O0_2.OooO00o(-68845308583957L) + OooO0O0_2.OooO00o(-68918323027989L);
    }

    public static void createIndex(SQLiteDatabase db, boolean unique) {
        // The flag only picks which of two fragments sits between the fixed leading and trailing
        // parts; helper code always passes true.
        String sql = OooO0O0_2.OooO00o(-68978452570133L) + (unique ? OooO0O0_2.OooO00o(-69579747991573L) : OooO0O0_2.OooO00o(-69566863089685L)) + OooO0O0_2.OooO00o(-69562568122389L) +
                OooO0O0_2.OooO00o(-69571158056981L) + OooO0O0_2.OooO00o(-69635582566421L);
        // Runs at once with no transaction of its own, so a caller's surrounding transaction or
        // catch decides what happens on failure.
        db.execSQL(sql);
    }
}
