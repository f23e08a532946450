/*
 * Holds the account data of a signed-in user; Lombok's @Data generates the accessors, and
 * User.saveCurrentUserAccountInfo copies most fields into LoginPreferences.
 */
package com.velsavik.sdk.models.user;

import com.velsavik.sdk.models.url.Avatar;

import lombok.Data;

/**
 * Description :  登录用户信息
 */
@Data
public class UserAccountInfo {

    private String phone;
    private String sinaId;
    private boolean isBindPhone;
    private boolean isBindEmail;
    private Avatar avatar;

    private boolean isBindSina;
    private String loginType;
    private String weixinId;
    private String email;
    private String nickName;
    private String userId;

    private boolean isBindWeixin;
    private String userName;
    private String access_token;
    private boolean noRecommend;
    /**
     * May be null; saveCurrentUserAccountInfo then stores all three role flags as false.
     */
    private UserRoleIdsBean userRoleIds;

    @Data
    public static class UserRoleIdsBean {
        private boolean editorialcontractphotographer;
        private boolean creativecontractphotographer;
        private boolean invitedadmin;
    }
    
}
