/*
 * Runs the photo-editing step of the upload flow as a Compose screen. It shares UploadViewModel
 * with the host activity and builds a PhotosEditViewModel from that view model's settings. In
 * onCreate it feeds each selected-media emission into initData and turns each one-off event from
 * the edit view model into a dialog whose buttons call back into that view model. onResume reports
 * the page view, and onCreateView draws PhotosEditPage from the view model's photos. Deletion and
 * reading the photo group go through UploadActivity.
 */
package com.app.mobile.pages.resources.upload.photosedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.LocalActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.AIGenerationDialog
import com.app.mobile.pages.resources.upload.PrivateConsequenceDialogs
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.user.membership.MembershipLimitDialog
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

class PhotosEditFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment and UploadActivity use the same instance.
     */
    private val uploadViewModel by activityViewModels<UploadViewModel>()
    /**
     * Also scoped to the activity; the factory lambda runs only when the instance is first
     * created, so uploadType, uuid, edit settings and min are read once and later changes are not
     * seen by an existing instance.
     */
    internal val viewModel: PhotosEditViewModel by activityViewModels {
        PhotosEditViewModel.provideFactory(
            uploadViewModel.uploadType,
            uploadViewModel.uuid,
            editMode = uploadViewModel.editMode,
            editGroupId = uploadViewModel.editGroupId,
            source = uploadViewModel.source,
            minCount = uploadViewModel.min
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each collector runs in lifecycleScope, so it starts in onCreate and is cancelled only
        // when the fragment is destroyed, not when its view is; events can therefore arrive while
        // the fragment is stopped.
        lifecycleScope.launch {
            uploadViewModel.selectMedia.collect {
                // Every emission of selected media reinitialises the edit data, so a new selection
                // replaces what initData built before.
                viewModel.initData(requireContext(), it)
            }
        }
        lifecycleScope.launch {
            viewModel.showMinimumPublicDialog.collect {
                showMinimumPublicDialog()
            }
        }
        lifecycleScope.launch {
            viewModel.showPhotoLimitDialog.collect {
                showPhotoLimitDialog()
            }
        }
        lifecycleScope.launch {
            // The verdict goes to the shared dialog helper together with the confirm and cancel
            // handlers, which decide whether the withdraw-and-publish continues.
            viewModel.privateConsequencePrompt.collect { verdict ->
                PrivateConsequenceDialogs.show(
                    parentFragmentManager,
                    verdict,
                    viewModel::confirmWithdrawAndPublish,
                    viewModel::cancelWithdrawPublish
                )
            }
        }
        lifecycleScope.launch {
            viewModel.showMonthlyLimitDialog.collect {
                showMonthlyLimitDialog(it)
            }
        }
        lifecycleScope.launch {
            viewModel.aiGenerationUiEvent.collect { event ->
                AIGenerationDialog.show(
                    parentFragmentManager,
                    event,
                    viewModel::confirmAIGeneration
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Licensing uploads are tracked under their own page id; every other upload type is
        // reported as UPLOAD_EDIT.
        val pageId = if (uploadViewModel.uploadType == UploadType.LICENSING)
            PXTracker.PageId.LICENSING_EDIT else PXTracker.PageId.UPLOAD_EDIT
        (activity as? UploadActivity)?.trackUploadPage(pageId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val activity = LocalActivity.current
                val photos = viewModel.photos

                PhotosEditPage(
                    photos = photos,
                    viewModel = viewModel,
                    onDeletePhoto = { id ->
                        val activity = activity as? UploadActivity
                        activity?.showDeleteDialog(id)
                    }
                )
            }
        }
    }

    /**
     * 展示最低公开图片数量弹框：标题展示最低公开图片数量
     */
    internal fun showMinimumPublicDialog() {
        // Returns without showing anything when the host is not UploadActivity, because the
        // confirm path needs its photo group.
        val activity = requireActivity() as? UploadActivity ?: return
        BaseDialogFragment.show(
            parentFragmentManager,
            AlertDialog.newInstance(
                title = getString(
                    R.string.photopublish_minimumpublic_popup_title,
                    viewModel.photoGroupMinCount
                ),
                body = getString(R.string.photopublish_minimumpublic_popup_description),
                button = getString(R.string.photopublish_minimumpublic_popup_button1),
                secondaryButtonText = getString(R.string.photopublish_minimumpublic_popup_button2),
            )
        ) { action ->
            if (action.containsKey("action")) {
                // Only a result bundle with an "action" key continues; the activity's current
                // photo group is then tracked with its photo count and published, and a null group
                // skips both.
                activity.getPhotoGroupData()?.let {
                    PXTracker.trackStoryPublishAnyway(it.photos.size)
                    viewModel.confirmPublishPhotoGroup(it)
                }
            }
        }
    }

    /**
     * Handles the monthly upload limit outcomes:
     *  - blocked (allowed = 0): shows the blocking monthly limit dialog.
     *  - partial (allowed > 0): asks the user whether to proceed with the allowed uploads.
     */
    internal fun showMonthlyLimitDialog(info: PhotosEditViewModel.MonthlyLimitInfo) {
        // With total 10 and allowed 3, the partial dialog is shown; with allowed 0 (or any value
        // not above zero), only the blocking dialog appears and no publish callback exists.
        if (info.allowed > 0) {
            // Partial: on continue, only the allowed part is published.
            MembershipLimitDialog.showMonthlyLimitPartial(
                parentFragmentManager,
                total = info.total,
                allowed = info.allowed,
                exceeded = info.exceeded,
                onPublishAnyway = {
                    PXTracker.trackUploadStillPublish()
                    viewModel.confirmPartialPublish()
                }
            )
        } else {
            // Blocked: nothing can be published.
            MembershipLimitDialog.showMonthlyLimitBlocking(parentFragmentManager)
        }
    }

    /**
     * 图片数量限制弹框：标题按照片组最少数量展示
     */
    internal fun showPhotoLimitDialog() {
        // The plural form is chosen from the minimum count as a Long, and the same count fills the
        // title; the result callback is empty, so any button only dismisses the dialog.
        BaseDialogFragment.show(
            parentFragmentManager,
            AlertDialog.newInstance(
                title = getString(
                    PluralRes.photoGroupPublishPhotoLimitTitle(viewModel.photoGroupMinCount.toLong()),
                    viewModel.photoGroupMinCount
                ),
                body = getString(R.string.photogroupedit_publisherror_photolimitpop_description),
                button = getString(R.string.photogroupedit_publisherror_photolimitpop_button),
            )
        ) { }
    }
}
