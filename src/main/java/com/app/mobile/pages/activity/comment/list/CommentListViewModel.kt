/*
 * Backs a comment sheet for one resource by paging its top-level comments, hiding deleted and
 * pinned ones, and keeping the rest of the UI state in a CommentListState. When an anchor comment
 * id is given, that comment is fetched on its own and inserted at the top. If the anchor is a
 * reply, its parent is pinned instead with the reply attached. Replies load per parent in
 * cursor-based pages. Likes are applied to state before the server answers, translations after it
 * answers, and a delete also broadcasts a negative comment-count change. Every presentation of the
 * sheet after the first reloads the pinned comment and restarts the pager.
 */
package com.app.mobile.pages.activity.comment.list

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.list.PagingListPageSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Comment
import com.app.mobile.services.operations.CommentOperationManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.LanguageUtils

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * commentId is the anchor to pin. A non-empty parentCommentId marks that anchor as a reply, and
 * the parent is pinned in its place.
 */
class CommentListViewModel(
    val resourceId: String,
    resourceUploaderId: String,
    val resourceType: CommentResourceType = CommentResourceType.PHOTO,
    private val commentId: String? = null,
    private val parentCommentId: String? = null
) : ViewModel() {

    /**
     * The first presentation only sets this flag, because init and the first pager have already
     * loaded the data; later presentations reload.
     */
    private var hasPresentedCommentSheet = false

    /**
     * Compose state, so the UI observes changes. It is changed only through
     * updateResourceUploaderId and is read each time the operation context is built.
     */
    var resourceUploaderId: String by mutableStateOf(resourceUploaderId)
        private set

    val hasCommentAnchor: Boolean
        get() = !commentId.isNullOrEmpty()

    val state = CommentListState()
    
    /**
     * A default MutableSharedFlow has no replay, so a refresh emitted while nothing collects is
     * dropped.
     */
    private val _refreshEvent = MutableSharedFlow<Unit>()
    val refreshEvent: SharedFlow<Unit> = _refreshEvent.asSharedFlow()

    /**
     * Only changes to this counter matter. Incrementing always yields a new value, and the
     * StateFlow emits it, which starts a new pager.
     */
    private val reloadFlow = MutableStateFlow(0)

    private val pagingFlow: Flow<PagingData<Comment>> =
        reloadFlow
            .transformLatest {
                // transformLatest cancels collection of the previous pager's flow before emitting
                // the new one, so only one pager feeds pagingFlow at a time.
                emitAll(createPager().flow)
            }
            .cachedIn(viewModelScope)

    /**
     * The pinned comment (the anchor, or its parent for a reply) is removed from the paged list
     * because loadPinnedComment already inserts it at the top, and it would otherwise appear
     * twice. Deleted ids are also hidden
     * here, so the list does not need a reload.
     */
    val commentListFlow: Flow<PagingData<Comment>> =
        combine(pagingFlow, state.deletedCommentIdsFlow) { pagingData, deletedIds ->
            pagingData.filter { comment ->
                comment.id !in deletedIds &&
                        comment.id != (parentCommentId?.takeIf { it.isNotEmpty() } ?: commentId)
            }
        }
            .cachedIn(viewModelScope)

    init {
        viewModelScope.launch {
            // With no signed-in user the id is stored as an empty string. This coroutine runs
            // independently of loadPinnedComment below.
            val currentUserId = Account.currentUserStateFlow.first()?.id ?: ""
            state.updateCurrentUserId(currentUserId)
        }
        loadPinnedComment()
    }

    private fun createPager(): Pager<String, Comment> {
        // initialLoadSize equals pageSize, so the first page has the same size as the later ones.
        return Pager(
            config = PagingConfig(pageSize = 10, initialLoadSize = 10),
            pagingSourceFactory = {
                object : PagingListPageSource<Comment>() {
                    /**
                     * PagingListPageSource supplies the cursor and size. The request is scoped by
                     * this view model's resourceId and resourceType.
                     */
                    override suspend fun load(
                        cursor: String,
                        loadSize: Int
                    ): GraphqlResponse<GraphQLPagedResult<Comment>> {
                        val params = mapOf(
                            "resourceId" to resourceId,
                            "resourceType" to resourceType.name,
                            "size" to loadSize,
                            "cursor" to cursor
                        )
                        return ActivityService.getCommentList(params)
                    }
                }
            }
        )
    }

    // Puts the anchored comment at the top; for a reply, its parent is pinned with the reply attached.
    private fun loadPinnedComment() {
        // Without an anchor id there is nothing to pin.
        if (commentId.isNullOrEmpty()) return
        viewModelScope.launch {
            val parentId = parentCommentId?.takeIf { it.isNotEmpty() }
            val anchorId = parentId ?: commentId
            // Both ids are fetched in one call. For example, parentId "p1" and commentId "c9"
            // request ["p1","c9"] and pin "p1". For a top-level anchor, listOfNotNull drops the
            // null parent and only one id is requested.
            val response = ActivityService.commentsByIds(listOfNotNull(parentId, commentId))
            // A missing response body or a missing anchor ends the load silently and pins nothing.
            val data = response.data ?: return@launch
            val loaded = data.firstOrNull { it.id == anchorId } ?: return@launch
            
            var toInsert = loaded
            if (parentId != null) {
                val reply = data.firstOrNull { it.id == commentId }
                // The reply is prepended only if the parent's embedded replies lack it, so it
                // appears first and only once.
                if (reply != null && toInsert.replies.orEmpty().none { it.id == commentId }) {
                    toInsert = toInsert.copy(replies = listOf(reply) + toInsert.replies.orEmpty())
                }
            }
            
            state.insertCommentAtTop(toInsert)
            if (parentId != null) {
                // Expanding the parent makes the attached reply visible right away.
                state.expandReply(parentId)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Only emits the event; collectors of refreshEvent decide what a refresh does.
            _refreshEvent.emit(Unit)
        }
    }

    suspend fun onCommentSheetPresented() {
        if (!hasPresentedCommentSheet) {
            hasPresentedCommentSheet = true
            return
        }
        // The pinned comment is reloaded before the counter bump restarts paging. The paged list
        // filters the pinned id out, so the two loads do not collide.
        loadPinnedComment()
        reloadFlow.value += 1
    }

    fun onCommentSheetDismissed() {
        // Only the UI state is cleared here. Paging is restarted on the next presentation, not on
        // dismissal.
        state.clear()
    }

    private fun commentOperationContext(): Map<String, Any> {
        return mapOf("resource.creator.id" to resourceUploaderId)
    }

    fun updateResourceUploaderId(id: String?) {
        // Null or empty ids are ignored, so the last known uploader id is kept.
        if (!id.isNullOrEmpty()) {
            this.resourceUploaderId = id
        }
    }

    fun expandReplies(parentId: String) {
        // Already expanded parents are left alone, and a parent missing from cachedComments is not
        // loaded. An empty cursor requests the first page.
        if (state.isReplyExpanded(parentId)) return
        val comment = state.cachedComments.firstOrNull { it.id == parentId } ?: return
        loadMoreReplies(parentId, "")
    }

    fun loadMoreReplies(parentId: String, cursor: String?) {
        viewModelScope.launch {
            // The loading flag is set before the request and cleared after both the success and
            // the error path.
            state.setReplyLoading(parentId, true)
            val params = mapOf(
                "resourceId" to resourceId,
                "resourceType" to resourceType.name,
                "parentId" to parentId,
                "size" to if (cursor.isNullOrEmpty()) 6 else 5,
                "cursor" to (cursor ?: "")
            )
            val response = ActivityService.getCommentReplyList(params)
            if (response.isSuccess) {
                // The parent is marked expanded on success even when the response carries no data.
                state.expandReply(parentId)

                response.data?.let { data ->
                    val comment = state.cachedComments.firstOrNull { it.id == parentId }
                    val existingReplies = comment?.replies.orEmpty()
                    val existingReplyIds = existingReplies.map { it.id }.toSet()
                    // Replies already attached, such as a pinned reply or one inserted locally,
                    // are skipped by id, and new ones are appended in server order.
                    val newReplies = data.items.filter { it.id !in existingReplyIds }
                    val updatedReplies = existingReplies + newReplies
                    state.updateReplyComment(parentId, updatedReplies)
                    // The cursor and hasNextPage saved here drive loadMoreRepliesIfNeeded.
                    state.updateReplyCursor(parentId, data.pageInfo.endCursor)
                    state.updateReplyHasNexPage(parentId, data.pageInfo.hasNextPage)
                }
            } else {
                response.showErrorToast()
            }
            state.setReplyLoading(parentId, false)
        }
    }

    fun loadMoreRepliesIfNeeded(
        parentId: String
    ) {
        val replyCursor = state.getReplyCursor(parentId)
        // Nothing is requested unless state reports more replies for this parent. A null cursor is
        // sent as a first-page request.
        if (state.hasMoreReplies(parentId)) {
            loadMoreReplies(parentId, replyCursor)
        }
    }

    fun onCommentDeleted(commentId: String) {
        state.removeComment(commentId)
    }

    fun showMoreOperations(
        comment: Comment,
        onDeleteSuccess: () -> Unit = {}
    ) {
        // No operation is preset. Of the operations reported back through onOperationSelected,
        // only a delete is tracked.
        CommentOperationManager.executeOperation(
            resource = comment,
            context = commentOperationContext(),
            scene = CommentOperationManager.Scene.DETAIL,
            operation = null,
            onOperationSelected = { operation ->
                if (operation == CommentOperationManager.Operation.delete) {
                    PXTracker.trackCommentElement(
                        resourceType = resourceType,
                        elementId = PXTracker.ElementId.COMMENT_DELETE,
                        commentId = comment.id
                    )
                }
            },
            completion = { callback ->
                if (callback.isSuccess && callback.opName == "delete") {
                    // The name aside, this value is the number of comments removed. A top-level
                    // comment with replyCount 4 and 2 loaded replies counts 1 + max(4, 2) = 5, so
                    // the delta is -5. A reply counts 1.
                    val rootId = if (comment.parentId.isNullOrEmpty()) {
                        1 + maxOf(comment.replyCount, comment.replies?.size ?: 0)
                    } else {
                        1
                    }
                    // State is updated first, then the count change is broadcast, then the
                    // caller's callback runs.
                    onCommentDeleted(comment.id)
                    postResourceCommentCountChanged(-rootId)
                    onDeleteSuccess()
                }
            }
        )
    }

    internal fun postResourceCommentCountChanged(delta: Int) {
        // Broadcasts the signed delta with the resource id and type name, so other screens can
        // adjust their displayed comment count.
        PXCallCoordinator.postNotification(
            source = PXCallApp.Source.App,
            name = "RESOURCE_COMMENT_COUNT_CHANGED",
            data = mapOf(
                "resourceId" to resourceId,
                "resourceType" to resourceType.name,
                "delta" to delta
            )
        )
    }

    fun insertComment(comment: Comment) {
        state.insertCommentAtTop(comment)
    }

    fun insertReplyComment(replyId: String, comment: Comment) {
        state.insertReplyComment(replyId, comment)
    }

    fun updateCachedComments(comments: List<Comment>) {
        state.updateCachedComments(comments)
    }

    fun collapseReplies(comment: Comment) {
        state.collapseReply(comment)
    }

    fun getCurrentLanguage(context: Context): String {
        return LanguageUtils.getCurrentLanguage(context)
    }

    fun translateComment(comment: Comment, uiLanguage: String) {
        // A comment whose translation is in flight ignores further taps.
        if (state.isTranslating(comment.id)) return
        viewModelScope.launch {
            // A second tap on a translated comment clears the translation, so the action toggles.
            if (state.isTranslated(comment.id)) {
                state.setTranslatedContent(comment.id, null)
                return@launch
            }
            state.setTranslating(comment.id, true)
            val params = buildTranslateCommentVariables(comment.id, uiLanguage)
            val response = ActivityService.translateComment(params)
            // A success without data leaves the comment untranslated, and no toast is shown in
            // that case.
            if (response.isSuccess) {
                response.data?.let { data ->
                    state.setTranslatedContent(comment.id, data.content)
                }
            } else {
                App.getInstance().showErrorToast(
                    App.getInstance().getLanguageString(R.string.comment_list_translate_error)
                )
            }
            state.setTranslating(comment.id, false)
        }
    }

    fun toggleLikeComment(comment: Comment) {
        val isLiked = comment.isLikedByMe
        val nextLiked = !isLiked
        // The count is never negative. For example, unliking with likeCount 0 gives -1, which is
        // coerced to 0.
        val nextLikeCount = (comment.likeCount + (if (!isLiked) 1 else -1)).coerceAtLeast(0)
        // The new like state is shown at once, before the server answers.
        state.updateCommentLikeState(
            commentId = comment.id,
            isLikedByMe = nextLiked,
            likeCount = nextLikeCount
        )

        val operation = if (!isLiked) {
            CommentOperationManager.Operation.like
        } else {
            CommentOperationManager.Operation.unlike
        }

        CommentOperationManager.executeOperation(
            resource = comment,
            context = commentOperationContext(),
            scene = CommentOperationManager.Scene.DETAIL,
            operation = operation,
            completion = { result ->
                if (!result.isSuccess) {
                    // On failure the values captured from the passed comment are restored. Those
                    // are the values from before the toggle, not the latest state.
                    state.updateCommentLikeState(
                        commentId = comment.id,
                        isLikedByMe = comment.isLikedByMe,
                        likeCount = comment.likeCount
                    )
                }
            }
        )
    }

    fun cleanup() {
        // Cancels every coroutine in viewModelScope, including those sharing the cached paging
        // flows.
        viewModelScope.cancel()
    }

    companion object {
        /**
         * The arguments are captured here and passed unchanged to the constructor. The initializer
         * runs only when the ViewModelProvider needs a new instance.
         */
        fun provideFactory(
            resourceId: String,
            resourceUploaderId: String,
            resourceType: CommentResourceType = CommentResourceType.PHOTO,
            commentId: String? = null,
            parentCommentId: String? = null
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CommentListViewModel(
                    resourceId = resourceId,
                    resourceUploaderId = resourceUploaderId,
                    resourceType = resourceType,
                    commentId = commentId,
                    parentCommentId = parentCommentId
                )
            }
        }
    }
}
