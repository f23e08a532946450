/*
 * Maps a paged response so that the JSON "data" array becomes the tribe list getItems returns to
 * PagedResult callers.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TribeResult extends PagedResult<Tribe> {

    private String status;
    /**
     * Starts empty, so getItems is non-null when "data" is absent.
     */
    @SerializedName("data")
    private List<Tribe> tribes = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setTribes(List<Tribe> tribes) {
        this.tribes = tribes;
    }

    @Override
    public List<Tribe> getItems() {
        return tribes;
    }
}
