// Stand-in for the Alicom (GeeTest v4) captcha SDK (not served; no captcha service is reached): the captcha's settings.
package com.alicom.gtcaptcha4;

import java.util.HashMap;
import java.util.Map;

public class AlicomCaptcha4Config {

    public static class Builder {

        private final AlicomCaptcha4Config config = new AlicomCaptcha4Config();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            config.params = new HashMap<>(params);
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            config.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            config.canceledOnTouchOutside = canceled;
            return this;
        }

        public AlicomCaptcha4Config build() {
            return config;
        }
    }

    private boolean debug;
    private String language;
    private Map<String, Object> params = new HashMap<>();
    private int timeOut;
    private boolean canceledOnTouchOutside;
}
