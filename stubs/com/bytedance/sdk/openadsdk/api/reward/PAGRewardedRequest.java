// Stand-in for the Pangle SDK (not served): a rewarded request.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
