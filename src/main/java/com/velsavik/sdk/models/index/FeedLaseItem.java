/*
 * Marks a feed entry by source and flow type; its id is a fresh random UUID on every call.
 */
package com.velsavik.sdk.models.index;

import com.velsavik.core.jackie.DataItem;

import java.util.UUID;

import lombok.Data;

@Data
public class FeedLaseItem implements DataItem {
    private String sourceType;

    private String flowType;

    @Override
    public Object getId() {
        return UUID.randomUUID().toString();
    }
}
