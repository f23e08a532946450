/*
 * Lombok-generated accessors for one graphic's id, type, pixel size, url, uploader, sign flag,
 * description and view type.
 */
package com.velsavik.sdk.models.shared.graphic;

import com.velsavik.core.jackie.DataItem;

import lombok.Data;

@Data
public class GraphicItem implements DataItem {

    private String id;
    private String type;
    private int height;
    private int width;
    private String url;
    private String uploaderName;
    private String uploaderId;
    private boolean sign;
    private String description;
    private int viewType;
}
