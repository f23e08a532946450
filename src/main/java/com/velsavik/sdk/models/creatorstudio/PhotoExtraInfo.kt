/*
 * Holds optional, mutable photo metadata: a camera shot date, longitude and latitude kept as
 * strings, a region and three IPTC text fields. Every property defaults to null, and the class
 * implements java.io.Serializable.
 */
package com.velsavik.sdk.models.creatorstudio

data class PhotoExtraInfo(
        var dateCameraShotExif: String? = null,
        var longitude: String? = null,
        var latitude: String? = null,
        var region: com.velsavik.viewer.creatorstudio.location.Region? = null,
        var keywordsIPTC: String? = null,
        var titleIPTC: String? = null,
        var descriptionIPTC: String? = null
): java.io.Serializable
