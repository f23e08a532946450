/*
 * Holds one page of discover photo items read from the "data" JSON field and gives that list to
 * PagedResult through getItems.
 */
package com.velsavik.sdk.models.discoverphoto;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPhotoItemResult extends PagedResult<DiscoverPhotoItem> {

    @SerializedName("data")
    private List<DiscoverPhotoItem> data = new ArrayList<>();

    public void setData(List<DiscoverPhotoItem> data) {
        this.data = data;
    }

    @Override
    public List<DiscoverPhotoItem> getItems() {
        return data;
    }
}
