package com.common.statistics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.statistics.TestStatisticsApi;
import com.common.statistics.beans.StatRecord;
import com.common.statistics.database.StatDatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Event rows go into the statistics database and stay there when their upload fails. The table
 * name, the column names and the schema SQL are hidden strings: with the stand-in holder the
 * helper's CREATE TABLE text is a token SQLite rejects, so the test makes the table itself under
 * the names insertRecords and toContentValues use (the same holder calls).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    private Application app;
    private TestStatisticsApi api;
    private SQLiteDatabase db;
    private String table;
    private String nameColumn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        api = TestStatisticsApi.start(app);
        db = StatDatabaseManager.getInstance(app).dbHelper.getWritableDatabase();
        table = OooO0O0_2.OooO00o(-63631218286613L);
        nameColumn = OooO0O0_2.OooO00o(-68192473554965L);
        db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + OooO0O0_2.OooO00o(-68222538326037L) + " INTEGER, "
                + nameColumn + " TEXT, "
                + OooO0O0_2.OooO00o(-68295552770069L) + " TEXT, "
                + OooO0O0_2.OooO00o(-68256898064405L) + " INTEGER, "
                + OooO0O0_2.OooO00o(-68372862181397L) + " INTEGER)");
    }

    private static List<StatRecord> event(String payload) {
        List<StatRecord> records = new ArrayList<>();
        records.add(new StatRecord(1000, payload, "2026-01-02 03:04:05", 2, 0));
        return records;
    }

    private List<String> storedPayloads() {
        List<String> payloads = new ArrayList<>();
        try (Cursor cursor = db.query(table, new String[]{nameColumn}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                payloads.add(cursor.getString(0));
            }
        }
        return payloads;
    }

    @Test
    public void recordedEventLandsInDatabase() throws Exception {
        StatDatabaseManager.getInstance(app).insertRecords(event("purchase-event"));

        assertEquals(List.of("purchase-event"), storedPayloads());
    }

    @Test
    public void failedSendKeepsEventForRetry() {
        // The same send saveAndUploadEvent makes once the payload is built: posted at once, stored
        // only when the post fails. Nothing listens on the port of the ad log URL.
        StatisticsReporter.uploadRecords(app, event("ad-event"));

        assertEquals(List.of(api.url), api.postedUrls);
        assertTrue(api.failures.get(0) instanceof ConnectException);
        assertEquals(List.of("ad-event"), storedPayloads());
    }
}
