/*
 * Holds one saved draft's metadata as a plain serializable bean, with its title, location,
 * counters and timestamps, nested photo and video lists and a cover URL object.
 */
package com.velsavik.sdk.models.imageupload;

import com.alibaba.fastjson.annotation.JSONField;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so the fields stay private
 * with no hand-written accessors.
 */
@Data
public class DraftBoxSaveInfo implements Serializable {
    private int assetFamily;
    private int canSubmitCount;
    private String category;
    private long dateCameraShot;
    private String signature;
    private long createdTime;
    private String description;
    private int graphicalStyle;
    private String id;
    private int state;
    private String title;
    private int totalCount;
    private long updateTime;
    private String userId;
    private int typeOfWork;
    private String city;
    private String country;
    private String province;
    private String videoType;
    /**
     * A key absent from the parsed JSON leaves this list null rather than empty.
     */
    private ArrayList<DraftBoxSaveInfoPhoto> photos;
    private ArrayList<DraftBoxSaveInfoVideo> videos;
    private String origin;
    private String coverLookUrl;
    /**
     * Lombok names this boolean's accessors isAutoMeta and setAutoMeta, from which fastjson would
     * infer the key autoMeta, so the annotation keeps the JSON key isAutoMeta.
     */
    @JSONField(name = "isAutoMeta")
    private boolean isAutoMeta;
    private int version;
    private CoverUrl url;
    private String cityName;
    private String countryName;
    private String provinceName;
    private String sourceUrl;
    private String isConfirmation;
}
