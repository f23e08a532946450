/*
 * Serializable Lombok data holder for one video entry: a long time value, URL, size and rotation.
 */
package com.velsavik.sdk.models.upload;

import java.io.Serializable;

import lombok.Data;

@Data
public class SingleVideo implements Serializable {

    private long timeLong;
    private String videoUrl;
    private long videoSize;
    private int rotation;

}
