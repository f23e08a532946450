/*
 * Holds the metadata for one photo upload as a mutable value object. It carries title,
 * description, comma-separated tags, pixel size, the upload ID/hash and flags, with unknown fields
 * grouped in an UploadExtendedField.
 */
package com.velsavik.viewer.uploadv2.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from every field, so a new
 * field also joins equality.
 */
@Data
public class SinglePhotoUploadInfo implements Serializable{
    /**
     * 作品id
     */
    private String id;

    /**
     * 作品标题
     */
    private String title;

    /**
     * 作品描述
     */
    private String description;

    /**
     * 作品开放设置
     */
    private String openState;

    /**
     *  标签组里的标签名称使用`,`号相隔例如`风景,自然,户外`
     */
    private String tags;

    /**
     * 作品类别
     */
    private String categoryId;

    /**
     * 作品宽度
     */
    private int width;

    /**
     * 作品高度
     */
    private int height;

    /**
     *  上传作品使用的上传ID/hash
     */
    private String url;
    /**
     * 扩展的字段,未知字段放到这里
     * */
    private UploadExtendedField extendedField;


    /**是否加入时間戳*/
    private boolean doTsa;

    /**是否企图销售*/
    private boolean salesPicture;

    private boolean aigcUserChoice;

    /**
     * This is a separate field from aigcUserChoice, and equality compares both.
     */
    private boolean aigc;
}
