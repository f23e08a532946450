/*
 * Keeps the UI state of a comment list: the current user, which reply threads are expanded or
 * loading, comments cached from pages, comments inserted locally at the top, deleted ids,
 * per-thread reply paging, a scroll target and translations. Each change builds a new immutable
 * set, map or list and assigns it, so observers of the Compose state see a new value. Every edit
 * to comments is applied to both the cached list and the top-inserted list, because a parent may
 * sit in either. Edits reach only top-level comments and their direct replies, never deeper
 * levels.
 */
package com.app.mobile.pages.activity.comment.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.app.mobile.services.models.Comment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.ranges.coerceAtLeast

/** 보조 데이터 관리 클래스 */
class CommentListState {
    /**
     * Only updateCurrentUserId changes this, and clear leaves it as it is.
     */
    var currentUserId by mutableStateOf("")
        private set
    /** 답글이 펼쳐진 댓글 ID → 펼침 상태 */
    val expandedReplyIds = mutableStateOf(setOf<String>())
    /** 답글 로딩 중인 댓글 ID → 로딩 상태 */
    val replyLoadingIds = mutableStateOf(setOf<String>())
    /** 최상단에 삽입된 댓글들 */
    private val _topInsertedComments = mutableStateOf(emptyList<Comment>())
    val topInsertedComments: List<Comment> get() = _topInsertedComments.value
    /** 캐시된 댓글 목록 */
    private val _cachedComments = mutableStateOf(emptyList<Comment>())
    val cachedComments: List<Comment> get() = _cachedComments.value

    /** 삭제된 댓글 ID 목록 */
    private val _deletedCommentIds = MutableStateFlow(emptySet<String>())
    /**
     * The only holder exposed as a StateFlow; removeComment adds to it and only clear empties it.
     */
    val deletedCommentIdsFlow: StateFlow<Set<String>> = _deletedCommentIds.asStateFlow()
    /** 답글 별 커서 */
    private val _replyCursors = mutableStateOf(emptyMap<String, String?>())
    /** 댓글/답글 별 다음 페이지 존재 여부 */
    private val _replyHasNextPages = mutableStateOf(emptyMap<String, Boolean>())

    /** 스크롤 타겟 인덱스 */
    private val _scrollToIndex = mutableStateOf<Int?>(null)
    val scrollToIndex: Int? get() = _scrollToIndex.value

    /** 번역된 댓글 텍스트 (commentId → translatedContent) */
    private val _translatedContent = mutableStateOf(emptyMap<String, String>())
    /** 번역 중인 댓글 ID 목록 (로딩 표시용) */
    private val _translatingIds = mutableStateOf(emptySet<String>())

    fun updateCurrentUserId(userId: String) {
        currentUserId = userId
    }

    /** 답글 펼침 */
    fun expandReply(parentId: String) {
        // Adding an id that is already in the set leaves the set unchanged.
        expandedReplyIds.value = expandedReplyIds.value + parentId
    }

    /** 답글 접기 (첫 답글 1개 유지) */
    fun collapseReply(comment: Comment) {
        val parentId = comment.id
        // Collapsing trims the replies to the first one, e.g. [r1, r2, r3] becomes [r1]; a comment
        // with null or empty replies is left untouched. The stored reply cursor and next-page flag
        // for this parent are not reset.
        expandedReplyIds.value = expandedReplyIds.value - parentId
        val firstReply = comment.replies?.firstOrNull()
        if (firstReply != null) {
            updateReplyComment(parentId, listOf(firstReply))
        }
    }

    fun isReplyExpanded(parentId: String): Boolean = parentId in expandedReplyIds.value

    /** 답글 로딩 상태 설정 */
    fun setReplyLoading(parentId: String, loading: Boolean) {
        replyLoadingIds.value = if (loading) {
            replyLoadingIds.value + parentId
        } else {
            replyLoadingIds.value - parentId
        }
    }

    fun isReplyLoading(parentId: String): Boolean = parentId in replyLoadingIds.value

    /** 캐시 업데이트 (이미 캐시된 댓글 제외) */
    fun updateCachedComments(comments: List<Comment>) {
        // Matching is by id and existing entries win, so cached [a, b] plus incoming [b, c] gives
        // [a, b, c]; duplicates inside the incoming list itself are not removed.
        val existingIds = _cachedComments.value.map { it.id }.toSet()

        // 이미 캐시된 항목 제거
        val filtered = comments.filter { it.id !in existingIds }
        _cachedComments.value = _cachedComments.value + filtered
    }

    /** 댓글 최상단 삽입 */
    fun insertCommentAtTop(comment: Comment) {
        // Prepends, so the most recently inserted comment comes first.
        _topInsertedComments.value = listOf(comment) + _topInsertedComments.value
    }

    /** 답글을 부모 replies에 삽입 (replyId가 댓글 또는 답글) */
    fun insertReplyComment(replyId: String, comment: Comment) {
        // The parent is found by comment.parentId among top-level comments only. Replies [r1, r2,
        // r3] with replyId r2 give [r1, r2, new, r3]; if replyId is not among the replies (for
        // example it is the parent's own id), the new reply goes to the front. replyCount rises by
        // one either way.
        fun updateParent(list: List<Comment>): List<Comment> {
            return list.map { parent ->
                if (parent.id == comment.parentId) {
                    val insertAtIndex = parent.replies?.indexOfFirst { it.id == replyId } ?: -1
                    if (insertAtIndex >= 0) {
                        // replyId가 기존 답글 → 그 바로 다음에 삽입
                        val updatedReplies = parent.replies!!.toMutableList()
                        updatedReplies.add(insertAtIndex + 1, comment)
                        parent.copy(
                            replies = updatedReplies,
                            replyCount = parent.replyCount + 1,
                        )
                    } else {
                        // 그 외 → replies 맨 앞에 삽입
                        parent.copy(
                            replies = listOf(comment) + (parent.replies ?: emptyList()),
                            replyCount = parent.replyCount + 1,
                        )
                    }
                } else {
                    parent
                }
            }
        }
        // Both lists go through the same update so the reply shows wherever its parent is held.
        _cachedComments.value = updateParent(_cachedComments.value)
        _topInsertedComments.value = updateParent(_topInsertedComments.value)
    }

    /** 댓글 또는 답글 제거 (캐시 + 삭제 Flow 반영) */
    fun removeComment(commentId: String) {
        // The id is recorded as deleted even if neither list contains it.
        _deletedCommentIds.value = _deletedCommentIds.value + commentId
        // 캐시된 댓글에서 제거
        _cachedComments.value = _cachedComments.value.mapNotNull { comment ->
            if (comment.id == commentId) null
            else removeReply(comment, commentId)
        }
        // topInsertedComments에서도 제거
        _topInsertedComments.value = _topInsertedComments.value.mapNotNull { comment ->
            if (comment.id == commentId) null
            else removeReply(comment, commentId)
        }
    }

    /**
     * Looks only at direct replies of the given comment. If the last reply is removed, replies
     * becomes null rather than an empty list. replyCount drops by exactly one whatever the number
     * of matches and is floored at zero, so a count of 0 stays 0.
     */
    private fun removeReply(comment: Comment, commentId: String): Comment {
        val currentReplies = comment.replies ?: return comment
        if (currentReplies.isEmpty()) return comment
        val found = currentReplies.any { it.id == commentId }
        if (!found) return comment
        val filteredReplies = currentReplies.filter { it.id != commentId }.takeIf { it.isNotEmpty() }
        return comment.copy(
            replies = filteredReplies,
            replyCount = (comment.replyCount - 1).coerceAtLeast(0),
        )
    }

    /** 댓글 replies 교체 */
    fun updateReplyComment(parentId: String, replies: List<Comment>) {
        // Replaces the whole reply list but leaves replyCount as it was.
        fun update(comments: List<Comment>): List<Comment> {
            return comments.map {
                if (it.id == parentId) it.copy(replies = replies) else it
            }
        }
        _cachedComments.value = update(_cachedComments.value)
        _topInsertedComments.value = update(_topInsertedComments.value)
    }

    /** 답글 커서 조회 */
    fun getReplyCursor(parentId: String): String? = _replyCursors.value[parentId]

    /** 답글 커서 저장 */
    fun updateReplyCursor(parentId: String, cursor: String?) {
        // A null cursor is stored as an entry, yet getReplyCursor returns null both for that and
        // for a parent never stored.
        _replyCursors.value = _replyCursors.value + (parentId to cursor)
    }

    /** 답글 다음 페이지 존재 여부 저장 */
    fun updateReplyHasNexPage(parentId: String, hasNextPage: Boolean) {
        _replyHasNextPages.value = _replyHasNextPages.value + (parentId to hasNextPage)
    }

    /** 답글 별 다음 페이지 존재 여부 (미저장 시 true) */
    fun hasMoreReplies(parentId: String): Boolean = _replyHasNextPages.value[parentId] ?: true

    /** 스크롤 타겟 인덱스 설정 */
    fun setScrollToIndex(index: Int) {
        _scrollToIndex.value = index
    }

    /** 스크롤 타겟 해제 */
    fun clearScrollTarget() {
        _scrollToIndex.value = null
    }

    /** 모든 상태 초기화 */
    fun clear() {
        // Resets every holder except currentUserId.
        expandedReplyIds.value = emptySet()
        replyLoadingIds.value = emptySet()
        _topInsertedComments.value = emptyList()
        _cachedComments.value = emptyList()
        _deletedCommentIds.value = emptySet()
        _replyCursors.value = emptyMap()
        _replyHasNextPages.value = emptyMap()
        _scrollToIndex.value = null
        _translatedContent.value = emptyMap()
        _translatingIds.value = emptySet()
    }

    /** 번역 결과 설정 (null → 원문 복귀) */
    fun setTranslatedContent(commentId: String, translatedContent: String?) {
        // Passing null removes the entry, so isTranslated turns false and getTranslatedContent
        // returns null again.
        _translatedContent.value = if (translatedContent != null) {
            _translatedContent.value + (commentId to translatedContent)
        } else {
            _translatedContent.value - commentId
        }
    }

    /** 번역된 내용 조회 */
    fun getTranslatedContent(commentId: String): String? = _translatedContent.value[commentId]

    /** 번역 여부 조회 */
    fun isTranslated(commentId: String): Boolean = _translatedContent.value.containsKey(commentId)

    /** 번역 중 상태 설정 */
    fun setTranslating(commentId: String, translating: Boolean) {
        _translatingIds.value = if (translating) {
            _translatingIds.value + commentId
        } else {
            _translatingIds.value - commentId
        }
    }

    /** 번역 중 여부 조회 */
    fun isTranslating(commentId: String): Boolean = commentId in _translatingIds.value

    /** 댓글/답글 좋아요 상태 업데이트 */
    fun updateCommentLikeState(
        commentId: String,
        isLikedByMe: Boolean,
        likeCount: Int,
    ) {
        // Checks the top-level comment first and then its direct replies; a comment whose replies
        // are null is returned unchanged. Both fields are overwritten with the given values rather
        // than adjusted.
        _cachedComments.value = _cachedComments.value.map { comment ->
            if (comment.id == commentId) {
                comment.copy(isLikedByMe = isLikedByMe, likeCount = likeCount)
            } else {
                val updatedReplies = comment.replies?.map { reply ->
                    if (reply.id == commentId) reply.copy(isLikedByMe = isLikedByMe, likeCount = likeCount)
                    else reply
                }
                if (updatedReplies != null) comment.copy(replies = updatedReplies) else comment
            }
        }
        // Same update for the top-inserted list, so a comment present in both lists stays
        // consistent.
        _topInsertedComments.value = _topInsertedComments.value.map { comment ->
            if (comment.id == commentId) {
                comment.copy(isLikedByMe = isLikedByMe, likeCount = likeCount)
            } else {
                val updatedReplies = comment.replies?.map { reply ->
                    if (reply.id == commentId) reply.copy(isLikedByMe = isLikedByMe, likeCount = likeCount)
                    else reply
                }
                if (updatedReplies != null) comment.copy(replies = updatedReplies) else comment
            }
        }
    }

}
