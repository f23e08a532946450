package com.velsavik.sdk.models.contestv3;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field; groupPhotoMax and
 * groupPhotoMin stay at -1 unless set.
 */
@Data
public class ContestCategory implements Serializable {

    private String contestId;
    private long createTime;
    private String defaultCategory;
    private boolean graphic;
    private boolean groupPhoto;
    private int workSource;
    private String id;
    /**
     * 作品分类名称
     */
    private String name;
    /**
     * 外链大赛
     */
    private boolean outLink;

    /**
     * 为 true 代表这个 Text Tab 只有图片类型的投稿.
     */
    private boolean photo;

    /**
     * 标签
     */
    private String tags;

    /**
     * 将会在作品投稿界面显示,用于指导作品创作
     */
    private String template;
    /**
     * 为 true 代表这个 Text Tab 只有视频类型的投稿.
     */
    private boolean video;

    /**
     *组图投稿最大张数
     * -1代表不限制.
     */
    private int groupPhotoMax = -1;
    /**
     *组图投稿最小张数
     */
    private int groupPhotoMin = -1;
    /**
     * 该赛事下的该分类是否绑定灵感集 ID
     */
    private String inspirationSetId;

    /**
     * Elements are ContestUploadInfo, which is Serializable, so the list does not block
     * serializing a category.
     */
    private List<ContestUploadInfo> uploadInfo;
}
