/*
 * Carries location data for a feed item: coordinates in WGS-84, GCJ-02 and BD-09 systems, two
 * addresses, a cover url, level, count, type, map id and item id.
 */
package com.velsavik.sdk.models.index;

import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class FeedExifInfo implements Serializable {

    private double gcj02Lng;
    private int level;
    private int count;
    private String adress;
    private String type;
    private String userAdress;
    private CoverUrl url;
    private double wgs84Lat;
    private double bd09Lat;
    private double wgs84Lng;
    private double gcj02Lat;
    private String mapId;
    private String id;
    private double bd09Lng;

}
