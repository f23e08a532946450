/*
 * Describes one photo, nesting cover URLs, category, EXIF data and extended fields; Lombok @Data
 * bases equals and hashCode on every field, nested objects included.
 */
package com.velsavik.sdk.models.photodetails;

import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

@Data
public class PhotoInfo implements Serializable {
    private String uploaderId;
    private String id;
    private String resourceId;
    private String title;
    private String description;
    private int width;
    private int height;
    private String tags;
    private String categoryId;
    private CoverUrl url;
    private Category category;
    private String openState;
    /**
     * Primitive booleans default to false, so an absent flag looks like an explicit false.
     */
    private boolean aigc;
    private boolean aigcUserChoice;
    private ExifInfo exifInfo;
    private ExtendedField extendedField;
}
