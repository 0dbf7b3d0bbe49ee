package com.wm.period.tracker.daily.ui.activities.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.ui.LocalHttpServer;
import com.wm.period.tracker.daily.ui.UiTestHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A free topic's sound plays through PlayerService: the player (the ExoPlayer replacement over
 * MediaPlayer) opens the topic's media through the local cache proxy, reports playing and its
 * length as VideoEvents, and the service shows its foreground notification; the pause command that
 * Discover sends pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPlaybackTest {

    public static class Events {
        public final List<VideoEvent> received = new ArrayList<>();

        @Subscribe
        public void onVideoEvent(VideoEvent event) {
            received.add(event);
        }

        VideoEvent last() {
            return received.get(received.size() - 1);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        UiTestHost.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void topicSoundPlaysInTheForegroundService() throws Exception {
        byte[] sound = read(getClass().getResourceAsStream("topic_sound.wav"));
        try (LocalHttpServer server = new LocalHttpServer().serve("/topics/rain.wav", "audio/x-wav", sound)) {
            List<DataSource> opened = new ArrayList<>();
            // Robolectric's MediaPlayer plays any source it is given for 250 ms.
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                opened.add(source);
                return new ShadowMediaPlayer.MediaInfo(250, 0);
            });
            Topic topic = new Topic(41L, 1L, "Rain at night", "Test author", "Soft rain", false, 1, 1, "",
                    server.url("/topics/rain.wav"), "", "", "", "", false, "", true, false, 2, 0);
            EventBus.getDefault().register(events);

            Application app = RuntimeEnvironment.getApplication();
            ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class,
                    new Intent(app, PlayerService.class).putExtra("key_topic", topic)).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();

            String proxy = VideoCacheManager.getInstance().getProxyUrl(topic.getVideoUrl());
            assertTrue(proxy, proxy.startsWith("http://127.0.0.1:"));
            assertEquals(1, opened.size());
            assertEquals(DataSource.toDataSource(proxy), opened.get(0));
            // The cache proxy serves the topic's sound from its source.
            assertArrayEquals(sound, read(new URL(proxy).openStream()));

            assertTrue(events.last().isPlay());
            assertEquals(250, events.last().getTotalTime());

            Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
            assertNotNull(foreground);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(manager).getNotification(1);
            assertEquals(R.layout.notification_layout, shown.contentView.getLayoutId());
            assertEquals(VideoActivity.class.getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

            // Discover pauses the sound before it leaves for an ad or a paywall.
            service.withIntent(new Intent(app, PlayerService.class).putExtra("key_is_play", false)).startCommand(0, 2);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(events.last().isPlay());
            service.destroy();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
