/*
 * Downloads a URL to local storage with OkHttp and reports the outcome both through a listener and
 * as localized text emitted by an RxJava Observable. The request is queued only when the
 * Observable is subscribed. The response body is streamed to a file in the picture or download
 * folder with progress reported per chunk, and the file is then registered with the media store. A
 * single lazily created instance holds one OkHttpClient, so stopDownload() cancels every call made
 * through it, and those cancellations surface through the failure paths.
 */
package com.velsavik.sdk.utils;

import android.os.Build;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class DownloadUtils {

    private static DownloadUtils downloadUtil;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static DownloadUtils getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtils();
        }
        return downloadUtil;
    }

    private DownloadUtils() {
    }

    /**
     * dirSDCard is used as the file name, not a directory. The two release PDF names select the
     * download folder and the file messages, and any other name is treated as a picture.
     */
    public Observable<String> download(String url, String dirSDCard, OnDownloadListener listener) {
        boolean isPic = true;
        List<String> names = Arrays.asList("Model_Release_CN.pdf", "Property_Release_CN.pdf");
        String downloadSuccess;
        String downloadFail;
        String downloadCancel;
        if (!names.contains(dirSDCard)) {
            isPic = true;
            downloadSuccess = App.getInstance().getResources().getString(R.string.pic_download_success);
            downloadFail = App.getInstance().getResources().getString(R.string.pic_download_fail);
            downloadCancel = App.getInstance().getResources().getString(R.string.pic_download_cancel);
        } else {
            isPic = false;
            downloadSuccess = App.getInstance().getResources().getString(R.string.file_download_success);
            downloadFail = App.getInstance().getResources().getString(R.string.file_download_fail);
            downloadCancel = App.getInstance().getResources().getString(R.string.file_download_cancel);
        }
        String finalDownloadSuccess = downloadSuccess;
        String finalDownloadFail = downloadFail;
        boolean finalIsPic = isPic;
        String finalDownloadCancel = downloadCancel;
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Checked once, before the request is queued.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // An exception whose text contains "closed" is reported with the cancel
                        // message and anything else with the failure message; the listener hears
                        // onDownloadFailed either way.
                        if (e.toString().contains("closed")) {
                            subscriber.onNext(finalDownloadCancel);
                        } else {
                            subscriber.onNext(finalDownloadFail);
                        }
                        listener.onDownloadFailed();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        String dirPath = finalIsPic ? SDCardUtil.getSaveImageSDCardPath() : SDCardUtil.getDownloadPath();
                        try {
                            is = response.body().byteStream();
                            // The body stream is already open here, so a non-2xx response goes
                            // through the catch below and reports failure, e.g. "HTTP 404".
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            long total = response.body().contentLength();
                            File file = new File(dirPath, dirSDCard);
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // Percentage of bytes so far over the content length, e.g. 512 of
                                // 2048 bytes gives 25.
                                int progress = (int) (sum * 1.0f / total * 100);
                                listener.onDownloading(progress, sum);
                            }
                            fos.flush();

                            // The listener and subscriber hear about success before the file is
                            // registered with the media store.
                            listener.onDownloadSuccess();
                            subscriber.onNext(finalDownloadSuccess);
                            if (finalIsPic) {
                                PxMediaUtils.INSTANCE.insertImageIntoGallery(App.getInstance(), file.getAbsolutePath());
                            } else {
                                // PDFs are registered in Downloads only at API level Q and later;
                                // on earlier levels the file just stays on disk.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    PxMediaUtils.INSTANCE.insertFileToDownload(App.getInstance(), file.getAbsolutePath(), "application/pdf");
                                }
                            }
                        } catch (IOException e) {
                            if (e.toString().contains("closed")) {
                                subscriber.onNext(finalDownloadCancel);
                            } else {
                                subscriber.onNext(finalDownloadFail);
                            }
                            listener.onDownloadFailed();
                        } finally {
                            // Each stream is closed in its own try and close errors are ignored,
                            // so one failing close does not skip the other.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * One client serves all downloads of the instance, and its dispatcher is what stopDownload()
     * cancels.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Returns the text after the last slash, e.g. "a/b.pdf" gives "b.pdf"; a URL with no slash is
     * returned whole.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Invoked from OkHttp's callback thread, not the main thread; onDownloading receives the
     * percentage and the bytes written so far.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress, long currentSize);

        void onDownloadFailed();
    }

    /**
     * Cancels every queued and running call on this client, not just one download.
     */
    public void stopDownload() {
        okHttpClient.dispatcher().cancelAll();
    }

}
