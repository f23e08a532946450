/*
 * Hosts a Compose page for editing a photo group in the upload flow. The selected media is shared
 * with the activity-scoped UploadViewModel, and this fragment's PhotoGroupEditViewModel is built
 * from that model's uuid, edit mode and group id. Each change to uploadViewModel.selectMedia is
 * fed into viewModel.initData. Page edits and photos picked from the library go back through
 * update and add. When an existing group is opened for editing, its published items are loaded
 * once and pushed into the shared selection.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.LocalActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.upload.selectPhotoFromLibraryCLick
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryScene
import com.app.mobile.pages.photolibrary.PhotoLibrarySubscene
import com.app.mobile.pages.resources.upload.AIGenerationDialog
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.resources.upload.toUploadedItem
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

class PhotoGroupEditFragment : Fragment() {

    private val uploadViewModel: UploadViewModel by activityViewModels()
    /**
     * The factory reads uploadViewModel only when viewModel is first accessed, so that access must
     * happen while the fragment is attached to its activity.
     */
    internal val viewModel: PhotoGroupEditViewModel by viewModels(
        factoryProducer = {
            PhotoGroupEditViewModel.provideFactory(uploadViewModel.uuid, uploadViewModel.editMode, uploadViewModel.editGroupId)
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This collector lives as long as the fragment's lifecycleScope, not the view. Every
        // emission re-initialises the page data, including the ones this fragment causes through
        // update or add.
        lifecycleScope.launch {
            uploadViewModel.selectMedia.collect {
                viewModel.initData(it)
            }
        }
        lifecycleScope.launch {
            // Each event opens a dialog, and confirming it calls viewModel.confirmAIGeneration
            // with the dialog's result.
            viewModel.aiGenerationUiEvent.collect { event ->
                AIGenerationDialog.show(parentFragmentManager, event, viewModel::confirmAIGeneration)
            }
        }
        // Checking for a null savedInstanceState limits the load to the first creation, so a
        // recreated fragment does not overwrite the shared selection with the published items
        // again.
        if (savedInstanceState == null && uploadViewModel.editMode && uploadViewModel.editGroupId != null) {
            lifecycleScope.launch {
                val items = viewModel.loadPublishedGroup()
                // An empty result leaves the current selection as it is.
                if (items.isNotEmpty()) uploadViewModel.update(items)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? UploadActivity)?.trackUploadPage(PXTracker.PageId.UPLOAD_EDIT_PHOTO_SET)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val activity = LocalActivity.current
                // The library bundle is built when the picker opens, from the current selection.
                // For example, with 3 photos already chosen it passes alreadySelectCount 3 and
                // their non-empty md5s and ids, while maxCount comes from uploadViewModel.max.
                // Activity subscenes whose name has no matching PhotoLibrarySubscene are dropped.
                val selectPhotoFromLibrary = selectPhotoFromLibraryCLick(
                    bundleProvider = { type ->
                        val selectList = uploadViewModel.selectMedia.value
                        PhotoLibraryOnlineActivity.getBundle(
                            PhotoLibraryOptions(
                                scene = PhotoLibraryScene.CREATE_PHOTO_GROUP,
                                subscenes = (activity as? UploadActivity)?.subscenes?.mapNotNull { runCatching { PhotoLibrarySubscene.valueOf(it.name) }.getOrNull() }
                                    ?: emptyList(),
                                mediaType = MediaType.PHOTO,
                                minCount = 0,
                                maxCount = uploadViewModel.max,
                                alreadySelectCount = selectList.size,
                                selectedMd5s = selectList.map { it.md5 }.filter { it.isNotEmpty() },
                                selectedIds = selectList.map { it.id }.filter { it.isNotEmpty() }
                            )
                        )
                    },
                    selectMedias = { type, resources ->
                        if (resources.isNotEmpty()) {
                            // Picked photos are appended to the shared selection, which then flows
                            // back into initData through the collector set up in onCreate.
                            uploadViewModel.add(resources.map { it.toUploadedItem() })
                        }
                    }
                )
                // isEdit uses the same editMode-plus-editGroupId condition that decides whether
                // onCreate loads the published group.
                PhotoGroupEditPage(
                    viewModel = viewModel,
                    onBackClick = { (activity as? UploadActivity)?.back() },
                    onNextClick = { (activity as? UploadActivity)?.next() },
                    deleteMedia = { id -> (activity as? UploadActivity)?.showDeleteDialog(id) },
                    onPhotosChange = { selectedMedia -> uploadViewModel.update(selectedMedia) },
                    isEdit = uploadViewModel.editMode && uploadViewModel.editGroupId != null,
                    onAddClick = { selectPhotoFromLibrary(UploadType.PHOTO_GROUP) }
                )
            }
        }
    }

    /**
     * Returns the current value of photoGroupData at the moment of the call, without waiting for
     * pending updates.
     */
    fun getPhotoGroupData(): PhotoGroupData = viewModel.photoGroupData.value
}
