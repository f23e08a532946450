/*
 * Gson-mapped page of highlight groups: the JSON "data" array fills tribeWonderfulGroups, which
 * getItems hands to PagedResult.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TribeWonderfulGroupResult extends PagedResult<TribeGalleryWonderfulGroup> {

    /**
     * Status text from the response, filled by Gson through the field because it has no setter.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    @SerializedName("data")
    private List<TribeGalleryWonderfulGroup> tribeWonderfulGroups = new ArrayList<>();

    public void setTribeWonderfulGroups(List<TribeGalleryWonderfulGroup> tribeWonderfulGroups) {
        this.tribeWonderfulGroups = tribeWonderfulGroups;
    }

    @Override
    public List<TribeGalleryWonderfulGroup> getItems() {
        return tribeWonderfulGroups;
    }
}
