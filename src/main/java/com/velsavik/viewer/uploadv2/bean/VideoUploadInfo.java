/*
 * Holds the metadata for one video upload. It has the same text, tag, size, URL and extended-field
 * layout as the photo upload, and adds a resource type and a list of Video entries, each with one
 * clip's duration, address, size and rotation.
 */
package com.velsavik.viewer.uploadv2.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class VideoUploadInfo implements Serializable{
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
     * 作品类别
     */
    private String categoryId;
    /**
     *  标签组里的标签名称使用`,`号相隔例如`风景,自然,户外`
     */
    private String tags;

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

    private int resourceType;
    /**
     * 扩展的字段,未知字段放到这里
     * */
    private UploadExtendedField extendedField;

    /**
     * Lombok's equals and hashCode compare this list element by element, using each Video's own
     * generated equals.
     */
    private List<Video> photos;

    @Data
    public static class Video implements Serializable{
        private long timeLong;//视频时长

        private String videoUrl;//视频地址

        private long videoSize;//视频大小

        private int rotation;//视频旋转角度
    }

}
