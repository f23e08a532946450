/*
 * Models one recommended resource inside a topic, with an id, nickname, cover flag, URL and
 * resourceType. Lombok @Data supplies getters and equality.
 */
package com.velsavik.sdk.models.topic;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class TopicRecommendResource implements DataItem, Serializable {

    private String id;
    private String nickName;
    /**
     * Lombok names this boolean's accessors isCover() and setCover, so the one-line setCover below
     * replaces the generated setter.
     */
    private boolean isCover;
    private CoverUrl url;
    private int resourceType;

    public void setCover(boolean cover) { isCover = cover; }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setUrl(CoverUrl url) {
        this.url = url;
    }
}
