/*
 * Holds a status, a message and a nested flag for missing permission; Lombok @Data generates the
 * accessors.
 */
package com.velsavik.sdk.models.invite;

import lombok.Data;

@Data
public class InviteResult {
    private String status;
    private String message;
    private DataBean data;


    @Data
    public static class DataBean {

        private boolean missingPermission;
    }
}
