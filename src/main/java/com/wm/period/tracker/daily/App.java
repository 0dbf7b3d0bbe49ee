package com.wm.period.tracker.daily;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.utils.ProfileSettings;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds the process-wide context, the main-thread and worker helpers, and the
 * premium checks, and starts the parts that nothing else starts.
 */
public class App extends Application {

    public static App instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService worker = Executors.newSingleThreadExecutor();
    public static long lastCheckTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SkinManager.getInstance().init(this).loadSavedSkin();
    }

    public static App getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Premium means the subscription state that billing stores: 3 once a known product is owned.
     */
    public static boolean isPremium() {
        return ProfileSettings.getInstance().getSubStatus() == 3L;
    }

    public static boolean isPremiumUser() {
        return isPremium();
    }

    public static boolean isSubscribed() {
        return isPremium();
    }

    public static boolean isVip() {
        return isPremium();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postToMainHandler(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainLooper(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void setLastCheckTime(long time) {
        lastCheckTime = time;
    }
}
