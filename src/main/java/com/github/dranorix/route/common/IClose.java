package com.github.dranorix.route.common;

/**
 * A page that the router can close.
 */
public interface IClose {
    void closePage();
}
