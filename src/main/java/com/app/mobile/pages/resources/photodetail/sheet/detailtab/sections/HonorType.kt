/*
 * Lists the honor badge kinds that toHonorData can produce.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * Honor 荣誉勋章类型
 *
 */
enum class HonorType {
    AMBASSADORS_PICK, FEATURED_GALLERY, EDITORS_CHOICE, OFFICIAL_SELECTION
}
