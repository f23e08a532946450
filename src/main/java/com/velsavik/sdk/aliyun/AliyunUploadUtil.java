/*
 * Runs photo and video uploads through one shared instance. createAliyunUploadInfo asks the server
 * for upload credentials and a target object, then addUploadFile starts one VOD upload client for
 * the file and records the upload under the caller's id. The client's events are posted to a
 * Handler, which maps the object id back to the upload id, copies the stored bean, sets the state
 * and passes it to that upload's callback. Three maps share this state and are cleared together
 * once a failure or success reaches a callback.
 */
package com.velsavik.sdk.aliyun;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.app.mobile.App;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.aliyun.bean.AliyunUploadBean;
import com.velsavik.sdk.aliyun.bean.AliyunUploadInfo;
import com.velsavik.sdk.utils.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.UUID;

import rx.functions.Action1;

/**
 * 阿里云上传工具类
 */
public class AliyunUploadUtil {

    /**
     * Values for the uploadType argument of createAliyunUploadInfo; any value other than
     * VIDEO_UPLOAD_TYPE is sent as a photo upload.
     */
    public  static final int PHOTO_UPLOAD_TYPE = 1;
    public  static final int VIDEO_UPLOAD_TYPE = 2;

    /**
     * Message what codes that carry each upload event from mVodUploadCallback to mUploadHandler.
     */
    private static final int UPLOAD_START = 1;
    private static final int UPLOAD_PROGRESS = 2;
    private static final int UPLOAD_FAILED = 3;
    private static final int UPLOAD_SUCCEED = 4;

    /**
     * Marks the uploadType parameter only; it lists no allowed values and is dropped at compile
     * time, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    private @interface UploadType {}

    /**
     * Object id to upload id. Handler messages carry only the file info, so this map is how they
     * find their upload.
     */
    private HashMap<String, String> mOssIdUploadIdMap = new HashMap<>();
    /**
     * Upload id to the bean holding that upload's server ids, URLs and client; the handler only
     * ever sends copies of it.
     */
    private HashMap<String, AliyunUploadBean> mAliyunUploadMap = new HashMap<>();
    /**
     * Upload id to the caller's callback. A null callback may be stored; that upload's events are
     * then skipped and its entries are never removed.
     */
    private HashMap<String, AliyunUploadCallBack> mAliyunUploadCallBackHashMap = new HashMap<>();

    /**
     * Set from the App instance on the first getInstance call and used as the Context of each new
     * upload client.
     */
    private static Context mContext = null;

    private static AliyunUploadUtil sInstance;

    private AliyunUploadUtil() {
    }

    /**
     * Synchronized so two threads cannot both see a null instance and build two.
     */
    public synchronized static AliyunUploadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AliyunUploadUtil();
            mContext = App.getInstance();
        }
        return sInstance;
    }

    /**
     * 生成aliyunUploadId
     */
    public String getAliyunUploadId() {
        // 32 hex characters from a random UUID with its dashes removed, followed by the current
        // time in milliseconds, so separate calls are very unlikely to collide.
        return UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis();
    }

    /**
     * 创建上传资源Id
     */
    public void createAliyunUploadInfo(final String aliyunUploadId, final String filePath, @UploadType int uploadType, final AliyunUploadCallBack aliyunUploadCallBack) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(filePath);
        final RestQueryMap restQueryMap;
        if (uploadType == VIDEO_UPLOAD_TYPE) {
            restQueryMap = new RestQueryMap("uploadType", "video", "originalNames", jsonArray);
        } else {
            restQueryMap = new RestQueryMap("uploadType", "photo", "originalNames", jsonArray);
        }
        // On success the returned credentials and target go straight to addUploadFile. On error
        // the generic error action runs, and the caller gets one FAIlURE bean holding only the
        // upload id and path, with no server ids or client.
        RestManager.getInstance().getAliyunUploadInfo(restQueryMap).subscribe(new Action1<AliyunUploadInfo>() {
            @Override
            public void call(AliyunUploadInfo aliyunUploadInfo) {
                //配置某个文件对象
                addUploadFile(aliyunUploadId, filePath, aliyunUploadInfo, aliyunUploadCallBack);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                new ActionThrowable().call(throwable);
                if (aliyunUploadCallBack != null) {
                    AliyunUploadBean aliyunUploadBean = new AliyunUploadBean();
                    aliyunUploadBean.setAliyunUploadId(aliyunUploadId);
                    aliyunUploadBean.setFilePath(filePath);
                    aliyunUploadBean.setUploadStateType(UploadStateType.FAIlURE);
                    aliyunUploadCallBack.onAliyunUpload(aliyunUploadBean);
                }
            }
        });
    }

    /**
     * 添加上传文件
     */
    public void addUploadFile(String aliyunUploadId, String filePath, AliyunUploadInfo aliyunUploadInfo, AliyunUploadCallBack aliyunUploadCallBack) {
        // Each file gets a new client with its own credentials, so several uploads can run at
        // once; all of them report to the same mVodUploadCallback.
        VODUploadClientImpl uploadClient = new VODUploadClientImpl(mContext);
        //设置上传监听器
        AliyunUploadInfo.AppOssInfoBean appOssInfoBean = aliyunUploadInfo.getAppOssInfo();
        uploadClient.init(appOssInfoBean.getAccessKey(), appOssInfoBean.getAccessKeySecret(),
                appOssInfoBean.getSecurityToken(), appOssInfoBean.getExpiration(), mVodUploadCallback);
        // Only the first data entry is used, matching the single path sent by
        // createAliyunUploadInfo.
        AliyunUploadInfo.DataBean dataBean = aliyunUploadInfo.getData().get(0);
        uploadClient.addFile(dataBean.getFileName(), appOssInfoBean.getEndpoint(),
                appOssInfoBean.getBucketName(), dataBean.getOssId());
        uploadClient.start();

        AliyunUploadBean aliyunUploadBean = new AliyunUploadBean();
        aliyunUploadBean.setAliyunUploadId(aliyunUploadId);
        aliyunUploadBean.setResourceId(dataBean.getId());
        aliyunUploadBean.setFilePath(filePath);
        aliyunUploadBean.setUrl(dataBean.getUrl());
        aliyunUploadBean.setLookUrl(dataBean.getLookUrl());
        aliyunUploadBean.setUploadClient(uploadClient);

        // The maps are filled after start, so any handler message processed before these puts
        // finds no entry and is dropped by the containsKey check.
        mAliyunUploadMap.put(aliyunUploadId, aliyunUploadBean);
        mAliyunUploadCallBackHashMap.put(aliyunUploadId, aliyunUploadCallBack);
        mOssIdUploadIdMap.put(dataBean.getOssId(), aliyunUploadId);
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that first calls getInstance, and callbacks run on that thread.
     */
    private Handler mUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            UploadFileInfo fileInfo = (UploadFileInfo)msg.obj;
            String ossId = fileInfo.getObject();
            // The OSS object id recorded in addUploadFile links the event back to its upload;
            // unknown or finished uploads find no entries and are ignored.
            String aliyunUploadId = mOssIdUploadIdMap.get(ossId);
            if (mAliyunUploadMap.containsKey(aliyunUploadId) && mAliyunUploadCallBackHashMap.containsKey(aliyunUploadId)) {
                // Each event gets its own copy, and the stored bean never receives state or
                // progress. The copy is shallow, so its uploadClient and lookUrl are the same
                // objects as in the stored bean.
                AliyunUploadBean aliyunUploadBean = mAliyunUploadMap.get(aliyunUploadId).clone();
                AliyunUploadCallBack aliyunUploadCallBack = mAliyunUploadCallBackHashMap.get(aliyunUploadId);
                if (aliyunUploadCallBack != null) {
                    switch (what) {
                        case UPLOAD_START:
                            //上传开始回调
                            aliyunUploadBean.setUploadStateType(UploadStateType.INIT);
                            aliyunUploadCallBack.onAliyunUpload(aliyunUploadBean);
                            break;
                        case UPLOAD_PROGRESS:
                            //上传进度
                            aliyunUploadBean.setUploadStateType(UploadStateType.UPLOADING);
                            // arg1 holds the whole percentage computed in onUploadProgress.
                            aliyunUploadBean.setProgress(msg.arg1);
                            aliyunUploadCallBack.onAliyunUpload(aliyunUploadBean);
                            break;
                        case UPLOAD_FAILED:
                            //上传失败回调
                            aliyunUploadBean.setUploadStateType(UploadStateType.FAIlURE);
                            aliyunUploadCallBack.onAliyunUpload(aliyunUploadBean);
                            // Failure and success both end the upload: all three entries are
                            // removed after the callback, so later messages for this object id are
                            // ignored.
                            mAliyunUploadCallBackHashMap.remove(aliyunUploadId);
                            mAliyunUploadMap.remove(aliyunUploadId);
                            mOssIdUploadIdMap.remove(ossId);
                            break;
                        case UPLOAD_SUCCEED:
                            //上传成功回调处理
                            aliyunUploadBean.setUploadStateType(UploadStateType.SUCCESS);
                            aliyunUploadCallBack.onAliyunUpload(aliyunUploadBean);
                            mAliyunUploadCallBackHashMap.remove(aliyunUploadId);
                            mAliyunUploadMap.remove(aliyunUploadId);
                            mOssIdUploadIdMap.remove(ossId);
                            break;
                        }
                    }
                }
            }
        };

    /**
     * Shared by every upload client. Start, progress, failure and success are posted to
     * mUploadHandler; retry and token-expiry events are only logged.
     */
    private VODUploadCallback mVodUploadCallback = new VODUploadCallback() {

        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            //上传开始回调
            Message start = Message.obtain();
            start.what = UPLOAD_START;
            start.obj = uploadFileInfo;
            mUploadHandler.sendMessage(start);
            LogUtil.r("--onUploadStarted--");
        }

        @Override
        public void onUploadRetryResume() {
            LogUtil.r("--onUploadRetryResume--");
        }

        @Override
        public void onUploadRetry(String code, String message) {
            LogUtil.r("--onUploadRetry--" + code);
            LogUtil.r("--onUploadRetry--" + message);
        }

        @Override
        public void onUploadTokenExpired() {
            LogUtil.r("--onUploadTokenExpired--");
        }

        @Override
        public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
            //上传进度
            Message progress = Message.obtain();
            progress.what = UPLOAD_PROGRESS;
            progress.obj = uploadFileInfo;
            // Whole percent, multiplying before dividing so integer division does not lose the
            // fraction; for example 512 of 2048 bytes gives 51200 / 2048 = 25.
            progress.arg1 = (int) (uploadedSize * 100 / totalSize);
            mUploadHandler.sendMessage(progress);
        }

        @Override
        public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
            Message failed = Message.obtain();
            failed.what = UPLOAD_FAILED;
            failed.obj = uploadFileInfo;
            mUploadHandler.sendMessage(failed);
            LogUtil.r("--onUploadFailed--" + code);
            LogUtil.r("--onUploadFailed--" + message);
        }

        @Override
        public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
            //上传成功回调
            Message uploadSucceed = Message.obtain();
            uploadSucceed.what = UPLOAD_SUCCEED;
            uploadSucceed.obj = uploadFileInfo;
            mUploadHandler.sendMessage(uploadSucceed);
            LogUtil.r("--onUploadSucceed--");
        }

    };
}
