/*
 * Uploads local files to OSS storage through the Alibaba VOD upload client, using STS credentials,
 * endpoint and bucket fixed at construction. Each upload method builds a fresh client, initialises
 * it with the stored credentials and the caller's callback, queues one or more local paths against
 * OSS object keys, then starts it. The client is kept in a shared field, so the pause, resume,
 * stop, restart and token-refresh methods act on whichever client the most recent upload call
 * created. Those control methods must not run before any upload method, because the field is null
 * until then.
 */
package com.velsavik.sdk.ossinfo;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.utils.LogUtil;

import java.util.List;

public class UploadOSSInfoUtil {

    /**
     * Used only to obtain the application context for each new upload client.
     */
    private Context context;

    private String accessKeyId;

    private String accessKeySecret;

    private String secretToken;

    private String endpoint;

    private String expireTime;

    private String bucketName;

    /**
     * Replaced on every upload call; the previous client is no longer reachable from here, so
     * later control calls cannot reach it.
     */
    private VODUploadClient uploader;

    public UploadOSSInfoUtil(Context context, String accessKeyId, String accessKeySecret, String secretToken, String endpoint,
        String expireTime, String bucketName) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.secretToken = secretToken;
        this.endpoint = endpoint;
        this.expireTime = expireTime;
        this.bucketName = bucketName;
    }

    public void asyncOssUploadLocalFile(String filePathoss, String activityPhotoFilePath,
        VODUploadCallback listener) {
        // The client receives the application context rather than the context passed in, so it
        // does not hold the caller's own context.
        uploader = new VODUploadClientImpl(context.getApplicationContext());
        uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, listener);

        // 添加视频源
        uploader.addFile(activityPhotoFilePath, endpoint, bucketName, filePathoss);
        // Files must be queued before start; starting an empty client would upload nothing.
        uploader.start();
    }

    public void asyncOssUploadLocalFileList(List<String> fileAddrList, List<UploadOssInfoResult.DataBean> filePathossList,
        VODUploadCallback listener) {
        uploader = new VODUploadClientImpl(context.getApplicationContext());
        uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, listener);

        // The loop is bounded by filePathossList, and local path i is paired with ossId i.
        // fileAddrList must have at least as many entries, or get(i) throws; extra local paths are
        // ignored, so 3 paths with 2 beans upload 2 files.
        for (int i = 0; i < filePathossList.size(); i++) {
            uploader.addFile(fileAddrList.get(i), endpoint, bucketName, filePathossList.get(i).getOssId());
        }
        uploader.start();
    }

    /**
     * The draft box form: each entry's file name is the local path to upload, stored under its ossId.
     */
    public void asyncOssUploadLocalFileList(List<com.velsavik.sdk.models.imageupload.OssInfoResult.DataBean> filePathossList,
        VODUploadCallback listener) {
        uploader = new VODUploadClientImpl(context.getApplicationContext());
        uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, listener);
        // An empty list still creates, initialises and starts a client, with no files queued.
        for (int i = 0; i < filePathossList.size(); i++) {
            uploader.addFile(filePathossList.get(i).getFileName(), endpoint, bucketName, filePathossList.get(i).getOssId());
        }
        uploader.start();
    }

    public void asyncOssUploadLocalFileListGroupPhoto(List<UploadOssInfoResult.DataBean> filePathossList,
        VODUploadCallback listener) {
        uploader = new VODUploadClientImpl(context.getApplicationContext());
        uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, listener);

        // Same pattern as the draft box form, but for UploadOssInfoResult beans: each bean's file
        // name is the local path and its ossId is the object key.
        for (int i = 0; i < filePathossList.size(); i++) {
            uploader.addFile(filePathossList.get(i).getFileName(), endpoint, bucketName, filePathossList.get(i).getOssId());
        }
        uploader.start();
    }

    /**
     * 刷新sts凭证，这里要注意要在init后调用
     *
     * @param accessKeyId     从sts获取的凭证id
     * @param accessKeySecret 从sts获取的凭证key
     * @param securityToken   从sts获取的凭证token
     * @param expireTime      凭证失效时间
     */
    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime) {
        uploader.resumeWithToken(accessKeyId, accessKeySecret, securityToken, expireTime);
    }

    /**
     * 停止上传
     */
    public void stopUploadLocalFile() {
        // Only a STARTED upload is stopped; a FINISHED one is just logged, and any other state,
        // such as PAUSED, is left untouched.
        if (uploader.getStatus() == VodUploadStateType.STARTED) {
            LogUtil.r("--STARTED--");
            uploader.stop();
        } else if (uploader.getStatus() == VodUploadStateType.FINISHED) {
            LogUtil.r("--FINISHED--");
        }
    }

    public void pause() {
        // Pausing is ignored unless the client is currently STARTED.
        if (uploader.getStatus() == VodUploadStateType.STARTED) {
            uploader.pause();
        }
    }

    public void start() {
        // Unlike the other controls, this calls start with no status check.
        uploader.start();
    }

    public void resume() {
        // Resuming applies only to a PAUSED client, so calling it in other states does nothing.
        if (uploader.getStatus() == VodUploadStateType.PAUSED) {
            uploader.resume();
        }
    }

    public void restart() {
        // A restart happens only after a FAIlURE status; it reuses the files already queued on the
        // same client.
        if (uploader.getStatus() == VodUploadStateType.FAIlURE) {
            uploader.start();
        }
    }
}
