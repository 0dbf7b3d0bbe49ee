package com.flurry.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that creates named threads.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadGroup threadGroup;
    public final int priority;

    public NamedThreadFactory(String name) {
        threadGroup = new ThreadGroup(name);
        // Every thread made by this factory runs at the lowest priority.
        priority = Thread.MIN_PRIORITY;
    }

    /**
     * {@inheritDoc}
     * <p>
     * The resulting thread will have a name based on the thread group.
     */
    @Override
    public final Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(threadGroup, r);
        // Names follow "<group name>:<thread id>"; for example, group "worker" and id 42 give
        // "worker:42".
        thread.setName(threadGroup.getName() + ":" + thread.getId());
        thread.setPriority(priority);

        return thread;
    }

}
