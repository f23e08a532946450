/*
 * Serializable Lombok data holder for a video upload request, sharing ExtendedField with photo
 * uploads.
 */
package com.velsavik.sdk.models.upload;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UploadVideoInfo implements Serializable {

    private String openState;
    private String id;
    private String title;
    private String description;
    private int width;
    private int height;
    private String url;
    private int resourceType;
    private ExtendedField extendedField;
    /**
     * Each entry describes one clip with its own URL, size and rotation.
     */
    private List<SingleVideo> photos;

}
