/*
 * Holds one group-photo upload, with its text fields, tags, category, size, URL and aigc flags at
 * the top level plus a list of Photo entries. Lombok's @Data generates accessors, equals, hashCode
 * and toString.
 */
package com.velsavik.viewer.uploadv2.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GroupPhotoUploadInfo implements Serializable {
    private String title;
    private String description;
    private String openState;
    private String tags;
    private String categoryId;
    private int width;
    private int height;
    private String url;
    private boolean aigcUserChoice;
    private boolean aigc;
    private List<Photo> photos;
    private UploadExtendedField extendedField;

    @Data
    public static class Photo implements Serializable {
        private String id;
        private String url;
        private int width;
        private int height;
        private boolean aigc;
    }
}
