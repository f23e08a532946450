package com.velsavik.sdk.models.clarifaitag;

import java.io.Serializable;

import lombok.Data;

/**
 * A keyword the image recognition service suggests for a photo.
 */
@Data
public class ClarifaiTag implements Serializable {
    private String name;
}
