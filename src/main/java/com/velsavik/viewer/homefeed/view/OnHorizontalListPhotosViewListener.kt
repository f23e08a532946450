/*
 * Callbacks for a tapped card and for each variant's "more" link.
 */
package com.velsavik.viewer.homefeed.view

import com.velsavik.sdk.models.resource.Resource

interface OnHorizontalListPhotosViewListener {
    fun onItemClick(resource: Resource, items: List<Resource>)
    fun onRecommendPhotosMoreClick()
    fun onSimilarityPhotosMoreClick()
}
