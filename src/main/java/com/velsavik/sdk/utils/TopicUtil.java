package com.velsavik.sdk.utils;

import android.text.TextUtils;

import com.velsavik.core.rest.RestManager;
import com.velsavik.sdk.models.topic.Topic;

public class TopicUtil {
    /**
     * Builds an HTML topic anchor like AtUserUtil's mention anchor, and returns "" for a null topic.
     */
    public static String getTopicString(Topic topic) {
        if (topic == null) {
            return "";
        }
        String url = RestManager.getBaseUrl() + String.format("/n/m/topics/%s", topic.getId());
        String topicName = TextUtils.htmlEncode(String.valueOf(topic.getTopicName()));
        return "<a px_tag=\"topic\" href=\"" + url + "\" target=\"_Blank\" topic_id=\"" + topic.getId() + "\"> #" + topicName + "# </a>";
    }
}
