/*
 * Plain mutable holder for a name, a value and a map of string parameters.
 */
package com.flurry.sdk;

import java.util.Map;

public final class RequestData {
    public String name;
    public String value;
    public Map<String, String> params;
}
