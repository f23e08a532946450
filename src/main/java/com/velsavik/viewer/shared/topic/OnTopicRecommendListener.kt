/*
 * Callback for adding a resource to, or removing it from, recommendations.
 */
package com.velsavik.viewer.shared.topic

import com.velsavik.sdk.models.resource.Resource

interface OnTopicRecommendListener {

    fun onAddToRecommendClick(resource: Resource)

    fun onRemoveFromRecommendClick(resource: Resource)
}
