package com.flurry.sdk;

/**
 * Holds the providers the config fetcher needs: the device ID and the API key.
 */
public final class Providers {
    public static Providers instance;

    public IdProvider idProvider = new IdProvider();
    public APIKeyProvider keyProvider = APIKeyProvider.getInstance();

    public static synchronized Providers getInstance() {
        if (instance == null) {
            instance = new Providers();
        }
        return instance;
    }
}
