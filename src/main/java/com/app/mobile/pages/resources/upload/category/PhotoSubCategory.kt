/*
 * Holds one subcategory's key and display label, built by PhotoCategory.load from an option's
 * children.
 */
package com.app.mobile.pages.resources.upload.category

data class PhotoSubCategory(
    val name: String,
    val localizedName: String,
)
