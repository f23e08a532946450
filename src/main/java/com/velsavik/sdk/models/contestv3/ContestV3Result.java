/*
 * Adapts a paged contest list response to PagedResult, using the JSON data array as the page
 * items.
 */
package com.velsavik.sdk.models.contestv3;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

@ToString
public class ContestV3Result extends PagedResult<ContestV3> {

    @Getter
    private String status;

    /**
     * Starts as an empty list, so getItems returns no items rather than null when data was never
     * set.
     */
    @SerializedName("data")
    @Setter
    private List<ContestV3> data = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy.
     */
    @Override
    public List<ContestV3> getItems() {
        return data;
    }
}
