/*
 * Holds one page of Skill items read by Gson, where the JSON "data" array fills mData and getItems
 * hands that list to PagedResult callers; status is a plain field with only a getter.
 */
package com.velsavik.sdk.models.skill;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SkillResult extends PagedResult<Skill> {

    @SerializedName("data")
    private List<Skill> mData;

    private String status;

    public SkillResult() {
        // Starting with an empty list means getItems returns an empty list, not null, when the
        // JSON has no data key.
        mData = new ArrayList<>();
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<Skill> data) {
        mData = data;
    }

    @Override
    public List<Skill> getItems() {
        return mData;
    }

}
