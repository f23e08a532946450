// Stand-in for the Baidu map SDK (not served; no Baidu service is reached): a place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public String uid;
    public LatLng location;
}
