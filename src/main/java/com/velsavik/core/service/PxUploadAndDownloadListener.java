/*
 * Callbacks for one transfer task, identified by a string key, covering start, percentage
 * progress, finish with a result string, and failure.
 */
package com.velsavik.core.service;

public interface PxUploadAndDownloadListener {

    public void onUploadAndDownloadStart(String taskKey);

    public void onUploadAndDownloadProgress(String taskKey, int progress);

    public void onUploadAndDownloadFinish(String taskKey, String url);

    public void onUploadAndDownloadFail(String taskKey);

}
