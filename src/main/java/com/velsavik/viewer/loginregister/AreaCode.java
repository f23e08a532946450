package com.velsavik.viewer.loginregister;

import java.io.Serializable;

/**
 * One entry of assets/areacode.json: the country name, its dialing code ("+86") and the index key
 * (the section letter the list is grouped by).
 */
public class AreaCode implements Serializable {

    private String countryName;
    private String phoneCode;
    private String key;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
