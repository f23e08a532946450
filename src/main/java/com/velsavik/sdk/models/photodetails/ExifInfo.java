/*
 * Holds a photo's capture and location metadata as a Lombok @Data bean, with generated accessors,
 * equals, hashCode and toString, and is Serializable like PhotoInfo, which nests it.
 */
package com.velsavik.sdk.models.photodetails;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExifInfo implements Serializable {
    private String exposureTime;
    private String modelVcg;
    private String resourceId;
    private String model;
    private String iso;
    private long imgSize;
    private String exposureTimeVcg;
    /**
     * GPS position is held here as strings and again below as double pairs; unset doubles read
     * 0.0.
     */
    private String gpsLatitude;
    private String gpsLongitude;
    private String gpsAltitudeVcg;
    private String make;
    private String aperture;
    private String focalLength;
    private String lens;
    private double gpsLongitudeGcj02;
    private double gpsLatitudeGcj02;
    private long dateTimeOriginal;
    private long dateTimeDigitized;
    private long uploadTime;
    private double wgs84Lat;
    private double wgs84Lng;
}
