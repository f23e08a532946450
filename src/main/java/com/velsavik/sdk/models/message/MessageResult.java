/*
 * Holds one page of Message items and exposes them through the PagedResult getItems override.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class MessageResult extends PagedResult<Message> {
    /**
     * Status has a getter only.
     */
    @Getter
    private String status;

    @SerializedName("data")
    private List<Message> data = new ArrayList<>();

    @Override
    public List<Message> getItems() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }
}
