/*
 * Describes a topic with its id, name, a new flag and sponsor info. Lombok @Data adds getters,
 * equals, hashCode and toString, and the hand-written setters take the place of generated ones.
 */
package com.velsavik.sdk.models.topic;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.UploaderInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Topic implements Serializable, DataItem {

    private String id;
    private String topicName;
    /**
     * For a boolean named isNew, Lombok names the accessors isNew() and setNew, so the explicit
     * setNew below stands in for the generated setter.
     */
    private boolean isNew;
    private UploaderInfo sponsorUserInfo;

    public void setId(String id) {
        this.id = id;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setSponsorUserInfo(UploaderInfo sponsorUserInfo) {
        this.sponsorUserInfo = sponsorUserInfo;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
