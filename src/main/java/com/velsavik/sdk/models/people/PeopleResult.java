/*
 * Wraps one page of People records with a status string. getItems hands PagedResult the data list,
 * which starts empty and stays non-null until setData or bound input stores null.
 */
package com.velsavik.sdk.models.people;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PeopleResult extends PagedResult<People> {

    /**
     * status has no setter, so it gets a value only through field binding.
     */
    private String status;
    @SerializedName("data") private List<People> data = new ArrayList<People>();

    public String getStatus() {
        return status;
    }

    public void setData(List<People> data) {
        this.data = data;
    }

    @Override
    public List<People> getItems() {
        return data;
    }

    @Override public String toString() {
        return "PeopleResult{" +
            "status='" + status + '\'' +
            ", data=" + data +
            '}';
    }
}
