/*
 * Stores statistics records in the SQLite database opened by StatDatabaseHelper, through one
 * process-wide instance. A record's recordId marks its state: negative means not stored yet, so
 * insertRecords writes it, and zero or more means it has a row, so deleteRecords removes it.
 * queryRecords reads up to a limit of rows back into StatRecord objects and gives each the row's
 * id, which ties a read record to a later delete.
 */
package com.common.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.statistics.beans.StatRecord;

import java.util.ArrayList;
import java.util.List;

import io.michaelrocks.paranoid.OooO0O0_2;

public class StatDatabaseManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile StatDatabaseManager instance = null;
    public static Object lock = new Object();
    public SQLiteOpenHelper dbHelper;

    public StatDatabaseManager(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an activity.
        dbHelper = new StatDatabaseHelper(context.getApplicationContext());
    }

    public static StatDatabaseManager getInstance(Context context) {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new StatDatabaseManager(context);
                }
            }
        }
        // Only the first caller's context is used; later contexts are ignored.
        return instance;
    }

    // Records with a negative id have not been stored yet.
    public long insertRecords(List<StatRecord> records) throws Exception {
        if(records == null) return 0;
        // Holds the row id of the last insert only, or 0 if no record needed inserting; for ids
        // -1, 5, -1 two rows are written and the second row's id is returned.
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(int i = 0; i < records.size(); i ++) {
                StatRecord item = records.get(i);
                if(item.recordId < 0) {
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed
                    // row does not roll back the others.
                    result = db.insert(OooO0O0_2.OooO00o(-63631218286613L), null, toContentValues(item));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is rethrown wrapped; without setTransactionSuccessful having run,
            // endTransaction rolls back every insert in this call.
            throw new Exception(e);
        } finally {
            if(db != null) {
                try{
                    db.endTransaction();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // Only records that already have a stored id are affected.
    public void deleteRecords(List<StatRecord> records) throws Exception {
        if(records == null) return;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(int i = 0; i < records.size(); i ++) {
                StatRecord item = records.get(i);
                if(item.recordId >= 0) {
                    // The numeric id is appended straight onto the SQL text, once per record, all
                    // inside one transaction.
                    db.execSQL(OooO0O0_2.OooO00o(-63442239725589L) + item.recordId);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if(db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<StatRecord> queryRecords(int max) {
        List<StatRecord> result = null;
        Cursor cursor = null;
        try {
            // The limit is concatenated onto the query text.
            String sql = OooO0O0_2.OooO00o(-63678462926869L) + max;
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            // The list is created only once a first row exists, so an empty table, or any error,
            // makes this method return null rather than an empty list.
            if(cursor != null && cursor.moveToFirst()) {
                result = new ArrayList<>();
                do {
                    int idIndex = cursor.getColumnIndex(OooO0O0_2.OooO00o(-63253261164565L));
                    // A missing column gives a default of 0 for numbers and a fixed string for
                    // text instead of failing the row.
                    int id = idIndex != -1 ? cursor.getInt(idIndex) : 0;
                    int typeIndex = cursor.getColumnIndex(OooO0O0_2.OooO00o(-63339160510485L));
                    int type = typeIndex != -1 ? cursor.getInt(typeIndex) : 0;
                    int nameIndex = cursor.getColumnIndex(OooO0O0_2.OooO00o(-63291915870229L));
                    String name = nameIndex != -1 ? cursor.getString(nameIndex) : OooO0O0_2.OooO00o(-63394995085333L);
                    int valueIndex = cursor.getColumnIndex(OooO0O0_2.OooO00o(-63407879987221L));
                    String value = valueIndex != -1 ? cursor.getString(valueIndex) : OooO0O0_2.OooO00o(-63369225281557L);
                    int rowIndexColumn =cursor.getColumnIndex(OooO0O0_2.OooO00o(-63382110183445L));
                    int rowIndex = rowIndexColumn != -1 ? cursor.getInt(rowIndexColumn) : 0;
                    int columnIndexColumn = cursor.getColumnIndex(OooO0O0_2.OooO00o(-63480894431253L));
                    int columnIndex = columnIndexColumn != -1 ? cursor.getInt(columnIndexColumn) : 0;
                    StatRecord mStatRecord = new StatRecord(type, name, value, rowIndex, columnIndex);
                    // Setting the stored id after construction lets deleteRecords recognise this
                    // record as already stored.
                    mStatRecord.recordId = id;
                    result.add(mStatRecord);
                }while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * recordId is not put into the values, so the database assigns the row id on insert.
     */
    public ContentValues toContentValues(StatRecord item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OooO0O0_2.OooO00o(-68222538326037L), item.type);
        contentValues.put(OooO0O0_2.OooO00o(-68192473554965L), item.name);
        contentValues.put(OooO0O0_2.OooO00o(-68295552770069L), item.value);
        contentValues.put(OooO0O0_2.OooO00o(-68256898064405L), item.columnIndex);
        contentValues.put(OooO0O0_2.OooO00o(-68372862181397L), item.rowIndex);
        return contentValues;
    }
}
