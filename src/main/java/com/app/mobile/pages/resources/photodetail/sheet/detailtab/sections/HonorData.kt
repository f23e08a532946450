package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * Honor 区域数据 — 桥接 Photo.honors[] + Photo.pulseScore。
 *
 * [types] 来源于 Photo.honors：
 *   - PhotoHonorAmbassadorsPick                 → AMBASSADORS_PICK
 *   - PhotoHonorSelected + type=EDITORS_CHOICE  → EDITORS_CHOICE
 *   - PhotoHonorSelected (其他 type)            → OFFICIAL_SELECTION
 *   - PhotoHonorPxGallery                       → FEATURED_GALLERY
 */
data class HonorData(
    val types: List<HonorType> = emptyList(),
    val pulseScore: Double = 0.0,
) {
    /**
     * Any honor or a positive pulse score counts as content; a zero or negative score with no
     * honors does not.
     */
    val hasContent: Boolean get() = types.isNotEmpty() || pulseScore > 0.0
}
