/*
 * Builds the Compose screen for editing a batch of photos before upload. It has a top bar with a
 * back action, a grid of photo entries headed by a description block, and a bottom bar whose one
 * button either moves on to the licensing step or publishes. While the page is composed it listens
 * to two view-model flows: publish results go to the hosting activity, and validation errors set a
 * pending scroll target that the grid clears once it has applied it. The button's label and its
 * action both depend on the view model's upload type, and the button is disabled while the view
 * model reports loading.
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.UploadActivity

@Composable
fun PhotosEditPage(
    photos: List<MediaData.Photo>,
    viewModel: PhotosEditViewModel,
    onFieldChange: (String) -> Unit = {},
    onDeletePhoto: (String) -> Unit = {},
) {
    // The safe cast gives null when the host is not an UploadActivity, so every activity call
    // below uses ?. and does nothing in that case.
    val activity = LocalActivity.current as? UploadActivity
    // -1 and null mean no pending scroll target. rememberSaveable keeps the target across
    // configuration changes, so a scroll requested by an error survives a rotation.
    var scrollToIndex by rememberSaveable { mutableIntStateOf(-1) }
    var scrollToField by rememberSaveable { mutableStateOf<String?>(null) }

    // Keyed on Unit, so collection starts once and runs until the page leaves composition instead
    // of restarting on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.published.collect { result -> activity?.setResult(result) }
    }

    LaunchedEffect(Unit) {
        // Each error overwrites the previous target, so only the most recent error is scrolled to.
        viewModel.scrollToError.collect { error ->
            scrollToIndex = error.photoIndex
            scrollToField = error.fieldName
        }
    }

    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(
                    if (viewModel.uploadType == UploadType.LICENSING) R.string.photolicensing_pagetitle
                    else R.string.photoedit_pagetitle
                ),
                onClick = { activity?.back() },
            )
        },
        bottomBar = {
            UploadBottomBar(
                count = photos.size,
                viewModel = viewModel,
                onPublish = {
                    if (viewModel.uploadType == UploadType.LICENSING) {
                        // For licensing, nothing is published here; the drafts go back to the
                        // activity through the callback.
                        viewModel.licensingNext { drafts -> activity?.licensingNext(drafts) }
                    } else {
                        // The group data comes from the activity and is null when the host is not
                        // an UploadActivity.
                        viewModel.publish(activity?.getPhotoGroupData())
                    }
                },
            )
        },
    ) {
        // onSelectionApplied resets both values to their no-target markers, so a later error at
        // the same index and field is seen as a change and scrolls again.
        GridView(
            photos = photos,
            viewModel = viewModel,
            selectedIndex = scrollToIndex,
            selectedText = scrollToField,
            onSelectionApplied = { scrollToIndex = -1; scrollToField = null },
            onTextChange = onFieldChange,
            onPhotoDelete = onDeletePhoto,
            content = { PageDescriptionSection() },
        )
    }
}

@Composable
internal fun PageDescriptionSection() {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)) {
        Text(
            stringResource(R.string.photoedit_pagedescription_title),
            style = PxTextStyle.heading_medium_xs(),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            stringResource(R.string.photoedit_pagedescription_description),
            style = PxTextStyle.paragraph_regular_xs(),
            color = colorResource(R.color.textQuaternaryColor),
        )
    }
}

@Composable
private fun UploadBottomBar(
    count: Int,
    viewModel: PhotosEditViewModel,
    onPublish: () -> Unit,
) {
    // collectAsState recomposes the bar whenever the loading flag changes, which keeps the
    // button's enabled state current.
    val isLoading by viewModel.isDataLoading.collectAsState()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The inset padding comes after the background, so the page colour also fills the area
        // behind the navigation bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.pageBgColor))
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Licensing and photo-group types are checked first, so edit mode only changes the
            // label for other types. For example, with 3 photos in edit mode, the plural form for
            // 3 is chosen and 3 is formatted into it.
            val primarySubmitButtonText = when {
                viewModel.uploadType == UploadType.LICENSING -> "Next"
                viewModel.uploadType == UploadType.PHOTO_GROUP -> stringResource(R.string.photogroupedit_publish)
                viewModel.isEditMode() -> stringResource(
                    PluralRes.photoEditEditSubmitButton(count.toLong()),
                    count
                )

                else -> stringResource(
                    PluralRes.photoEditSubmitButton(count.toLong()),
                    count
                )
            }
            // Disabling the button while loading blocks repeated publish or next taps until the
            // current request finishes.
            CommonButtonV3(
                text = primarySubmitButtonText,
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.XL,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                onClick = onPublish,
            )
        }
    }
}
