/*
 * Holds the state of one comment composer (text with mention ranges, attached photos, send and
 * captcha state) and turns it into a create-comment request. Every text edit passes through
 * inputTransformation, which clips to maxLength and keeps the AtUser ranges aligned with the text,
 * while updateCommentText feeds MentionQueryTracker and keywordFlow into a paged friend search.
 * Photos added by URI are prepared, hashed, checked for duplicates, registered and then uploaded,
 * and CommentPhotoUploadCallback writes the results back onto each photo. Drafts live in
 * CommentDraftStore under a target key, so init must run before editing, and a successful send
 * removes that draft.
 */
package com.app.mobile.pages.activity.comment

import android.net.Uri
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.delete
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.upload.FileUploader
import com.app.mobile.common.upload.UploadPhotoTask
import com.app.mobile.common.upload.UploadService
import com.app.mobile.common.upload.computeMd5
import com.app.mobile.common.upload.toCreatePayload
import com.app.mobile.common.upload.transcode.UploadSourcePreparer
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.CommentCaptchaInfo
import com.app.mobile.services.models.CreateCommentPhotoPayload
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Serialize the send payload into the create-comment input map. */
internal fun CommentInputData.toCreateCommentInputMap(): Map<String, Any?> = buildMap {
  // Example: text "hi @Bob x" with one AtUser 3..7 produces content "hi {42} x" for user id 42;
  // the space after a mention lies outside its range.
  put("resourceType", resourceType)
  put("resourceId", resourceId)

  val contentBuffer = StringBuilder(state.text)
  // Works on a character list so that each mention's range can be removed and its placeholder
  // inserted in place.
  val output = contentBuffer.toMutableList()

  // Mentions become `{userId}` placeholders, replaced from the last one so earlier indices stay valid.
  atUserList
    .sortedByDescending { it.end }
    .forEach {
      val end = it.end
      // Removes the end - start characters of the range from the top down, so each removeAt index
      // still points at the intended character.
      for (i in end - 1 downTo it.start) {
        output.removeAt(i)
      }
      output.addAll(it.start, "{${it.user.id}}".toList())
    }
  atUserList.sortedByDescending { it.end }.forEach {
    contentBuffer.replace(it.start, it.end, "{${it.user.id}}")
  }
  put("content", output.joinToString(separator = ""))

  parentId?.let {
    put("parentId", it)
  }

  replyToCommentId?.let {
    put("replyToCommentId", it)
  }

  // The ids follow text order (sorted by start), and a user mentioned twice appears twice.
  if (atUserList.isNotEmpty()) {
    put(
      "mentionedUserIds",
      atUserList.sortedBy { it.start }.map {
        it.user.id
      }
    )
  }

  // Failed and still-pending photos are left out of the request and are not reported here.
  val successfulPhotos = commentPhotos.filter { it.isSuccess }
  if (successfulPhotos.isNotEmpty()) {
    put("commentPhotos", successfulPhotos.map {
      mapOf(
        "photoId" to it.photoId,
        "isFromPhotoLibrary" to it.isFromPhotoLibrary
      )
    })
  }
}

/**
 * Every dependency has a default: the upload service, the photo registration call
 * (ActivityService.createCommentPhotos) and the source preparer.
 */
class CommentInputViewModel(
    private val uploadService: FileUploader = UploadService(),
    private val registerCommentPhotos: suspend (Map<String, Any?>) -> GraphqlResponse<List<CreateCommentPhotoPayload>> =
        ActivityService::createCommentPhotos,
    private val sourcePreparer: UploadSourcePreparer = UploadSourcePreparer.default(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(CommentInputUiState())
    val uiState: StateFlow<CommentInputUiState> = _uiState

    /**
     * Used before init and again after clear(); it is not stored in CommentDraftStore.
     */
    private val defaultCommentInputData = CommentInputData()

    internal val uriMd5Map = mutableMapOf<Uri, String>()

    /**
     * Last text seen by updateCommentText; used to tell real edits from cursor moves and as the
     * base length in selectAtUser.
     */
    private var lastComment = ""
    /**
     * Index of the '@' of the active mention search, or -1 when no search is open.
     */
    private var atPosition = -1
    private var showAtUserJob: Job? = null
    private val mentionQuery = MentionQueryTracker()
    /**
     * Applies until init supplies the real limit.
     */
    private var maxLength = 500
    private val _hideKeyboardEvent = MutableSharedFlow<Unit>()
    val hideKeyboardEvent: SharedFlow<Unit> = _hideKeyboardEvent.asSharedFlow()
    /**
     * Read once when the view model is created; later account changes do not update it.
     */
    var user = Account.currentUserStateFlow.value

    /**
     * Replaced as a whole by init and clear, so Compose readers recompose against the new draft.
     */
    var commentInputData by mutableStateOf(defaultCommentInputData)
        private set

    internal fun getTargetKey(
        resourceType: String?,
        resourceId: String?,
        parentId: String?,
        replyToCommentId: String?,
    ): String = CommentDraftStore.keyOf(resourceType, resourceId, parentId, replyToCommentId)

    /**
     * Calling init again with the same target returns the same stored draft, so its text, mentions
     * and photos carry over.
     */
    fun init(
        maxLength: Int,
        resourceType: String,
        resourceId: String,
        parentId: String?,
        replyToCommentId: String?,
        trackingContext: PXTracker.BusinessEventContext
    ) {
        this.maxLength = maxLength
        this.trackingContext = trackingContext
        mentionQuery.reset()
        val targetKey = getTargetKey(resourceType, resourceId, parentId, replyToCommentId)

        commentInputData = CommentDraftStore.getOrPut(targetKey) {
            CommentInputData(
                resourceType = resourceType,
                resourceId = resourceId,
                parentId = parentId,
                replyToCommentId = replyToCommentId
            )
        }
    }

    /**
     * Runs on every user edit, first enforcing the length limit and then keeping the mention
     * ranges consistent with the new text.
     */
    val inputTransformation = InputTransformation {
        val newCharSequence = asCharSequence()
        // The overflow is cut from just before the cursor, which drops the newest characters.
        // Example: maxLength 500, a paste leaves 503 chars with the cursor at 503, so 500..503 is
        // deleted.
        if (newCharSequence.length > maxLength) {
            val overflowCount = newCharSequence.length - maxLength
            delete(
                selection.start - overflowCount,
                selection.start
            )
        }

        // 文本有变化：处理 @ 整体退格或更新 @ 区间偏移；文本未变：仅修正光标选区
        if (newCharSequence.toString() != this.originalText.toString()) {
            // When a whole mention was removed, its ranges have already been shifted, so the
            // offset pass must not run a second time.
            if (handleMentionBackspace(this, commentInputData.atUserList)) return@InputTransformation
            // Positive for insertions and negative for deletions; updateOffset uses it to shift
            // the mentions after the edit.
            val offset = newCharSequence.length - this.originalText.length
            updateOffset(offset, this, commentInputData.atUserList)
        } else {
            // The text is unchanged, so only the cursor moved, and it must not land inside a
            // mention.
            fixCursorSelection(this, commentInputData.atUserList)
        }
    }

    private fun handleMentionBackspace(
        builder: TextFieldBuffer,
        atUsers: MutableList<AtUser>
    ): Boolean {
        // A backspace is recognised as both selections collapsed and the cursor moved left by
        // exactly one.
        val isBackspace = builder.originalSelection.start == builder.originalSelection.end &&
                builder.selection.start == builder.selection.end &&
                builder.originalSelection.start == builder.selection.start + 1

        if (isBackspace) {
            // The deleted character was at user.end, the space after the mention, so removing that
            // space removes the whole mention.
            val targetUser =
                atUsers.find { user -> builder.selection.start == user.end }

            if (targetUser != null) {
                // The +1 counts the space the user already deleted. Example: "@Bob x" with range
                // 0..4: backspace at 5 removes the space, the mention goes too, the text is "x"
                // and later mentions shift by 5.
                val removedCount = targetUser.end - targetUser.start + 1
                atUsers.forEach { at ->
                    if (at !== targetUser && at.start > targetUser.end) {
                        at.start -= removedCount
                        at.end -= removedCount
                    }
                }
                builder.replace(targetUser.start, targetUser.end, "")
                builder.selection = TextRange(targetUser.start)
                atUsers.remove(targetUser)
                return true
            }
        }

        return false
    }

    /**
     * Moves a cursor or selection edge that falls inside a mention to the mention's boundary, so a
     * mention is never split.
     */
    private fun fixCursorSelection(
        builder: TextFieldBuffer,
        atUsers: MutableList<AtUser>
    ) {
        // 修复光标选区
        if (builder.originalSelection.start != builder.selection.start ||
            builder.originalSelection.end != builder.selection.end
        ) {
            for (user in atUsers) {
                val start = user.start
                val end = user.end
                var selStart = builder.selection.start
                var selEnd = builder.selection.end

                if (selStart == selEnd) {
                    // A collapsed cursor in (start, end] jumps past the trailing space. Example:
                    // mention 3..7 with the cursor at 5 moves the cursor to 8.
                    if (selStart > start && selStart < end + 1) {
                        selStart = end + 1
                        selEnd = end + 1
                    }
                } else {
                    if (selStart > start && selStart < end + 1) {
                        // Edges inside a mention are pushed outward, away from the other edge, so
                        // the selection grows to cover the whole mention.
                        selStart = if (selStart < selEnd) start else end + 1
                    }
                    if (selEnd > start && selEnd < end + 1) {
                        selEnd = if (selEnd > selStart) end + 1 else start
                    }
                }

                // 需要修复时更新选区
                if (selStart != builder.selection.start || selEnd != builder.selection.end) {
                    // The selection is read again on the next pass, so fixes for several mentions
                    // build on each other.
                    builder.selection = TextRange(selStart, selEnd)
                }
            }
        }
    }

    /**
     * Treats the original selection [oldMin, oldMax] as the replaced region and adjusts each
     * mention against it.
     */
    private fun updateOffset(
        offset: Int,
        builder: TextFieldBuffer,
        atUsers: MutableList<AtUser>
    ) {
        val oldMin = builder.originalSelection.min
        val oldMax = builder.originalSelection.max
        // 更新位置偏移
        val iterator = atUsers.iterator()
        while (iterator.hasNext()) {
            val user = iterator.next()
            when {
                // The edit lies wholly at or before the mention, so the mention shifts. Example:
                // typing 2 chars at 0 moves a mention 5..9 to 7..11.
                oldMin <= user.start && oldMax <= user.start -> {
                    user.start += offset
                    user.end += offset
                }

                // The replaced region covers the whole mention, so the mention is dropped from the
                // list; edits after a mention leave it unchanged.
                oldMin <= user.start && oldMax > user.end -> {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * StateFlow drops a value equal to the current one, so reloadFlow is a counter that is bumped
     * to force a new query for the same keyword.
     */
    private val keywordFlow = MutableStateFlow("")
    private val reloadFlow = MutableStateFlow(0)

    /**
     * 最近一次 @ 搜索的空结果提示，供 UI 在结果列表下方显示。
     */
    private val _mentionHintState = MutableStateFlow(MentionEmptyHint.NONE)
    val mentionHintState: StateFlow<MentionEmptyHint> = _mentionHintState

    /**
     * Each debounced (keyword, reload) pair starts a fresh Pager with pages of 30; flatMapLatest
     * cancels the previous one, and cachedIn lets collectors share the result. The factory reports
     * empty-result hints back through applyMentionHint.
     */
    val userListState: Flow<PagingData<User>> =
        combine(
            keywordFlow,
            reloadFlow
        ) { keyword, reload -> keyword to reload }
            .debounce(250)
            .flatMapLatest { (keyword, _) ->
                Pager(
                    config = PagingConfig(30),
                    pagingSourceFactory = MentionFriendsPagingFactory(keyword, this@CommentInputViewModel),
                ).flow
            }
            .cachedIn(viewModelScope)

    /**
     * 评论发送成功事件（一次性）。
     */
    internal val _successCommentEvent = MutableSharedFlow<Comment>()
    /**
     * The flow has no replay, so an event emitted while nothing collects is lost.
     */
    val successCommentEvent: SharedFlow<Comment> = _successCommentEvent

    /**
     * CommentPhoto keeps the default identity equality, so each photo object has its own entry
     * even when two photos share a URI.
     */
    private val transcodeJobs: MutableMap<CommentPhoto, Job> = mutableMapOf()

    /** 评论区面板埋点上下文；由 [init] 注入，默认为空上下文 */
    private var trackingContext: PXTracker.BusinessEventContext = PXTracker.BusinessEventContext()

    val alreadySelectPhotoCount: Int
        get() {
            return commentInputData.commentPhotos.size
        }

    val alreadySelectUriList: List<Uri>
        get() {
            return commentInputData.commentPhotos.mapNotNull { photo ->
                photo.uri
            }
        }


    val alreadySelectMd5List: List<String>
        get() {
            return commentInputData.commentPhotos.mapNotNull { photo ->
                photo.md5
            }
        }

    /**
     * Photos not yet registered have a blank photoId and are left out.
     */
    val alreadySelectIdList: List<String>
        get() {
            return commentInputData.commentPhotos.mapNotNull { photo ->
                photo.photoId.takeIf { it.isNotBlank() }
            }
        }

    fun sendComment() {
        if (_uiState.value.isSending) {
            return
        }
        val inputData = commentInputData
        //无文字且没有上传成功的图片，不允许发送评论
        if (inputData.state.text.isEmpty() && inputData.commentPhotos.none {
                it.isSuccess
            }) {
            return
        }
        //有图片，且有图片处于未上传完成状态，不允许发送评论
        if (inputData.commentPhotos.any {
                !it.isSuccess && it.failReason == null
            }) {
            return
        }
        // Set before launching, so repeated taps return at the guard above.
        _uiState.update { it.copy(isSending = true) }
        viewModelScope.launch {
            val response = ActivityService.createComment(mapOf("input" to commentInputData.toCreateCommentInputMap()))
            val data = response.data
            if (response.isSuccess && data != null) {
                // The create call returns either the new comment or a captcha challenge; the
                // challenge is stored in uiState so that confirmCaptcha can use it.
                when (data) {
                    is Comment -> {
                        trackContentComment(true, data.id)
                        _successCommentEvent.emit(data)
                        postResourceCommentCountChanged(1)
                        App.instance.showSuccessToast(
                            App.instance.getLanguageString(R.string.comment_create_success)
                        )
                        // Removing the draft means the next init for the same target starts empty.
                        CommentDraftStore.remove(getTargetKey(
                            commentInputData.resourceType,
                            commentInputData.resourceId,
                            commentInputData.parentId,
                            commentInputData.replyToCommentId
                        ))
                    }

                    is CommentCaptchaInfo -> _uiState.update { it.copy(commentCaptchaInfo = data) }
                    else -> {}
                }
                return@launch
            }

            trackContentComment(false)
            // For these two error codes, errorMessage is parsed as a JSON list of indexes into
            // commentPhotos. Example: "[0,2]" marks photos 0 and 2 as DUPLICATE. A parse failure
            // is ignored.
            if (response.errorCode == "300019" || response.errorCode == "300020") {
                try {
                    val errorData = GsonUtil.gson.fromJson(
                        response.errorMessage,
                        List::class.java
                    )
                    errorData!!.forEach {
                        // Gson reads untyped JSON numbers as Double, so each entry goes through
                        // Number before it becomes an index.
                        val index = (it as Number).toInt()
                        val photo = commentInputData.commentPhotos.getOrNull(index) ?: return@forEach
                        photo.isSuccess = false
                        photo.failReason = UploadFailureReason.DUPLICATE
                    }
                } catch (e: Exception) {

                }
            }

            _uiState.update { it.copy(isSending = false, isError = true) }
            response.showErrorToast()
        }
    }

    /**
     * 评论数变化通知（跨页面，走 PXCallCoordinator）。
     * payload 字段：resourceId resourceType delta
     */
    internal fun postResourceCommentCountChanged(delta: Int) {
        PXCallCoordinator.postNotification(
            PXCallApp.Source.App,
            "RESOURCE_COMMENT_COUNT_CHANGED",
            mapOf(
                "resourceId" to commentInputData.resourceId,
                "resourceType" to commentInputData.resourceType,
                "delta" to delta,
            )
        )
    }

    /**
     * 评论区面板埋点：content_comment（发送结果面）。
     */
    internal fun trackContentComment(success: Boolean, newCommentId: String? = null) {
        // Resource types outside these four are not tracked; PHOTO_GROUP is reported as STORY.
        val type = when (commentInputData.resourceType) {
            "PHOTO" -> PXTracker.ContentType.PHOTO
            "VIDEO" -> PXTracker.ContentType.VIDEO
            "PHOTO_GROUP" -> PXTracker.ContentType.STORY
            "GALLERY" -> PXTracker.ContentType.GALLERY
            else -> return
        }
        PXTracker.addContentCommentEvent(
            context = trackingContext,
            contentID = commentInputData.resourceId,
            contentType = type,
            commentLength = commentInputData.state.text.length,
            isSuccess = success,
            commentID = newCommentId,
            parentCommentID = commentInputData.parentId,
            imageCount = commentInputData.commentPhotos.count { it.isSuccess },
            atCount = commentInputData.atUserList.size,
            failCode = if (success) null else PXTracker.FailCode.SERVER_REJECT,
            failReason = if (success) null else "server_reject"
        )
    }

    fun confirmCaptcha(answer: String) {
        // Does nothing unless a captcha challenge was stored by sendComment.
        val info = _uiState.value.commentCaptchaInfo ?: return
        val source = this
        viewModelScope.launch {
            confirmCaptcha(info, answer)
        }
    }

    /**
     * The placeholders are added to the draft at once so the UI can show them, and the suspend
     * overload then processes them in viewModelScope.
     */
    fun addUriCommentPhotos(uris: List<Uri>) {
        clearError()
        val commentPhotos = uris.map {
            CommentPhoto(
                uri = it
            )
        }

        commentInputData.commentPhotos.addAll(commentPhotos)

        val source = this
        viewModelScope.launch {
            addUriCommentPhotos(commentPhotos)
        }
    }

    /**
     * 对 photo 的 uri 执行转码准备；拿到 md5 且未判定为重复后调用 [uploadPhoto]。
     */
    internal fun startTranscodeUpload(photo: CommentPhoto) {
        // Library photos have no URI and are never transcoded.
        val uri = photo.uri ?: return
        // Cancels any earlier job for this photo so only one pipeline writes to it.
        transcodeJobs.remove(photo)?.cancel()
        transcodeJobs[photo] = viewModelScope.launch {
            val source = sourcePreparer.prepare(uri, photo.format, "")
            if (source == null) {
                photo.isSuccess = false
                photo.failReason = UploadFailureReason.UPLOAD_FAILED
                return@launch
            }
            photo.uploadUri = source.uri
            photo.transcodedFile = source.transcodedFile
            // Keeps the earlier size when no transcoded file was produced.
            photo.size = source.transcodedFile?.length() ?: photo.size

            val md5 = computeMd5(source.uri)
            if (md5.isEmpty()) {
                photo.isSuccess = false
                photo.failReason = UploadFailureReason.UPLOAD_FAILED
                return@launch
            }
            photo.md5 = md5
            // checkDuplicate may mark this photo DUPLICATE if an earlier photo has the same hash,
            // and in that case it is not uploaded.
            checkDuplicate()
            if (photo.failReason == null) {
                uploadPhoto(listOf(photo))
            }
        }
    }

    /** 取消 photo 进行中的转码 Job 与上传任务 */
    private fun cancelPhoto(photo: CommentPhoto) {
        transcodeJobs.remove(photo)?.cancel()
        (photo.uploadUri ?: photo.uri)?.let { uploadService.cancelTask(it) }
    }

    /** 对 [commentPhotos] 全量重跑 md5 相同项判定，后出现的重复项置 DUPLICATE */
    internal fun checkDuplicate() {
        // The first photo in list order with a given hash is kept; photos without a hash are
        // skipped, and earlier DUPLICATE marks are never cleared here.
        val md5Set = mutableSetOf<String>()
        commentInputData.commentPhotos.forEach { photo ->
            photo.md5?.let { md5 -> if (!md5Set.add(md5)) {
                photo.isSuccess = false
                photo.failReason = UploadFailureReason.DUPLICATE
            } }
        }
    }


    fun addUrlCommentPhotos(urls: List<UploadedItem>) {
        clearError()
        val commentPhotos = urls.map {
            // Library items are already uploaded, so they start as successful with their photoId
            // and are not hashed or uploaded again.
            CommentPhoto(
                photoId = it.id,
                uri = null,
                url = it.url ?: "",
                isSuccess = true,
                md5 = it.md5,
                isFromPhotoLibrary = true
            )
        }

        commentInputData.commentPhotos.addAll(commentPhotos)
    }

    private var removePhoto: CommentPhoto? = null

    fun showRemoveDialog(commentPhoto: CommentPhoto) {
        removePhoto = commentPhoto
        _uiState.update { it.copy(showRemovePhoto = true) }
    }

    fun dismissRemoveDialog() {
        removePhoto = null
        _uiState.update { it.copy(showRemovePhoto = false) }
    }

    fun confirmRemove() {
        // The dialog is hidden even when no photo is waiting to be removed.
        _uiState.update { it.copy(showRemovePhoto = false) }
        val photo = removePhoto ?: return
        clearError()
        // The upload and the job are cancelled before the temporary file is deleted and the photo
        // leaves the draft.
        cancelPhoto(photo)
        photo.transcodedFile?.delete()
        photo.transcodedFile = null
        commentInputData.commentPhotos.remove(photo)
    }

    internal suspend fun uploadPhoto(list: List<CommentPhoto>) {
        if (list.isEmpty()) return

        // One call registers all photos in the list; each returned payload is matched to a photo
        // by position.
        val response =
            registerCommentPhotos(mapOf("num" to list.size))

        // Any response other than exactly one payload per photo fails the whole batch.
        if (response.isSuccess && response.data?.size == list.size) {
            response.data!!.forEachIndexed { index, createCommentPhotoPayload ->
                list[index].photoId = createCommentPhotoPayload.id
                list[index].createCommentPhotoPayload = createCommentPhotoPayload
            }

            // Maps each photo's upload URI to the photo so the callback can find it.
            val map = list.mapNotNull { photo -> (photo.uploadUri ?: photo.uri)?.let { it to photo } }.toMap()

            val taskList = list.map {
                // Photos without a URI or a payload get no upload task.
                val uri = it.uploadUri ?: it.uri ?: return@map null
                val payload = it.createCommentPhotoPayload?.let { createCommentPhotoPayload ->
                    createCommentPhotoPayload.toCreatePayload()
                } ?: return@map null
                UploadPhotoTask(
                    uri = uri,
                    payload = payload,
                    size = it.size,
                )
            }.mapNotNull { it }

            uploadService.uploadPhoto(
                taskList,
                CommentPhotoUploadCallback(map),
            )
        } else {
            list.forEach {
                it.isSuccess = false
                it.failReason = UploadFailureReason.UPLOAD_FAILED
            }
        }
    }

    fun removeUser(user: User) {
        val fromIndex = commentInputData.atUserList.indexOfFirst {
            it.user.id == user.id
        }
        // Only the first mention of this user is removed.
        val atUser = commentInputData.atUserList.getOrNull(fromIndex) ?: return

        commentInputData.atUserList.remove(atUser)

        val start = atUser.start
        val end = atUser.end - 1


        // Equals the length of the mention range. Example: "@Bob @Amy" with ranges 0..4 and 5..9:
        // removing Bob shifts Amy to 1..5 and leaves " @Amy", space included.
        val count = end - start + 1

        commentInputData.atUserList.forEach { at ->
            if (start <= at.start && end <= at.start) {
                at.start -= count
                at.end -= count
            }
        }

        commentInputData.state.edit {
            replace(atUser.start, atUser.end, "")
        }

    }

    fun selectAtUser(user: User) {
        val text = "@" + user.displayName + " "
        // The check adds the inserted text to the last seen text and does not subtract the
        // fragment being replaced.
        if ((lastComment.length) + text.length <= maxLength) {
            val atUser = AtUser(user, atPosition, atPosition + user.displayName.length + 1)
            commentInputData.atUserList.add(atUser)
            commentInputData.state.edit {
                replace(atPosition, selection.end, text)
                // Runs the input transformation on this programmatic edit, so the length clip and
                // the shifting of later mentions apply to it as well.
                with(inputTransformation) {
                    transformInput()
                }
            }
        }
        // The search closes whether or not the mention was inserted.
        atPosition = -1
        _uiState.update { it.copy(showAtUser = false) }
    }

    /**
     * 依据输入框最新 [text] 与光标 [selectionStart]..[selectionEnd] 驱动 @ 提及搜索，判定交由 [mentionQuery]。
     */
    fun updateCommentText(
        selectionStart: Int,
        selectionEnd: Int,
        text: String,
    ) {
        val textEquals = text == this.lastComment
        // Only a real text change clears the error, not a cursor move.
        if (!textEquals && _uiState.value.isError) clearError()
        this.lastComment = text

        // Existing mention ranges are passed in so that a search never starts inside a mention.
        val state = mentionQuery.update(
            text = text,
            selectionStart = selectionStart,
            selectionEnd = selectionEnd,
            tokens = mentionTokenRanges(commentInputData.atUserList),
        )
        val fragment = state.fragment

        if (!state.isSearching || fragment == null) {
            // 非搜索态：收起提及 UI
            endMentionSearch()
            return
        }

        // Captured before atPosition is overwritten below, so it reflects the state before this
        // edit.
        val isMentioning = atPosition != -1
        // 文本未变且未处于提及态时不发起搜索
        if (!isMentioning && textEquals) return

        atPosition = fragment.atIndex
        if (isMentioning) {
            // 提及态中仅在 keyword 变化时更新搜索
            if (fragment.keyword != keywordFlow.value) {
                updateAtUserListState(fragment.keyword)
            }
        } else {
            // 首次进入提及态：发起搜索，250ms 后展开提及 UI
            updateAtUserListState(fragment.keyword, reload = true)
            // Only one delayed reveal may be pending, so any earlier one is cancelled.
            showAtUserJob?.cancel()
            showAtUserJob = viewModelScope.launch {
                delay(250)
                _uiState.update { it.copy(showAtUser = true) }
            }
        }
    }

    /**
     * 退出提及态：清 [atPosition]、取消延迟展开 Job、收起 mentioning UI。
     */
    private fun endMentionSearch() {
        atPosition = -1
        showAtUserJob?.cancel()
        showAtUserJob = null
        _uiState.update { it.copy(showAtUser = false) }
    }

    /** 根据首屏提示更新 [mentionHintState]，需要时收起提及态（见 [MentionQueryTracker]）。 */
    internal fun applyMentionHint(keyword: String, hint: MentionEmptyHint) {
        val update = mentionQuery.onFirstPageHint(keyword, hint)
        _mentionHintState.value = update.hint
        if (update.collapse) endMentionSearch()
    }

    fun clearError() {
        _uiState.update { it.copy(isError = false) }
    }

    /**
     * Resets the state shown to the user first, so the photo counts as pending again and blocks
     * sending until it settles.
     */
    fun retry(photo: CommentPhoto) {
        photo.isSuccess = false
        photo.failReason = null
        photo.progress = 0f

        // Formats that need transcoding go through the whole pipeline again because the hash,
        // upload URI and payload all come from the transcoded output; other formats are registered
        // and uploaded again with their existing URI.
        if (photo.format.needsTranscode) {
            // 取消上次 Job 与上传，随后释放旧临时文件
            cancelPhoto(photo)

            photo.md5 = null
            photo.uploadUri = null
            photo.createCommentPhotoPayload = null
            photo.transcodedFile?.delete()
            photo.transcodedFile = null

            // startTranscodeUpload 内部再次 transcodeJobs.put，旧 Job 在上方已 cancel
            startTranscodeUpload(photo)
        } else {
            val source = this
            viewModelScope.launch {
                source.uploadPhoto(listOf(photo))
            }
        }
    }

    internal suspend fun getUriData(list: List<CommentPhoto>) {
        // loadPhotoSizes runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            loadPhotoSizes(list)
        }
    }

    /**
     * Resets this composer to its default state; drafts in CommentDraftStore and running uploads
     * are left alone, and clearAll handles both.
     */
    fun clear() {
        transcodeJobs.values.forEach { it.cancel() }
        transcodeJobs.clear()
        _uiState.update { CommentInputUiState() }
        lastComment = ""
        atPosition = -1
        showAtUserJob?.cancel()
        showAtUserJob = null
        mentionQuery.reset()
        commentInputData = defaultCommentInputData
        keywordFlow.value = ""
        removePhoto = null
        // Bumping the counter reloads the friend list even when the keyword was already empty.
        reloadFlow.value += 1
    }

    fun updateAtUserListState(nickname: String, reload: Boolean = false) {
        viewModelScope.launch {
            // Each call asks the UI to hide the keyboard, including calls made while the user
            // types.
            _hideKeyboardEvent.emit(Unit)
        }
        // Example: leaving a search and typing "@" again gives the same empty keyword, which a
        // StateFlow would not emit, so the counter forces a new Pager.
        if (reload && keywordFlow.value == nickname) {
            reloadFlow.value += 1
        }
        keywordFlow.value = nickname
    }

    /**
     * 全量清理（含草稿仓库）。
     */
    fun clearAll() {
        clear()
        CommentDraftStore.clear()
        uploadService.cancelCancelAllTask()
    }
}
