/*
 * Single callback with no arguments, for reacting to a skin change.
 */
package com.common.skin_libs.listener;

public interface SkinChangeListener {
    void onChanged();
}
