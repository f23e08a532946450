/*
 * Represents a compact topic entry (id, name, cover, resource count, logState) for lists. Lombok
 * @Data generates getters, equals, hashCode and toString.
 */
package com.velsavik.sdk.models.topic;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class TopicItem implements Serializable, DataItem {

    private String id;
    private String topicName;
    private CoverUrl coverUrl;
    private int resCount;
    /**
     * Primitive, so it reads 0 when never set; the code gives its values no meaning.
     */
    private int logState;

    public void setCoverUrl(CoverUrl coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * The String id returned by Lombok's getId serves as the DataItem id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLogState(int logState) {
        this.logState = logState;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
