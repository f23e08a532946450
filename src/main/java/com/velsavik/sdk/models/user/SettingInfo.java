/*
 * Groups a user property, an account-binding record and a user profile into one settings object.
 * Lombok @Data on the outer and nested classes generates accessors, equals, hashCode and toString.
 */
package com.velsavik.sdk.models.user;

import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import lombok.Data;

@Data
public class SettingInfo {

    private UserProperty userProperty;
    private UcUserBean ucUser;
    private UserBean user;

    @Data
    public static class UcUserBean {

        private String countryCode;
        private String mobile;
        private String sinaId;
        private String userId;
        private String weixinId;
    }

    @Data
    public static class UserBean {
        private String userCount;
        private String gicCreativeId;
        private String phone;
        private String equipmentType;
        private CoverUrl coverUrl;
        /**
         * Primitive numeric fields in this class default to 0, so an unset value reads the same as
         * zero.
         */
        private long createdTime;
        private int state;
        private String about;
        private long lastlogin;
        private Avatar avatar;
        private String id;
        private long recommendTime;
        private int lastLoginType;
        private String gicEditorialId;
        private String nickName;
        private String email;
        private long firstlogin;
        private String userName;
    }
}
