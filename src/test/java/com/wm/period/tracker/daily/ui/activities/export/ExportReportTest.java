package com.wm.period.tracker.daily.ui.activities.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StorageDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The status report (started directly here; "Me" opens it) lists the period days that have
 * records, writes the page as a PNG and hands it to a share intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportReportTest {

    @Before
    public void setUp() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
        // The report is written to the app's folder on external storage, mounted as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void exportWritesPngOfChosenDaysAndSharesIt() throws Exception {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -10);
        List<String> expectedDates = new ArrayList<>();
        for (int d = 0; d < 3; d++) {
            Calendar day = (Calendar) first.clone();
            day.add(Calendar.DAY_OF_MONTH, d);
            long time = DateUtils2.getDayStart(day.getTimeInMillis());
            DataAccess.insertPeriod(time);
            // Only days with records are listed: the third period day has none.
            if (d < 2) {
                DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(new Status(time, d + 1, 0, "", 0, 0, 0, 0, 0, "", 0, "note " + d));
                DatabaseHolder.getInstance().getWeightRecordDao2().insertOrReplace(new WeightRecord(time, 120f + d));
                expectedDates.add((day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DAY_OF_MONTH) + "," + day.get(Calendar.YEAR) + " ");
            }
        }

        ExportActivity export = Robolectric.buildActivity(ExportActivity.class).setup().visible().get();
        idle();
        assertEquals(1, export.pages.size());
        RecyclerView days = export.recyclerViews.get(0);
        assertEquals(2, days.getAdapter().getItemCount());
        List<String> shownDates = new ArrayList<>();
        List<String> shownNotes = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i);
            shownDates.add(((TextView) row.findViewById(R.id.date)).getText().toString());
            shownNotes.add(((TextView) row.findViewById(R.id.notes_tv)).getText().toString());
        }
        for (String date : expectedDates) {
            assertTrue(shownDates.toString(), shownDates.stream().anyMatch(s -> s.startsWith(date)));
        }
        assertTrue(shownNotes.contains("note 0"));
        assertTrue(shownNotes.contains("note 1"));

        export.findViewById(R.id.send).performClick();

        File png = new File(StorageDirs.getDataDir(export), "outPut.png");
        assertTrue(png.exists());
        byte[] bytes = Files.readAllBytes(png.toPath());
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View card = export.findViewById(R.id.card);
        assertEquals(card.getWidth(), bitmap.getWidth());
        assertTrue(bitmap.getHeight() > 0);
        // The day headers are drawn in the accent colour.
        assertTrue(hasColor(bitmap, export.getResources().getColor(R.color.status_accent)));

        Intent chooser = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
    }

    @Test
    public void olderPeriodAfterAGapGetsItsOwnPage() {
        for (int daysAgo : new int[]{25, 10, 9}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            long time = DateUtils2.getDayStart(day.getTimeInMillis());
            DataAccess.insertPeriod(time);
            DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(new Status(time, 1, 0, "", 0, 0, 0, 0, 0, "", 0, "note"));
        }

        ExportActivity export = Robolectric.buildActivity(ExportActivity.class).setup().visible().get();
        idle();
        assertEquals(2, export.pages.size());
    }

    private static boolean hasColor(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
