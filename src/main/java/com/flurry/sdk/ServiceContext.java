package com.flurry.sdk;

import android.content.Context;

/**
 * What a config fetch is made with: the app context and the address to fetch from.
 */
public final class ServiceContext {
    public final Context context;
    public final String url;

    public ServiceContext(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
