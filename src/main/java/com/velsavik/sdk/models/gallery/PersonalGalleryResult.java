/*
 * Wraps one page of personal galleries: the "data" JSON field fills personalGalleries, getItems
 * hands that list to PagedResult, and status has only a getter.
 */
package com.velsavik.sdk.models.gallery;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class PersonalGalleryResult extends PagedResult<PersonalGallery> {
    @Getter
    private String status;
    @Setter
    @SerializedName("data")
    private List<PersonalGallery> personalGalleries = new ArrayList<>();

    @Override
    public List<PersonalGallery> getItems() {
        return personalGalleries;
    }
}
