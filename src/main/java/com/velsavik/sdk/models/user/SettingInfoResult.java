/*
 * Pairs a SettingInfo payload with message and status strings, with Lombok-made accessors.
 */
package com.velsavik.sdk.models.user;

import lombok.Data;

@Data
public class SettingInfoResult {

    private String message;
    private String status;
    private SettingInfo data;

}
