/*
 * Holds one page of UserFollow entries read through Gson: the JSON "data" array fills data, which
 * getItems returns, and getOtherObject hands back nextStartTime as the paging cursor.
 */
package com.velsavik.sdk.models.user;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class UserFollowResult extends PagedResult<UserFollow> {

    @Getter
    private String status;
    @Getter
    private Long nextStartTime;
    @Setter
    @SerializedName("data")
    private List<UserFollow> data = new ArrayList<>();

    @Override
    public List<UserFollow> getItems() {
        return data;
    }

    // 下一页的起始时间
    @Override
    public Object getOtherObject() {
        return nextStartTime;
    }
}
