/*
 * Shows a full-width, content-height confirmation over a fullscreen ad whose Activity is stored in
 * the static currentActivity. Keep only finishes this screen. Give up sets isOperated and
 * isRewardGiven before finishing, and onDestroy then closes the host through the AppLovin or
 * IronSource Activity, depending on which SDK flag the config reports. The companion also holds a
 * main-thread Handler that keeps at most one delayed task pending.
 */
package com.github.mitefen.custom.rewarded

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.applovin.adview.AppLovinFullscreenActivity
import com.github.mitefen.R
import com.github.mitefen.config.AdConfigManager
import com.ironsource.sdk.controller.ControllerActivity

/**
 * 确认关闭广告的 Activity
 *
 * 展示"放弃奖励 / 继续观看"的选择。
 *
 * 用户选择放弃奖励后，在 onDestroy 中关闭 [currentActivity]：
 * - AppLovin：转型为 [AppLovinFullscreenActivity] 调用 dismiss()
 * - IronSource：转型为 [ControllerActivity] 调用 onCloseRequested()
 */
class CloseRewardedActivity : Activity() {

    var btnGiveUp: View? = null   // 放弃奖励按钮
    var btnKeep: View? = null     // 继续观看按钮

    /**
     * 用户选择放弃奖励时置 true，onDestroy 中据此关闭宿主广告 Activity。
     */
    var isOperated = false

    companion object {
        // 当前宿主广告 Activity，由外部设置
        var currentActivity: Activity? = null

        // 关闭确认弹窗是否已弹出，onDestroy 时重置
        var isCloseDialogShowing = false

        var isAdShouldBeDestroyed = false

        // 用户是否点击了放弃奖励
        var isRewardGiven = false

        // 主线程 Handler，用于延迟执行任务
        var mainHandler = Handler(Looper.getMainLooper())
        var pendingTask: Runnable? = null

        /**
         * 提交 1 秒后执行的任务，先取消上一次未执行的任务。
         */
        fun postPendingTask(task: Runnable) {
            // Removing the previous task first keeps at most one runnable queued, so a repeated
            // call within a second restarts the delay.
            pendingTask?.let { mainHandler.removeCallbacks(it) }
            pendingTask = task
            mainHandler.postDelayed(pendingTask!!, 1000)
        }

        /** 取消待执行的任务 */
        fun cancelPendingTask() {
            pendingTask?.let { mainHandler.removeCallbacks(it) }
            pendingTask = null
        }

        /** 放弃奖励按钮点击 */
        private fun onGiveUpClick(activity: CloseRewardedActivity, view: View) {
            activity.isOperated = true
            isRewardGiven = true
            activity.finish()
        }

        /** 继续观看按钮点击，直接关闭弹窗 */
        private fun onKeepClick(activity: CloseRewardedActivity, view: View) {
            activity.finish()
        }
    }

    // ---- 生命周期 ----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_close_rewarded)
        // Reset on each opening so an earlier give-up does not carry over.
        isRewardGiven = false

        btnGiveUp = findViewById(R.id.btn_give_up)
        btnKeep = findViewById(R.id.btn_keep)
        btnKeep!!.setOnClickListener { view -> onKeepClick(this, view) }
        btnGiveUp!!.setOnClickListener { view -> onGiveUpClick(this, view) }

        // 将弹窗布局宽度设为全屏
        val win = window!!
        val attrs = win.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        win.attributes = attrs
    }

    override fun onDestroy() {
        // Only a give-up closes the host; Keep and any other finish just clear the shared state
        // below.
        if (isOperated) {
            val config = AdConfigManager.getInstance()
            val activity = currentActivity
            // If isSdkThree is set but the host is not an AppLovin Activity, the IronSource branch
            // is still tried when isSdkFive is set; a host of neither type stays open.
            if (config.isSdkThree && activity is AppLovinFullscreenActivity) {
                // AppLovin：调用 dismiss() 关闭全屏广告
                activity.dismiss()
            } else if (config.isSdkFive) {
                // IronSource：调用 onCloseRequested() 触发关闭流程
                if(activity is ControllerActivity){
                    activity.onCloseRequested()
                }
            }
        }
        // Cleared on every destroy, so the host must be set again before the next dialog.
        currentActivity = null
        isCloseDialogShowing = false
        super.onDestroy()
    }

}
