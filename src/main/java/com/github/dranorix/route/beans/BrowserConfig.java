package com.github.dranorix.route.beans;

/**
 * The user data the host hands to the web pages. BrowserActivity sends it to the page as JSON
 * through Gson, and the festival page reads the buy-user flag from it.
 */
public class BrowserConfig {
    public boolean buyUser;

    public BrowserConfig(boolean buyUser) {
        this.buyUser = buyUser;
    }

    public boolean isBuyUser() {
        return buyUser;
    }
}
