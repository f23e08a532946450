package com.velsavik.sdk.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.util.List;

public class StringUtil {

    /**
     * The text with every occurrence of each given part set in bold.
     */
    public static SpannableString getBoldSpannableString(String text, String... boldParts) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String source = spannable.toString();
        for (String part : boldParts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = source.indexOf(part);
            while (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = source.indexOf(part, start + part.length());
            }
        }
        return spannable;
    }

    /**
     * Keeps the first and last `keep` characters and masks the middle with '*'. Text too short to
     * hide anything is returned as it is.
     */
    private static String hideMiddle(String text, int keepStart, int keepEnd) {
        if (text == null || text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - keepEnd)).toString();
    }

    public static String getHidePartialBankCardNumberString(String number) {
        return hideMiddle(number, 4, 4);
    }

    public static String getHidePartialIDCardNumberString(String number) {
        return hideMiddle(number, 1, 1);
    }

    /**
     * An e-mail account keeps its first three characters and domain; a phone number its first three
     * and last four digits.
     */
    public static String getHidePartialAlipayAccountString(String account) {
        if (account == null) {
            return null;
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return hideMiddle(account.substring(0, at), Math.min(3, at), 0) + account.substring(at);
        }
        return hideMiddle(account, 3, 4);
    }

    /**
     * Joins the non-empty parts of a place with the separator.
     */
    public static String getLocalString(String country, String province, String city, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{country, province, city}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static String join(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
