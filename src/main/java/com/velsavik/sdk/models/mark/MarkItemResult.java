/*
 * A page of mark items with a status string; the JSON "data" array fills the list that getItems
 * exposes.
 */
package com.velsavik.sdk.models.mark;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MarkItemResult extends PagedResult<MarkItem> {

    String status;
    @SerializedName("data")
    List<MarkItem> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }



    public void setData(List<MarkItem> data) {
        this.data = data;
    }

    @Override
    public List<MarkItem> getItems() {
        return data;
    }
}
