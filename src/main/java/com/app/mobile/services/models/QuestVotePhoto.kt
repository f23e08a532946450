/*
 * Holds a vote photo's size, title, optional URLs and a mutable liked flag.
 */
package com.app.mobile.services.models

data class QuestVotePhoto(
    val width: Int = 0,
    val height: Int = 0,
    val title: String = "",
    val urls: PhotoURL? = null,
    var isLiked: Boolean = false
)
