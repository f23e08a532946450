/*
 * Serializable comment model where Lombok generates accessors, equals, hashCode and toString for
 * every field. Replies nest as child comments of the same type, and the two nested beans hold the
 * author and addressee profiles.
 */
package com.velsavik.sdk.models.comment;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.tribev2.CommentItem;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Comment implements DataItem, Serializable {

    private boolean repley;//判断是否是回复评论
    private boolean showFanyiMessage;//控制是否显示文字的翻译文字
    /**
     * Replies nest recursively, so the generated equals and hashCode also walk this list.
     */
    private List<Comment> childComments;
    private String messageFanyi;

    private String message;//文字内容
    private List<CommentItem> messageImages;//图片列表
    private CommentItem messageText;//文字内容
    private String messageTranslateText;
    private int fanyiFlag;
    private String id;//评论id（唯一）
    private String parentId;//如果子评论上方会有引用部分，引用的是父评论的内容，反之父评论则没有此部分内容
    private String resourceId;//资源id(晒图id TribeDynamic对应的id  课程Id...)
    private String linkId;//链接id
    private int sort;//排序字段
    private String userId;//用户id
    private long createDate;//创建时间
    /**
     * Lombok names the boolean getters isLike, isRepley and isShowFanyiMessage.
     */
    private boolean like;//是否已经点赞
    private int countLike;
    private int type;
    private int expandState;
    private String expandText;
    private UserInfoBean userInfo;
    private ToUserInfoBean toUserInfo;
    private int state;//正常是0，待审核是1，被拉黑是2
    private String userAdress;

    @Data
    public static class UserInfoBean implements Serializable {
        private String id;
        private String nickName;
        private String userName;
        private Avatar avatar;
    }

    @Data
    public static class ToUserInfoBean implements Serializable {
        private String id;
        private String nickName;
        private String userName;
        private Avatar avatar;
    }

    /**
     * True only for state 1, so states 0 and 2 both give false.
     */
    public boolean isUnderReview() {
        return state == 1;
    }
}
