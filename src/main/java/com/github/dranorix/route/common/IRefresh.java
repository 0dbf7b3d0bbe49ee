package com.github.dranorix.route.common;

/**
 * A page that can be reloaded by the router; an empty sub reloads the page's own URL.
 */
public interface IRefresh {
    void refresh(String sub);
}
