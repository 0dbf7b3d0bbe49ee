/*
 * Opens the local statistics database at schema version 4, taking its table and index SQL from
 * StatDatabaseSchema. A new database gets the table in one transaction, and a database below
 * version 4 has its table dropped and rebuilt by onUpgrade, so stored rows are lost on upgrade.
 */
package com.common.statistics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.michaelrocks.paranoid.OooO0O0_2;

public class StatDatabaseHelper extends SQLiteOpenHelper {

    public static final String databaseName = OooO0O0_2.OooO00o(-67548228460565L);

    public StatDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares this version, 4, with the stored one and calls onUpgrade when
        // the stored one is lower.
        super(context, OooO0O0_2.OooO00o(-70159568576533L), null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(StatDatabaseSchema.createTableSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure is only printed and the transaction ends without success, so the partial
            // schema is rolled back and the helper still reports creation as done.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // The two blocks are not exclusive: a database at version 2 runs both, and one at
            // version 3 runs only the second.
            if(oldVersion < 3) {
                db.execSQL(StatDatabaseSchema.dropTableSql);
                db.execSQL(OooO0O0_2.OooO00o(-70202518249493L));
                StatDatabaseSchema.createIndex(db, true);
                db.execSQL(OooO0O0_2.OooO00o(-66422947029013L));
            }
            if(oldVersion < 4) {
                db.execSQL(StatDatabaseSchema.dropTableSql);
                db.execSQL(OooO0O0_2.OooO00o(-66092234547221L));
                StatDatabaseSchema.createIndex(db, true);
                db.execSQL(OooO0O0_2.OooO00o(-66762249445397L));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the index and table are created again directly, with no transaction
            // around the steps that already ran.
            StatDatabaseSchema.createIndex(db, true);
            db.execSQL(StatDatabaseSchema.createTableSql);
        }
    }
}
