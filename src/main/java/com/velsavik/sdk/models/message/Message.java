/*
 * A serializable conversation entry model. Lombok's @Data supplies the accessors and toString,
 * while equals and hashCode are hand-written so that both start from the id in its getId() string
 * form and then cover every other field in declaration order. canEqual lets a subclass decline
 * equality with a plain Message. The nested LastMessageBean groups sender and receiver ids, a
 * type, two numeric values and a MessageBean payload, and it is compared through its own generated
 * equals.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok skips generating any method that is already declared, so getId, equals and hashCode below
 * replace the generated ones, while setters such as setId(long) are still produced.
 */
@Data
public class Message implements DataItem, Serializable {
    /**
     * Kept as a long, but read back through getId() as a String, so callers of the getter never
     * see the numeric type.
     */
    private long id;
    private String userId;
    private String toUserId;
    private String nickName;
    private Avatar avatar;
    private int total;
    private int userCount;
    private int unreadTotal;
    private long parentId;
    private boolean parentMark;
    private boolean topMark;
    private int type;
    private String superscript;
    private String senderType;
    private String senderDetail;
    private int push;
    private long lastDialogueTime;
    private long lastMessageTime;
    private boolean allowSendMessage;
    private boolean allowTop;
    private boolean allowDelete;
    private LastMessageBean lastMessage;

    // DataItem exposes the id as a string
    @Override
    public String getId() {
        // String.valueOf on a primitive long never yields null, so the null branches on thisId
        // below never fire; for example, id 42 gives "42".
        return String.valueOf(id);
    }

    /**
     * A subclass that overrides this to accept only its own type stops a base Message from being
     * equal to it, which keeps equals symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof Message;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        // The check is made on the other object, so whichever side is the narrower subclass
        // decides.
        if (!other.canEqual(this)) {
            return false;
        }
        String thisId = getId();
        String otherId = other.getId();
        // Comparing the decimal strings gives the same answer as comparing the long ids directly.
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
            return false;
        }
        if (userId == null ? other.userId != null : !userId.equals(other.userId)) {
            return false;
        }
        if (toUserId == null ? other.toUserId != null : !toUserId.equals(other.toUserId)) {
            return false;
        }
        if (nickName == null ? other.nickName != null : !nickName.equals(other.nickName)) {
            return false;
        }
        if (avatar == null ? other.avatar != null : !avatar.equals(other.avatar)) {
            return false;
        }
        if (total != other.total || userCount != other.userCount || unreadTotal != other.unreadTotal) {
            return false;
        }
        if (parentId != other.parentId || parentMark != other.parentMark || topMark != other.topMark
                || type != other.type) {
            return false;
        }
        if (superscript == null ? other.superscript != null : !superscript.equals(other.superscript)) {
            return false;
        }
        if (senderType == null ? other.senderType != null : !senderType.equals(other.senderType)) {
            return false;
        }
        if (senderDetail == null ? other.senderDetail != null : !senderDetail.equals(other.senderDetail)) {
            return false;
        }
        if (push != other.push || lastDialogueTime != other.lastDialogueTime
                || lastMessageTime != other.lastMessageTime) {
            return false;
        }
        if (allowSendMessage != other.allowSendMessage || allowTop != other.allowTop
                || allowDelete != other.allowDelete) {
            return false;
        }
        // This depends on LastMessageBean's generated equals, which in turn calls MessageBean's
        // equals for its payload.
        return lastMessage == null ? other.lastMessage == null : lastMessage.equals(other.lastMessage);
    }

    @Override
    public int hashCode() {
        String thisId = getId();
        int result = 1;
        // Each step multiplies by 59 and uses 43 for a null field; for example, id 7 gives 1*59 +
        // "7".hashCode() = 59 + 55 = 114.
        result = result * 59 + (thisId == null ? 43 : thisId.hashCode());
        result = result * 59 + (userId == null ? 43 : userId.hashCode());
        result = result * 59 + (toUserId == null ? 43 : toUserId.hashCode());
        result = result * 59 + (nickName == null ? 43 : nickName.hashCode());
        result = result * 59 + (avatar == null ? 43 : avatar.hashCode());
        result = result * 59 + total;
        result = result * 59 + userCount;
        result = result * 59 + unreadTotal;
        // XOR folds the high 32 bits into the low 32 bits; for example, parentId 1L<<32
        // contributes 1.
        result = result * 59 + (int) (parentId ^ parentId >>> 32);
        // True and false map to the distinct primes 79 and 97, so flipping a flag changes the
        // hash.
        result = result * 59 + (parentMark ? 79 : 97);
        result = result * 59 + (topMark ? 79 : 97);
        result = result * 59 + type;
        result = result * 59 + (superscript == null ? 43 : superscript.hashCode());
        result = result * 59 + (senderType == null ? 43 : senderType.hashCode());
        result = result * 59 + (senderDetail == null ? 43 : senderDetail.hashCode());
        result = result * 59 + push;
        result = result * 59 + (int) (lastDialogueTime ^ lastDialogueTime >>> 32);
        result = result * 59 + (int) (lastMessageTime ^ lastMessageTime >>> 32);
        result = result * 59 + (allowSendMessage ? 79 : 97);
        result = result * 59 + (allowTop ? 79 : 97);
        result = result * 59 + (allowDelete ? 79 : 97);
        result = result * 59 + (lastMessage == null ? 43 : lastMessage.hashCode());
        return result;
    }

    /**
     * Unlike the outer class, this class keeps Lombok's equals and hashCode, which cover all six
     * fields.
     */
    @Data
    public static class LastMessageBean implements Serializable {
        private String sendId;
        private String recId;
        private int type;
        private long createdTime;
        private long dialogueId;
        private MessageBean message;
    }
}
