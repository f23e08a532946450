package com.velsavik.sdk.models.user;

import lombok.Data;

/**
 * The REST answer carrying one user's details.
 */
@Data
public class UserInfoResult {
    private String status;
    private String message;
    private UserInfo data;
}
