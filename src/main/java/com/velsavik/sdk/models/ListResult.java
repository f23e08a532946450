package com.velsavik.sdk.models;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The REST API's list answer: the list comes in data, or in items for some endpoints. getItems
 * gives items when the answer has them, else data.
 */
@Data
public class ListResult<T> extends PagedResult implements Serializable {
    private String status;
    private String message;
    private List<T> data;
    private List<T> items;

    @Override
    public List<T> getItems() {
        return items != null ? items : data;
    }
}
