package com.github.dranorix.repository.beans;

/**
 * The server's answer to a request: status 200 means success, msg explains a failure and data is
 * the payload.
 */
public class ResponseResult<T> {
    public int status;
    public String msg;
    public T data;
}
