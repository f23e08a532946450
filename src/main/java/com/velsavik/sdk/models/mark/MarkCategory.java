/*
 * Category entry with cover image, key points text and a count, exposed as a DataItem.
 */
package com.velsavik.sdk.models.mark;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import lombok.Data;

@Data
public class MarkCategory implements DataItem {

    private CoverUrl coverUrl;
    private String keyPoints;
    private int num;


    @Override
    public Object getId() {
        return 0;
    }
}
