package com.flurry.sdk;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the config document. execute() starts the fetch as the subclass decides; requestConfig
 * GETs the address with the config key and the current variants' ETag on the CONFIG queue. A 200
 * answer is parsed and merged into the variants manager (staged until activated), 304 means no
 * change, anything else a failure; the callback gets the outcome.
 */
public abstract class ConfigFetcher {

    public interface ConfigRequestCallback {
        void onFetchComplete(HttpResponse response, boolean hasRedirect);
    }

    public final ServiceContext serviceContext;
    public final ConfigRequestCallback callback;
    public final ConfigCache configStorage;
    public final VariantsManager variantsManager;

    public ConfigFetcher(ServiceContext serviceContext, ConfigRequestCallback callback, ConfigCache configStorage, VariantsManager variantsManager) {
        this.serviceContext = serviceContext;
        this.callback = callback;
        this.configStorage = configStorage;
        this.variantsManager = variantsManager;
    }

    /**
     * The fetchers one fetch runs: the streaming config fetcher.
     */
    public static List<ConfigFetcher> create(ServiceContext serviceContext, ConfigRequestCallback callback, ConfigCache configStorage, VariantsManager variantsManager) {
        List<ConfigFetcher> fetchers = new ArrayList<>();
        fetchers.add(new StreamingConfigFetcher(serviceContext, callback, configStorage, variantsManager));
        return fetchers;
    }

    public final void execute() {
        fetchConfig();
    }

    public abstract void fetchConfig();

    public abstract String getConfigKey();

    public final void requestConfig() {
        ModuleFactory.getQueue(ModuleFactory.ModuleType.CONFIG).submit(new Task2() {
            @Override
            public final void safeRun() {
                final RequestTask<byte[], byte[]> request = new RequestTask<>();
                request.url = Uri.parse(serviceContext.url).buildUpon()
                        .appendQueryParameter("key", String.valueOf(getConfigKey())).build().toString();
                request.headers.put("If-None-Match", variantsManager.getETag());
                request.responseSerializer = new ByteArraySerializer();
                request.responseHandler = new RequestTask.ResponseHandler<byte[], byte[]>() {
                    @Override
                    public final void onResponse(RequestTask<byte[], byte[]> task, byte[] response) {
                        HttpResponse.Status status = HttpResponse.Status.FAILED;
                        if (task.responseCode == 304) {
                            status = HttpResponse.Status.NO_CHANGE;
                        } else if (task.responseCode == 200 && response != null) {
                            try {
                                JSONObject json = new JSONObject(new String(response, StandardCharsets.UTF_8));
                                variantsManager.mergeVariants(VariantParser.parse(json), false);
                                variantsManager.refreshInterval = json.optLong("refreshInSeconds", variantsManager.refreshInterval);
                                status = HttpResponse.Status.SUCCEED;
                            } catch (Exception e) {
                                Logger.error("ConfigFetcher", "Config parsing error", e);
                            }
                        }
                        callback.onFetchComplete(new HttpResponse(status), false);
                    }
                };
                request.execute();
            }
        });
    }
}
