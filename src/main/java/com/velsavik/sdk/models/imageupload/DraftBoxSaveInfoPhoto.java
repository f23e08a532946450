/*
 * Holds a photo's metadata as a plain mutable value object whose accessors, equals, hashCode and
 * toString come from Lombok, and which can pass through Java serialization.
 */
package com.velsavik.sdk.models.imageupload;

import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

/**
 * Generated equals and hashCode compare every field, using lookUrl's own equals.
 */
@Data
public class DraftBoxSaveInfoPhoto implements Serializable {

    private String title;
    /**
     * Primitive fields such as this default to 0 or false, so an unset value looks the same as an
     * explicit zero.
     */
    private int assetFamily;
    private boolean canSubmit;
    private String category;
    private String city;
    private int colorType;
    private String country;
    private long createdTime;
    private long dateCameraShot;
    private String description;
    private String draftBoxId;
    private String fileName;
    private int graphicalStyle;
    private int height;
    private String id;
    private String keywords;
    private String notUseKeywords;
    private int modelRelease;
    private String modelReleaseId;
    private String people;
    private int propertyRelease;
    private String propertyReleaseId;
    private String province;
    private int rightType;
    private String signature;
    private long updateTime;
    private String url;
    private int width;
    private int typeOfWork;
    /**
     * Serializing an instance with a non-null lookUrl needs CoverUrl to be Serializable as well.
     */
    private CoverUrl lookUrl;
    private String shootingEquipment;
    private String countryName;
    private String provinceName;
    private String cityName;
}
