/*
 * Holds one Gson-read page of StrategyItem entries, taken from the JSON "data" array and exposed
 * through the PagedResult getItems contract.
 */
package com.velsavik.sdk.models.strategy;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StrategyItemResult extends PagedResult<StrategyItem> {

    @SerializedName("data")
    private List<StrategyItem> data;

    public StrategyItemResult() {
        // Non-null default, so a response without "data" yields an empty page; setData(null) would
        // undo this.
        this.data = new ArrayList<>();
    }

    public void setData(List<StrategyItem> data) {
        this.data = data;
    }

    @Override
    public List<StrategyItem> getItems() {
        return data;
    }
}
