/*
 * Hosts a Compose screen in a fragment and shows upload-success dialogs driven by the view model.
 * handleUploadResult passes an upload result to the view model. The view model's
 * uploadedPhotoCount state and uploadedPhotoGroupSuccess flow then decide which of two alert
 * dialogs UploadSuccess shows. Confirming either dialog opens the uploader action sheet when the
 * host is a ComponentActivity.
 */
package com.app.mobile.pages.user.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.R
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.popup.AlertView
import com.app.mobile.common.upload.ResourceUploader
import com.app.mobile.pages.resources.upload.UploadActivity

class ProfileFragment : Fragment() {
    /**
     * The viewModels delegate scopes the view model to this fragment, so its state outlives
     * configuration changes.
     */
    private val viewModel by viewModels<ProfileViewModel>()
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = colorResource(R.color.pageBgColor),
            ) { innerPadding ->
                
            }
            
            // Composed after the Scaffold as a sibling, so the dialogs sit over the page and
            // ignore its padding.
            UploadSuccess()
        }
    }
    
    @Composable
    private fun UploadSuccess() {
        // Collected only while the lifecycle is at least STARTED, and every new count recomposes
        // this function.
        val uploadedPhotoCount by viewModel.uploadedPhotoCount.collectAsStateWithLifecycle()
        // rememberSaveable keeps both flags across configuration changes, so an open dialog stays
        // open after rotation.
        val showSuccessDialog = rememberSaveable { mutableStateOf(false) }
        val showPhotoGroupSuccessDialog = rememberSaveable { mutableStateOf(false) }
        
        // The Unit key starts one collector when this enters composition and cancels it on leave;
        // repeated emissions only set the flag again, so they still show a single dialog.
        LaunchedEffect(Unit) {
            viewModel.uploadedPhotoGroupSuccess.collect {
                showPhotoGroupSuccessDialog.value = true
            }
        }
        
        // Latches the dialog open while the count is positive. Closing must clear both the flag
        // and the count, or a count that stays positive would reopen it on the next recomposition.
        if (uploadedPhotoCount > 0 && !showSuccessDialog.value) {
            showSuccessDialog.value = true
        }
        
        if (showSuccessDialog.value) {
            ComposeBaseDialog {
                // For a count of 3, the plural resource is picked with 3L and formatted with 3.
                AlertView(
                    title = stringResource(R.string.photopublish_succeed_title),
                    body = stringResource(
                        PluralRes.photoPublishSucceedDescription(uploadedPhotoCount.toLong()),
                        uploadedPhotoCount
                    ),
                    false,
                    confirmText = stringResource(R.string.photopublish_succeed_more),
                    onConfirm = {
                        showSuccessDialog.value = false
                        viewModel.clearUploadedPhotoCount()
                        (activity as? ComponentActivity)?.let { ResourceUploader.showActionSheet(it) }
                    },
                    secondaryText = stringResource(R.string.photopublish_succeed_view),
                    onSecondary = {
                    
                    },
                    dismiss = {
                        showSuccessDialog.value = false
                        viewModel.clearUploadedPhotoCount()
                    }
                )
            }
        }
        // Both dialogs can show at once if both conditions hold; this one has no count to clear.
        if (showPhotoGroupSuccessDialog.value) {
            ComposeBaseDialog {
                AlertView(
                    title = stringResource(R.string.photopublish_group_succeed_title),
                    body = stringResource(R.string.photopublish_group_succeed_description),
                    false,
                    confirmText = stringResource(R.string.photopublish_group_succeed_button1),
                    onConfirm = {
                        showPhotoGroupSuccessDialog.value = false
                        (activity as? ComponentActivity)?.let { ResourceUploader.showActionSheet(it) }
                    },
                    secondaryText = stringResource(R.string.photopublish_group_succeed_button2),
                    onSecondary = {
                    
                    },
                    dismiss = {
                        showPhotoGroupSuccessDialog.value = false
                    }
                )
            }
        }
    }
    
    /**
     * The view model's resulting state changes are what drive the dialogs above.
     */
    fun handleUploadResult(uploadResult: UploadActivity.UploadResult) {
        viewModel.setUploadResult(uploadResult)
    }
}
