package com.velsavik.sdk.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ViewUtils {

    private static GradientDrawable shape(View view) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            return (GradientDrawable) background.mutate();
        }
        GradientDrawable drawable = new GradientDrawable();
        view.setBackground(drawable);
        return drawable;
    }

    public static void setCornerRadius(View view, float radius) {
        shape(view).setCornerRadius(radius);
    }

    public static void setShapeBackgroundColor(View view, int color) {
        shape(view).setColor(color);
    }

    /**
     * Turns the translucent status bar flag of the window on or off.
     */
    public static void setTransparentStatusBarFlags(boolean transparent, Window window) {
        if (window == null) {
            return;
        }
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
