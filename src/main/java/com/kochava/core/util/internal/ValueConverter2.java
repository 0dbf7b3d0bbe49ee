package com.kochava.core.util.internal;

import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonArrayWrapper;
import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This permissive and utility converter converts objects which could be
 * built in different ways (JSON, bundle, JSON array) or different types
 * (Boolean, Number, String) into an expected return type. If the value cannot
 * be converted into the desired type, will return null.
 */
@AnyThread
public final class ValueConverter2
{
    // FUNCTIONS

    /**
     * Compares two values. If reference comparison is true, returns true. If
     * compatible types are provided, returns a comparison. If data types are not
     * compatible, returns false.
     *
     * @param first  First object.
     * @param second Second object.
     * @return True if the values are considered to be equal.
     */
    @Contract(value = "null, _ -> false; _ , null -> false", pure = true)
    public static boolean valuesEqual(
            @Nullable final Object first,
            @Nullable final Object second)
    {
        // Reference equality check. Cheaper to do this up front for common objects.
        if (first != null && first == second) {
            // The null guard makes (null, null) return false, matching the contract.
            return true;
        }

        // String
        if (first instanceof String && second instanceof String) {
            return first.equals(second);
        }

        // Boolean
        if (first instanceof Boolean && second instanceof Boolean) {
            return first.equals(second);
        }

        // Integer
        if (first instanceof Integer && second instanceof Integer) {
            return first.equals(second);
        }

        // Long
        if (first instanceof Long && second instanceof Long) {
            return first.equals(second);
        }

        // Float
        if (first instanceof Float && second instanceof Float) {
            // Floats are equal within an absolute 0.0001, so 1.00005f equals 1.0f. NaN never
            // passes this test, so two NaN values are equal only when they are the same boxed
            // instance.
            return (Math.abs(((Float) first) - ((Float) second)) < 0.0001);
        }

        // Double
        if (first instanceof Double && second instanceof Double) {
            // Doubles use a tighter absolute tolerance of 0.000001.
            return (Math.abs(((Double) first) - ((Double) second)) < 0.000001);
        }

        // JsonObject2
        if (first instanceof JsonObject2 && second instanceof JsonObject2) {
            return first.equals(second);
        }

        // JsonArray
        if (first instanceof JsonArray && second instanceof JsonArray) {
            return first.equals(second);
        }

        // JsonObject
        if (first instanceof JsonObject && second instanceof JsonObject) {
            return first.equals(second);
        }

        // Number (generally)
        if (first instanceof Number && second instanceof Number) {
            // Mixed numeric types fall through to here: Integer 1 equals Long 1, and Integer 1
            // equals Double 1.00001. Longs above 2^53 can lose precision in doubleValue.
            return (Math.abs(((Number) first).doubleValue() -
                    ((Number) second).doubleValue()) < 0.0001);
        }

        // Every other pairing is not equal, including a String against a Number ("1" and 1).
        return false;
    }

    /**
     * Converts the value into a number if possible.
     * <p>
     * Accepted types: Number, String
     *
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static Integer toInteger(
            @Nullable final Object value)
    {
        if (value instanceof Number) {
            // intValue truncates toward zero and keeps only the low 32 bits: 2.9 gives 2, and Long
            // 4294967297 gives 1.
            return ((Number) value).intValue();
        }

        if (value instanceof String) {
            try {
                // parseInt rejects "2.5" and " 5", which give null. "+5" gives 5.
                return Integer.parseInt((String) value);
            }
            catch (final Throwable ignored) {
            }
        }

        return null;
    }


    /**
     * Converts a bundle into a map.
     *
     * @param bundle The bundle.
     * @return The converted map.
     */
    @NonNull
    public static Map<String, Object> bundleToMap(
            @NonNull final Bundle bundle)
    {
        final Map<String, Object> result = new HashMap<>();

        for (final String key : bundle.keySet()) {
            final Object value = bundle.get(key);

            if (value instanceof Bundle) {
                // Nested Bundles become nested maps. All other values, arrays included, are stored
                // as they are.
                result.put(key, bundleToMap((Bundle) value));
            }
            else {
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Converts the value into a proper collection if possible.
     * <p>
     * Accepted types: JsonObject2, JSONObject, String, Map, Bundle
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static JsonObject2 toJsonObject(
            @Nullable final Object value)
    {
        //noinspection ConstantConditions
        if (value == null) {
            return null;
        }

        if (value instanceof JsonObject2) {
            return (JsonObject2) value;
        }

        if (value instanceof JSONObject) {
            return JsonObjectWrapper.wrap((JSONObject) value);
        }

        if (value instanceof String) {
            try {
                // Text that is not a JSON object throws here. The later checks do not match a
                // String, so it ends in null.
                return JsonObjectWrapper.wrap(new JSONObject((String) value));
            }
            catch (final Throwable ignored) {
            }
        }

        if (value instanceof Map) {
            try {
                // A map that JSONObject rejects is caught, and the result is null.
                return JsonObjectWrapper.wrap(new JSONObject(((Map<?, ?>) value)));
            }
            catch (final Throwable ignored) {
            }
        }

        if (value instanceof Bundle) {
            try {
                return JsonObjectWrapper.wrap(new JSONObject(bundleToMap((Bundle) value)));
            }
            catch (final Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Converts the value into a proper collection if possible. If the value
     * cannot be converted and defaultValue is true, a wrapped and empty
     * object will be returned, otherwise null.
     * <p>
     * Accepted types: JsonObject2, JSONObject, String, Map, Bundle
     *
     * @param value        The value.
     * @param defaultValue Whether to return an empty object instead of null.
     * @return The value.
     */
    @Contract(value = "_,true -> !null", pure = true)
    @Nullable
    public static JsonObject2 toJsonObjectOr(
            @Nullable final Object value,
            final boolean defaultValue)
    {
        final JsonObject2 result = toJsonObject(value);

        if (result != null) {
            return result;
        }

        if (defaultValue) {
            // Null input also gets the empty object when defaultValue is true.
            return JsonObjectWrapper.createEmpty();
        }

        return null;
    }

    /**
     * Converts the value into a proper collection if possible.
     * <p>
     * Accepted types: JsonArray, JSONArray, String, Collection, arrays
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static JsonArray toJsonArray(
            @Nullable final Object value)
    {
        //noinspection ConstantConditions
        if (value == null) {
            return null;
        }

        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }

        if (value instanceof JSONArray) {
            return JsonArrayWrapper.wrap((JSONArray) value);
        }

        // One try covers the Collection, String and array branches, so any failure in them returns
        // null. A Map is not a Collection and also gives null.
        try {
            if (value instanceof Collection) {
                return JsonArrayWrapper.wrap(new JSONArray((Collection<?>) value));
            }

            if (value instanceof String) {
                // Text that is not a JSON array, such as "{}", throws and gives null.
                return JsonArrayWrapper.wrap(new JSONArray((String) value));
            }

            @SuppressWarnings("rawtypes")
            final Class arrayClass = value.getClass();
            // Reflection also handles primitive arrays: new int[]{1, 2} becomes [1,2] with each
            // element boxed.
            if (arrayClass.isArray()) {
                final JSONArray result = new JSONArray();
                final int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    result.put(Array.get(value, i));
                }
                return JsonArrayWrapper.wrap(result);
            }
        }
        catch (final Throwable ignored) {
        }

        return null;
    }

    /**
     * Converts the value into a proper collection if possible. If the value
     * cannot be converted and defaultValue is true, a wrapped and empty
     * array will be returned, otherwise null.
     *
     * @param value        The value.
     * @param defaultValue Whether to return an empty array instead of null.
     * @return The value.
     */
    @Contract(value = "_,true -> !null", pure = true)
    @Nullable
    public static JsonArray toJsonArrayOr(
            @Nullable final Object value,
            final boolean defaultValue)
    {
        final JsonArray result = toJsonArray(value);

        if (result == null && defaultValue) {
            return JsonArrayWrapper.createEmpty();
        }

        return result;
    }

    /**
     * Converts the value into a boolean if possible.
     * <p>
     * Accepted types: Boolean, Number, String
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static Boolean toBoolean(
            @Nullable final Object value)
    {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        // Matching ignores case but not whitespace: "TRUE" and "1" give TRUE, " true" and "yes"
        // give null.
        if (value instanceof String &&
                (Boolean.toString(true)
                        .equalsIgnoreCase((String) value) ||
                        Integer.toString(1)
                                .equalsIgnoreCase((String) value))) {
            return Boolean.TRUE;
        }

        if (value instanceof String &&
                (Boolean.toString(false)
                        .equalsIgnoreCase((String) value) ||
                        Integer.toString(0)
                                .equalsIgnoreCase((String) value))) {
            return Boolean.FALSE;
        }

        // intValue truncates first, so 1.7 gives TRUE, 0.5 gives FALSE, and 2 or -1 give null.
        if (value instanceof Number &&
                1 == ((Number) value).intValue()) {
            return Boolean.TRUE;
        }

        if (value instanceof Number &&
                0 == ((Number) value).intValue()) {
            return Boolean.FALSE;
        }

        return null;
    }

    /**
     * Converts the value into a boolean if possible. If the value cannot be
     * converted, the default will be returned.
     *
     * @param value        The value.
     * @param defaultValue The default value.
     * @return The value.
     */
    @Contract(value = "_,!null -> !null", pure = true)
    @Nullable
    public static Boolean toBooleanOr(
            @Nullable final Object value,
            @Nullable final Boolean defaultValue)
    {
        final Boolean result = toBoolean(value);

        if (result != null) {
            return result;
        }

        // The default is used only when conversion gives null, never to replace a converted FALSE.
        return defaultValue;
    }

    /**
     * Converts the value into a double if possible.
     * <p>
     * Accepted types: Number, String
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static Double toDouble(
            @Nullable final Object value)
    {
        if (value instanceof Double) {
            return (Double) value;
        }

        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }

        if (value instanceof String) {
            try {
                // parseDouble trims whitespace and accepts exponents and special values: " 2.5 "
                // gives 2.5, "1e3" gives 1000.0, "NaN" gives NaN. toInteger and toLong reject the
                // spaced form.
                return Double.parseDouble((String) value);
            }
            catch (final Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Converts the value into a double if possible. If the value cannot be
     * converted, the default will be returned.
     *
     * @param value        The value.
     * @param defaultValue The default value.
     * @return The value.
     */
    @Contract(value = "_,!null -> !null", pure = true)
    @Nullable
    public static Double toDoubleOr(
            @Nullable final Object value,
            final Double defaultValue)
    {
        final Double result = toDouble(value);

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * Converts the value into a float if possible.
     * <p>
     * Accepted types: Number, String
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static Float toFloat(
            @Nullable final Object value)
    {
        if (value instanceof Float) {
            return (Float) value;
        }

        if (value instanceof Number) {
            // Narrowing to float can lose precision: Double 0.1 does not map back exactly, and
            // large Longs are rounded.
            return ((Number) value).floatValue();
        }

        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            }
            catch (final Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Converts the value into a float if possible. If the value cannot be
     * converted, the default will be returned.
     *
     * @param value        The value.
     * @param defaultValue The default value.
     * @return The value.
     */
    @Contract(value = "_,!null -> !null", pure = true)
    @Nullable
    public static Float toFloatOr(
            @Nullable final Object value,
            final Float defaultValue)
    {
        final Float result = toFloat(value);

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * Converts the value into a long if possible.
     * <p>
     * Accepted types: Number, String
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static Long toLong(
            @Nullable final Object value)
    {
        if (value instanceof Number) {
            // longValue truncates: 2.9 gives 2, Double NaN gives 0, and doubles beyond the long
            // range saturate at Long.MIN_VALUE or Long.MAX_VALUE.
            return ((Number) value).longValue();
        }

        if (value instanceof String) {
            try {
                // parseLong rejects "2.0" and gives null, even though toLong(2.0) gives 2.
                return Long.parseLong((String) value);
            }
            catch (final Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Converts the value into a long if possible. If the value cannot be
     * converted, the default will be returned.
     *
     * @param value        The value.
     * @param defaultValue The default value.
     * @return The value.
     */
    @Contract(value = "_,!null -> !null", pure = true)
    @Nullable
    public static Long toLongOr(
            @Nullable final Object value,
            @Nullable final Long defaultValue)
    {
        final Long result = toLong(value);

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * Converts the value into an int if possible. If the value cannot be
     * converted, the default will be returned.
     *
     * @param value        The value.
     * @param defaultValue The default value.
     * @return The value.
     */
    @Contract(value = "_,!null -> !null", pure = true)
    @Nullable
    public static Integer toIntegerOr(
            @Nullable final Object value,
            @Nullable final Integer defaultValue)
    {
        final Integer result = toInteger(value);

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * Converts the value into a text value if possible.
     * <p>
     * Accepted types:  JsonObject2, JsonArray, String
     *
     * @param value The value.
     * @return The value.
     */
    @Contract(value = "null -> null", pure = true)
    @Nullable
    public static String toText(
            @Nullable final Object value)
    {
        // String conversion is strict. Only strings are acceptable
        if (value instanceof String) {
            return (String) value;
        }

        // Numbers, Booleans and unwrapped JSONObject or JSONArray values are not converted:
        // toText(5) gives null.
        if (value instanceof JsonObject2 || value instanceof JsonArray) {
            return value.toString();
        }

        return null;
    }

    /**
     * Converts the value into a text value if possible. If the value cannot be
     * converted, the default will be returned.
     *
     * @param value        The value.
     * @param defaultValue The default value.
     * @return The value.
     */
    @Contract(value = "_,!null -> !null", pure = true)
    @Nullable
    public static String toStringOr(
            @Nullable final Object value,
            @Nullable final String defaultValue)
    {
        final String result = toText(value);

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * Unwraps a wrapped object into an unwrapped any type of object.
     *
     * @param object The object.
     * @return The value.
     */
    @NonNull
    public static Object unwrapJson(
            @NonNull final Object object)
    {
        if (object instanceof JsonObject2) {
            return ((JsonObject2) object).toJSONObject();
        }

        if (object instanceof JsonArray) {
            return ((JsonArray) object).toJSONArray();
        }

        // A value of any other type is returned as given.
        return object;
    }

    /**
     * Wraps an unwrapped into a wrapper object.
     *
     * @param object The object.
     * @return The value.
     */
    @NonNull
    public static Object wrapJson(
            @NonNull final Object object)
    {
        if (object instanceof JSONObject) {
            return JsonObjectWrapper.wrap((JSONObject) object);
        }

        if (object instanceof JSONArray) {
            return JsonArrayWrapper.wrap((JSONArray) object);
        }

        // A value of any other type is returned as given.
        return object;
    }
}
