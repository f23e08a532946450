/*
 * A group chat member's identity and avatar with two follow flags and a selection flag; @Data
 * makes equality cover all seven fields.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Data
public class GroupChatUser implements DataItem {

    private String id;
    private String username;
    private String nickName;
    private Avatar avatar;

    private boolean userFollowedState;
    private boolean userFolloweeState;
    /**
     * Lombok drops the "is" prefix on boolean fields, so its accessors are isSelectItem and
     * setSelectItem.
     */
    private boolean isSelectItem;

}
