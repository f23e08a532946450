/*
 * Downloads a single URL to a file and reports progress through the shared listener registry.
 * startIntentService queues an intent; IntentService then runs onHandleIntent on its worker
 * thread, one intent at a time. The download sends start, progress, finish or fail messages to a
 * handler bound to the main looper, which forwards them to the registry keyed by the download URL.
 * Listeners must therefore register under that exact URL string to receive events.
 */
package com.velsavik.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velsavik.sdk.utils.PxDiskUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SingleDownloadIntentService extends IntentService {

    private static final String CLASS_NAME = SingleDownloadIntentService.class.getName();

    /**
     * Extra names are prefixed with the class name so they do not collide with other extras.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_DOWN_URL = CLASS_NAME + ".KEY_DOWN_URL";

    /**
     * Passing this category saves the file under a timestamped .mp4 name; any other value uses the
     * URL's last segment.
     */
    public static final String VALUE_CATEGORY_VIDEO = CLASS_NAME + ".VALUE_CATEGORY_VIDEO";
    public static final String VALUE_CATEGORY_DEFUALT = CLASS_NAME + ".VALUE_CATEGORY_DEFUALT";

    private static final int MSG_CODE_ONSTART = 1;
    private static final int MSG_CODE_ONPROGRESS = 2;
    private static final int MSG_CODE_ONFINISH = 3;
    private static final int MSG_CODE_ONFAIL = 4;
    /**
     * Runs on the main thread, so listener callbacks happen there rather than on the download
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadAndDownLoadBean uploadAndDownLoadBean = null;
            // Messages without a bean are dropped, so every send must attach one.
            if (msg.obj instanceof UploadAndDownLoadBean) {
                uploadAndDownLoadBean = (UploadAndDownLoadBean)msg.obj;
            }
            if (uploadAndDownLoadBean == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CODE_ONSTART:
                    PxUploadAndDownloadUtil.getSharedInstance().onStart(uploadAndDownLoadBean.getKey());
                    break;
                case MSG_CODE_ONPROGRESS:
                    PxUploadAndDownloadUtil.getSharedInstance().onProgress(uploadAndDownLoadBean.getKey(), uploadAndDownLoadBean.getProgress());
                    break;
                case MSG_CODE_ONFINISH:
                    PxUploadAndDownloadUtil.getSharedInstance().onFinish(uploadAndDownLoadBean.getKey(), uploadAndDownLoadBean.getFilePath());
                    break;
                case MSG_CODE_ONFAIL:
                    PxUploadAndDownloadUtil.getSharedInstance().onFail(uploadAndDownLoadBean.getKey());
                    break;
            }
        }
    };

    /**
     * The name is given to the worker thread IntentService creates.
     */
    public SingleDownloadIntentService() {
        super(CLASS_NAME);
    }

    public static void startIntentService(Context context, String category, String downUrl) {
        Intent intent = new Intent(context, SingleDownloadIntentService.class);
        intent.putExtra(KEY_CATEGORY, category);
        intent.putExtra(KEY_DOWN_URL, downUrl);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String category = intent.getStringExtra(KEY_CATEGORY);
        String downUrl = intent.getStringExtra(KEY_DOWN_URL);

        // A missing or empty URL ends the intent without any message, so listeners receive neither
        // start nor fail.
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }

        // Each intent builds its own client with 25-second connect and read timeouts.
        Request request = new Request.Builder().url(downUrl).build();
        Call call = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(25, TimeUnit.SECONDS)
                .connectTimeout(25, TimeUnit.SECONDS)
                .build().newCall(request);

        String fileName;
        if (VALUE_CATEGORY_VIDEO.equals(category)) {
            fileName = "VIDEO_" + System.currentTimeMillis() + ".mp4";
        } else {
            fileName = new File(downUrl).getName();
        }

        // The target path comes from the disk helper for this file name.
        String path = PxDiskUtil.getSharInstance().getDishDCIMCamerPath(fileName);
        File file = new File(path);


        InputStream is = null;
        // 1 MiB read buffer.
        byte[] buf = new byte[1024 * 1024];
        FileOutputStream fos = null;

        try {
            Response response = call.execute();
            // A non-2xx status is turned into an IOException so it takes the same fail path as a
            // network error.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected response code " + response.code());
            }
            ResponseBody body = response.body();
            // A null body ends the intent without any start or fail message.
            if (body == null) {
                return;
            }
            UploadAndDownLoadBean uploadAndDownLoadBean = new UploadAndDownLoadBean();
            uploadAndDownLoadBean.setKey(downUrl);
            uploadAndDownLoadBean.setFilePath(path);
            // Start is sent only after a successful response, so a failed connection reports fail
            // without start.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CODE_ONSTART, uploadAndDownLoadBean));

            is = body.byteStream();
            fos = new FileOutputStream(file);
            // contentLength is -1 when the server does not send a length.
            long totalLength = body.contentLength();
            long currentLength = 0;

            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                currentLength += len;

                // Progress is sent only when the total length is known, so an unknown length gives
                // start then finish with no progress.
                if (totalLength > 0) {
                    // Float arithmetic avoids integer truncation to zero, e.g. 524288 of 2097152
                    // bytes gives 25.
                    int progress = (int) (100.0f * currentLength / totalLength);
                    uploadAndDownLoadBean.setProgress(progress);
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_CODE_ONPROGRESS, uploadAndDownLoadBean));
                }
            }
            fos.flush();
            // The finish callback receives the local file path, not the URL.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CODE_ONFINISH, uploadAndDownLoadBean));
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is deleted so a failed download leaves nothing at the path.
            if (file.exists()) {
                file.delete();
            }
            // the handler only dispatches messages carrying a bean
            UploadAndDownLoadBean failBean = new UploadAndDownLoadBean();
            // The URL is the key so fail reaches the same listeners as start and progress.
            failBean.setKey(downUrl);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CODE_ONFAIL, failBean));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
