/*
 * Posts two kinds of notifications that open NotificationEnterActivity: a festival notification
 * whose picture Glide loads asynchronously, and a plain text notification. Creating an instance
 * registers a low-importance channel on API 26 and above through createNotificationChannel. Each
 * show method uses a fixed notification id, so a new post of the same kind replaces the previous
 * one. The two kinds use different PendingIntent request codes, so one kind never overwrites the
 * other's extras.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dranorix.beans.ResponseFestival;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.ui.activities.NotificationEnterActivity;

import io.michaelrocks.paranoid.OooO0o_2;

public class AppNotificationUtils {

    public Context context;

    public static final String CHANNEL_ID_FESTIVAL = OooO0o_2.OooO00o(-48881573297923L);
    public static final String CHANNEL_ID_NEWS = OooO0o_2.OooO00o(-49001832382211L);

    public AppNotificationUtils(Context context) {
        this.context = context;
        // NotificationChannel exists only from API 26; on older versions no channel is needed and
        // the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel(
                    OooO0o_2.OooO00o(-47983925133059L),
                    OooO0o_2.OooO00o(-48104184217347L),
                    NotificationManager.IMPORTANCE_LOW);
        }
    }

    /**
     * Callers must guard with an API 26 check, as the constructor does; calling again with an
     * existing channel id does not add a second channel.
     */
    @TargetApi(26)
    public final void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(OooO0o_2.OooO00o(-48190083563267L));
        notificationManager.createNotificationChannel(channel);
    }

    public void showFestivalNotification(@NonNull ResponseFestival festival) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(OooO0o_2.OooO00o(-48516501077763L));

        // The value 2 serves as both the PendingIntent request code and the notification id, so
        // each festival post replaces the last one.
        int id = 2;
        Intent intent = new Intent(context, NotificationEnterActivity.class);
        intent.putExtra(OooO0o_2.OooO00o(-48572335652611L), 256);
        // The festival object travels as an intent extra, so putExtra only compiles because
        // ResponseFestival is Parcelable or Serializable.
        intent.putExtra(OooO0o_2.OooO00o(-48610990358275L), festival);

        // FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent with request code 2,
        // so tapping an older festival notification opens the newest festival. FLAG_IMMUTABLE
        // meets the API 31 rule that every PendingIntent names its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The builder is only configured here; the festival branch builds and posts it later from
        // the Glide callback, which captures this local.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, OooO0o_2.OooO00o(-48666824933123L))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(2131689532)
                .setLargeIcon(BitmapFactory
                        .decodeResource(App.getInstance().getResources(), 2131689532))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(8);

        if (festival != null) {
            // The method returns before anything is shown, because posting happens in
            // onResourceReady. If the picture fails to load, the error request turns a solid
            // ColorDrawable into a bitmap, so the callback still runs and the notification still
            // appears. Color.parseColor runs while the request is assembled, before any loading
            // starts.
            Glide.with(context)
                    .asBitmap()
                    .load(festival.getFestivalNoticePic())
                    .error(Glide.with(context).asBitmap().load(new ColorDrawable(Color.parseColor(OooO0o_2.OooO00o(-48787084017411L)))))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // bigLargeIcon(null) hides the large icon while the notification is
                            // expanded, so only the festival picture shows.
                            builder.setContentTitle(festival.getFestivalNoticeTitle())
                                    .setContentText(festival.getFestivalNoticeDescription())
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigPicture(resource)
                                            .bigLargeIcon(null));

                            Notification notification = builder.build();
                            notificationManager.notify(id, notification);
                        }
                    });
        } else {
            // Without a festival there is no picture to wait for, so fixed looked-up texts are set
            // and the notification is posted synchronously.
            builder.setContentTitle(OooO0o_2.OooO00o(-48821443755779L))
                    .setContentText(OooO0o_2.OooO00o(-48847213559555L))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(null)
                            .bigLargeIcon(null));

            Notification notification = builder.build();
            notificationManager.notify(id, notification);
        }
    }

    public void showNotification(String title, String content, int type) {
        // Null or empty content posts nothing, and the type is only forwarded as an intent extra.
        if (content == null || content.isEmpty()) {
            return;
        }

        // A missing title falls back to the app_name string resource.
        if (title == null || title.isEmpty()) {
            title = context.getResources().getString(org.apache.commons.R.string.app_name);
        }

        Intent intent = new Intent(context, NotificationEnterActivity.class);
        intent.putExtra(OooO0o_2.OooO00o(-48301752712963L), type);
        // Request code 0 is shared by every call, so FLAG_UPDATE_CURRENT leaves the latest type in
        // the extras, even for taps on an older notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification =
                new NotificationCompat.Builder(context, OooO0o_2.OooO00o(-48340407418627L))
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(2131689593)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131689532))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .setContentIntent(pendingIntent)
                        .build();
        // The flags are assigned rather than OR-ed, so FLAG_AUTO_CANCEL becomes the only flag on
        // the built notification; tapping the notification dismisses it.
        notification.flags = NotificationCompat.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(OooO0o_2.OooO00o(-48460666502915L));
        // Id 3 differs from the festival id 2, so text and festival notifications can be shown
        // side by side.
        int id = 3;
        notificationManager.notify(id, notification);
    }

}
