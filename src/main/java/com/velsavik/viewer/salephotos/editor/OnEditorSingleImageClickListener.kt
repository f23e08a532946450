/*
 * Receives taps from the single-image card, each with the photo bound when the control was tapped.
 * `onAddPictureClick` serves both the add icon and the change-photo text.
 */
package com.velsavik.viewer.salephotos.editor

import com.velsavik.sdk.models.imageupload.InviteDraftBoxImagePhoto

interface OnEditorSingleImageClickListener {
    fun onDescriptionClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto)
    fun onCopyToAllClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto)
    fun onRemoveDescriptionClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto)
    fun onAddPictureClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto)
    fun onRetryClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto)
    fun onRemovePictureClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto)
}
