/*
 * Carries one page of picture-like user entities through the PagedResult contract: getItems hands
 * back the list and getOtherObject carries the count.
 */
package com.velsavik.sdk.models.picturelikeeds;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PictureLikeedsResult extends PagedResult<PictureLikeeds.PictureLikeedsEntity> {
    private String                                  status;
    /**
     * Boxed, so a missing count stays null, and getOtherObject returns that null as is.
     */
    private Integer                                 pictureLikeedCount;
    /**
     * Gson fills this from the JSON key data; the empty-list default makes getItems return an
     * empty list, not null, until setData or deserialization replaces it.
     */
    @SerializedName("data")
    private List<PictureLikeeds.PictureLikeedsEntity> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public Integer getPictureLikeedCount() {
        return pictureLikeedCount;
    }

    public void setPictureLikeedCount(Integer pictureLikeedCount) {
        this.pictureLikeedCount = pictureLikeedCount;
    }

    public void setData(List<PictureLikeeds.PictureLikeedsEntity> data) {
        this.data = data;
    }

    @Override
    public List<PictureLikeeds.PictureLikeedsEntity> getItems() {
        return data;
    }

    @Override
    public Object getOtherObject() {
        return pictureLikeedCount;
    }
}
