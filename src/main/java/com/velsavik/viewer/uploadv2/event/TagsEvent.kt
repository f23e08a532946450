/*
 * Carries a possibly null list of recommended ClarifaiTag values as an event.
 */
package com.velsavik.viewer.uploadv2.event

import com.velsavik.sdk.models.clarifaitag.ClarifaiTag

data class TagsEvent(val recommendTags: List<ClarifaiTag>?)
