/*
 * Lombok data item pairing an id with an image photo and a text photo.
 */
package com.velsavik.sdk.models.shared.graphic;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.SinglePhoto;

import lombok.Data;

@Data
public class GraphicEditItem implements DataItem {
    private String id;

    private SinglePhoto image;

    private SinglePhoto text;
}
