/*
 * Pair of callbacks reporting whether loading a skin succeeded or failed.
 */
package com.common.skin_libs.listener;

/**
 * 换肤监听
 */

public interface SkinLoadListener {
    void onSuccess();

    void onFailed();
}
