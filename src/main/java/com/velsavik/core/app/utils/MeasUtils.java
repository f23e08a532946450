/*
 * Converts between dp and px using the display density, rounding to the nearest whole number. It
 * also reads the screen size from the display metrics and the status and navigation bar heights
 * from system dimension resources.
 */
package com.velsavik.core.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Measures of the screen and dp/px conversions. The forms without a Context use the system metrics.
 */
public class MeasUtils {

    public static int dpToPx(float dp, Context context) {
        // At density 2.625, 10 dp is 26.25 and rounds to 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(float px, Context context) {
        // At density 3, 100 px is 33.33 and rounds to 33 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimension("navigation_bar_height");
    }

    private static int getSystemDimension(String name) {
        Resources resources = Resources.getSystem();
        // Looks the dimension up by name in the platform's resources. getIdentifier gives 0 when
        // there is no match, and the height is then reported as 0.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
