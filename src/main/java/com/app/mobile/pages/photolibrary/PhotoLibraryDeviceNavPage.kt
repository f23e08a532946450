/*
 * Bridges the device photo library view model to PhotoLibraryDevicePage. Collected UI state is
 * split into per-field derived states and handed down as lambdas, so each field is read only where
 * the page calls it. User actions go back to the view model, and picking an album also opens the
 * album detail route.
 */
package com.app.mobile.pages.photolibrary

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

@Composable
fun PhotoLibraryDeviceNavPage(
    navController: NavController,
    index: Int,
    offset: Int,
    scene: PhotoLibraryScene,
    subscenes: List<PhotoLibrarySubscene>,
    viewModel: PhotoLibraryDeviceViewModel
) {
    // Collection pauses while the lifecycle is below started.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Null without a hosting activity, in which case back does nothing.
    val activity = LocalActivity.current

    // Each derived state notifies readers only when its own field changes, so a change to photos
    // alone leaves readers of tabs untouched.
    val tabs = remember { derivedStateOf { uiState.value.tabs } }
    val photoPermission = remember { derivedStateOf { uiState.value.photoPermission } }
    val allMedias = remember { derivedStateOf { uiState.value.allMedias } }
    val photos = remember { derivedStateOf { uiState.value.photos } }
    val videos = remember { derivedStateOf { uiState.value.videos } }
    val albumList = remember { derivedStateOf { uiState.value.albumList } }
    val selectPhotos = remember { derivedStateOf { uiState.value.selectPhotos } }

    PhotoLibraryDevicePage(
        mediaCount = index,
        albumCount = offset,
        back = { activity?.finish() },
        tabs = { tabs.value },
        permissionStatus = { photoPermission.value },
        allMedias = { allMedias.value },
        photos = { photos.value },
        videos = { videos.value },
        albumList = { albumList.value },
        selectPhotos = { selectPhotos.value },
        repeatUris = { viewModel.repeatUris },
        quota = uiState.value.uploadQuota,
        scene = scene,
        subscenes = subscenes,
        previewMediaClick = { index, dataList ->
            viewModel.previewMedia(index, dataList)
        },
        selectPhotoClick = {
            viewModel.selectPhoto(it)
        },
        selectAlbumClick = {
            viewModel.selectAlbum(it)
            navController.navigate("album_detail_page")
        }
    )
}
