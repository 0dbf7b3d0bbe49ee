package com.wm.period.tracker.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kochava.testserver.ConsentConfigServer;
import com.wm.period.tracker.daily.testserver.LocalServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as Android starts it, under Robolectric (the host here): the manifest's App, then
 * the launcher activity through the MAIN/LAUNCHER intent, then each screen it goes on to. For each
 * screen it prints the activity's class and visible texts and writes a PNG of the window to
 * target/screens/. Not a test. Arguments, in order: an activity class to start next, tap:ID to tap
 * the view with that id name on the current screen, or broadcast:ACTION to send that broadcast to the app
 * (as the store sends com.android.vending.INSTALL_REFERRER). At the end it prints the requests the local
 * server received.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // The consent SDK and the network layer reach local stand-in servers instead of hidden URLs.
        ConsentConfigServer.start().pointConsentAtThis();
        LocalServer server = LocalServer.start().pointAppAtThis();
        Result result = JUnitCore.runClasses(Run.class);
        for (String request : server.requests) {
            System.out.println("Server: " + request);
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = App.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        private int screens;

        @Test
        public void start() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            System.out.println("App: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity activity = follow(launcher.setClassName(pkg, info.activityInfo.name));
            for (String arg : System.getProperty("start.args", "").trim().split("\\s+")) {
                if (arg.isEmpty()) {
                    continue;
                }
                if (arg.startsWith("tap:")) {
                    int id = activity.getResources().getIdentifier(arg.substring(4), "id", pkg);
                    System.out.println("Tap: " + arg.substring(4));
                    activity.findViewById(id).performClick();
                    Intent started = nextIntent(activity);
                    if (started != null) {
                        activity = follow(started);
                    }
                } else if (arg.startsWith("broadcast:")) {
                    System.out.println("Broadcast: " + arg.substring(10));
                    activity.sendBroadcast(new Intent(arg.substring(10)).setPackage(pkg));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                } else {
                    activity = follow(new Intent().setClassName(pkg, arg));
                }
            }
        }

        /** Starts the screen, shows it, and goes on to each screen it starts by itself. */
        private Activity follow(Intent intent) throws Exception {
            Activity activity = launch(intent);
            for (Intent started = nextIntent(activity); started != null && screens < 12; started = nextIntent(activity)) {
                activity = launch(started);
            }
            return activity;
        }

        /** The next screen of this app the activity started; system intents (no component) are passed over. */
        private Intent nextIntent(Activity activity) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Intent started = shadowOf(activity).getNextStartedActivity();
            while (started != null && started.getComponent() == null) {
                started = shadowOf(activity).getNextStartedActivity();
            }
            return started;
        }

        private Activity launch(Intent intent) throws Exception {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            show(activity);
            return activity;
        }

        private void show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Screen: " + activity.getClass().getName());
            for (String text : texts) {
                System.out.println("  text: " + text);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  png: " + png.getPath());
        }

        private void collectTexts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
