/*
 * Callbacks the selector grid adapter fires for a card tap and for its check control, each with
 * the resource and its adapter position.
 */
package com.velsavik.viewer.shared.topic;

import com.velsavik.sdk.models.resource.Resource;

public interface TopicWorksSelectorListener {
    void onClick(Resource resource, int position);
    void onCheck(Resource resource, int position);
}
