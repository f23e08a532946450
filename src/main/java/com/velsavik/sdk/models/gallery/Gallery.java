/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these gallery
 * fields, giving a mutable, Serializable record of uploader, rating, privacy, state and cover
 * details.
 */
package com.velsavik.sdk.models.gallery;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

/**
 * Java serialization of a Gallery succeeds only if the CoverUrl and UploaderInfo it holds are
 * Serializable too.
 */
@Data
public class Gallery implements Serializable, DataItem {

    private String uploaderId;
    private double ratingMax;
    private long createdDate;
    private String uploaderName;
    private int privacy;
    private CoverUrl url;
    private int state;
    private long ratingMaxDate;
    private String id;
    private UploaderInfo uploaderInfo;//上传者信息
    private String title;
    private String tags;
    private int resourceType;
    private double rating;
    private int setSetCount; // 图片数量
    private String description;
    private String refer;
}
