/*
 * Response envelope: status, message and a ResourceDetail payload, with Lombok accessors.
 */
package com.velsavik.sdk.models.photodetails;

import lombok.Data;

@Data
public class PhotoDetailsResult {

    private String status;
    private String message;
    private ResourceDetail data;
}
