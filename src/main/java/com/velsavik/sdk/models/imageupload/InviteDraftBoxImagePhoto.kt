/*
 * Holds one draft photo's editable metadata, release lists, location names and local upload state
 * in a single mutable value object. It declares Serializable and implements DataItem, which reads
 * its id through getId.
 */
package com.velsavik.sdk.models.imageupload

import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.url.CoverUrl
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including
 * uploadProgress and other vars, so a changed field changes equality and the hash; don't mutate an
 * instance while it sits in a hash-based collection. Every parameter has a default, so it can be
 * built with no arguments.
 */
data class InviteDraftBoxImagePhoto(
        var title: String? = null,
        val assetFamily: Int = 0,
        var canSubmit: Int? = null,
        var category: String? = null,
        var city: String? = null,
        var colorType: Int = 0,
        var country: String? = null,
        val createdTime: Long = 0L,
        var dateCameraShot: Long = 0L,
        var description: String? = null,
        val draftBoxId: String? = null,
        val fileName: String? = null,
        val graphicalStyle: Int = 0,
        val height: Int = 0,
        internal var id: String? = null,
        var keywords: String? = null,
        val notUseKeywords: String? = null,
        var modelRelease: Int = 0,
        var modelReleaseId: String? = null,
        var modelReleaseList: List<Release>  = arrayListOf(),
        var people: String? = null,
        var propertyRelease: Int = 0,
        var propertyReleaseId: String? = null,
        var propertyReleaseList: List<Release> = arrayListOf(),
        var province: String? = null,
        var rightType: Int = 0,
        var signature: String? = null,
        val updateTime: Long = 0L,
        val url: String? = null,
        val width: Int = 0,
        val typeOfWork: Int = 0,
        var lookUrl: CoverUrl? = null,
        val shootingEquipment: String? = null,
        var countryName: String? = null,
        var provinceName: String? = null,
        var cityName: String? = null,
        var pictureJudgment: PictureJudgment? = null,
        var picAuthentication: String? = "",
        var ossId: String? = "",
        var localFilePath: String = "",
        var uploadProgress: Int = 0,
        var reUploadStatus: Int = 0
) : Serializable, DataItem{

        // Returns the stored id, or null when none was set; code outside this module can only read
        // the id here because the property is internal.
        override fun getId(): String? = id
}
