package com.kochava.core.util.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Useful functions for dealing with the network.
 */
@AnyThread
public final class NetworkUtil
{
    /**
     * Whether the device has a connected network.
     *
     * @param context The context.
     * @return True if the active network is connected.
     */
    public static boolean isNetworkAvailable(
            @NonNull final Context context)
    {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
