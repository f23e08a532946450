/*
 * Serializable Lombok data holder for the parameters of a photo upload, reusing ExtendedField for
 * location settings and carrying a list of contest entries.
 */
package com.velsavik.sdk.models.upload;

import com.velsavik.sdk.models.contestv3.ContestUploadInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 上传照片/pv参数
 */
@Data
public class UploadPhotoInfo implements Serializable {

    private String openState;
    private String id;
    private String title;
    private String description;
    private String tags;
    private String categoryId;
    /**
     * Width and height are plain ints, so unset dimensions default to 0.
     */
    private int width;
    private int height;
    private String url;
    private String tribeId;
    private ExtendedField extendedField;
    private List<ContestUploadInfo> extraInfo;
}
