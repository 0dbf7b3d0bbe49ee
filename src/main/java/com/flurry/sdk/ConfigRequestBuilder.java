package com.flurry.sdk;

import android.content.Context;

public final class ConfigRequestBuilder {

    public static ServiceContext build(Context context, String url) {
        return new ServiceContext(context, url);
    }
}
