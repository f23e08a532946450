/*
 * Reports whether a string contains only ASCII digits 0–9, so inputs such as "-1" or "1.5" return
 * false.
 */
package com.velsavik.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断是否是数字
 */

public class NumericUtil {
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
