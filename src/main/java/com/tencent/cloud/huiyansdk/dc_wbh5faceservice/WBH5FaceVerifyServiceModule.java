/*
 * JS-callable module that starts the WebView face verification. startH5FaceVerify stores both
 * callbacks in the shared singleton and launches MainActivity with the two URLs from its JSON
 * argument as intent extras. destroyH5Activity asks the singleton to close the activities
 * registered with it. The callbacks are stored before the launch because the activity reads them
 * from the singleton later.
 */
package com.tencent.cloud.huiyansdk.dc_wbh5faceservice;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

public class WBH5FaceVerifyServiceModule extends UniDestroyableModule {
    private static final String TAG = "WBOCRServiceModule";

    public String H5FACE_URL = "h5faceurl";
    public String H5THIRD_URL = "h5thirdurl";

    @UniJSMethod(uiThread = true)
    public void startH5FaceVerify(JSONObject json, JSCallback callback, JSCallback h5Callback){
        Log.d(TAG,"startH5FaceVerify");
        try {
            Log.d(TAG,"receive json="+(json==null?"":json.toString()));
        }catch (Exception e){
            e.printStackTrace();
        }
        WBH5FaceVerifySDK.getInstance().setJsCallback(callback);
        WBH5FaceVerifySDK.getInstance().setH5Callback(h5Callback);
        Intent intent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
        String h5faceurl = json.getString(H5FACE_URL);
        String h5thirdurl = json.getString(H5THIRD_URL);
        intent.putExtra("h5faceurl", h5faceurl);
        intent.putExtra("h5thirdurl", h5thirdurl);
        Log.d(TAG,"receive baseUrl="+h5faceurl);
        Log.d(TAG,"receive h5thirdurl="+h5thirdurl);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @UniJSMethod(uiThread = true)
    public void destroyH5Activity(JSONObject options){
        Log.d(TAG,"destroyH5Activity");
        WBH5FaceVerifySDK.getInstance().destroyActivitys();
    }

    @Override
    public void destroy() {

    }
}
