package com.github.mitefen.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.common.statistics.utils.action.Action1

/**
 * Holds a Mobfox web or native ad and tells its listener each time the ad comes on screen (true)
 * or leaves it (false): attached to a window that is shown, with itself and every parent visible.
 */
class VisibilityContainer(context: Context) : FrameLayout(context) {

    private var visibilityChangeListener: Action1<Boolean>? = null
    private var visibleOnScreen = false

    fun setVisibilityChangeListener(listener: Action1<Boolean>?) {
        visibilityChangeListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (visibleOnScreen) {
            visibleOnScreen = false
            visibilityChangeListener?.call(false)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        checkVisibility()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        checkVisibility()
    }

    private fun checkVisibility() {
        val visible = isAttachedToWindow && windowVisibility == View.VISIBLE && isShown
        if (visible != visibleOnScreen) {
            visibleOnScreen = visible
            visibilityChangeListener?.call(visible)
        }
    }
}
