package com.velsavik.sdk.models.imageupload;

import java.util.List;

import lombok.Data;

/**
 * A folder of pictures on the device, with its cover picture.
 */
@Data
public class ImageFolder {
    private String name;
    private String path;
    private ImageFile cover;
    private List<ImageFile> imageFiles;
}
