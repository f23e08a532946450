/*
 * Carries one highlight group of a tribe as a plain, Serializable data object whose setters and
 * getters store and return fields unchanged. getId returns the group's own id, which
 * TribeWonderful falls back to when it has neither a contest id nor a user id.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

public class TribeWonderfulGroup implements DataItem, Serializable {

    private String tribeId;
    private String id;
    private String title;
    private CoverUrl cover;

    /**
     * Update and creation times are raw long values; nothing here fixes a unit or checks that
     * creation comes before the update.
     */
    private long updateTime;

    private long createdTime;

    /**
     * Group type kept as free text; no values are checked here.
     */
    private String type;

    public void setCover(CoverUrl cover) {
        this.cover = cover;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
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

    @Override
    public String toString() {
        return "TribeWonderfulGroup(tribeId=" + this.getTribeId() + ", id=" + this.getId() + ", title=" + this.getTitle() + ", cover=" + this.getCover() + ", updateTime=" + this.getUpdateTime() + ", createdTime=" + this.getCreatedTime() + ", type=" + this.getType() + ")";
    }

    public String getTribeId() {
        return tribeId;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public String getType() {
        return type;
    }
}
