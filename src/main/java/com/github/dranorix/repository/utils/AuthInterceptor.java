package com.github.dranorix.repository.utils;

import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.utils.encryption.AesCipher;

import io.michaelrocks.paranoid.OooO00o;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class AuthInterceptor implements Interceptor {
    public static final String CONSTANT_VALUE =  OooO00o.OooO00o(-15886214618530L);

    @Override
    public @NotNull Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
    // Replace the header for requests to configured hosts
        Request.Builder requestBuilder = chain.request().newBuilder();
        // A host matches if its text appears anywhere in the URL string, so a path or query
        // containing it also matches.
        HttpUrl url = chain.request().url();
        try {
            boolean isTarget = false;

            for (String s : MiddleManager.getInstance().getConfig().getWhiteList()) {
                if (url.url().toString().contains(s)) {
                    isTarget = true;
                    break;
                }
            }


            // removeHeader runs before the decrypt, so if decrypting throws, the removed header
            // stays gone and no new one is added.
            if (isTarget) {
                requestBuilder.removeHeader(
                        OooO00o.OooO00o(-15409473248674L)
                ).addHeader(
                        OooO00o.OooO00o(-15491077627298L),
                        AesCipher.decrypt(OooO00o.OooO00o(-15864739782050L))
                                + MiddleManager.getInstance().getConfig().getProductId()
                );
            }
        } catch (Exception e) {
            // Any failure, including missing config, is only printed; the request still goes out.
            e.printStackTrace();
        }

        // Reached for every request, whether it matched a host or not.
        return chain.proceed(requestBuilder.build());
    }
}
