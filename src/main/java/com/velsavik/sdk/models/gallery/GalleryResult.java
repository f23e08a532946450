/*
 * Maps a paged JSON response whose "data" array holds the galleries, handing that list to
 * PagedResult through getItems.
 */
package com.velsavik.sdk.models.gallery;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GalleryResult extends PagedResult<Gallery> {
    private String status;
    /**
     * Starts empty, so getItems returns an empty list when the response has no "data" key.
     */
    @SerializedName(value = "data")
    private List<Gallery> galleries = new ArrayList<>();

    public String getStatus() {
        return this.status;
    }

    public void setGalleries(List<Gallery> galleries) {
        this.galleries = galleries;
    }

    @Override
    public List<Gallery> getItems() {
        return galleries;
    }
}
