/*
 * Describes an ad entry in a feed, with image url, link url, flow type and source type.
 */
package com.velsavik.sdk.models.index;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;
import java.util.UUID;

import lombok.Data;

@Data
public class AdInfo implements DataItem, Serializable {

    /**
     * link_url :
     * flowType : ad
     * sourceType : users
     */

    private String url;
    private String link_url;
    private String flowType;
    private String sourceType;

    @Override
    public Object getId() {
        // Each call makes a new random UUID, so the same object never reports a stable id.
        return UUID.randomUUID().toString();
    }
}
