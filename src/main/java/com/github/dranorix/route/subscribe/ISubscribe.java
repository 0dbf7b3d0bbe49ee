package com.github.dranorix.route.subscribe;

/**
 * A page that buys a product, or answers the web page's price request under callbackId.
 */
public interface ISubscribe {
    void purchase(String productId);

    void getPrice(int callbackId, String productId);
}
