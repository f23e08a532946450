/*
 * Holds one device video through picking and upload: the constructor below fills the file's own
 * details, and the id, upload and place fields are set afterwards through Lombok setters. Lombok's
 * getId over id meets DataItem.
 */
package com.velsavik.sdk.models.uploadphoto;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A video picked from the device for upload, with its upload state: 0 waiting, 1 uploading,
 * 2 uploaded, 3 failed.
 */
@Data
@NoArgsConstructor
public class VideoFile implements DataItem, Serializable {
    private String id;
    private String path;
    private String name;
    private long dateTime;
    private long duration;
    private long size;
    private String latitude;
    private String longitude;
    private long dateTaken;
    private String mimeType;
    private int state;
    private String progress;
    private float progressPercent;
    private String errorMessage;
    private boolean repeat;
    private int cityId;
    private String cityName;
    private int provinceId;
    private String provinceName;
    private int countryId;
    private String countryName;

    /**
     * Fields it does not set keep Java defaults: id and the other text fields null, numbers 0, so
     * a new file starts in state 0, waiting.
     */
    public VideoFile(String path, String name, long dateTime, long duration, long size, String latitude,
                     String longitude, long dateTaken, String mimeType) {
        this.path = path;
        this.name = name;
        this.dateTime = dateTime;
        this.duration = duration;
        this.size = size;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateTaken = dateTaken;
        this.mimeType = mimeType;
    }
}
