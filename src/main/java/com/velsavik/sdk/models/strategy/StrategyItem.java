/*
 * Holds one guide article for the list; Lombok's getId, generated from the id field, is what meets
 * DataItem's getId.
 */
package com.velsavik.sdk.models.strategy;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

/**
 * One shooting guide article in the guide list.
 */
@Data
public class StrategyItem implements DataItem, Serializable {
    private String id;
    private String title;
    private CoverUrl url;
    private String uploaderId;
    private long createdTime;
}
