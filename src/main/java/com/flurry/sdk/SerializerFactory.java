package com.flurry.sdk;

/**
 * Makes the serializer for one version of a stored format.
 */
public interface SerializerFactory<T> {
    StreamSerializer<T> create(int version);
}
