/*
 * Marker type: VideoResource adds no members of its own beyond Resource.
 */
package com.app.mobile.services.models

interface VideoResource : Resource
