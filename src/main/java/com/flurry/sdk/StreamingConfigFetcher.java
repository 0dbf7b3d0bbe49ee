/*
 * Fetches the streaming configuration, but only once the shared ID provider is ready. If it is not
 * ready, fetchConfig registers a listener and returns. The first ID change event then removes that
 * listener and calls requestConfig. The config key is the streaming API key from the shared key
 * provider.
 */
package com.flurry.sdk;

public final class StreamingConfigFetcher extends ConfigFetcher {
    public final ResultCallback<IdChangeEvent> idChangeListener;

    @Override // com.flurry.sdk.ConfigFetcher
    public final void fetchConfig() {
        if (!Providers.getInstance().idProvider.isReady()) {
            Logger.info("StreamingConfigFetcher", "Waiting for ID provider.");
            // The fetch is deferred rather than dropped; requestConfig runs later from
            // idChangeListener.
            Providers.getInstance().idProvider.register(this.idChangeListener);
            return;
        }
        requestConfig();
    }

    @Override // com.flurry.sdk.ConfigFetcher
    public final String getConfigKey() {
        return Providers.getInstance().keyProvider.getStreamingApiKey();
    }

    public StreamingConfigFetcher(ServiceContext serviceContext, ConfigFetcher.ConfigRequestCallback configRequestCallback, ConfigCache configStorage, VariantsManager variantsManager) {
        super(serviceContext, configRequestCallback, configStorage, variantsManager);
        // The listener is created once and stored in a field, so fetchConfig registers the same
        // instance that onResult later unregisters through this.
        this.idChangeListener = new ResultCallback<IdChangeEvent>() {
            @Override
            public final void onResult(IdChangeEvent idChangeEvent) {
                // Listen only once: the ID is available now, so fetch.
                Providers.getInstance().idProvider.unregister(this);
                StreamingConfigFetcher.this.requestConfig();
            }
        };
    }
}
