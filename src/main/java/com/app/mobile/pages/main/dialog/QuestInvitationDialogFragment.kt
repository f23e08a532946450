/*
 * Shows a non-cancelable quest invitation popup, built with Compose inside a dialog fragment.
 * Callers start it through the companion show, which puts the quest title and ids into the
 * fragment arguments. The onResult callback receives a map whose "action" entry is view_details or
 * dismissed. Choosing dismiss first switches, through Compose state, to a confirmation popup, and
 * cancelling there returns to the invitation.
 */
package com.app.mobile.pages.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import com.app.mobile.R
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.popup.AlertView
import com.app.mobile.services.tracker.PXTracker

class QuestInvitationDialogFragment : BaseDialogFragment() {

    companion object {
        const val TAG = "QuestInvitationDialogFragment"

        private const val KEY_INVITATION_IDS = "KEY_INVITATION_IDS"
        private const val KEY_QUEST_TITLE = "KEY_QUEST_TITLE"
        private const val RESULT_ACTION = "action"

        const val ACTION_VIEW_DETAILS = "view_details"
        const val ACTION_DISMISSED = "dismissed"

        fun show(
            fragmentManager: FragmentManager,
            invitationIds: List<String>,
            questTitle: String,
            onResult: (Map<String, Any>) -> Unit,
        ): Boolean {
            // Returns false without adding anything when the manager's state is already saved,
            // since a fragment transaction then can throw, or when a fragment with this tag is
            // already present, so repeated calls cannot stack duplicates.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) {
                return false
            }
            val fragment = QuestInvitationDialogFragment().apply {
                arguments = Bundle().apply {
                    // Bundle stores string lists only as ArrayList, so any List is copied into one
                    // here.
                    putStringArrayList(KEY_INVITATION_IDS, ArrayList(invitationIds))
                    putString(KEY_QUEST_TITLE, questTitle)
                }
            }
            BaseDialogFragment.show(fragmentManager, fragment, TAG, onResult)
            return true
        }
    }

    /**
     * Read lazily from the arguments on first access; orEmpty turns a missing key into an empty
     * list, and requireArguments throws if the fragment was created without arguments.
     */
    private val invitationIds: List<String> by lazy {
        requireArguments().getStringArrayList(KEY_INVITATION_IDS).orEmpty()
    }

    /**
     * A missing title becomes an empty string, which is still passed into the formatted popup
     * body.
     */
    private val questTitle: String by lazy {
        requireArguments().getString(KEY_QUEST_TITLE).orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Dismissing the invitation goes through a confirmation popup first
                var showDismissConfirm by remember { mutableStateOf(false) }

                if (showDismissConfirm) {
                    // Confirming reports dismissed; the dismiss callback only clears the flag,
                    // returning to the invitation popup.
                    AlertView(
                        title = stringResource(R.string.invites_quest_dismiss_popup_title),
                        body = stringResource(R.string.invites_quest_dismiss_popup_desc),
                        isCancelable = false,
                        confirmText = stringResource(R.string.invites_quest_dismiss_popup_button_dismiss),
                        onConfirm = {
                            setResult(mapOf(RESULT_ACTION to ACTION_DISMISSED))
                        },
                        secondaryText = stringResource(R.string.invites_quest_dismiss_popup_button_cancel),
                        dismiss = { showDismissConfirm = false },
                    )
                } else {
                    // The click is tracked before setResult. The empty dismiss callback together
                    // with isCancelable false leaves the two buttons as the only way to act.
                    AlertView(
                        title = stringResource(R.string.invites_quest_popup_title),
                        body = stringResource(R.string.invites_quest_popup_desc, questTitle),
                        isCancelable = false,
                        confirmText = stringResource(R.string.invites_quest_popup_button_viewdetails),
                        onConfirm = {
                            PXTracker.trackElementClick(
                                PXTracker.ElementContext(
                                    PXTracker.PageId.HOME_FOR_YOU,
                                    PXTracker.ElementId.INVITE_MODAL_VIEW_DETAIL
                                )
                            )
                            setResult(mapOf(RESULT_ACTION to ACTION_VIEW_DETAILS))
                        },
                        secondaryText = stringResource(R.string.invites_quest_popup_button_dismiss),
                        onSecondary = { showDismissConfirm = true },
                        dismiss = {},
                    )
                }
            }
        }
    }
}
