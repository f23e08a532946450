/*
 * Connects PhotoLibraryDeviceViewModel to AlbumMediaPage. It collects uiState in a lifecycle-aware
 * way and splits it into per-field derived states. Each field is handed over as a remembered
 * getter lambda, so the lambda instance stays stable while every call still returns the current
 * value. Clicks go back to the view model, or to the NavController for back navigation.
 */
@file:JvmName("NavAlbumMediaPageKt")

package com.app.mobile.pages.photolibrary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.app.mobile.services.models.DeviceResource

@Composable
fun NavAlbumMediaPage(
    navController: NavController,
    viewModel: PhotoLibraryDeviceViewModel
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // derivedStateOf makes readers of this value recompose only when the field itself changes, not
    // on every uiState emission.
    val selectAlbum by remember { derivedStateOf { uiState.selectAlbum } }
    val albumMedias by remember { derivedStateOf { uiState.albumMedias } }
    val selectPhotos by remember { derivedStateOf { uiState.selectPhotos } }

    val getSelectAlbum = remember {
        { selectAlbum }
    }
    val getAlbumMedias = remember {
        { albumMedias }
    }
    val gotoPreview = remember(viewModel) {
        { index: Int, datas: List<DeviceResource> ->
            viewModel.previewMedia(index, datas)
        }
    }
    val getSelectPhotos = remember {
        { selectPhotos }
    }
    // Reads repeatUris directly from the view model on each call, not from uiState.
    val getRepeatUris = remember(viewModel) {
        { viewModel.repeatUris }
    }

    // popBackStack's Boolean result is discarded so the lambda fits a () -> Unit parameter.
    val backPress = remember(navController) {
        { navController.popBackStack(); Unit }
    }

    val selectPhoto = remember(viewModel) {
        { item: DeviceResource ->
            viewModel.selectPhoto(item)
            Unit
        }
    }

    AlbumMediaPage(
        selectAlbum = getSelectAlbum,
        medias = getAlbumMedias,
        previewClick = gotoPreview,
        selectMedias = getSelectPhotos,
        repeatUris = getRepeatUris,
        backClick = backPress,
        selectMediaClick = selectPhoto
    )
}
