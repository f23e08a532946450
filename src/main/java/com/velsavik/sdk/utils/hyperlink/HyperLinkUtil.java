package com.velsavik.sdk.utils.hyperlink;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.velsavik.sdk.utils.PatternUtil;

/**
 * Shows text that carries HTML anchors (mentions, topics, links): each anchor becomes a tappable
 * span that opens its address through HyperLinkSkipAcitivityHelper. Text without an anchor is
 * shown as it is, line breaks included.
 */
public class HyperLinkUtil {

    /**
     * Told which address was tapped, before it is opened.
     */
    public interface OnHyperLinkClickListener {
        void onClick(String link);
    }

    private final Context mContext;

    private HyperLinkUtil(Context context) {
        mContext = context;
    }

    public static HyperLinkUtil getInstance(Context context) {
        return new HyperLinkUtil(context);
    }

    /**
     * Sets the text and makes its anchors open their addresses.
     */
    public void interceptALinkAndSetText(TextView textView, String text) {
        if (!PatternUtil.isHaveAlink(text)) {
            textView.setText(text);
            return;
        }
        textView.setText(getClickableHtml(text, 0, null));
        textView.setMovementMethod(TextViewLinkMovementMethod.getInstance());
    }

    /**
     * Makes the links already in the text view open their addresses; the listener hears of each tap.
     * The source names where the text comes from (for example "messenger").
     */
    public void interceptHyperLink(TextView textView, String source, OnHyperLinkClickListener listener) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (replaceUrlSpans(builder, 0, source, listener)) {
            textView.setText(builder);
            textView.setMovementMethod(TextViewLinkMovementMethod.getInstance());
        }
    }

    /**
     * The HTML as styled text whose anchors open their addresses, in the given colour (a colour
     * resource id; 0 keeps the default link colour).
     */
    public CharSequence getClickableHtml(String html, int colorRes, OnHyperLinkClickListener listener) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(parse(html));
        replaceUrlSpans(builder, colorRes, "", listener);
        return builder;
    }

    /**
     * The HTML as styled text whose anchors are only coloured, not tappable.
     */
    public CharSequence getUnclickableHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(parse(html));
        int color = ContextCompat.getColor(mContext, com.ixnoto.viewer.main.R.color.pxBlue);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Plain line breaks are kept: HTML would fold them into spaces.
     */
    private static Spanned parse(String html) {
        return HtmlCompat.fromHtml(html.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    private boolean replaceUrlSpans(SpannableStringBuilder builder, int colorRes, String source,
                                    OnHyperLinkClickListener listener) {
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new LinkSpan(span.getURL(), colorRes, source, listener), start, end, flags);
        }
        return spans.length > 0;
    }

    private class LinkSpan extends ClickableSpan {
        private final String mUrl;
        private final int mColorRes;
        private final String mSource;
        private final OnHyperLinkClickListener mListener;

        LinkSpan(String url, int colorRes, String source, OnHyperLinkClickListener listener) {
            mUrl = url;
            mColorRes = colorRes;
            mSource = source;
            mListener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mListener != null) {
                mListener.onClick(mUrl);
            }
            HyperLinkSkipAcitivityHelper.openActivity(mContext, mUrl,
                    HyperLinkSkipAcitivityHelper.LINK_TYPE_WEBVIEW, "", mSource == null ? "" : mSource);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (mColorRes != 0) {
                ds.setColor(ContextCompat.getColor(mContext, mColorRes));
            } else {
                ds.setColor(ds.linkColor);
            }
            ds.setUnderlineText(false);
        }
    }
}
