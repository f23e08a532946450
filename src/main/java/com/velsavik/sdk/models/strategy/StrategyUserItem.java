/*
 * Models one user entry in a strategy listing as a Serializable DataItem, with Lombok generating a
 * getter per field and toString over all fields. Each field also has a hand-written setter.
 */
package com.velsavik.sdk.models.strategy;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class StrategyUserItem implements DataItem, Serializable {

    @Getter private String gicCreativeId;
    @Getter private String nickName;
    @Getter private long createdTime;
    /**
     * Lombok's getId, returning String, is the method that fulfils DataItem's getId, which returns
     * Object elsewhere in this package tree.
     */
    @Getter private String id;
    @Getter private Avatar avatar;
    @Getter private String userName;
    /**
     * Primitive int and long fields read 0 when never set, while object fields such as avatar stay
     * null.
     */
    @Getter private int lightCount;
    @Getter private String gicEditorialId;

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setGicCreativeId(String gicCreativeId) {
        this.gicCreativeId = gicCreativeId;
    }

    public void setGicEditorialId(String gicEditorialId) {
        this.gicEditorialId = gicEditorialId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
