/*
 * Wraps one Gson-read page of StrategyUserItem entries from the JSON "data" array and returns them
 * through getItems for PagedResult.
 */
package com.velsavik.sdk.models.strategy;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StrategyUserItemResult extends PagedResult<StrategyUserItem> {

    @SerializedName("data")
    private List<StrategyUserItem> data;

    public StrategyUserItemResult() {
        // Gives an empty list, never null, when the response carries no "data" key, unless setData
        // is later given null.
        this.data = new ArrayList<>();
    }

    public void setData(List<StrategyUserItem> data) {
        this.data = data;
    }

    @Override
    public List<StrategyUserItem> getItems() {
        return data;
    }
}
