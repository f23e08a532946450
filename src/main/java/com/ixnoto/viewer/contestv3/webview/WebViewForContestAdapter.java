/*
 * Shows a single WebView inside a RecyclerView and loads one fixed URL passed in at construction.
 * Each holder wraps a new WebView built from the stored context. Binding loads the URL through
 * both the analytics hook and the WebView, enables JavaScript and installs a client. That client
 * keeps unrecognised navigations in the same WebView and sends tapped links to a browser-type
 * screen through the hyperlink helper.
 */
package com.ixnoto.viewer.contestv3.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class WebViewForContestAdapter extends RecyclerView.Adapter<WebViewForContestAdapter.WebViewForContestAdapterHolder> {

    private String mWebViewUrl;
    private Context context;

    public WebViewForContestAdapter(Context mContext, String mWebViewUrl) {
        this.context = mContext;
        this.mWebViewUrl = mWebViewUrl;
    }

    @Override
    public WebViewForContestAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WebView webView = new WebView(context);
        WebViewForContestAdapterHolder webViewForContestAdapterHolder = new WebViewForContestAdapterHolder(webView);

        return webViewForContestAdapterHolder;
    }

    @Override
    public void onBindViewHolder(WebViewForContestAdapterHolder holder, int position) {

        WebView myWebView = (WebView) holder.itemView;
        JSHookAop.loadUrl(myWebView, mWebViewUrl);
        myWebView.loadUrl(mWebViewUrl);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Type 0 is WebView.HitTestResult.UNKNOWN_TYPE, meaning the navigation did not
                // start from a recognised link or image under the last touch.
                if (view.getHitTestResult().getType() == 0) {
                    JSHookAop.loadUrl(view, url);
                    view.loadUrl(url);//非点击产生的跳转（如重定向）在当前 WebView 中加载
                    return false;
                }

                // 用户点击的链接交给浏览器类型的页面打开
                LogUtil.r("---url--"+url);
                HyperLinkSkipAcitivityHelper.openActivity(context,url,"browser");

                // Returning true tells the WebView not to load the tapped URL itself, because the
                // helper has already opened it elsewhere.
                return true;
            }


        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, so each adapter creates only one WebView.
        return 1;
    }

    public static class WebViewForContestAdapterHolder extends RecyclerView.ViewHolder {

        public WebViewForContestAdapterHolder(View itemView) {
            super(itemView);


        }
    }


}
