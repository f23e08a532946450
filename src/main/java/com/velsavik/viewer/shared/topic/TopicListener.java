/*
 * Row callbacks given to TopicAdapter: pick a topic, or create one.
 */
package com.velsavik.viewer.shared.topic;

import com.velsavik.sdk.models.topic.Topic;

public interface TopicListener {
    void onItemClick(Topic model);

    void onNewClick(Topic model);
}
