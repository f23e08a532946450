/*
 * A serializable group chat record: id, name, owner, join key, member count and limit, timestamps,
 * description and avatar. @Data adds equals and hashCode over all fields, beside the accessors.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Data
public class GroupChatDetail implements Serializable {
    private long id;
    private String name;
    private String owner;
    private String joinKey; // used to join the group
    private int userCount;
    private int maxUserCount;
    private long createdTime;
    private long updatedTime;
    private String description;
    private Avatar avatar;
}
