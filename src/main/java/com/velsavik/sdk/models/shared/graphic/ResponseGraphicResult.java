/*
 * Plain Lombok holder for a status, message and graphic id.
 */
package com.velsavik.sdk.models.shared.graphic;

import lombok.Data;

@Data
public class ResponseGraphicResult {

    private String status;
    private String message;
    private String graphicId;
}
