package com.velsavik.core.picasso;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso's downloader over an OkHttp client with a disk cache in cacheDir of maxSize bytes. With
 * a retry count, responses that are not 2xx are requested again through RetryIntercepter.
 */
public class OkHttpDownloader implements Downloader {

    private final OkHttpClient mClient;
    private final Cache mCache;

    public OkHttpDownloader(File cacheDir, long maxSize) {
        this(cacheDir, maxSize, 0);
    }

    public OkHttpDownloader(File cacheDir, long maxSize, int maxRetry) {
        mCache = new Cache(cacheDir, maxSize);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(mCache);
        if (maxRetry > 0) {
            builder.addInterceptor(new RetryIntercepter(maxRetry));
        }
        mClient = builder.build();
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        return mClient.newCall(request).execute();
    }

    @Override
    public void shutdown() {
        try {
            mCache.close();
        } catch (IOException ignored) {
        }
    }
}
