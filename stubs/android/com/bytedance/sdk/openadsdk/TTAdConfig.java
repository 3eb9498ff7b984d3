// Stand-in for the ByteDance (Pangle) ad SDK's TTAdConfig (SDK not served): the settings TTAdSdk.init takes.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String appId;
    private boolean debug;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
