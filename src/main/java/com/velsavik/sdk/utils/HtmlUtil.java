/*
 * Converts text between HTML and plain strings with commons-lang unescaping and the Android Html
 * class. unescapeHtml and fromHtml log any exception and return an empty string instead, so
 * getPlainText, which chains them, also yields an empty string when either step fails.
 */
package com.velsavik.sdk.utils;

import android.text.Html;
import android.text.SpannableString;

import org.apache.commons.lang.StringEscapeUtils;

public class HtmlUtil {
    public static String unescapeHtml(String string) {
        String s = "";
        try {
            s = StringEscapeUtils.unescapeHtml(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    public static String fromHtml(String source){
        String s = "";
        try {
            s = Html.fromHtml(source).toString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return s;
    }

    public static String toHtml(String text) {
        SpannableString spanned = new SpannableString(text);
        return Html.toHtml(spanned);
    }

    public static String getPlainText(String str) {
        // Unescaping must come first, so encoded tags like &lt;b&gt; become real tags and are then
        // stripped.
        str = HtmlUtil.unescapeHtml(str);
        return HtmlUtil.fromHtml(str).toString();
    }
}
