package com.github.mitefen.full

import com.github.mitefen.banner.InMobiBannerAd
import com.github.mitefen.rewarded.InMobiRewardedAd
import com.inmobi.sdk.SdkInitializationListener

/**
 * Continues an InMobi load once InMobiSdk.init completes. As in InMobiNativeAdProvider, the load
 * goes ahead after a failed init too: its own failure then passes the request on.
 */
class InMobiInitListener private constructor(private val onComplete: Runnable) : SdkInitializationListener {

    constructor(ad: InMobiInterstitialPage) : this(Runnable { ad.postLoad() })

    constructor(ad: InMobiBannerAd) : this(Runnable { ad.startLoad() })

    constructor(ad: InMobiRewardedAd) : this(Runnable { ad.loadAdOnUiThread() })

    override fun onInitializationComplete(error: Error?) {
        onComplete.run()
    }
}
