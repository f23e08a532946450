/*
 * Sets the visibility and badge image of avatar views: one helper shows a sign marker when either
 * ID is numeric, and the other maps a tribe name to a coloured badge.
 */
package com.velsavik.sdk.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;

public class AvatarUtil {
    public static final String OFFICIAL = "OFFICIAL";
    public static final String BLUE = "BLUE";
    public static final String RED = "RED";
    public static final String GREEN = "GREEN";
    public static final String BLACK = "BLACK";

    public static void setSignPeople(String signBankId, String signCreativeId, View view) {
        setSignPeople(false,signBankId, signCreativeId, view);
    }

    /**
     * An ID counts only if it is non-empty and all digits, so "123" shows the view while "12a", ""
     * or null do not; override true shows it regardless.
     */
    public static void setSignPeople(boolean override, String signBankId, String signCreativeId, View view) {
        boolean isSignBank = false;
        boolean isSignCreative = false;
        isSignBank = !TextUtils.isEmpty(signBankId) ? signBankId.matches("\\d+") : false;
        isSignCreative = !TextUtils.isEmpty(signCreativeId) ? signCreativeId.matches("\\d+") : false;
        if(!override && !isSignBank && !isSignCreative) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OFFICIAL and BLUE share the blue icon. Matching ignores case and tolerates a null tribe,
     * which, like any other text, hides the view with INVISIBLE so its layout space is kept.
     */
    public static void setTribe(String tribe, ImageView imageView){
        imageView.setVisibility(View.VISIBLE);
        if (OFFICIAL.equalsIgnoreCase(tribe)) {
            imageView.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if (BLUE.equalsIgnoreCase(tribe)) {
            imageView.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if (RED.equalsIgnoreCase(tribe)) {
            imageView.setImageResource(R.drawable.icon_tribe_v_red);
        } else if (GREEN.equalsIgnoreCase(tribe)) {
            imageView.setImageResource(R.drawable.icon_tribe_v_green);
        } else if (BLACK.equalsIgnoreCase(tribe)) {
            imageView.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
