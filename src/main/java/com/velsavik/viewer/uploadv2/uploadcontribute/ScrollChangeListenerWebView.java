/*
 * WebView that sorts each scroll change into one of three cases: at the bottom, at the top, or in
 * between. It reports the case through the matching listener method with the raw scroll values.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollChangeListenerWebView extends WebView {

    public ScrollChangeListenerWebView(Context context) {
        super(context);
    }

    public ScrollChangeListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeListenerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called on every scroll without a null check, so it must be set before the view can scroll.
     */
    private OnScrollChangeListener mOnScrollChangeListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight is in page units, and getScale turns it into view pixels so it can be
        // compared with the visible bottom edge. With content 1000, scale 2.0, height 800 and
        // scrollY 1200, both sides are 2000, which counts as the bottom.
        float webContent = getContentHeight() * getScale();
        float webnow = getHeight() + getScrollY();
        // The bottom test runs first, so a page whose scaled height equals the view height reports
        // onPageEnd at scrollY 0, not onPageTop.
        if (Math.abs(webContent - webnow) < 1) {
            //处于底端
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            //处于顶端、
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);

        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);

        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {

        mOnScrollChangeListener = onScrollChangeListener;
    }

    public static interface OnScrollChangeListener {

        /**
         * 已经处于底端
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * 已经处于顶端
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * 正在滑动
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
