/*
 * Describes one group in a tribe's wonderful-photo gallery, with its title, two covers, timestamps
 * and new-photo count. Lombok supplies the setters, equals, hashCode and toString, and the getters
 * are written out by hand.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's equals and hashCode compare every field, so two groups with the same id but different
 * updateTime or newPhotoNum are unequal.
 */
@ToString
@EqualsAndHashCode
@Setter
public class TribeGalleryWonderfulGroup implements DataItem, Serializable {

    private String tribeId;
    /**
     * Returns the group's own id, not tribeId, to satisfy DataItem.
     */
    @Override
    public String getId() {
        return id;
    }

    private String id;
    private String title;
    private CoverUrl cover;
    private long updateTime;
    private long createdTime;
    private String type;
    private boolean alreadyChoosed;
    private int newPhotoNum;
    private CoverUrl adminCover;

    public String getTribeId() {
        return tribeId;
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

    public boolean isAlreadyChoosed() {
        return alreadyChoosed;
    }

    public int getNewPhotoNum() {
        return newPhotoNum;
    }

    public CoverUrl getAdminCover() {
        return adminCover;
    }


}
