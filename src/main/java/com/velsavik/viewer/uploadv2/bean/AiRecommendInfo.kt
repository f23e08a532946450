/*
 * Groups a nullable Category, a nullable title and a nullable list of ClarifaiTag into one value.
 */
package com.velsavik.viewer.uploadv2.bean

import com.velsavik.sdk.models.clarifaitag.ClarifaiTag
import com.velsavik.sdk.models.photodetails.Category

data class AiRecommendInfo(
    val category: Category?,
    val title: String?,
    val labels: List<ClarifaiTag>?
)
