/*
 * Holds either an action object or a target activity class for one route, and turns a route URL
 * into an Intent before using it. Both callAction and startActivity build the Intent the same way:
 * they reuse the caller's Intent or make a new one, then copy each key/value pair of the URL's
 * query into it as string extras. callAction passes that Intent to the action and returns the
 * action's result, while startActivity launches an activity with it.
 */
package com.common.statistics.route;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.michaelrocks.paranoid.OooO0O0_2;

public class RouteEntry {
    private IRouteAction mAction = null;
    private Class mTargetClz = null;

    public RouteEntry(IRouteAction action) {
        mAction = action;
    }

    public RouteEntry(String className, Class targetClz) {
        mTargetClz = targetClz;
    }

    private Intent getRouterIntent(String url, Intent baseIntent){
        String route = url;
        Intent rtn;
        // The caller's Intent is filled in place and returned, not copied, so the caller sees the
        // extras added here.
        if (baseIntent != null) {
            rtn = baseIntent;
        } else {
            rtn = new Intent();
        }
        parseUrlToIntent(rtn, route);
        return rtn;
    }

    private void parseUrlToIntent(Intent intent, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // A URL without a query makes getEncodedQuery return null; the exception this
                // causes is caught below, so the Intent simply gets no extras.
                String[] splits = uri.getEncodedQuery().split(OooO0O0_2.OooO00o(-67780156694549L));
                if (splits != null && splits.length > 0) {
                    for (String s : splits) {
                        String[] keyValues = s.split(OooO0O0_2.OooO00o(-67788746629141L));
                        // Only pieces that split into exactly two parts are added, so a pair with
                        // no value or with an extra separator is skipped; both parts are
                        // URL-decoded first.
                        if (keyValues != null && keyValues.length == 2) {
                            intent.putExtra(Uri.decode(keyValues[0]), Uri.decode(keyValues[1]));
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
    }

    public Object callAction(Context applicationContext, String routerUrl, Intent baseIntent, Object additionData) {
        Intent tempIntent = getRouterIntent(routerUrl, baseIntent);
        return mAction.callAction(applicationContext, routerUrl, tempIntent, additionData);
    }

    public void startActivity(Context applicationContext, String routerUrl, Intent baseIntent) {
        Intent tempIntent = getRouterIntent(routerUrl, baseIntent);
        //将action设置的类覆盖；
        if (mTargetClz != null) {
            tempIntent.setClass(applicationContext, mTargetClz);
        }
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context starts in its current task.
        if (applicationContext instanceof Application) {
            tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        applicationContext.startActivity(tempIntent);
    }
}
