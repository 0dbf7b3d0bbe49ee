package com.github.dranorix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.github.dranorix.TestMiddleConfig;
import com.github.dranorix.activity.FestivalActivity;
import com.github.dranorix.activity.NotificationEnterActivity;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.utils.FestivalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * A festival stored for today is found by FestivalUtils, MiddleObserver posts its notification,
 * and the notification's tap (NotificationEnterActivity) brings up the main activity and
 * FestivalActivity with that festival.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalNoticeTest {

    @Test
    public void festivalOfTodayLeadsToNotificationAndFestivalPage() {
        Context context = RuntimeEnvironment.getApplication();
        MiddleManager.getInstance().init(new TestMiddleConfig(context));
        long now = System.currentTimeMillis();
        ResponseFestival today = new ResponseFestival(7, now - 3600_000L, now + 3600_000L, "Spring",
                null, "Spring offer", "Half price today", now, now, null, 0, null, null, 0, null, null,
                0, 0, 1, 0, null, 0, null, "month.id", "year.id", null, null, null, null);
        ResponseFestival past = new ResponseFestival(6, now - 9 * 86400_000L, now - 8 * 86400_000L, "Old",
                null, null, null, 0, 0, null, 0, null, null, 0, null, null,
                0, 0, 1, 0, null, 0, null, null, null, null, null, null, null);
        List<ResponseFestival> list = Arrays.asList(past, today);
        FestivalUtils.saveFestivals(list);
        assertEquals(7, FestivalUtils.getCurrentFestival().getFestivalId());

        new MiddleObserver().showFestivalNotice();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Spring offer", notification.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationEnterActivity.class.getName(), tap.getComponent().getClassName());
        NotificationEnterActivity enter = Robolectric.buildActivity(NotificationEnterActivity.class, tap).create().get();
        Intent first = shadowOf(enter).getNextStartedActivity();
        Intent second = shadowOf(enter).getNextStartedActivity();
        assertNull(shadowOf(enter).getNextStartedActivity());
        Intent festivalPage = FestivalActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent main = festivalPage == first ? second : first;
        assertEquals(Activity.class.getName(), main.getComponent().getClassName());
        assertEquals(FestivalActivity.class.getName(), festivalPage.getComponent().getClassName());
        assertEquals(1, festivalPage.getExtras().size());
    }
}
