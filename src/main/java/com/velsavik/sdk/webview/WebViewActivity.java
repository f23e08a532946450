/*
 * Shows one web page, given as a URL string extra, in a WebView with its own toolbar, title and
 * address labels and progress bar, and handles what the page asks of the app. onCreate reads the
 * URL and calls setupWebViewClient, which configures the settings, adds the JavaScript bridges
 * only when the first URL is one of the app's own pages, installs the navigation, download and
 * chrome clients, and then loads the page. Link taps pass through hasInviteSignUrl first, which
 * turns certain invite, upload and signing paths into native screens started for a result.
 * onActivityResult routes each request code back, often by reloading mUrl or calling into the
 * page. Fullscreen video keeps customView, fullscreenContainer and customViewCallback as state
 * shared by showCustomView, hideCustomView and the back key.
 */
package com.velsavik.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Supplier;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.sdk.download.DownloadState;
import com.velsavik.sdk.download.FileDownload;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ActivityUtils;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.PxUploadUtils;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.SnackbarUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.sdk.utils.hyperlink.CustomUrlSpan;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.creatorstudio.invite.creative.CreativeInviteUploadActivity;
import com.velsavik.viewer.creatorstudio.invite.editor.EditorInviteUploadActivity;
import com.velsavik.viewer.salephotos.InvitePhotoRefuseReasonFragment;
import com.velsavik.viewer.salephotos.SigningContractFragment;
import com.velsavik.viewer.salephotos.SigningIntroductionFragment;
import com.velsavik.viewer.shared.realidentityauth.RealIdentityTencentAuthManager;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class WebViewActivity extends BaseActivity {
    public static final String CLASS_NAME = WebViewActivity.class.getName();
    /**
     * Download URLs starting with this are treated as inline PNG data and saved from their base64
     * payload instead of being fetched.
     */
    public final static String BASE_64_PREFIX = "data:image/png;base64";
    /**
     * Download URLs starting with either of these two prefixes are fetched by downloadCertificate;
     * any other download that is not inline data is ignored.
     */
    private final static String CERTIFICATE_DOWNLOAD1 = "https://vcg-community-test.oss-cn-beijing.aliyuncs.com/certificate/";
    private final static String CERTIFICATE_DOWNLOAD2 = "http://vcg-test.img-cn-beijing.aliyuncs.com/certificate/";
    /**
     * Extra key for the page URL, prefixed with the class name; both launch helpers store it as a
     * String, and onCreate reads it with getStringExtra.
     */
    private static final String NAVIGATION_URL = WebViewActivity.class.getName() + ".NAVIGATION_URL";
    /**
     * Navigation to any URL containing one of these two strings is handed to the browser instead
     * of this WebView.
     */
    private static final String TSA_PRODUCTION = "https://ipr.tsa.cn/login/500px";
    private static final String TSA_TEST = "http://test-tsa-ipr.visualchina.com/login/500px";
    // The card pages the app opens here with the user's session live on these hosts.
    private static final List<String> OWN_CARD_PAGE_HOSTS = Arrays.asList("portal.example", "app.example");

    @BindView(R.id.webview_toolbar)
    Toolbar mWebViewToolbar;
    @BindView(R.id.webview)
    WebView mWebView;
    /**
     * webview的标题
     */
    @BindView(R.id.webview_title_text)
    TextView mWebViewTitle;
    /**
     * webview的地址
     */
    @BindView(R.id.webview_url_text)
    TextView mWebViewUrl;
    /**
     * webview loading进度条
     */
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    /**
     * Released in onDestroy.
     */
    private Unbinder mUnbinder;
    /**
     * The URL read in onCreate; it is replaced when the sign-authentication flow completes and
     * reloaded after a successful submit.
     */
    private String mUrl;
    /**
     * 打开相册返回
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * 全屏播放
     */
    private View customView;
    /**
     * Black holder that wraps the page's fullscreen view while it is shown, and is null otherwise.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Callback that came with the current fullscreen view; hideCustomView tells it the view is
     * gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * Hosts the fullscreen holder and is gone whenever no fullscreen view is shown.
     */
    @BindView(R.id.fl_video_fullView)
    FrameLayout flVideoFullView;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.tv_rights)
    TextView tvRights;
    /**
     * Main layout, made invisible during fullscreen and used as the anchor for the download
     * snackbars.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * Request code for the page's file chooser; its result goes to mUploadCallbackAboveL whatever
     * the result code.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 7894;
    /**
     * Holds the navigation bar colour saved by showCustomView so that hideCustomView can restore
     * it.
     */
    private int navigationBarColor = R.color.pxGrey;


    // 放弃妥投的requestCode
    private static final int REQUEST_CODE_GIVE_UP = 7895;
    // 完善资料请求妥投合同
    private static final int REQUEST_CODE_PERFECT_INFORMATION = 7896;
    // 提交成功后刷新webView
    private static final int REQUEST_CODE_SUBMIT = 7897;
    /**
     * Public, and shares its upload branch in onActivityResult with one other request code.
     */
    public static final int REQUEST_CODE_CHOOSE_WORKS = 7898;
    /**
     * Result of the identity introduction screen; on success the contract screen follows.
     */
    private static final int REQUEST_CODE_REAL_IDENTITY = 7899;
    /**
     * Result of the contract screen opened with no pending draft; on success the page is told
     * through its onSignOver handler.
     */
    private static final int REQUEST_CODE_SIGNING_CONTRACT_SUCCESS = 7900;


    /**
     * onCreate shows the sales guide link when the page URL starts with the REST base URL followed
     * by this path.
     */
    private static final String SALE_URL_PROFIX = "/page/contractPhotographer/index";
    // 邀请卖图的地址
    private static final String INVITE_SIGN_PHOTO_MESSAGE_URL = "/page/invite/message";
    // 邀请卖图的地址
    private static final String INVITE_SIGN_GROUP_PHOTO_MESSAGE_URL = "/page/invite/invitePicsFromGroupMessage";
    // 上传的地址 /n/m/upload/single_pic
    private static final String UPLOAD_URL = "/n/m/upload/single_pic";
    // 签协议
    private static final String SIGN_AUTHENTICATION = "/n/m/signAuthentication";

    /**
     * Values of the inviteType query parameter; creative maps to sign type 2 and editor to 1, and
     * the same numbers choose the upload screen in onActivityResult.
     */
    private static final String INVITE_TYPE_EDITOR = "editor";
    private static final String INVITE_TYPE_CREATIVE = "creative";
    /**
     * Values of the click parameter; giveup opens the refusal screen, and submit opens either the
     * upload screen or the signing flow.
     */
    private static final String CLICK_GIVE_UP = "giveup";
    private static final String CLICK_SUBMIT = "submit";
    private static final String PARAMETER_NAME_DRAFT_BOX_ID = "draftBoxId";
    private static final String PARAMETER_NAME_INVITE_TYPE = "inviteType";
    private static final String PARAMETER_NAME_CLICK = "click";
    /**
     * The dialog last handed back by SignUploadJS or selectWorksToUpload; every activity result is
     * forwarded to it, and it may supply the upload type.
     */
    private DialogFragment dialogFragment;
    /**
     * Draft box and sign type (1 editor, 2 creative, 0 none) are kept while the user goes through
     * identity verification; showSignContractFragment consumes them and clears them.
     */
    private String mDraftBoxId;
    private int mInviteSignType;


    /**
     * Shared match-parent params, used both for the fullscreen view inside its holder and for the
     * holder inside flVideoFullView.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Builds, without starting it, the same intent that startWebViewActivity starts; the Uri is
     * stored in its string form.
     */
    public static Intent buildLaunchIntent(Context context, Uri navigationUrl) {
        return new Intent(context, WebViewActivity.class).putExtra(NAVIGATION_URL, navigationUrl.toString());
    }


    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(NAVIGATION_URL, url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so that the bound views exist.
        setContentView(R.layout.activity_webview);
        mUnbinder = ButterKnife.bind(this);
        setSupportActionBar(mWebViewToolbar);
        // The toolbar's navigation button finishes at once, without stepping back through page
        // history as the back key does.
        mWebViewToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The page title is shown in mWebViewTitle, so the action bar title is blanked and hidden.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mUrl = getIntent().getStringExtra(NAVIGATION_URL);
        LogUtil.r("---url----" + mUrl);
        // Setup and the first load happen before the header controls are chosen, and both checks
        // below compare against this initial URL.
        setupWebViewClient(mUrl);
        // The service icon appears only for an exact match with the wallet withdrawal description
        // URL; any added query or suffix hides it.
        if (mUrl.equals(WebPathUtil.getWalletWithdrawDescriptionUrl())) {
            ivService.setVisibility(View.VISIBLE);
            ivService.setOnClickListener(baseView -> {
                ActivityUtils.openCustomerServiceActivity(WebViewActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(baseView);
            });
        } else {
            ivService.setVisibility(View.GONE);
        }
        // For example, the base URL plus SALE_URL_PROFIX plus "?x=1" shows the guide link, and
        // tapping it opens another instance with a guide URL built from the current access token.
        if (mUrl.startsWith(RestManager.getBaseUrl() + SALE_URL_PROFIX)) {
            tvRights.setText(getString(R.string.sales_figure_guide));
            tvRights.setVisibility(View.VISIBLE);
            tvRights.setOnClickListener(view -> {
                startWebViewActivity(WebViewActivity.this, WebPathUtil.getSalesFigureGuideUrl(User.getAccessToken()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            tvRights.setVisibility(View.GONE);
        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebViewClient(String url) {
        WebView webView = mWebView;
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        String useragent = webSettings.getUserAgentString();
        // Appends an app tag and the app's version code to the system's default user agent string.
        webSettings.setUserAgentString(useragent + " 500pxcn/" + App.getInstance().versionCode());

        // 支持js
        webSettings.setJavaScriptEnabled(true);

        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 开启缓存、DOM存储和数据库
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        //设置支持视频播放
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Media may start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 添加JS监听 这样html就能调用客户端
        // Only the app's own pages get the bridges. Links to other sites open in the browser (see
        // shouldOverrideUrlLoading), so a page opened here from elsewhere never gains them.
        if (isOwnPage(url)) {
            // The three bridges are exposed to page script under these names; SignUploadJS reports
            // its dialog through the callback so that onActivityResult can reach it.
            mWebView.addJavascriptInterface(new MarkJavascriptInterface(this), "marklistener");
            // 添加集卡支付宝授权JS
            mWebView.addJavascriptInterface(new AuthorizationJS(this), "alipaylistener");

            mWebView.addJavascriptInterface(new SignUploadJS(this, new Function1<DialogFragment, Unit>() {
                @Override
                public Unit invoke(DialogFragment fragment) {
                    dialogFragment = fragment;
                    return null;
                }
            }), "signUserUploadListener");
        }

        //setWebViewClient代表由WebView接管所有网页的事件
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 当WebView得需要加载一个新的url的时候调用 返回true的话，WebView不会加载该URL，返回false，WebView会加载该URL
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so WebView never navigates on its own; this method
                // loads the URL itself only when the helper says the link belongs in this view.
                LogUtil.r("---url--" + url);
                // Empty URLs are dropped, and links handled natively by hasInviteSignUrl are
                // consumed without loading.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (hasInviteSignUrl(url)) {
                    return true;
                }
                if (url.contains(TSA_PRODUCTION) || url.contains(TSA_TEST)) {
                    HyperLinkSkipAcitivityHelper.linkWebViewOrBrowser(WebViewActivity.this, url, "browser");
                } else {
                    // openActivity is given "on-site-webview" as the fallback type; only when that
                    // type comes back does this view load the URL, and otherwise the helper has
                    // handled the link.
                    String openType = HyperLinkSkipAcitivityHelper.openActivity(WebViewActivity.this, url, "on-site-webview");
                    if ("on-site-webview".equals(openType)) {
                        // Each load in this class is preceded by the same call on the analytics
                        // hook, with the same arguments.
                        JSHookAop.loadUrl(mWebView, url);
                        mWebView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The address label is updated as soon as loading starts, while the title is read
                // only once the page has finished.
                mWebViewUrl.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebViewTitle.setText(view.getTitle());
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load; no error type is allowed to proceed.
                handler.cancel();  // 拒绝证书无效的网站
            }

        });


        // Download requests run only as the callback of the write-permission check, which then
        // picks a handler by URL prefix.
        mWebView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            PxPermissions.checkWritePermissions(WebViewActivity.this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (downloadUrl.startsWith(BASE_64_PREFIX)) {
                        // For example, "data:image/png;base64,AAAA" splits at the comma, and
                        // element 1, "AAAA", is the part handed to the saver.
                        String base64 = downloadUrl.split(",")[1];
                        SDCardUtil.saveBase64SystemCamera(WebViewActivity.this, base64);
                    } else if (downloadUrl.startsWith(CERTIFICATE_DOWNLOAD1)
                            || downloadUrl.startsWith(CERTIFICATE_DOWNLOAD2)) {
                        downloadCertificate(downloadUrl);
                    }
                    return null;
                }
            });
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at exactly 100 and otherwise shown with the current value.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }


            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty frame that fills its parent as the video loading view.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen requests from the page are delegated here, and onHideCustomView below
                // leaves fullscreen.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            /**
             * 调用webview上传文件
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback that is still pending is answered with null before the new one is
                // stored, so the earlier request ends as cancelled.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                mUploadCallbackAboveL = filePathCallback;
                try {
                    // createIntent builds the picker from the page's chooser parameters, and the
                    // pick returns through onActivityResult under REQUEST_CHOOSE_PHOTO.
                    WebViewActivity.this.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CHOOSE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    // When no picker exists, the callback is dropped and false is returned, which
                    // tells WebView that no chooser was shown.
                    mUploadCallbackAboveL = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

        });

        // Loaded last: a page sees only the bridges added before its load starts.
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    /**
     * Uri.parse gives a null host for URLs without an authority, and a null host matches no entry;
     * host matching is exact, so a subdomain of a listed host does not count.
     */
    private static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        return CustomUrlSpan.is500pxLink(url) || OWN_CARD_PAGE_HOSTS.contains(host);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The current colour is saved before the already-showing check, so even a refused request
        // overwrites it, darkens the bar and forces landscape.
        navigationBarColor = getWindow().getNavigationBarColor();
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.pxBlack));
        llAll.setVisibility(View.INVISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // If a fullscreen view is already shown, the new one is refused by telling its callback it
        // was hidden, and the existing view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The holder gives a black backdrop and swallows touches; it sits in flVideoFullView so
        // that llAll can be hidden on its own.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        flVideoFullView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        flVideoFullView.setVisibility(View.VISIBLE);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so that hideCustomView can tell the page that fullscreen ended.
        customViewCallback = callback;


    }

    private void hideCustomView() {
        // The colour is restored before the null check, so it runs even when no fullscreen view is
        // active.
        getWindow().setNavigationBarColor(navigationBarColor);
        if (customView == null) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setStatusBarVisibility(true);
        flVideoFullView.removeView(fullscreenContainer);
        flVideoFullView.setVisibility(View.GONE);
        fullscreenContainer = null;
        customView = null;
        // The callback is told only after the holder has been removed and the fields cleared.
        customViewCallback.onCustomViewHidden();
        llAll.setVisibility(View.VISIBLE);

    }

    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask, passing 0 clears only that flag and passing the flag
        // sets it; other window flags are untouched.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch that reaches the holder, so touches are not passed on to the
            // views beneath it.
            return true;
        }

    }


    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back leaves fullscreen first, then steps back in page history, and only when neither
        // applies loads a blank page and finishes; the key is consumed in all three cases, and
        // other keys go to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    JSHookAop.loadUrl(mWebView, "about:blank");
                    mWebView.loadUrl("about:blank");
                    WebViewActivity.this.finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        mUnbinder.unbind();
    }

    /**
     * Returns true when the link was handled natively. For example,
     * "/page/invite/message?draftBoxId=12&inviteType=creative&click=submit" gives type 2: if the
     * contract is already signed, CreativeInviteUploadActivity starts for REQUEST_CODE_SUBMIT;
     * otherwise the draft and type are stored and newUserSign runs.
     */
    private boolean hasInviteSignUrl(String urlString) {
        try {
            // Only strings starting with "http" are parsed; anything else falls back to normal
            // link handling.
            if (!urlString.startsWith("http")) {
                return false;
            }
            URL url = new URL(urlString);
            if (INVITE_SIGN_PHOTO_MESSAGE_URL.equals(url.getPath())
                    || INVITE_SIGN_GROUP_PHOTO_MESSAGE_URL.equals(url.getPath())) {
                Map<String, String> parameters = HyperLinkSkipAcitivityHelper.getParameters(url.getQuery());
                String draftBoxId = parameters.get(PARAMETER_NAME_DRAFT_BOX_ID);
                String inviteType = parameters.get(PARAMETER_NAME_INVITE_TYPE);
                String click = parameters.get(PARAMETER_NAME_CLICK);
                // All three parameters must be non-empty; a missing one, an unknown invite type or
                // a click other than giveup or submit all end in false.
                if (!TextUtils.isEmpty(draftBoxId) && !TextUtils.isEmpty(inviteType) && !TextUtils.isEmpty(click)) {
                    int inviteSignType;
                    if (inviteType.equals(INVITE_TYPE_CREATIVE)) {
                        inviteSignType = 2;
                    } else if (inviteType.equals(INVITE_TYPE_EDITOR)) {
                        inviteSignType = 1;
                    } else {
                        return false;
                    }
                    if (click.equals(CLICK_GIVE_UP)) {
                        // A successful result from the refusal screen finishes this activity.
                        HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_GIVE_UP, InvitePhotoRefuseReasonFragment.class, InvitePhotoRefuseReasonFragment.makeArgs(draftBoxId));

                        return true;
                    }
                    if (click.equals(CLICK_SUBMIT)) {
                        if (App.getInstance().getLoginPreferences().isSignInvitationContract()) {
                            if (inviteType.equals(INVITE_TYPE_CREATIVE)) {
                                CreativeInviteUploadActivity.startInstance(this, CreativeInviteUploadActivity.makeArgs(draftBoxId), REQUEST_CODE_SUBMIT);
                            } else {
                                EditorInviteUploadActivity.startInstance(this, EditorInviteUploadActivity.makeArgs(draftBoxId), REQUEST_CODE_SUBMIT);
                            }
                        } else {
                            mDraftBoxId = draftBoxId;
                            mInviteSignType = inviteSignType;
                            newUserSign();
                        }
                        return true;
                    }
                }
            } else if (UPLOAD_URL.equals(url.getPath()) && url.getQuery() != null && !url.getQuery().contains("taskId=")) {
                if (PxUploadUtils.isUpload(this)) {
                    PxUploadUtils.selectWorksToUpload(this, REQUEST_CODE_CHOOSE_WORKS, new Function1<DialogFragment, Unit>() {
                        @Override
                        public Unit invoke(DialogFragment fragment) {
                            dialogFragment = fragment;
                            return null;
                        }
                    }, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
                    return true;
                }
            } else if (url.getPath().indexOf(SIGN_AUTHENTICATION) == 0) {
                RealIdentityTencentAuthManager.sharedInstance().startRealPeopleCertification(null, this, null, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        mUrl = WebPathUtil.getSignRenewContractFormUrl();
                        JSHookAop.loadUrl(mWebView, mUrl);
                        mWebView.loadUrl(mUrl);
                        return null;
                    }
                });
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, is logged and the link is treated as
            // unhandled.
            ExceptionHandler.INSTANCE.logException(e);
        }
        return false;
    }

    /**
     * Verified users go straight to the contract screen; others see the introduction first, and
     * its success under REQUEST_CODE_REAL_IDENTITY leads back to showSignContractFragment.
     */
    public void newUserSign() {
        if (App.getInstance().getLoginPreferences().isRealIdentityVerifyStatus()) {
            showSignContractFragment();
        } else {
            FragmentStackActivity.startForResultInstance(this, REQUEST_CODE_REAL_IDENTITY, SigningIntroductionFragment.class, null);
        }
    }

    private void showSignContractFragment() {
        // With a pending draft, the contract screen gets its id and type, reports under
        // REQUEST_CODE_PERFECT_INFORMATION, and the pending values are cleared; without one, it
        // opens with empty args under REQUEST_CODE_SIGNING_CONTRACT_SUCCESS.
        if (!TextUtils.isEmpty(mDraftBoxId) && mInviteSignType != 0) {
            HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_PERFECT_INFORMATION, SigningContractFragment.class, SigningContractFragment.makeArgs(mDraftBoxId, mInviteSignType));
            mDraftBoxId = null;
            mInviteSignType = 0;
        } else {
            Bundle args = new Bundle();
            HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_SIGNING_CONTRACT_SUCCESS, SigningContractFragment.class, args);
        }
    }


    /**
     * 下载证书
     */
    public void downloadCertificate(String downUrl) {
        FileDownload fileDownload = new FileDownload(this);
        // The target is the save directory plus "IMG_", the formatted current time and ".jpg", so
        // each download gets a time-based name.
        String fullPath = SDCardUtil.getSaveImageSDCardPath() + File.separator + "IMG_" + PxDateTimeUtil.getImgDateTime(System.currentTimeMillis()) + ".jpg";
        fileDownload.download(downUrl, fullPath, state -> {
            // On completion, the file is registered in MediaStore with its path and JPEG type and
            // a scan broadcast is sent; FAILED shows an error, and other states are ignored.
            if (state.getState() == DownloadState.STATE.COMPLETED) {
                File file = new File(fullPath);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                Uri uri = WebViewActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(scannerIntent);
                SnackbarUtil.makeResult(llAll, getResources().getString(R.string.ant_certificate_download_success), true);
            } else if (state.getState() == DownloadState.STATE.FAILED) {
                SnackbarUtil.makeResult(llAll, getResources().getString(R.string.ant_certificate_download_fail), false);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The native flows react only to RESULT_OK, while the file chooser, identity manager and
        // dialog below receive every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_GIVE_UP) {
                finish();
            } else if (requestCode == REQUEST_CODE_PERFECT_INFORMATION) {
                String draftBoxId = SigningContractFragment.getDraftBoxId(data);
                int inviteType = SigningContractFragment.getDraftBoxType(data);
                // Sign types 2 and 1 choose the creative and editor upload screens, matching
                // hasInviteSignUrl; any other value starts nothing.
                if (inviteType == 2) {
                    CreativeInviteUploadActivity.startInstance(this, CreativeInviteUploadActivity.makeArgs(draftBoxId), REQUEST_CODE_SUBMIT);
                } else if (inviteType == 1) {
                    EditorInviteUploadActivity.startInstance(this, EditorInviteUploadActivity.makeArgs(draftBoxId), REQUEST_CODE_SUBMIT);
                }
            } else if (requestCode == REQUEST_CODE_SIGNING_CONTRACT_SUCCESS) {
                // Calls the page's onSignOver handler through a javascript: URL.
                JSHookAop.loadUrl(mWebView, "javascript:window.nativeCallEventObject.onSignOver()");
                mWebView.loadUrl("javascript:window.nativeCallEventObject.onSignOver()");
            } else if (requestCode == REQUEST_CODE_SUBMIT) {
                JSHookAop.loadUrl(mWebView, mUrl);
                mWebView.loadUrl(mUrl);
            } else if (requestCode == REQUEST_CODE_CHOOSE_WORKS || requestCode == 1001) {
                // When the stored dialog is a Supplier, its value is taken as the upload type and
                // added to the result data before the upload starts.
                if (dialogFragment != null && dialogFragment instanceof Supplier) {
                    WorksUploadType worksUploadType = (WorksUploadType) ((Supplier<?>) dialogFragment).get();
                    data.putExtra(WorksUploadFragment.KEY_UPLOAD_TYPE, worksUploadType);
                }
                PxUploadUtils.toUploadWithWorks(this, data);
            } else if (requestCode == REQUEST_CODE_REAL_IDENTITY) {
                showSignContractFragment();
            }
        }
        if (requestCode == REQUEST_CHOOSE_PHOTO) {
            if (mUploadCallbackAboveL != null) {
                // parseResult yields null for a cancelled pick; the callback is then cleared so it
                // is answered only once.
                mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadCallbackAboveL = null;
            }
        }
        // Every result is also passed to the identity manager, which may be waiting on one of its
        // own requests.
        RealIdentityTencentAuthManager.sharedInstance().onActivityResult(null, this, requestCode, resultCode, data);
        if (dialogFragment != null) {
            dialogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
