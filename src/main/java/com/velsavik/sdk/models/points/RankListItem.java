/*
 * One friend's row in a credits ranking, holding rank, avatar, nickname and credits, with the
 * friend id string as its identity.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class RankListItem implements DataItem {
    private String friendId;
    private int rank;
    private Avatar avatar;
    private String nickName;
    private int credits;

    @Override
    public Object getId() {
        return friendId;
    }
}
