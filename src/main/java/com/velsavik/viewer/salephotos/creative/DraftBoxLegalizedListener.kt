/*
 * Records a legalized result on the upload fragment and, when not locked, shows the rl_ant row and
 * sets switch_ant from the draft image's confirmation state.
 */
package com.velsavik.viewer.salephotos.creative

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImage
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager

class DraftBoxLegalizedListener(
    private val fragment: CreativeUploadFragment,
    private val draftBoxImage: InviteDraftBoxImage
) : Function2<Boolean, Boolean, Unit> {

    override fun invoke(legalized: Boolean, isLock: Boolean) {
        fragment.hasLegalized = legalized
        // A locked result changes only hasLegalized and leaves the row and switch as they were.
        if (!isLock) {
            fragment.requireView().findViewById<View>(R.id.rl_ant).visibility = View.VISIBLE
            val confirmation = draftBoxImage.isConfirmation
            // Confirmation "1" forces the switch on, UN_SAVE mirrors the legalized flag, and any
            // other value keeps the switch's current state.
            when {
                confirmation == "1" -> {
                    fragment.requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked = true
                }
                confirmation == LegalizedIdentityManager.UN_SAVE -> {
                    fragment.requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked = legalized
                }
            }
        }
    }
}
