package com.github.dranorix.repository.utils;

import com.github.dranorix.repository.beans.ProgressListener;
import com.github.dranorix.repository.beans.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps each response body in ProgressResponseBody, keyed by the request URL string.
 */
public class ProgressInterceptor implements Interceptor {
    public ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        // The request goes out unchanged; only the body is replaced, so headers and status stay as
        // received.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(chain.request().url().url().toString(), originalResponse.body(), listener))
                .build();
    }
}
