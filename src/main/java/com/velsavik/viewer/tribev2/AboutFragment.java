/*
 * Shows a read-only "about" page whose title, description, city and HTML body all arrive through
 * the argument Bundle built by makeArgs. initBundle copies the four strings into fields, and
 * initToolBar and initView then read them. Callers should build the fragment with
 * newInstance(makeArgs(...)) so the keys match. Empty or null description and city hide their
 * views. The HTML body is rendered in a WebView with JavaScript off, and every link tapped inside
 * it is handed to the app's hyperlink helper.
 */
package com.velsavik.viewer.tribev2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentAboutBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class AboutFragment extends DataBindingBaseFragment<FragmentAboutBinding> {

    /**
     * Keys are prefixed with the fully qualified class name, so they cannot collide with other
     * entries in the same Bundle.
     */
    private static final String CLASS_NAME = AboutFragment.class.getName();
    private static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    private static final String KEY_DESCR = CLASS_NAME + ".KEY_DESCR";
    private static final String KEY_CITY = CLASS_NAME + ".KEY_CITY";
    private static final String KEY_HTML = CLASS_NAME + ".KEY_HTML";

    private String mTitle;
    private String mDescr;
    private String mCity;
    private String mHtml;

    @Override
    protected void initBundle(@Nullable Bundle bundle) {
        super.initBundle(bundle);
        mTitle = bundle.getString(KEY_TITLE);
        mDescr = bundle.getString(KEY_DESCR);
        mCity = bundle.getString(KEY_CITY);
        mHtml = bundle.getString(KEY_HTML);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing city hides the row
        // instead of showing a blank line.
        if (!TextUtils.isEmpty(mCity)) {
            mBinding.tvLocation.setText(mCity);
            mBinding.tvLocation.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvLocation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDescr)) {
            mBinding.tvDescr.setText(HtmlUtil.unescapeHtml(mDescr));
            mBinding.tvDescr.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvDescr.setVisibility(View.GONE);
        }

        // With no HTML the WebView is never given content or a client.
        if(!TextUtils.isEmpty(mHtml)){
            // The style block makes images fill the width with proportional height and wraps long
            // words, so wide content fits without horizontal scrolling.
            String css = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}"
                    + "body {word-wrap:break-word;}"
                    + "</style></header>";
            // The unescaped body sits between the style header and a closing html tag, giving the
            // WebView one complete document.
            String mData = css + HtmlUtil.unescapeHtml(mHtml) + "</html>";
            mBinding.wvAbout.getSettings().setJavaScriptEnabled(false);
            WebView wvAbout = mBinding.wvAbout;
            // The analytics hook receives exactly the same arguments as the real load on the next
            // line.
            JSHookAop.loadDataWithBaseURL(wvAbout, null, mData, "text/html", "utf-8", null);
            // A null base URL and null history URL load the string as standalone content, with no
            // origin for relative links.
            wvAbout.loadDataWithBaseURL(null, mData, "text/html", "utf-8", null);
            mBinding.wvAbout.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is sent to the helper with the "browser" mode, and
                    // returning true stops the WebView from loading the URL itself.
                    HyperLinkSkipAcitivityHelper.openActivity(activity, url, "browser");
                    return true;
                }

            });

        }



    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle(HtmlUtil.unescapeHtml(mTitle));
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through the host activity, so the toolbar arrow acts the
                // same as the system back key.
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_about;
    }


    public static AboutFragment newInstance(Bundle bundle) {

        AboutFragment aboutFragment = new AboutFragment();
        aboutFragment.setArguments(bundle);

        return aboutFragment;
    }

    /**
     * Any argument may be null. Bundle.getString then returns null, which hides the city and
     * description rows and skips the WebView.
     */
    public static Bundle makeArgs(String title, String descr, String city, String html) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCR, descr);
        bundle.putString(KEY_CITY, city);
        bundle.putString(KEY_HTML, html);

        return bundle;
    }

}
