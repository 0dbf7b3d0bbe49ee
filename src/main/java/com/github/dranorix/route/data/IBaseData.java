package com.github.dranorix.route.data;

/**
 * A page that answers the web page's request for the user data under callbackId.
 */
public interface IBaseData {
    void callBaseData(int callbackId);
}
