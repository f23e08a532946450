/*
 * Uploads a local photo and sets it as the profile cover in three asynchronous steps chained
 * through callbacks. It first requests upload credentials and a target for the file, then uploads
 * the file to object storage with them, then asks the server to set the returned URL as the cover.
 * Any failure posts a bundle whose "operation" is "refreshProfileCoverFail" on RxBus, and success
 * posts "refreshProfileCover" and "refreshProfile". The file path arrives in a Bundle nested under
 * KEY_REST_BINDER in the intent.
 */
package com.ixnoto.viewer.upload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;

import java.util.List;

public class CoverUploadService extends IntentService {

    private static final String UPLOAD_SERVICE_NAME = CoverUploadService.class.getName()
            + ".UPLOAD_SERVICE";
    private static final String CLASS_NAME          = CoverUploadService.class.getName();
    public static final  String KEY_REST_BINDER     = CLASS_NAME + ".KEY_REST_BINDER";
    public static final  String KEY_UPLOAD_INFO     = CLASS_NAME + ".KEY_UPLOAD_INFO";
    /**
     * Key inside the nested bundle, not a direct intent extra.
     */
    public static final  String KEY_FILE_PATH     = CLASS_NAME + ".KEY_FILE_PATH";

    private Bundle     restBundle;

    public CoverUploadService() {
        super(UPLOAD_SERVICE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Callers must put a Bundle under KEY_REST_BINDER that carries the path under
        // KEY_FILE_PATH.
        restBundle = intent.getBundleExtra(KEY_REST_BINDER);
        String filePath = restBundle.getString(KEY_FILE_PATH);
        showNotification(filePath);
    }


    /**
     * Only dispatches: a null or empty path goes straight to the failure event without any
     * request.
     */
    private void showNotification(final String filePath){
        if (!TextUtils.isEmpty(filePath)) {
            uploadPhotoToOss(filePath);
        } else {
            uploadPhotoFailed();
        }
    }

    /**
     * The query holds uploadType "photo" and a one-element JSON array of the path as
     * originalNames; for example "/sdcard/a.jpg" is sent as ["/sdcard/a.jpg"]. A failed request
     * posts the failure event.
     */
    public void uploadPhotoToOss(final String filePath) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(filePath);
        RestQueryMap restQueryMap = new RestQueryMap("uploadType", "photo",
                "originalNames", jsonArray);
        RestManager.getInstance().getUploadOssInfo(restQueryMap)
                .subscribe(uploadOssInfoResult ->
                        uploadOSSInfo(uploadOssInfoResult, filePath), throwable -> {
                    uploadPhotoFailed();
                });
    }

    /**
     * Needs both appOssInfo and a non-empty data list; only the first data entry is used, its
     * ossId as the upload key and its url as the cover URL saved later.
     */
    private void uploadOSSInfo(final UploadOssInfoResult uploadOssInfoResult, final String filePath) {
        final UploadOssInfoResult.AppOssInfoBean appOssInfoBean = uploadOssInfoResult.getAppOssInfo();

        final List<UploadOssInfoResult.DataBean> data = uploadOssInfoResult.getData();
        if (appOssInfoBean == null || data == null || data.size() == 0) {
            uploadPhotoFailed();
            return;
        }
        final UploadOssInfoResult.DataBean dataBean0 = data.get(0);

        String expiration = appOssInfoBean.getExpiration();
        // The access key, secret, security token, endpoint, expiration and bucket from the
        // response configure the uploader.
        final UploadOSSInfoUtil uploadOSSInfoUtil = new
                UploadOSSInfoUtil(this, appOssInfoBean.getAccessKey(),
                appOssInfoBean.getAccessKeySecret(), appOssInfoBean.getSecurityToken(),
                appOssInfoBean.getEndpoint(), expiration,
                appOssInfoBean.getBucketName());
        uploadOSSInfoUtil.asyncOssUploadLocalFile(dataBean0.getOssId(), filePath,new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {

                // After the file is uploaded, its local dimensions are read; the cover is saved
                // only when exactly two values come back, otherwise the failure event is posted
                // even though the upload itself succeeded.
                List<Integer> widthAndHeight = UploadPhotoUtils.getInstance().getWidthAndHeight(filePath);
                if (widthAndHeight.size() == 2){
                    savePhoto(dataBean0.getUrl());
                }else {
                    uploadPhotoFailed();
                }

            }
            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                uploadPhotoFailed();
            }

            // Progress, token expiry, retry and start notices change nothing; only success,
            // failure and retry-resume post events or send requests.
            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long currentSize, long totalSize) {

            }

            @Override
            public void onUploadTokenExpired() {

            }

            @Override
            public void onUploadRetry(String code, String message) {

            }

            // Requests credentials again with the same query and resumes the upload with them. If
            // appOssInfo is missing, nothing is resumed and failure is posted.
            @Override
            public void onUploadRetryResume() {
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(filePath);
                RestQueryMap restQueryMap = new RestQueryMap("uploadType", "photo",
                        "originalNames", jsonArray);
                RestManager.getInstance().getUploadOssInfo(restQueryMap)
                        .subscribe(uploadOssInfoResult -> {
                            UploadOssInfoResult.AppOssInfoBean appOssInfoBean = uploadOssInfoResult.getAppOssInfo();
                            if (appOssInfoBean != null) {
                                // The uploader captured from the enclosing method is reused, so
                                // the running upload continues with the renewed credentials.
                                uploadOSSInfoUtil.resumeWithToken(appOssInfoBean.getAccessKey(), appOssInfoBean.getAccessKeySecret(), appOssInfoBean.getSecurityToken(),
                                        appOssInfoBean.getExpiration());
                            } else {
                                uploadPhotoFailed();
                            }
                        }, throwable -> {
                            uploadPhotoFailed();
                        });
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {

            }
        });
    }


    /**
     * The status is compared as the string "200", ignoring case. Any other status shows the server
     * message, or a default failure toast when the message is empty, and then posts the failure
     * event; a request error does the same with the default toast.
     */
    public void savePhoto(String coverUrl) {
        RestQueryMap restQueryMap = new RestQueryMap("coverUrl", coverUrl);
        RestManager.getInstance().getSettingCover2(restQueryMap)
                .subscribe(response -> {
                    if ("200".equalsIgnoreCase(response.getStatus())) {
                        ToastUtil.toast("设置封面成功");
                        uploadPhotoSuccess();
                    } else {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.toast("设置封面失败");
                        } else {
                            ToastUtil.toast(message);
                        }
                        uploadPhotoFailed();
                    }
                }, throwable -> {
                    ToastUtil.toast("设置封面失败");
                    uploadPhotoFailed();
                });
    }

    /**
     * Success goes through RxBusUtil.postOperation, while failure builds its own bundle with the
     * "operation" key and posts it on RxBus directly.
     */
    private void uploadPhotoSuccess(){
        RxBusUtil.postOperation("refreshProfileCover");
        RxBusUtil.postOperation("refreshProfile");
    }

    private void uploadPhotoFailed(){
        Bundle bundle = new Bundle();
        bundle.putString("operation","refreshProfileCoverFail");
        RxBus.getInstance().post(bundle);
    }
}
