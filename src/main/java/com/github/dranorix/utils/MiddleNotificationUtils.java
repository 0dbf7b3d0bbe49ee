package com.github.dranorix.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.github.dranorix.activity.NotificationEnterActivity;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.beans.ResponseFestival;

/**
 * Posts the daily festival notification. A tap opens NotificationEnterActivity in launch mode 256
 * with the festival, which brings up the host's main activity and the festival page.
 */
public class MiddleNotificationUtils {

    public static final String CHANNEL_ID = "middle_festival";
    public static final int NOTICE_ID = 256;
    public final Context context;

    public MiddleNotificationUtils(Context context) {
        this.context = context;
    }

    public void showFestivalNotification(ResponseFestival festival) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, MiddleManager.getInstance().getApi().getAppName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, NotificationEnterActivity.class);
        intent.setAction(NotificationEnterActivity.NOTICE_ACTION);
        intent.putExtra(NotificationEnterActivity.KEY_LAUNCH_MODE, 256);
        intent.putExtra(NotificationEnterActivity.KEY_FESTIVAL, festival);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(MiddleManager.getInstance().getApi().getAppIcon())
                .setContentTitle(festival.getFestivalNoticeTitle())
                .setContentText(festival.getFestivalNoticeDescription())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NotificationEnterActivity.NOTICE_TAG, NOTICE_ID, builder.build());
    }
}
