/*
 * Pairs status and message with the image-upload STS bean; @Data generates accessors and equality.
 */
package com.velsavik.sdk.models.videoupload;

import com.velsavik.sdk.models.imageupload.OssInfoResult;

import java.io.Serializable;

import lombok.Data;

@Data
public class StsInfoResult implements Serializable {
    private String status;
    private String message;
    private OssInfoResult.StsInfoBean stsInfo;
}
