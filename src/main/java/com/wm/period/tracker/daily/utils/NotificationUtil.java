/*
 * Posts a news notification for the next unread item from NewsDataHelper, with the image that
 * Glide loads serving as both the large icon and the expanded picture. The constructor registers a
 * low-importance channel on API 26 and above. showNewsNotification checks the item and applies a
 * one-minute throttle. It then posts from the Glide callback, which also records timestamps and
 * logs an event. Tapping the notification opens NewsPageActivity with the item as an extra.
 */
package com.wm.period.tracker.daily.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.statistics.events.beans.NewsAdapterBeans;
import com.wm.period.tracker.daily.ui.activities.news.NewsPageActivity;
import com.wm.period.tracker.daily.ui.activities.news.utils.NewsDataHelper;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.concurrent.TimeUnit;

import io.michaelrocks.paranoid.OooO0o_2;

public class NotificationUtil {

    public Context context;

    public static final String CHANNEL_ID_NEWS = OooO0o_2.OooO00o(-41575833927427L);
    public static final String CHANNEL_ID_NEWS_PIC = OooO0o_2.OooO00o(-41696093011715L);


    public NotificationUtil(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel(
                    OooO0o_2.OooO00o(-41017488178947L),
                    OooO0o_2.OooO00o(-41137747263235L),
                    NotificationManager.IMPORTANCE_LOW);
        }
    }

    /**
     * Callers need an API 26 guard, as the constructor provides; calling again with an existing
     * channel id does not add a second channel.
     */
    @TargetApi(26)
    public final void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(OooO0o_2.OooO00o(-41223646609155L));
        notificationManager.createNotificationChannel(channel);
    }

    public void showNewsNotification() {

        NewsAdapterBeans newsBean = NewsDataHelper.takeNextUnread();
        // Any missing field, even author or description, which are never displayed, skips the
        // whole post.
        if (newsBean == null ||
                newsBean.getTitle() == null
                || newsBean.getAuthor() == null
                || newsBean.getSource() == null
                || newsBean.getUrlToImage() == null
                || newsBean.getUrl() == null
                || newsBean.getDescription() == null) {
            return;
        }

        // A default of 0 lets the first call ever pass the one-minute check.
        long showTimeMillis = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-41335315758851L), 0);
        // The timestamp is written only when a notification is actually posted, so the minute is
        // measured from the last news post shown.
        if (System.currentTimeMillis() - showTimeMillis < TimeUnit.MINUTES.toMillis(1)) {
            return;
        }

        Intent intent = new Intent(context, NewsPageActivity.class)
                .putExtra(OooO0o_2.OooO00o(-41429805039363L), newsBean)
                .putExtra(OooO0o_2.OooO00o(-41451279875843L), true)
                .putExtra(OooO0o_2.OooO00o(-41481344646915L), OooO0o_2.OooO00o(-41528589287171L));

        // Request code 0 with FLAG_UPDATE_CURRENT gives each new post's extras to the existing
        // PendingIntent for NewsPageActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // There is no error fallback: if the image fails to load, onResourceReady never runs, so
        // nothing is posted, timed or logged. Glide.with(context) ties the request to the
        // lifecycle of that context.
        Glide.with(context)
                .asBitmap()
                .load(newsBean.getUrlToImage())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {

                        // The content text shows the item's source, not its description.
                        // bigLargeIcon(null) hides the duplicate icon while the notification is
                        // expanded.
                        Notification notification = new NotificationCompat.Builder(context, OooO0o_2.OooO00o(-77202587647747L))
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(2131689593)
                                .setContentTitle(newsBean.getTitle())
                                .setContentText(newsBean.getSource())
                                .setLargeIcon(resource)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(resource)
                                        .bigLargeIcon(null))
                                .setContentIntent(pendingIntent)
                                .build();
                        // Assignment leaves FLAG_AUTO_CANCEL as the only flag, so a tap dismisses
                        // the notification.
                        notification.flags = NotificationCompat.FLAG_AUTO_CANCEL;
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(OooO0o_2.OooO00o(-77322846732035L));
                        // The fixed id 256 means each news post replaces the previous one.
                        notificationManager.notify(256, notification);

                        // Both keys get the post time. The throttle check reads the first key.
                        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-77378681306883L), System.currentTimeMillis());
                        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-77490350456579L), System.currentTimeMillis());
                        EventLogger.logEvent(
                                OooO0o_2.OooO00o(-77584839737091L),
                                OooO0o_2.OooO00o(-77636379344643L),
                                OooO0o_2.OooO00o(-77696508886787L),
                                OooO0o_2.OooO00o(-77726573657859L),
                                OooO0o_2.OooO00o(-77778113265411L)
                        );
                    }
                });
    }
}
