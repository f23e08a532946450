/*
 * Groups topic search output into three Topic lists (common, hot, search). It is not a DataItem,
 * and each list stays null until its setter runs.
 */
package com.velsavik.sdk.models.topic;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class TopicSearchResult implements Serializable {

    private List<Topic> common;
    private List<Topic> hot;
    private List<Topic> search;

    public void setCommon(List<Topic> common) {
        this.common = common;
    }

    public void setHot(List<Topic> hot) {
        this.hot = hot;
    }

    public void setSearch(List<Topic> search) {
        this.search = search;
    }
}
