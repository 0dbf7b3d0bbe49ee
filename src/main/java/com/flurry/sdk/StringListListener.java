/*
 * Listener with one method taking a list of strings and one signalling completion.
 */
package com.flurry.sdk;

import java.util.List;

public interface StringListListener {
    void onItems(List<String> items);

    void onFinished();
}
