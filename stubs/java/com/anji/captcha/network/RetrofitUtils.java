// Stand-in for the AJ-Captcha module (not served; no captcha service is reached): where the captcha service is reached.
package com.anji.captcha.network;

public class RetrofitUtils {

    private static boolean testEnvironment;

    /** Picks the test or the production captcha service. */
    public static void changeBaseUrl(boolean test) {
        testEnvironment = test;
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }
}
