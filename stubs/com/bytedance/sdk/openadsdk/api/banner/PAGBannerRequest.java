// Stand-in for the Pangle SDK (not served): a banner request.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {

    public PAGBannerRequest(PAGBannerSize size) {
    }
}
