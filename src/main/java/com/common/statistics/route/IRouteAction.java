package com.common.statistics.route;

import android.content.Context;
import android.content.Intent;

/**
 * What a registered route does when Route.route reaches it. The intent carries the route URL's
 * query parameters as extras.
 */
public interface IRouteAction {
    Object callAction(Context applicationContext, String routerUrl, Intent intent, Object additionData);
}
