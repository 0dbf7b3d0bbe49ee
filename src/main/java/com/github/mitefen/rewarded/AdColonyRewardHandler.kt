package com.github.mitefen.rewarded

import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener

/**
 * Reports an earned AdColony reward for the rewarded ad that set it, as the other rewarded
 * controllers do: onAdLoaded, then the day's show count.
 */
class AdColonyRewardHandler(private val ad: AdColonyRewardedAd) : AdColonyRewardListener {
    override fun onReward(reward: AdColonyReward) {
        if (reward.success()) {
            ad.request.listener?.onAdLoaded(ad.adsStatus, ad.page, ad.adId)
            ad.request.recordShow()
        }
    }
}
