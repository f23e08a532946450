/*
 * Holds one draft's editable state and the resource and reply target it belongs to. The fields are
 * vals holding mutable containers, so UserChangeCollector can clear a draft in place while
 * CommentDraftStore keeps the same instance.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf

class CommentInputData(
    val state: TextFieldState = TextFieldState(),
    val resourceType: String = "",
    val resourceId: String = "",
    val parentId: String? = null,
    val replyToCommentId: String? = null,
    val atUserList: MutableList<AtUser> = mutableListOf(),
    val commentPhotos: SnapshotStateList<CommentPhoto> = mutableStateListOf()
)
