/*
 * Summarises one works category of a topic: a resourceType, a size and a cover URL.
 */
package com.velsavik.sdk.models.topic;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class TopicWorksCategory implements DataItem, Serializable {

    private int resourceType;
    private int size;
    private CoverUrl url;

    /**
     * Autoboxes resourceType, so resourceType 3 yields Integer 3 as the DataItem id, and two
     * categories with the same type share an id.
     */
    @Override
    public Object getId() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(CoverUrl url) {
        this.url = url;
    }
}
