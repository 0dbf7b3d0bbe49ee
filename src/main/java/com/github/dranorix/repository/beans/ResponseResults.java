package com.github.dranorix.repository.beans;

/**
 * The server's answer to a list request: status 200 means success and data is the list.
 */
public class ResponseResults<T> {
    private int status;
    public T data;

    public int getStatus() {
        return status;
    }
}
