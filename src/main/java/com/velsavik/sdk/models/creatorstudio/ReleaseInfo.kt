/*
 * Groups four release lists, each starting as its own new empty ArrayList; the non-null types keep
 * them from being null.
 */
package com.velsavik.sdk.models.creatorstudio

import com.velsavik.sdk.models.imageupload.Release

data class ReleaseInfo (
        var modelReleases: List<Release> = arrayListOf(),
        var propertyReleases: List<Release> = arrayListOf(),
        var shootReleases: List<Release> = arrayListOf(),
        var accessoryFiles: List<Release> = arrayListOf()
)
