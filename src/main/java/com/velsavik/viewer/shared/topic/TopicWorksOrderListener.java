/*
 * Callbacks a topic works order card raises: cover switch and remove taps, each with its work and
 * position, plus raw touches on its drag handle.
 */
package com.velsavik.viewer.shared.topic;

import android.view.MotionEvent;

import com.velsavik.sdk.models.topic.TopicRecommendResource;

public interface TopicWorksOrderListener {
    void onCoverSwitch(TopicRecommendResource resource, int position);

    void onRemoveClick(TopicRecommendResource resource, int position);

    void onDragTouch(MotionEvent event);
}
