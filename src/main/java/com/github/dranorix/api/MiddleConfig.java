package com.github.dranorix.api;

import android.content.Context;

import com.github.dranorix.route.beans.BrowserConfig;

import java.util.List;

/**
 * The host supplies this through MiddleManager.init. MiddleObserver reads isPrivacyAccepted() on
 * each broadcast it handles, so a changed answer takes effect at the next broadcast.
 */
public interface MiddleConfig {

    /**
     * 获取程序上下文
     */
    Context getContext();


    BrowserConfig getBrowserConfig();
    /**
     * 获取应用ID
     */
    int getProductId();

    /**
     * 是否为debug环境
     */
    boolean isDebug();

    /**
     * 用户是否已接受隐私政策
     */
    boolean isPrivacyAccepted();

    /**
     * 获取白名单
     */
    List<String> getWhiteList();

    /**
     * Whether payment works on this device; the festival and web pages log a purchase themselves
     * only when it does not.
     */
    boolean isPayAvailable();

    /**
     * 获取回调处理
     */
    MiddleAppApi getApi();
}
