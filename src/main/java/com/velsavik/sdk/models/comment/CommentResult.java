/*
 * Gson-mapped comment page that carries a status, a total count and the list read from the
 * "comments" key. It plugs into PagedResult by exposing the list as items and the count through
 * getOtherObject.
 */
package com.velsavik.sdk.models.comment;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CommentResult extends PagedResult<Comment> {
    @Getter
    private String status;
    @Getter
    private Integer commentCount;

    /**
     * Starts empty, so a response without this key still yields a non-null list.
     */
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public List<Comment> getItems() {
        return comments;
    }

    @Override
    public Object getOtherObject() {
        return commentCount;
    }
}
