/*
 * Recursive location tree node; an empty children list marks a leaf.
 */
package com.app.mobile.services.models

data class LocationTreeNode(
    val code: String = "",
    val nameEn: String = "",
    val nameZh: String = "",
    val children: List<LocationTreeNode> = emptyList()
)
