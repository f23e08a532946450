/*
 * Holds one user group inside a tribe as a plain data object: each setter stores its value
 * unchanged and each getter returns it, with no checks. toString reads every field through its
 * getter, and getId fulfils the DataItem interface by returning the group's own id.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.url.CoverUrl;

import java.util.List;

/**
 * 部落用户组
 */
public class TribeUserGroup implements DataItem {
    private String tribeId;
    private String id;
    /**
     * Cover image of the group; it stays null until set, and toString then prints cover=null.
     */
    private CoverUrl cover;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 创建时间
     */
    private long createdTime;

    /**
     * 组描述
     */
    private String description;

    /**
     * 该组创建者的ID
     */
    private String userId;

    private String name;
    /**
     * Group state as a raw int; no code here gives meaning to its values, and it is 0 until set.
     */
    private int state;
    /**
     * 组内人数
     */
    private int userNumber;

    /**
     * 组类型
     */
    private String type;

    /**
     * 组内的用户数据
     */
    private List<People> users;

    public void setCover(CoverUrl cover) {
        this.cover = cover;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getUsers;
     * userNumber is a separate field and is not updated from this list.
     */
    public void setUsers(List<People> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // Builds the text through the getters rather than the fields, so an overriding getter in a
        // subclass changes what is printed; the users list is printed by its own toString.
        return "TribeUserGroup(tribeId=" + this.getTribeId() + ", id=" + this.getId() + ", cover=" + this.getCover() + ", updateTime=" + this.getUpdateTime() + ", createdTime=" + this.getCreatedTime() + ", description=" + this.getDescription() + ", userId=" + this.getUserId() + ", name=" + this.getName() + ", state=" + this.getState() + ", userNumber=" + this.getUserNumber() + ", type=" + this.getType() + ", users=" + this.getUsers() + ")";
    }

    public String getTribeId() {
        return tribeId;
    }

    @Override
    public String getId() {
        return id;
    }

    public CoverUrl getCover() {
        return cover;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getType() {
        return type;
    }

    public List<People> getUsers() {
        return users;
    }
}
