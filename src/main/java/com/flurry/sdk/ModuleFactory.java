package com.flurry.sdk;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Gives each kind of module its shared root queue. A root queue hands every task to a thread
 * pool at once; the modules' own serial queues run their tasks one at a time on top of it.
 */
public final class ModuleFactory {

    public enum ModuleType {
        CONFIG,
        PROVIDER,
        DATA_PROCESSOR
    }

    public static final Map<ModuleType, AsyncTaskQueue> queues = new EnumMap<>(ModuleType.class);

    public static synchronized AsyncTaskQueue getQueue(ModuleType type) {
        AsyncTaskQueue queue = queues.get(type);
        if (queue == null) {
            queue = new ExecutorQueue(Executors.newCachedThreadPool(new NamedThreadFactory(type.name())), type.name());
            queues.put(type, queue);
        }
        return queue;
    }
}
