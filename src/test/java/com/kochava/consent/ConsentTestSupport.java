package com.kochava.consent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.kochava.consent.audit.internal.AuditQueue;
import com.kochava.consent.controller.internal.ConsentController;

import java.util.function.BooleanSupplier;

/**
 * Shared steps of the consent tests. ConsentSdk is a static singleton that outlives each test's
 * application: the tests reset it after each test, and start it as KochavaAttribution.initTracker
 * does unless App already started it for the current application.
 */
public class ConsentTestSupport {

    public static void startFor(Application app) {
        ConsentController controller = controller();
        if (controller == null || controller.settings.getContext() != app) {
            ConsentSdk.instance = null;
            ConsentSdk.getInstance().registerIdentity("kochava_device_id", "device-1");
            ConsentSdk.getInstance().start(app);
        }
    }

    public static void reset() {
        ConsentSdk.instance = null;
    }

    public static ConsentController controller() {
        return (ConsentController) ((ConsentSdk) ConsentSdk.getInstance()).controller;
    }

    public static AuditQueue auditQueue() {
        return controller().profileManager.getAuditQueue();
    }

    /** The US-privacy string as stored in the default preferences. */
    public static String storedString(Application app) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("IABUSPrivacy_String", null);
    }

    /** Runs the main looper while the SDK's threads work, until the condition holds or 10 s pass. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
