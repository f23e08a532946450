/*
 * Holds a picked place as three int ids and three names, reached through plain getters and
 * setters. No check ties an id to its name, so callers keep the two in step.
 */
package com.velsavik.viewer.creatorstudio.location;

import java.io.Serializable;

/**
 * A shooting place picked in SignLocationActivity: country, province and city ids with their names.
 * An id of 0 means not picked. Passed as a Serializable extra.
 */
public class Region implements Serializable {

    private int countryId;
    private int provinceId;
    private int cityId;
    private String countryName;
    private String provinceName;
    private String cityName;

    /**
     * Leaves every id at 0 and every name null, for filling through the setters.
     */
    public Region() {
    }

    /**
     * Names only: all three ids keep their default of 0.
     */
    public Region(String countryName, String provinceName, String cityName) {
        this.countryName = countryName;
        this.provinceName = provinceName;
        this.cityName = cityName;
    }

    /**
     * Sets the names through the names-only constructor first, then assigns the ids.
     */
    public Region(int countryId, int provinceId, int cityId, String countryName, String provinceName, String cityName) {
        this(countryName, provinceName, cityName);
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
