/*
 * Carries one location search result: city, province and country ids with Chinese and English
 * names, country initials, the matched search name and a sign type, with Lombok accessors and
 * toString.
 */
package com.velsavik.sdk.models.imageupload;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 地址搜索结果bean
 */
@ToString
@Getter
@Setter
public class LocationSearchInfo {

    private String cityEnname;
    private int cityId;
    private String cityName;
    private String countryEnname;
    private int countryId;
    private String countryInitials;
    private String countryName;
    private int id;
    private String provinceEnname;
    private int provinceId;
    private String provinceName;
    private String searchName;
    private int signType;

}
