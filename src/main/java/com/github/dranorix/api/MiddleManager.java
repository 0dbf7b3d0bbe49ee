/*
 * Process-wide holder for the host's MiddleConfig. getInstance creates one shared instance, init
 * stores the config and registers a MiddleObserver for three broadcast actions, and the remaining
 * getters forward to the config.
 */
package com.github.dranorix.api;

import android.content.Context;
import android.content.IntentFilter;

import com.github.dranorix.route.beans.BrowserConfig;

import io.michaelrocks.paranoid.OooO00o;

public class MiddleManager {

    public MiddleConfig config;
    public static MiddleManager instance;
    public static final Object LOCK = new Object();

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static MiddleManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MiddleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any getter, since each of them dereferences config. Each call registers
     * another MiddleObserver on the config's context, and it returns the static instance rather
     * than the receiver.
     */
    public MiddleManager init(MiddleConfig config) {
        this.config = config;
        IntentFilter filter = new IntentFilter();
        filter.addAction(OooO00o.OooO00o(-8679259495842L));
        filter.addAction(OooO00o.OooO00o(-8546115509666L));
        filter.addAction(OooO00o.OooO00o(-4560385858978L));
        config.getContext().registerReceiver(new MiddleObserver(), filter);
        return instance;
    }

    public MiddleConfig getConfig() {
        return config;
    }

    public BrowserConfig getBrowserConfig() {
        return config.getBrowserConfig();
    }

    public Context getContext() {
        return config.getContext();
    }

    /**
     * Nothing is cached, so each call asks the config again.
     */
    public MiddleAppApi getApi() {
        return config.getApi();
    }

    public boolean isDebug() {
        return config.isDebug();
    }
}
