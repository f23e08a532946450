// Stand-in for the Aliyun VOD upload SDK (not served; Aliyun is not reached): each added file is POSTed, in order, to the local server stand-in at
// <base>/<bucket>/<object>, its OSS object store, or <base>/vod/upload when no bucket and object are given (base: system
// property stub.server.url, default http://127.0.0.1:18080). A file succeeds only when that server answered
// 2xx; any other answer or a read/connection error fails it, and the client stops there.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VODUploadClientImpl implements VODUploadClient {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private volatile VodUploadStateType status = VodUploadStateType.INIT;
    private boolean running;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
                     VODUploadCallback callback) {
        // Only the callback is kept. The key pair, security token and expiry are ignored, and no
        // token ever runs out here, so onUploadTokenExpired is never called. The Aliyun SDK signs
        // its OSS requests with these credentials and reports when they expire.
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, String endpoint, String bucket, String object) {
        files.add(new UploadFileInfo(filePath, endpoint, bucket, object));
    }

    @Override
    public synchronized void start() {
        status = VodUploadStateType.STARTED;
        if (!running) {
            running = true;
            worker.execute(this::uploadPending);
        }
    }

    @Override
    public synchronized void stop() {
        status = VodUploadStateType.STOPPED;
    }

    @Override
    public synchronized void pause() {
        if (status == VodUploadStateType.STARTED) {
            status = VodUploadStateType.PAUSED;
        }
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime) {
        // The new credentials are ignored and this only starts the client again. In the Aliyun SDK
        // they replace the expired token for the uploads that follow.
        start();
    }

    @Override
    public VodUploadStateType getStatus() {
        return status;
    }

    /** Uploads the files not yet done, one by one, until paused, stopped or failed. */
    private void uploadPending() {
        while (true) {
            UploadFileInfo next = null;
            synchronized (this) {
                if (status == VodUploadStateType.STARTED) {
                    for (UploadFileInfo file : files) {
                        if (file.getStatus() == UploadStateType.INIT) {
                            next = file;
                            break;
                        }
                    }
                }
                if (next == null) {
                    if (status == VodUploadStateType.STARTED) {
                        status = VodUploadStateType.FINISHED;
                    }
                    running = false;
                    return;
                }
            }
            if (!upload(next)) {
                synchronized (this) {
                    status = VodUploadStateType.FAIlURE;
                    running = false;
                }
                return;
            }
        }
    }

    private boolean upload(final UploadFileInfo file) {
        file.setStatus(UploadStateType.UPLOADING);
        post(() -> callback.onUploadStarted(file));
        File source = new File(file.getFilePath() == null ? "" : file.getFilePath());
        final long total = source.length();
        HttpURLConnection connection = null;
        try (InputStream in = new FileInputStream(source)) {
            connection = (HttpURLConnection) new URL(uploadUrl(file)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            long sent = 0;
            byte[] buffer = new byte[64 * 1024];
            try (OutputStream out = connection.getOutputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    final long uploaded = sent;
                    post(() -> callback.onUploadProgress(file, uploaded, total));
                }
            }
            final int code = connection.getResponseCode();
            if (code / 100 == 2) {
                file.setStatus(UploadStateType.SUCCESS);
                post(() -> callback.onUploadSucceed(file));
                return true;
            }
            file.setStatus(UploadStateType.FAIlURE);
            post(() -> callback.onUploadFailed(file, String.valueOf(code), "upload server answered " + code));
            return false;
        } catch (IOException e) {
            file.setStatus(UploadStateType.FAIlURE);
            final String message = String.valueOf(e.getMessage());
            post(() -> callback.onUploadFailed(file, "UploadFailed", message));
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String uploadUrl(UploadFileInfo file) {
        String base = System.getProperty("stub.server.url", DEFAULT_BASE_URL);
        if (file.getBucket() != null && file.getObject() != null) {
            // The endpoint given to addFile is never used. The Aliyun SDK uploads to that OSS
            // endpoint, but here every URL starts from the stub.server.url base.
            return base + "/" + file.getBucket() + "/" + file.getObject();
        }
        Uri.Builder builder = Uri.parse(base + "/vod/upload").buildUpon();
        if (file.getBucket() != null) {
            builder.appendQueryParameter("bucket", file.getBucket());
        }
        if (file.getObject() != null) {
            builder.appendQueryParameter("object", file.getObject());
        }
        return builder.build().toString();
    }

    private void post(Runnable event) {
        if (callback != null) {
            mainHandler.post(event);
        }
    }
}
