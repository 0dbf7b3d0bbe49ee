package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serializer capable of writing objects
 * to and reading objects from streams.
 *
 * @param <ObjectType> The object class to read and write
 */
public interface StreamSerializer<ObjectType> {

    /**
     * Stream failures in either direction reach the caller as IOException.
     */
    void write(OutputStream outputStream, ObjectType objectType) throws IOException;

    ObjectType read(InputStream inputStream) throws IOException;
}
