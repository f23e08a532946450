/*
 * Intro entry of text, an image with its size, and a link.
 */
package com.app.mobile.services.models

data class QuestIntroContent(
    val subtitle: String = "",
    val content: String = "",
    val imageURL: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val link: String = ""
) {
    /**
     * True only when all four strings are empty; width and height are not checked.
     */
    val isEmpty: Boolean
        get() = subtitle.isEmpty() && content.isEmpty() &&
                imageURL.isEmpty() && link.isEmpty()
}
