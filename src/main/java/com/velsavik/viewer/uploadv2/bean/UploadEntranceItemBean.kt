/*
 * Holds active and inactive picture ids, an info text, an active flag, a showLimit flag and a
 * monthly limit count, and all of them are mutable.
 */
package com.velsavik.viewer.uploadv2.bean

data class UploadEntranceItemBean(
    var activePicId: Int,
    var unActivePicId: Int,
    var info: String,
    var active: Boolean,
    var showLimit: Boolean,
    var limitMonthly: Int
)
