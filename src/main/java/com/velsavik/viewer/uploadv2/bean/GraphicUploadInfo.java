/*
 * Holds one upload built from several graphic items, with the title, description, open state,
 * category, size, URL and extended field at the top level and one GraphicWorks entry per item in
 * photos. Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.velsavik.viewer.uploadv2.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GraphicUploadInfo implements Serializable {
    private String title;
    private String description;
    private String openState;
    private String categoryId;
    private int width;
    private int height;
    private String url;
    private UploadExtendedField extendedField;
    private List<GraphicWorks> photos;

    @Data
    public static class GraphicWorks implements Serializable{
        private String id;
        private String url;
        private boolean aigc;
        private int width;
        private int height;
        private String type;
        private String description;
        private String jobId;
        private String coverUrl;
        private String originUrl;
        private int originWidth;
        private int originHeight;
        private long timeLong;
        private int rotation;
    }
}
