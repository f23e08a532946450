/*
 * Builds the photo category tree from the category tag options that ResourceService returns. Each
 * option's value becomes name, its label becomes localizedName, and its children become
 * subcategories. Null data gives an empty list.
 */
package com.app.mobile.pages.resources.upload.category

import com.app.mobile.services.api.services.ResourceService

data class PhotoCategory(
    val name: String,
    val localizedName: String,
    val subCategories: List<PhotoSubCategory>,
) {
    companion object {
        suspend fun load(): List<PhotoCategory> {
            return ResourceService.getCategoryTagOptions().data.orEmpty().map {
                PhotoCategory(
                    it.value,
                    it.label,
                    it.children.map { p -> PhotoSubCategory(p.value, p.label) },
                )
            }
        }
    }
}
