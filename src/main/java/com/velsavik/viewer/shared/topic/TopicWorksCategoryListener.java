/*
 * Receives the TopicWorksCategory whose card was tapped.
 */
package com.velsavik.viewer.shared.topic;

import com.velsavik.sdk.models.topic.TopicWorksCategory;

public interface TopicWorksCategoryListener {

    void onCategoryClick(TopicWorksCategory model);
}
