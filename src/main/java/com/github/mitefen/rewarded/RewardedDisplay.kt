/*
 * Declares the single show call through which a loaded rewarded ad is displayed.
 */
package com.github.mitefen.rewarded

interface RewardedDisplay {
    fun show()
}
