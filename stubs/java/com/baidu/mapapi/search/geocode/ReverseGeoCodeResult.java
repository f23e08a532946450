// Stand-in for the Baidu map SDK (not served; no Baidu service is reached): the answer to a place-name lookup of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The administrative names of a point. */
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
    }

    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    public ReverseGeoCodeResult(ERRORNO error, AddressComponent addressDetail, List<PoiInfo> poiList) {
        super(error);
        this.addressDetail = addressDetail == null ? new AddressComponent() : addressDetail;
        this.poiList = poiList == null ? new ArrayList<>() : poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The names of the point joined into one address. */
    public String getAddress() {
        return addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.street;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
