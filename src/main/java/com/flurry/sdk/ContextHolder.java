/*
 * Holds one static Context; setContext stores the argument's application context, which getContext
 * then returns.
 */
package com.flurry.sdk;

import android.content.Context;

public final class ContextHolder {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(final Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

}
