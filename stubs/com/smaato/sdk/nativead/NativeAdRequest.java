// Stand-in for the Smaato NextGen SDK (not served): a native request.
package com.smaato.sdk.nativead;

public class NativeAdRequest {

    private NativeAdRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder adSpaceId(String adSpaceId) {
            return this;
        }

        public Builder shouldReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest();
        }
    }
}
