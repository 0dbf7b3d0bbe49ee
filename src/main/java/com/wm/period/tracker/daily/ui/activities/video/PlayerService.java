/*
 * Plays a topic's video in a foreground service and mirrors its state into a custom notification
 * and EventBus progress events. onCreate starts the service in the foreground, builds the
 * ExoPlayer with a state listener, and registers a receiver for the notification's play and close
 * broadcasts. Each onStartCommand then either loads a new topic or plays or pauses the current
 * one. The listener, the polling thread and the commands all share the flags ended, buffering,
 * stopped and isLoop. A background thread wakes every 300 ms and asks a main-thread handler to
 * post a VideoEvent, so the player itself is only read on the main thread.
 */
package com.wm.period.tracker.daily.ui.activities.video;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.common.statistics.utils.UserManager;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.services.PeriodTrackerService;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PlayerService extends Service {

    /**
     * The topic being played. onStartCommand compares its id to decide whether new media must be
     * loaded, and the notification reads its title, description and cover from it.
     */
    protected Topic topic;

    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private ForwardingPlayer forwardingPlayer;
    private RemoteViews notificationView;
    private Thread progressThread;
    private Notification notification;

    /**
     * Set when playback reaches its end without looping. While set, progress events stop, and the
     * next play command restarts from 0.
     */
    private boolean ended = false;
    /**
     * True while the player is idle or buffering. While true, progress and isPlaying events are
     * held back so listeners never see transient positions.
     */
    private boolean buffering = false;
    /**
     * Set by the close action. After that, isPlaying changes no longer rebuild and re-post the
     * notification.
     */
    private boolean stopped;
    /**
     * Read from every start command and defaults to true. When true, reaching the end seeks to 0
     * and plays again instead of setting ended.
     */
    private boolean isLoop;

    private IntentFilter intentFilter;
    private NotificationActionReceiver receiver;
    private NotificationManager notificationManager;

    /**
     * Bound to the main looper so the player is queried on its own thread. Message 1 comes from
     * the polling thread and is dropped if the player has been released, has ended, or is
     * buffering.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (player != null && !ended && !buffering) {
                    EventBus.getDefault().post(new VideoEvent(player.isPlaying(), player.getCurrentPosition(), player.getDuration()));
                }
            }
        }
    };
    /**
     * The foreground notification and the playback notification share this channel and
     * notificationId 1, so each showNotification call replaces the notification passed to
     * startForeground.
     */
    private String channelId = "test";
    private String channelName = "NotificationChannel";
    private int notificationId = 1;

    // Service重写方法

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first so the service is in the foreground before the player and receiver are set
        // up.
        startForegroundNotification();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getResources().getString(org.apache.commons.R.string.app_name)));
        this.dataSourceFactory = dataSourceFactory;

        player = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();
        player.addListener(new Player.Listener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // While buffering the event is skipped; the STATE_READY branch posts the real
                // state once buffering ends.
                if (!buffering) {
                    EventBus.getDefault().post(new VideoEvent(isPlaying, player.getCurrentPosition(), player.getDuration()));
                }
                // Rebuilding the notification here keeps the play/pause icon in step with the
                // player until the user closes it.
                if (!stopped) {
                    showNotification();
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                switch (state) {
                    case Player.STATE_IDLE:
                    case Player.STATE_BUFFERING:
                        buffering = true;
                        break;
                    case Player.STATE_ENDED:
                        buffering = false;
                        // In loop mode the end is never recorded: for example, with isLoop true a
                        // finished clip seeks to 0 and resumes, and progress events continue.
                        if (!isLoop) {
                            ended = true;
                        } else {
                            player.seekTo(0);
                            player.play();
                        }
                        break;
                    case Player.STATE_READY:
                        buffering = false;
                        // Reports the player's actual isPlaying state, so a paused player is not shown as playing.
                        EventBus.getDefault().post(new VideoEvent(player.isPlaying(), player.getCurrentPosition(), player.getDuration()));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                error.printStackTrace();
            }
        });
        // The player stays paused until a start command supplies media and calls play.
        player.setPlayWhenReady(false);

        // Catches the broadcasts fired by the notification's play and close buttons.
        receiver = new NotificationActionReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("topic.play");
        intentFilter.addAction("topic.close");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Sends a final not-playing event with the last position so listeners can update before
        // the player is released.
        EventBus.getDefault().post(new VideoEvent(false, player.getCurrentPosition(), player.getDuration()));
        // Interrupting ends the polling thread's sleep. Setting player to null also ends its loop
        // condition.
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        stopForeground(true);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // There are three cases. A first topic, or one with a different id, loads new media. No
        // topic with nothing loaded drops the foreground state. Anything else, including the same
        // topic sent again, is a play or pause command for the loaded media.
        Topic topic = (Topic) intent.getSerializableExtra("key_topic");
        isLoop = intent.getBooleanExtra("key_is_loop", true);
        if (topic != null && (this.topic == null || !topic.getId().equals(this.topic.getId()))) {
            this.topic = topic;

            // The cache manager is set up again for every new topic before the media source is
            // built from the topic's URL.
            VideoCacheManager.getInstance().setup(this, Util.getUserAgent(this, getResources().getString(org.apache.commons.R.string.app_name)));
            MediaSource mediaSource = VideoCacheManager.getInstance().buildMediaSource(this, this.topic.getVideoUrl());

            player.setMediaSource(mediaSource);
            player.prepare();
            forwardingPlayer = new ForwardingPlayer(player);
            showNotification();
            // -1 means no saved position, so playback starts at 0. Otherwise the value is a
            // position in milliseconds; for example, 45000 starts 45 seconds in.
            int progress = intent.getIntExtra("key_progress", -1);
            if (progress == -1) {
                player.seekTo(0);
            } else {
                player.seekTo(progress);
            }
            player.play();
            // Clearing ended lets progress events flow again for the new media.
            ended = false;
            // Stops the previous poller so only one thread sends progress messages.
            if (progressThread != null) {
                progressThread.interrupt();
                progressThread = null;
            }
            // Polls every 300 ms and lets the main-thread handler publish the progress
            progressThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The loop ends when onDestroy nulls the player, or when an interrupt
                        // during sleep throws and leaves the loop.
                        while (player != null) {
                            Thread.sleep(300);
                            if (!ended && !buffering) {
                                progressHandler.sendEmptyMessage(1);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            progressThread.start();
        } else if (topic == null && this.topic == null) {
            // Nothing is loaded and nothing was supplied, so the foreground state is dropped.
            stopForeground(true);
        } else {
            if (player != null) {
                boolean play = intent.getBooleanExtra("key_is_play", false);
                if (play) {
                    // An explicit position clears ended, so the check below cannot send playback
                    // back to 0.
                    int progress = intent.getIntExtra("key_progress", -1);
                    if (progress != -1) {
                        player.seekTo(progress);
                        ended = false;
                    }
                    // Playing after the end with no position given restarts from the beginning.
                    if (ended) {
                        player.seekTo(0);
                        ended = false;
                    }
                    player.play();
                } else {
                    player.pause();
                }
            }
        }
        // The service is not recreated automatically after the system kills it.
        return START_NOT_STICKY;
    }

    // 通知栏

    private void showNotification() {
        // Every call builds a fresh RemoteViews and notification. This is needed because the icon
        // and topic may have changed since the last call.
        if (player != null) {
            createNotificationView();
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("key_topic", topic);
            // A fixed request code with FLAG_UPDATE_CURRENT makes each rebuild overwrite the topic
            // extra, so tapping always opens VideoActivity on the current topic.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);//IMPORTANCE_NONE表示不显示，IMPORTANCE_HIGH是可以显示图标
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(Objects.requireNonNull(Context.NOTIFICATION_SERVICE));
                manager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(this, channelId).setContentIntent(pendingIntent).setCustomContentView(notificationView).setShowWhen(false).setSmallIcon(R.drawable.icon);
                builder.build();
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId).setCustomContentView(notificationView).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon);
                builder.build();
                notification = builder.build();
            }
            // FLAG_NO_CLEAR keeps the notification from being cleared along with other
            // notifications; the close button is how it is removed.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.contentView.setViewVisibility(androidx.core.R.id.notification_background, View.GONE);
            notificationManager.notify(notificationId, notification);

            // Glide loads the cover asynchronously, and the target puts the bitmap into the image
            // view and re-posts the same notification id. Until then the placeholder set in
            // createNotificationView shows.
            NotificationTarget target = new NotificationTarget(this, com.applovin.sdk.R.id.image, notificationView, notification, notificationId);
            Glide.with(this).asBitmap().load(topic.getCoverUrl()).into(target);
        }
    }

    /**
     * Shows ic_notification_start while playing and ic_notification_play while paused. The two
     * buttons fire the same broadcasts the receiver listens for, with distinct request codes (1028
     * and 1029) so their PendingIntents stay separate.
     */
    private void createNotificationView() {
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notificationView.setTextViewText(androidx.media.R.id.title, topic.getTitle());
        notificationView.setTextViewText(androidx.media.R.id.text, topic.getDescription());
        notificationView.setImageViewResource(com.applovin.sdk.R.id.image, R.drawable.ic_cover_placeholder);

        if (player.isPlaying()) {
            notificationView.setImageViewResource(R.id.start_stop, R.drawable.ic_notification_start);
        } else {
            notificationView.setImageViewResource(R.id.start_stop, R.drawable.ic_notification_play);
        }

        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 1028, new Intent("topic.play"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.play,pendingIntent2);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 1029, new Intent("topic.close"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.close,pendingIntent1);
    }

    /**
     * A minimal notification needed by startForeground before any topic exists. The first
     * showNotification replaces it under the same id.
     */
    private Notification createForegroundNotification() {
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(org.apache.commons.R.string.app_name))
                .setContentText("the player is running...");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }
        return notificationBuilder.build();//把Notification返回给前台服务
    }

    private void startForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On Android O and later the channel must exist before startForeground posts a
        // notification on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);//IMPORTANCE_NONE表示不显示，IMPORTANCE_HIGH是可以显示图标
            notificationManager.createNotificationChannel(channel);
        }
        startForeground(notificationId, createForegroundNotification());
    }

    /**
     * Play toggles between pause and play. Close cancels the notification, starts
     * PeriodTrackerService for pro users, and stops this service.
     */
    private class NotificationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "topic.play":
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                    break;
                case "topic.close":
                    try {

                        if (notificationManager != null) {
                            notificationManager.cancel(notificationId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (UserManager.getInstance().isProUser()) {
                        if (UserManager.getInstance().isProUser()) {
                            startService(new Intent(PlayerService.this, PeriodTrackerService.class));
                        }
                    }
                    stopSelf();
                    // This runs in the same main-thread call as stopSelf, before onDestroy can
                    // run, so later isPlaying changes do not post the notification again.
                    stopped = true;
                    break;
            }
        }
    }
}
