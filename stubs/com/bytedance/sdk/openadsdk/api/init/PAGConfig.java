// Stand-in for the Pangle SDK (not served): SDK configuration.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {

    private PAGConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appIcon(int appIcon) {
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig();
        }
    }
}
