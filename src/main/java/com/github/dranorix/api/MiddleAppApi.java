/*
 * Callback contract that the host app implements and hands over through MiddleConfig.getApi(). The
 * library reads app identity, logging, dialogs, payment, permissions and its entry activity
 * through it rather than through the host's own classes. In the shown code,
 * NotificationEnterActivity uses getMainActivity and the five-argument saveLog, and MiddleObserver
 * uses the same saveLog.
 */
package com.github.dranorix.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.github.dranorix.utils.action.MiddleAction0;
import com.github.dranorix.utils.action.MiddleAction1;

/**
 * Callers fetch the implementation through MiddleManager.getInstance().getApi(), so it must be
 * usable from MiddleManager.init onward. getMainActivity must return an Activity class, because it
 * becomes the target of an explicit Intent.
 */
public interface MiddleAppApi {

    /**
     * 获取应用key
     */
    String getAppKey();

    /**
     * 上传日志
     */
    void saveLog(String logStr);


    /**
     * 上传带标签的日志
     */
    void saveLog(String level, String tag, String message, String event, String url);

    /**
     * 上传带多个标签的日志
     */
    void saveLog(String level, String tag, String message, String tag2, String message2, String tag3, String message3, String event, String url);


    /**
     * 通用询问对话框
     */
    void showDialog(Activity activity, String title, String content,
                    String button, MiddleAction0 onConfirm, MiddleAction0 onCancel);

    /**
     * 获取应用名称
     *
     * @return 应用名称
     */
    String getAppName();

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    int getVersionCode();

    /**
     * 发起支付
     */
    void startPayment(Activity act, String userPhone, @NonNull MiddleAction1<String> call, String payUrl, String payUserId,
                      MiddleAction0 onSucceed, MiddleAction0 onFailed);

    /**
     * 请求应用权限
     *
     * @param permission 权限名称
     */
    void requestPermission(String permission, String message, Context context, MiddleAction0 onSucceed, MiddleAction0 onFailed);

    /**
     * 显示用户协议的页面
     */
    void showAgreement(Activity activity);


    /**
     * 获取应用图标
     */
    int getAppIcon();


    /**
     * 获取应用所在渠道的ID
     *
     * @return 渠道ID
     */
    String getChannelId();

    /**
     * 获取应用密钥
     */
    String getAppSecret();

    /**
     * 获取服务器地址
     */
    String getServerHost();

    /**
     * 获取入口Activity
     */
    Class<?> getMainActivity();
}
