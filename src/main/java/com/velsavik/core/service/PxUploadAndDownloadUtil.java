/*
 * A process-wide registry that maps a task key to its listeners and fans each transfer event out
 * to them. A producer calls onStart, onProgress, onFinish or onFail with a key, and every listener
 * registered under that key is called in the order it was added. Events for a key with no
 * listeners are dropped, and empty or null keys are ignored throughout. The download service calls
 * these dispatch methods from a handler on the main looper.
 */
package com.velsavik.core.service;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class PxUploadAndDownloadUtil {

    /**
     * Created lazily on first getSharedInstance call; the synchronized getter ensures only one
     * instance is built.
     */
    private static volatile PxUploadAndDownloadUtil sInstance;

    /**
     * ArrayMap from task key to its listeners; a key keeps its list even after every listener is
     * removed.
     */
    private ArrayMap<String, List<PxUploadAndDownloadListener>> mPxListenerMap = new ArrayMap<>();

    public synchronized static PxUploadAndDownloadUtil getSharedInstance() {
        if (sInstance == null) {
            sInstance = new PxUploadAndDownloadUtil();
        }
        return sInstance;
    }

    /**
     * Adds a listener once per key; a second add of an equal listener, by equals, is ignored.
     */
    public void addListener(String taskKey, PxUploadAndDownloadListener pxUploadAndDownloadListener) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        List<PxUploadAndDownloadListener> pxUploadAndDownloadListenerList = mPxListenerMap.get(taskKey);
        if (pxUploadAndDownloadListenerList == null) {
            pxUploadAndDownloadListenerList = new ArrayList<>();
        }
        if (pxUploadAndDownloadListenerList.contains(pxUploadAndDownloadListener)) {
            return;
        }
        pxUploadAndDownloadListenerList.add(pxUploadAndDownloadListener);
        // Storing the list again is needed on first registration, when the list was just created.
        mPxListenerMap.put(taskKey, pxUploadAndDownloadListenerList);
    }

    public void removeListener(String taskKey, PxUploadAndDownloadListener pxUploadAndDownloadListener) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        List<PxUploadAndDownloadListener> pxUploadAndDownloadListenerList = mPxListenerMap.get(taskKey);
        if (pxUploadAndDownloadListenerList == null) {
            return;
        }
        // Removing a listener that was never added has no effect.
        pxUploadAndDownloadListenerList.remove(pxUploadAndDownloadListener);
    }

    public void onStart(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        List<PxUploadAndDownloadListener> pxUploadAndDownloadListenerList = mPxListenerMap.get(taskKey);
        if (pxUploadAndDownloadListenerList == null) {
            return;
        }
        // The size is read once before the loop.
        int count = pxUploadAndDownloadListenerList.size();
        for (int i = 0; i < count; i++) {
            PxUploadAndDownloadListener pxUploadAndDownloadListener = pxUploadAndDownloadListenerList.get(i);
            pxUploadAndDownloadListener.onUploadAndDownloadStart(taskKey);
        }
    }

    public void onProgress(String taskKey, int progress) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        List<PxUploadAndDownloadListener> pxUploadAndDownloadListenerList = mPxListenerMap.get(taskKey);
        if (pxUploadAndDownloadListenerList == null) {
            return;
        }
        int count = pxUploadAndDownloadListenerList.size();
        for (int i = 0; i < count; i++) {
            PxUploadAndDownloadListener pxUploadAndDownloadListener = pxUploadAndDownloadListenerList.get(i);
            pxUploadAndDownloadListener.onUploadAndDownloadProgress(taskKey, progress);
        }
    }

    /**
     * The url argument is passed through unchanged; the download service sends the local file path
     * here.
     */
    public void onFinish(String taskKey, String url) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        List<PxUploadAndDownloadListener> pxUploadAndDownloadListenerList = mPxListenerMap.get(taskKey);
        if (pxUploadAndDownloadListenerList == null) {
            return;
        }
        int count = pxUploadAndDownloadListenerList.size();
        for (int i = 0; i < count; i++) {
            PxUploadAndDownloadListener pxUploadAndDownloadListener = pxUploadAndDownloadListenerList.get(i);
            pxUploadAndDownloadListener.onUploadAndDownloadFinish(taskKey, url);
        }
    }

    public void onFail(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        List<PxUploadAndDownloadListener> pxUploadAndDownloadListenerList = mPxListenerMap.get(taskKey);
        if (pxUploadAndDownloadListenerList == null) {
            return;
        }
        int count = pxUploadAndDownloadListenerList.size();
        for (int i = 0; i < count; i++) {
            PxUploadAndDownloadListener pxUploadAndDownloadListener = pxUploadAndDownloadListenerList.get(i);
            pxUploadAndDownloadListener.onUploadAndDownloadFail(taskKey);
        }
    }
}
