package com.github.mitefen.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.github.mitefen.R
import com.github.mitefen.full.NativeFullAd

/**
 * VerizonFullActivity - A full-screen activity for displaying Verizon native ads
 * 
 * Shows the ad container of a NativeFullAd as its content view.
 * 
 * Key Features:
 * - Full-screen ad display
 * - Close button functionality for user exit
 * - Resource cleanup on destroy
 */
class VerizonFullActivity : Activity() {

    /**
     * Static hand-off: it must be set before the activity starts, and onDestroy clears it.
     */
    companion object {
        /**
         * Native ad instance shown by the next created activity
         */
        @JvmField
        var pendingWeb: NativeFullAd? = null

        /**
         * Set the native ad instance before the activity is started
         */
        fun setPendingWeb(web: NativeFullAd?) {
            pendingWeb = web
        }
    }
    
    /**
     * Activity creation lifecycle method
     * Sets up the full-screen ad container and configures UI components
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Validate that we have a valid ad container to display
        if (pendingWeb?.adContainer == null) {
            // Closes at once when there is no pending ad or it has no container.
            finish()
            return
        }

        // Set the ad container as the activity's content view
        setContentView(pendingWeb!!.adContainer)

        // Set up the close button functionality
        findViewById<View>(R.id.btn_ad_close)?.let {
            // The close button is looked up inside the ad's container, so it is wired only if that
            // view includes it.
            it.setOnClickListener { onCloseClick(this, it) }
        }
    }


    
    /**
     * Activity destruction lifecycle method
     * Lets the native ad clean up and clears the holder
     */
    override fun onDestroy() {
        // Runs before clearing the holder, because both calls need pendingWeb. requestAd comes
        // before markShown.
        pendingWeb?.requestAd()
        
        pendingWeb?.markShown()
        
        // Clear the holder
        pendingWeb = null

        super.onDestroy()
    }
    
    /**
     * Handle close button click event
     * Finishes the activity to return to the main app
     */
    private fun onCloseClick(activity: VerizonFullActivity, view: View){
        activity.finish()
    }

}
