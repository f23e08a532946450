/*
 * An image's file name, width, height, size, URL and client code; @Data supplies accessors, equals
 * and hashCode.
 */
package com.velsavik.sdk.models.message;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Data
public class ImageInfo implements Serializable {
    private String fileName;
    private int height;
    private long size;
    private String url;
    private int width;
    private String clientCode;
}
