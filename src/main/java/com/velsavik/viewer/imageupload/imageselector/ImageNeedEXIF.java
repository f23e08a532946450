/*
 * Holds an image's pixel size, camera make and model, color space and resolution values, with
 * Lombok-generated getters, setters and toString.
 */
package com.velsavik.viewer.imageupload.imageselector;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ImageNeedEXIF {

    private long imageWidth;
    private long imageHeight;
    private String model;
    private String make;
    private String colorSpace;
    private long xResoulution;
    private long yResoulution;

}
