package com.velsavik.core.app.utils;

import android.view.View;

public class FullscreenFlags {

    // Lays the content out under the system bars and hides the navigation bar.
    public static final int FULLSCREEN_FLAG_BASE_KITKAT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Hide nav bar
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * Same layout flags as the base set, but the navigation bar is left visible.
     */
    public static final int FULLSCREEN_FLAG_SHOW_NAV = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    // This snippet hides the system bars.
    public static final int IMMERSIVE_FLAG_KITKAT = FULLSCREEN_FLAG_BASE_KITKAT
            // Hide status bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * Hides only the navigation bar; the status bar stays visible.
     */
    public static final int NONIMMERSIVE_FLAG_KITKAT = FULLSCREEN_FLAG_BASE_KITKAT;

    public static final int IMMERSIVE_FLAG;
    public static final int NONIMMERSIVE_FLAG;

    static {
        // Both always take the KitKat sets; nothing here depends on the API level.
        IMMERSIVE_FLAG = IMMERSIVE_FLAG_KITKAT;
        NONIMMERSIVE_FLAG = NONIMMERSIVE_FLAG_KITKAT;
    }

}
