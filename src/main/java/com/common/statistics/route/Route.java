/*
 * Keeps one shared table from route paths to RouteEntry objects and dispatches calls through it.
 * Callers register entries with registerRoute first; later, route or startHostActivity looks up
 * the entry for a URL and passes it the whole URL, so the entry can read the URL's query values. A
 * URL with no registered entry makes route return null and makes startHostActivity do nothing.
 */
package com.common.statistics.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.HashMap;

public class Route {
    /**
     * Created eagerly when the class loads; get hands out this same instance to every caller.
     */
    private static Route sInstancesInstance = new Route();
    private HashMap<String, RouteEntry> mRouteMap;

    private Route(){
        mRouteMap = new HashMap<String, RouteEntry>(5);
    }

    /**
     * The lookup key is the text before the first separator, so URLs that differ only after it
     * share one entry; a null routePath throws NullPointerException at the contains call.
     */
    private RouteEntry getEntry(String routePath) {
        // look up by the part before the separator only
        if (routePath.contains(OooO0O0_2.OooO00o(-67866056040469L))) {
            routePath = routePath.substring(0, routePath.indexOf(OooO0O0_2.OooO00o(-67874645975061L)));
        }
        return mRouteMap.get(routePath);
    }

    public void registerRoute(String uri, RouteEntry entry) {
        // Null or empty paths and null entries are ignored without error; registering a path again
        // replaces the earlier entry.
        if (!TextUtils.isEmpty(uri) && entry != null) {
            mRouteMap.put(uri, entry);
        }
    }

    public Object route(Context applicationContext, String routerUrl, Intent baseIntent, Object additionData) {
        RouteEntry entry = getEntry(routerUrl);
        if (entry != null) {
            return entry.callAction(applicationContext, routerUrl, baseIntent, additionData);
        }
        return null;
    }

    public void startHostActivity(Context applicationContext, String routerUrl, Intent baseIntent) {
        RouteEntry entry = getEntry(routerUrl);
        if (entry != null) {
            entry.startActivity(applicationContext, routerUrl, baseIntent);
        }
    }

    public Object route(Context applicationContext, String routerUrl, Intent baseIntent) {
        return route(applicationContext, routerUrl, baseIntent, null);
    }

    public Object route(Context applicationContext, String routerUrl) {
        return route(applicationContext, routerUrl, null, null);
    }

    public static Route get(){
        return sInstancesInstance;
    }
}
