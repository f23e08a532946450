package com.app.mobile.pages.activity.comment

import com.app.mobile.services.models.User

/**
 * A mention in the comment text: [user] shown as "@name" over [start] until [end] of the text.
 * The range moves with edits made before it.
 */
data class AtUser(
    val user: User,
    var start: Int,
    var end: Int,
)
