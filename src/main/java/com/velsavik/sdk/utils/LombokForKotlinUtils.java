/*
 * Static pass-through accessors that read one field from an upload, list-result, contest or avatar
 * model and return it unchanged. Only the avatar method handles null input; each of the others
 * calls the getter directly on its argument.
 */
package com.velsavik.sdk.utils;

import android.text.TextUtils;

import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.contestv3.ContestV3Detail;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;

import java.util.List;

public class LombokForKotlinUtils {

    public static boolean isSalePicture(WorksUploadBean bean){
        return bean.isSalesPicture();
    }

    public static List<WorksUploadBean.WorksBean> getWorksList(WorksUploadBean bean){
        return bean.getWorksList();
    }

    public static String getWorksResourceId(WorksUploadBean.WorksBean bean){
        return bean.getResourceId();
    }

    public static String getTribeId(WorksUploadBean bean){
        return bean.getTribeId();
    }

    public static boolean getDoTsa(WorksUploadBean bean){
        return bean.isDoTsa();
    }

    /**
     * Despite its name, this returns the list result's status value.
     */
    public static String getCode(ListResult<?> listResult) {
        return listResult.getStatus();
    }

    public static String getContestV3DetailId(ContestV3Detail contestV3Detail) {
        return contestV3Detail.getId();
    }

    public static String getContestV3DetailTitle(ContestV3Detail contestV3Detail) {
        return contestV3Detail.getTitle();
    }

    public static String getAvatarA1Url(Avatar avatar) {
        // A null avatar or an empty a1 value falls back to a fixed default image URL, so both
        // branches return a non-empty string.
        if (avatar != null && !TextUtils.isEmpty(avatar.getA1())) {
            return avatar.getA1();
        } else {
            return "https://img.500px.me/default_tx.png";
        }
    }

}
