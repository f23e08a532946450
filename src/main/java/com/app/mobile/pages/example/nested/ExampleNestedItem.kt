/*
 * Holds one paged entry: a numeric id and its title.
 */
package com.app.mobile.pages.example.nested

data class ExampleNestedItem(
    val id: Int,
    val title: String,
)
