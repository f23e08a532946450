/*
 * Holds one draft-box video entry as a plain data record: title and description, shooting place as
 * numeric ids plus display names, model and property release info, size, cover, metadata, sort
 * position and status flags. Nothing here checks or links these values, and each one is stored
 * exactly as set or deserialized.
 */
package com.velsavik.sdk.models.videoupload;

import com.alibaba.fastjson.annotation.JSONField;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

@Data
public class DraftBoxSaveInfoVideo implements DataItem, Serializable, Cloneable {
    // 基础信息
    /**
     * 标题
     */
    private String title;
    /**
     * 视频归属
     */
    private int assetFamily;
    /**
     * 是否可以发表
     */
    private boolean canSubmit;
    /**
     * 分类
     */
    private String category;
    /**
     * 拍摄城市
     */
    private long city;
    /**
     * 视频颜色类型
     */
    private int colorType;
    /**
     * 拍摄国家
     */
    private long country;
    /**
     * 创建时间
     */
    private long createdTime;
    /**
     * 拍摄时间
     */
    private long dateCameraShot;
    /**
     * 简介
     */
    private String description;
    /**
     * 草稿箱id
     */
    private String draftBoxId;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 视频风格
     */
    private int graphicalStyle;
    /**
     * 视频高度
     */
    private int height;
    /**
     * 本地视频id
     */
    private String id;
    /**
     * 关键字
     */
    private String keywords;
    /**
     * 不使用的关键字
     */
    private String notUseKeywords;
    /**
     * 模特授权
     */
    private int modelRelease;
    /**
     * Stored beside the int modelRelease; the class does not tie the two together.
     */
    private String modelReleaseId;
    /**
     * 拍摄人
     */
    private String people;
    /**
     * 物品授权
     */
    private int propertyRelease;
    /**
     * Stored beside the int propertyRelease, with no link kept between them.
     */
    private String propertyReleaseId;
    /**
     * 拍摄省份
     */
    private long province;
    /**
     * 版权
     */
    private int rightType;
    /**
     * 签名
     */
    private String signature;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 本地的视频url
     */
    private String url;
    /**
     * 视频宽度
     */
    private int width;
    /**
     * 视频作品类型
     */
    private int typeOfWork;
    /**
     * 封面图片
     */
    private CoverUrl lookUrl;
    /**
     * 拍摄设备
     */
    private String shootingEquipment;
    /**
     * 拍摄类型
     */
    private String shootingType;
    /**
     * 国家名称
     */
    private String countryName;
    /**
     * 省份名称
     */
    private String provinceName;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * 视频封面
     */
    private String coverLookUrl;
    /**
     * 视频类型
     */
    private int videoType;
    /**
     * 视频的码率等信息
     */
    private VideoInfoResult.VideoMetaData videoMetadata;



    /**
     * 拍摄人名称
     */
    private String peopleName;

    /**
     * Undocumented; like the other primitives it defaults to 0 until set.
     */
    private int state;
    /**
     * Kept as a string, so a missing value stays null rather than a number.
     */
    private String playSpeed;

    /**
     * 当前视频的排序位置
     */
    private int sort;

    /**
     * 是否是封面
     */
    @JSONField(name = "isCover")
    private boolean isCover;


    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean uploadStatus;
}
