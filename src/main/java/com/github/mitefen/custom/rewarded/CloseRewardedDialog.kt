/*
 * A dialog with a confirm view and a cancel view whose clicks call the actions stored on its
 * Builder, passing the dialog itself. The actions are read from the builder at click time, so an
 * action assigned after build() still takes effect. The dialog window is stretched to full width
 * and sized to its content in height.
 */
package com.github.mitefen.custom.rewarded

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.common.statistics.utils.action.Action1
import com.github.mitefen.R

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class CloseRewardedDialog private constructor(context: Context, val builder: Builder) :
    Dialog(context, R.style.close_rewarded_dialog) {

    private var cancelButton: View? = null
    private var confirmButton: View? = null

    init {
        setContentView(R.layout.dialog_close_rewarded)
        cancelButton = findViewById(R.id.close_rewarded_cancel)
        confirmButton = findViewById(R.id.close_rewarded_confirm)

        // Neither handler dismisses the dialog; the action must do that, and a null action leaves
        // the click with no effect.
        confirmButton!!.setOnClickListener {
            builder.confirmAction?.call(this)
        }

        cancelButton!!.setOnClickListener {
            builder.cancelAction?.call(this)
        }

        val window = this.window
        // Window attributes are reassigned after setContentView, so the width and height override
        // the size from the dialog style.
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }

    class Builder(val context: Context) {

        var confirmAction: Action1<CloseRewardedDialog>? = null
        var cancelAction: Action1<CloseRewardedDialog>? = null

        fun build(): CloseRewardedDialog {
            return CloseRewardedDialog(context, this)
        }
    }
}
