/*
 * Callbacks that CommentAdapter hands to both comment card views. Every method receives an adapter
 * position together with the Comment shown in that row.
 */
package com.velsavik.viewer.shared.comments;

import com.velsavik.sdk.models.comment.Comment;

public interface CommentListener {
    void onUserClick(int position, Comment comment);

    void onLikeClick(int position, Comment comment);

    void onExpandClick(int position, Comment comment);

    void onCommentContentClick(int position, Comment comment);

    void onCommentClick(int position, Comment comment);

    void onCommentReplyNameClick(int position, Comment comment);
}
