package com.velsavik.sdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists of ids or words as one comma-joined string, and back.
 */
public class ListToStringUtil {

    public static String getListToStrings(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    public static List<String> getStringToList(String string) {
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(string.split(",")));
    }
}
