package com.kochava.core.util.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;

/**
 * Creates objects through their no-argument constructor.
 */
@AnyThread
public final class ObjectFactory
{
    /**
     * Creates an instance of the class with its no-argument constructor, which may be private.
     *
     * @param classType The class.
     * @return The new instance.
     * @throws InstantiationException If the class has no such constructor or it fails.
     */
    @NonNull
    public static <T> T createInstance(
            @NonNull final Class<T> classType) throws InstantiationException
    {
        try {
            final Constructor<T> constructor = classType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (final Exception e) {
            final InstantiationException exception = new InstantiationException("Failed to create " + classType.getName());
            exception.initCause(e);
            throw exception;
        }
    }
}
