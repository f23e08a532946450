/*
 * Hosts a WebView face-verification page whose start URL and a watched URL fragment arrive as
 * intent extras. The page reaches native code through an injected bridge object. When a navigation
 * URL contains the watched fragment, the shared singleton's JS callback receives that URL; both
 * routes depend on callbacks stored in the singleton before launch. The two public permission
 * methods hand control to the chrome client once access is granted. A denial leads either to a
 * settings dialog or to finishing the activity, and returning from settings reruns the same
 * request through onActivityResult.
 */
package com.tencent.cloud.huiyansdk.dc_wbh5faceservice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.tencent.cloud.huiyansdkocr.dc_wbh5faceservice.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    private H5FaceWebChromeClient webViewClient;

    private WebView mWebView;

    /**
     * Request code for the combined camera and record-audio request; it is also the
     * settings-screen result code, so onActivityResult can repeat that request.
     */
    private static final int PERMISSION_QUEST_CAMERA_RECORD_VERIFY = 11;

    /**
     * Request code for the camera-only request; it is reused the same way for the settings screen.
     */
    private static final int PERMISSION_QUEST_TRTC_CAMERA_VERIFY = 12;

    /**
     * baseUrl is the page loaded at start; thirdUrl is matched as a substring of every page-start
     * URL. Both stay null when the extras are missing.
     */
    private String baseUrl;
    private String thirdUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            Log.d(TAG,"getIntent not null");
            baseUrl = getIntent().getStringExtra("h5faceurl");
            thirdUrl = getIntent().getStringExtra("h5thirdurl");
            Log.d(TAG,"thirdUrl="+thirdUrl);
        }
        // Registers this activity with the shared singleton before the layout is set.
        WBH5FaceVerifySDK.getInstance().addActivity(this);
        setContentView(R.layout.main_activity);
        initWebView();
        LinearLayout mLeftBtn = findViewById(R.id.main_left_button);
        // The back button walks the WebView history first and finishes the activity only when
        // there is no page to go back to.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {
        mWebView = findViewById(R.id.main_webview);
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d(TAG, "wbtest shouldOverrideUrlLoading():" + view.getUrl());
                view.getUrl();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "wbtest onPageFinished():" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "wbtest onPageStarted():" + url);
                // Each page start whose URL contains thirdUrl is reported to the JS callback as
                // {"wbpageurl": url}; when no callback is set, the match is only logged.
                if(url.contains(thirdUrl)){
                    Log.d(TAG, "wbtest onPageStarted(): begin");
                    if(WBH5FaceVerifySDK.getInstance().getJsCallback()!=null){
                        JSONObject jsonObject = new JSONObject();
                        try{
                            jsonObject.put("wbpageurl", url);
                            Log.d(TAG, "wbtest onPageStarted() jsonObject:" + url);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        WBH5FaceVerifySDK.getInstance().getJsCallback().invoke(jsonObject);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        } ;
        // Each client is first passed to the tracking instrumentation and then set on the WebView;
        // onDestroy repeats the same pairing when it clears them.
        TrackInstrument.setWebViewClient(mWebView, client);
        mWebView.setWebViewClient(client) ;
        // The chrome client keeps this activity and is the object that starts verification once
        // permissions are granted.
        webViewClient = new H5FaceWebChromeClient(this);
        TrackInstrument.setWebChromeClient(mWebView, webViewClient);
        mWebView.setWebChromeClient(webViewClient);
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(mWebView, getApplicationContext());
        Log.d(TAG,"loadUrl="+baseUrl);
        // Exposes MyInterface to page scripts as tencentApi. It is added before loadUrl so that
        // the first page already sees it.
        mWebView.addJavascriptInterface(new MyInterface(getApplicationContext()), "tencentApi");
        TrackInstrument.loadUrl(mWebView, baseUrl);
        mWebView.loadUrl(baseUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult --------" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17 is forwarded to the singleton's result handler. The two permission codes mean
        // the user came back from the settings screen, so the matching permission check runs
        // again.
        if(requestCode == 17){
            Log.d(TAG, "onActivityResult recordVideo");
            WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data);
        }else if(requestCode == PERMISSION_QUEST_TRTC_CAMERA_VERIFY){
            Log.d(TAG, "onActivityResult camera");
            requestCameraPermission();
        }else if(requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY){
            Log.d(TAG, "onActivityResult cameraAndSome");
            requestCameraAndSomePermissions(false);
        }
    }

    /**
     * If the camera is already granted, enterTrtcFaceVerify runs at once; otherwise the camera is
     * requested under code 12. The rationale check changes only the log line, since both branches
     * make the same request.
     */
    public void requestCameraPermission() {
        if (checkSdkPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermission false");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Log.d(TAG, "shouldShowRequestPermissionRationale true");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
            } else {
                Log.d(TAG, "shouldShowRequestPermissionRationale false");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
            }
        } else {
            Log.d(TAG, "checkSelfPermission true");
            webViewClient.enterTrtcFaceVerify();
        }
    }

    private boolean belowApi21;

    /**
     * Stores the flag in a field so the later permission callback can pass the same value to
     * enterOldModeFaceVerify. Both camera and record audio must be granted; if either is missing,
     * both are requested together.
     */
    public void requestCameraAndSomePermissions(boolean belowApi21) {
        Log.d(TAG, "requestCameraAndSomePermissionsNew");
        this.belowApi21 = belowApi21;
        if (checkSdkPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSdkPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermissionNew false");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                Log.d(TAG, "shouldShowRequestPermissionRationale true");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
            } else {
                Log.d(TAG, "shouldShowRequestPermissionRationale false");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
            }
        } else {
            webViewClient.enterOldModeFaceVerify(belowApi21);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the combined request, index 0 is camera and index 1 is record audio, matching the
        // array order used when requesting. An empty result array, as when the request is
        // interrupted, does nothing.
        switch (requestCode) {
            case PERMISSION_QUEST_CAMERA_RECORD_VERIFY: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "PERMISSION_QUEST_CAMERA_RECORD_VERIFY GRANTED ");
                            webViewClient.enterOldModeFaceVerify(belowApi21);
                        } else {
                            // A false rationale after a denial means the user chose not to be
                            // asked again, so only the settings screen can grant it; a true
                            // rationale is a plain denial, which ends the flow.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                                Toast.makeText(this, "请前往设置->应用->权限中打开录制权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                                openAppDetail(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                            } else {
                                Log.d(TAG, "onRequestPermissionsResult  record deny");
                                askPermissionError();
                            }
                        }
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            Toast.makeText(this, "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                            openAppDetail(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                        } else {
                            Log.d(TAG, "onRequestPermissionsResult  camera deny");
                            askPermissionError();
                        }
                    }
                }
                return;
            }
            case PERMISSION_QUEST_TRTC_CAMERA_VERIFY: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "onRequestPermissionsResult grant");
                        webViewClient.enterTrtcFaceVerify();
                    } else {
                        // Same split for the camera-only request: a permanent denial shows the
                        // settings dialog, and any other denial finishes the activity.
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            Log.d(TAG, "onRequestPermissionsResult deny");
                            openAppDetail(PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                        } else {
                            Log.d(TAG, "拒绝权限并且之前没有点击不再提醒");
                            askPermissionError();
                        }
                    }
                }
                return;
            }
        }
    }

    private void openAppDetail(int code) {
        showWarningDialog(code);
    }

    /**
     * Opens this app's system details page with the request code so onActivityResult can rerun the
     * check. When no activity resolves the intent, nothing happens and the user stays on this
     * screen.
     */
    private void enterSettingActivity(int code) {
        Uri packageURI = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // 判断是否有设置项
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            startActivityForResult(intent, code);
        }
    }

    /**
     * 无权限进度Toast提示
     */
    private void askPermissionError() {
        // Tells the user that permission was refused and finishes the activity unless it is
        // already finishing.
        Toast.makeText(this, "用户拒绝了权限,退出刷脸", Toast.LENGTH_SHORT).show();
        if (!isFinishing()) {
            finish();
        }
    }

    private int checkPermission(String psermission) {
        return checkSelfPermission(psermission);
    }

    AlertDialog dialog;

    /**
     * Shows a non-cancelable dialog. OK opens the settings screen with the original request code,
     * and Cancel finishes the activity. Both buttons clear the dialog field first, so onDestroy
     * finds nothing to dismiss.
     */
    private void showWarningDialog(final int code) {
        dialog = new AlertDialog.Builder(this)
                .setTitle("权限申请提示")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrackInstrument.trackDialog(dialog, which);
                        if(MainActivity.this.dialog != null && MainActivity.this.dialog.isShowing()){
                            MainActivity.this.dialog.dismiss();
                        }
                        MainActivity.this.dialog = null;
                        enterSettingActivity(code);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrackInstrument.trackDialog(dialog, which);
                if(MainActivity.this.dialog != null && MainActivity.this.dialog.isShowing()){
                    MainActivity.this.dialog.dismiss();
                }
                MainActivity.this.dialog = null;
                if (!isFinishing()) {
                    finish();
                }
            }
        }).setCancelable(false).show();
    }

    /**
     * Bridge object injected into the page. postMessage runs on a background thread rather than
     * the UI thread and forwards the raw text to the singleton's H5 callback when one is set.
     */
    class MyInterface {
        private final Context context;

        public MyInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postMessage(String text) {
            Log.d(TAG, "收到h5的消息了" + text);
            if(WBH5FaceVerifySDK.getInstance().getH5Callback()!=null){
                WBH5FaceVerifySDK.getInstance().getH5Callback().invoke(text);
            }
        }
    }

    /**
     * Wraps ContextCompat.checkSelfPermission with a log line and returns PERMISSION_GRANTED (0)
     * or PERMISSION_DENIED (-1).
     */
    private int checkSdkPermission(String permission) {
        int sdkPermission = 0;
        sdkPermission = ContextCompat.checkSelfPermission(this, permission);
        Log.d(TAG, "checkSdkPermission >=23 " +sdkPermission + " permission=" + permission);
        return sdkPermission;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop-----end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy-----");
        // Dismisses a dialog that is still showing so its window is not left attached after the
        // activity ends.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
        // Detaches both clients before destroy so no callback reaches this activity afterward.
        // mWebView is set to null, so nothing may use it after this point.
        TrackInstrument.setWebViewClient(mWebView, null);
        mWebView.setWebViewClient(null);
        TrackInstrument.setWebChromeClient(mWebView, null);
        mWebView.setWebChromeClient(null);
        mWebView.destroy();
        mWebView = null;
        Log.d(TAG, "onDestroy---mWebView null--end");
    }
}
