/*
 * Holds a map entry's ids, level, count, address text, cover url and one position given as WGS84,
 * GCJ02 and BD09 latitude and longitude pairs.
 */
package com.velsavik.sdk.models.map;

import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

@Data
public class MapLayeredInfo implements Serializable {

    private double GCJ02Lng;
    private int level;
    private int count;
    private String adress;
    private String type;
    private String userAdress;
    private CoverUrl url;
    private double WGS84Lat;
    private double BD09Lat;
    private double WGS84Lng;
    private double GCJ02Lat;
    private String mapId;
    private String id;
    private double BD09Lng;
}
