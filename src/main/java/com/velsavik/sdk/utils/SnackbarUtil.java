package com.velsavik.sdk.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixnoto.viewer.main.R;

/**
 * Short snackbars shown at once: in given colours, as a success or failure result, or at the top
 * with an icon.
 */
public class SnackbarUtil {

    public static Snackbar make(View view, String text, int backgroundColorRes, int textColorRes) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(view.getContext(), textColorRes));
        snackbar.show();
        return snackbar;
    }

    /**
     * The same, with an icon before the text.
     */
    public static Snackbar make(View view, String text, int backgroundColorRes, int textColorRes, int iconRes) {
        Snackbar snackbar = make(view, text, backgroundColorRes, textColorRes);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        textView.setCompoundDrawablePadding(textView.getResources().getDimensionPixelSize(R.dimen.snackbar_icon_padding));
        return snackbar;
    }

    /**
     * In the default snackbar colours, with an icon before the text.
     */
    public static Snackbar make(View view, String text, int iconRes) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        textView.setCompoundDrawablePadding(textView.getResources().getDimensionPixelSize(R.dimen.snackbar_icon_padding));
        snackbar.show();
        return snackbar;
    }

    public static Snackbar makeResult(View view, String text, boolean success) {
        return make(view, text, success ? R.color.pxBlue : R.color.pxRed, R.color.pxWhite);
    }

    public static Snackbar makeTop(View view, String text, int iconRes) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        if (snackbarView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            snackbarView.setLayoutParams(params);
        }
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        textView.setCompoundDrawablePadding(textView.getResources().getDimensionPixelSize(R.dimen.snackbar_icon_padding));
        snackbar.show();
        return snackbar;
    }
}
