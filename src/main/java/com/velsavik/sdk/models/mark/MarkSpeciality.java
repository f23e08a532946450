package com.velsavik.sdk.models.mark;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;

import lombok.Data;

/**
 * A speciality a marker can pick; the name is its id.
 */
@Data
public class MarkSpeciality implements DataItem, Serializable {
    private String name;
    private boolean selected;

    @Override
    public Object getId() {
        return name;
    }
}
