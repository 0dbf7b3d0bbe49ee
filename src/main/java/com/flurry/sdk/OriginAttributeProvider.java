/*
 * ObserverProvider of OriginAttribute, constructed with its own class name, that holds an
 * initially empty nested string map.
 */
package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

public final class OriginAttributeProvider extends ObserverProvider<OriginAttribute> {
    public Map<String, Map<String, String>> originAttributes = new HashMap();

    public OriginAttributeProvider() {
        super("OriginAttributeProvider");
    }
}
