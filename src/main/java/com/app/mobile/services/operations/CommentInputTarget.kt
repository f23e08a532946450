/*
 * Models whether comment input starts a new comment or replies to a specific existing comment.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.models.Comment

sealed interface CommentInputTarget {
    data object New : CommentInputTarget
    data class Reply(val comment: Comment) : CommentInputTarget
}
