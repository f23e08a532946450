package com.velsavik.sdk.models.mark;

import com.velsavik.sdk.models.url.Avatar;

import lombok.Data;

/**
 * Another user's mark description, shown as an example.
 */
@Data
public class DescExResult {
    private String status;
    private String message;
    private DescEx data;

    @Data
    public static class DescEx {
        private Avatar avatar;
        private String nickName;
        private String description;
    }
}
