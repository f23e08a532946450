package com.velsavik.sdk.models.points;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FriendRankListResult extends PagedResult<RankListItem> {
    /**
     * Year Month Day type date string
     */
    private String bizDate;

    /**
     * list of the ranked items along side with current user
     */
    @SerializedName("friends")
    private List<RankListItem> friends;

    /**
     * Paged items come from the "friends" JSON field and stay null when the response omits it.
     */
    @Override
    public List<RankListItem> getItems() {
        return friends;
    }
}
