/*
 * One page of dialogue messages together with the header fields of the conversation they belong
 * to. getItems returns the message list for paging. getOtherObject copies the conversation header
 * into a new UserDialogue. Counters, parent and top marks, timestamps, lastMessage and message
 * stay only on this object.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.PagedResult;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class DialogueResult extends PagedResult<Dialogue> implements Serializable {
    private long id;
    private String userId;
    private String toUserId;
    private String nickName;
    private int userCount;
    private Avatar avatar;
    private int type;
    private String superscript;
    private String senderDetail;
    private int push;
    private boolean block;
    private String senderType;
    private int total;
    private int unreadTotal;
    private long parentId;
    private boolean parentMark;
    private boolean topMark;
    private long lastDialogueTime;
    private long lastMessageTime;
    private Dialogue lastMessage;
    private List<Dialogue> data;
    private String message;
    private boolean allowSendMessage;


    @Override
    public List<Dialogue> getItems() {
        // Returns data unchanged; the field has no initializer, so this is null until it is set or
        // filled by deserialization.
        return data;
    }

    @Override
    public UserDialogue getOtherObject() {
        // Builds a new UserDialogue on each call and copies thirteen header fields into it.
        // Setters on the copy leave this result unchanged, but the Avatar reference is shared, not
        // cloned.
        UserDialogue userDialogue = new UserDialogue();
        userDialogue.setId(id);
        userDialogue.setUserId(userId);
        userDialogue.setToUserId(toUserId);
        userDialogue.setNickName(nickName);
        userDialogue.setUserCount(userCount);
        userDialogue.setAvatar(avatar);
        userDialogue.setType(type);
        userDialogue.setSuperscript(superscript);
        userDialogue.setSenderDetail(senderDetail);
        userDialogue.setPush(push);
        userDialogue.setBlock(block);
        userDialogue.setSenderType(senderType);
        userDialogue.setAllowSendMessage(allowSendMessage);
        return userDialogue;
    }

}
