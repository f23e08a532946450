/*
 * Holds one image's file details, progress and result flags, with Lombok generating accessors,
 * equals, hashCode and toString.
 */
package com.velsavik.sdk.models.imageupload;

import com.velsavik.core.jackie.DataItem;

import lombok.Data;

@Data
public class ImageInfo implements DataItem {

    private String id;

    private String imagePath;

    private String fileName;

    private long fileLength;

    private int progress;

    private String descr;

    /**
     * Lombok keeps isFinish as the getter name, while setters drop the prefix, as in setFinish.
     */
    private boolean isFinish;

    private boolean isSuccess;

    private boolean isPxEnough;

    private boolean isRepeat;

    private String repeatId;

    private String p4;

}
