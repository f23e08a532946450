/*
 * Callbacks from EditorSingleImageCardView, each given that card's bound DraftBoxPhoto.
 * onAddPictureClick serves both the add icon and the change-photo text.
 */
package com.velsavik.viewer.creatorstudio.invite.editor

import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto

interface OnEditorSingleImageClickListener {

    fun onRetryClick(draftBoxPhoto: DraftBoxPhoto)

    fun onRemovePictureClick(draftBoxPhoto: DraftBoxPhoto)

    fun onAddPictureClick(draftBoxPhoto: DraftBoxPhoto)

    fun onDescriptionClick(draftBoxPhoto: DraftBoxPhoto)

    fun onRemoveDescriptionClick(draftBoxPhoto: DraftBoxPhoto)

    fun onCopyToAllClick(draftBoxPhoto: DraftBoxPhoto)
}
