package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value context attached to uncaught-exception reports; getContext returns a copy.
 */
public final class ErrorContext {
    public static final Map<String, String> values = new HashMap<>();

    public static Map<String, String> getContext() {
        synchronized (values) {
            return new HashMap<>(values);
        }
    }
}
