package com.velsavik.sdk.utils;

import android.text.TextUtils;

import com.velsavik.sdk.models.videoupload.VideoInfoResult;

public class VideoValidateUtil {

    /**
     * The transcoding service's message when it reports a failed state for the video, else null.
     */
    public static String getEditorVideoMetaErrorMessage(VideoInfoResult.VideoMetaData metaData) {
        if (metaData == null || TextUtils.isEmpty(metaData.getState()) || "Success".equalsIgnoreCase(metaData.getState())) {
            return null;
        }
        return TextUtils.isEmpty(metaData.getMessage()) ? "视频不符合入库要求" : metaData.getMessage();
    }
}
