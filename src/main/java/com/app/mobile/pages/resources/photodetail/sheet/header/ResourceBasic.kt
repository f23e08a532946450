package com.app.mobile.pages.resources.photodetail.sheet.header

/**
 * Detail sheet 内资源的"基础可见信息"，[Photo] / [PhotoGroup] / [Video] 三个资源类型共用的最小 UI 子集，
 * 调用方用扩展函数 [Photo.toResourceBasic] / [PhotoGroup.toResourceBasic] / [Video.toResourceBasic] 把
 * 强类型模型转过来。
 *
 * 字段语义：
 * - [title]：photo 用 [Photo.title]；group 用 group title；video 用 [Video.title]
 * - [description]：photo 用 [Photo.description]；group 用 group description；video 用 [Video.description]
 * - [uploadedAt]：photo 用 [Photo.uploadedAt]；group 是 [PhotoGroup.createdAt]；video 是 [Video.uploadedAt]
 * - [uploadedLocation]：**photo-only 字段**，group / video 为 null（video 的位置走 [locationText]）
 * - [locationText]：**video-only**，[Video.locationText]；photo / group 为 null
 *
 * 三个资源类型各自的扩展函数（[Photo.toResourceBasic] / [PhotoGroup.toResourceBasic] / [Video.toResourceBasic]）
 * 定义在 [ResourceBasicKt]。
 */
class ResourceBasic(
    val id: String,
    val title: String,
    val description: String,
    val uploadedAt: String,
    /** photo-only */
    val uploadedLocation: String?,
    /** video-only，photo / group 为 null */
    val locationText: String? = null,
    /** photo-only，aiArtAnalysis 字串；非 photo 为 null */
    val aiArtAnalysis: String? = null,
)
