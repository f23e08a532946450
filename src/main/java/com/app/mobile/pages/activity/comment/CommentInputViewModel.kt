package com.app.mobile.pages.activity.comment

/** Serialize the send payload into the create-comment input map. */
internal fun CommentInputData.toCreateCommentInputMap(): Map<String, Any?> = buildMap {
  put("resourceType", resourceType)
  put("resourceId", resourceId)

  val contentBuffer = StringBuilder(state.text)
  val output = contentBuffer.toMutableList()

  // Mentions become `{userId}` placeholders, replaced from the last one so earlier indices stay valid.
  atUserList
    .sortedByDescending { it.end }
    .forEach {
      val end = it.end
      // Deletes from end-1 down to start. For "hi @Ann" with start 3 and end 7, the result is "hi
      // {id}".
      for (i in end - 1 downTo it.start) {
        output.removeAt(i)
      }
      output.addAll(it.start, "{${it.user.id}}".toList())
    }
  atUserList.forEach {
    contentBuffer.replace(it.start, it.end, "{${it.user.id}}")
  }
  put("content", output.joinToString(separator = ""))

  parentId?.let {
    put("parentId", it)
  }

  replyToCommentId?.let {
    put("replyToCommentId", it)
  }

  // Ids follow the order in which the mentions appear in the text, not the descending order used
  // above.
  if (atUserList.isNotEmpty()) {
    put(
      "mentionedUserIds",
      atUserList.sortedBy { it.start }.map {
        it.user.id
      }
    )
  }

  // Only uploaded photos are sent. Pending and failed ones are left out without any error.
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
