/*
 * Holds a status and one page of MarkUser entries, which Gson reads from the JSON data key and
 * getItems returns.
 */
package com.velsavik.sdk.models.people;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class MarkUserResult extends PagedResult<MarkUser> {

    @Getter
    private String status;
    @Setter
    @SerializedName("data")
    private List<MarkUser> data = new ArrayList<>();


    @Override
    public List<MarkUser> getItems() {
        return data;
    }
}
