/*
 * Shows the upload photos in a horizontal snapping row, with an editor below for the photo nearest
 * the row's centre and a full-screen viewer that opens from the row. One saveable index,
 * currentIndex, links the parts: scrolling sets it from the centred tile, while an outside
 * selection and the viewer's dismissal set it and scroll to it. Each activity launched from the
 * editor writes its result back into the photo at that index, changing the MediaData.Photo in
 * place. Row cells get the preview and pending index states, and the effects below read them to
 * open the viewer or pick the row position after the photo count changes.
 */
package com.app.mobile.pages.resources.upload.photosedit

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.exif.ExifActivity
import com.app.mobile.pages.resources.upload.keywords.KeywordsActivity
import com.app.mobile.pages.resources.upload.location.LocationActivity
import com.app.mobile.pages.resources.upload.location.LocationRegionActivity
import com.app.mobile.pages.resources.upload.photopermission.PhotoPermissionActivity
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoURL
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * A selectedIndex of -1 or any index outside photos means no selection. A valid one is applied
 * once per change of value, and then onSelectionApplied runs. selectedText goes to the editor only
 * while that selected photo is the current one, and content is drawn above the row.
 */
@Composable
fun GridView(
    photos: List<MediaData.Photo> ,
    viewModel: PhotosEditViewModel,
    selectedIndex: Int = -1,
    selectedText: String? = null,
    onSelectionApplied: () -> Unit = {},
    onTextChange: (String) -> Unit = {},
    onPhotoDelete: (String) -> Unit = {},
    content: @Composable () -> Unit = {  }
) {
    BoxWithConstraints {
        // Each tile takes 64% of the available width; for example, 400dp of width gives 256dp
        // tiles.
        val itemWidth = maxWidth * .64f
        val spacing = 8.dp
        val context = LocalContext.current
        val lazyListState = rememberLazyListState()
        val snapFlingBehavior = rememberSnapFlingBehavior(lazyListState = lazyListState)
        val scope = rememberCoroutineScope()
        val scrollState = rememberScrollState()
        // The photo being edited. Every launcher result is written to the photo at this index,
        // read at the moment the result arrives.
        val currentIndex = rememberSaveable { mutableIntStateOf(0) }
        // Holds -1 when no index is pending. The photo-count effect uses it in place of
        // currentIndex, then resets it to -1.
        val pendingIndexState = rememberSaveable { mutableIntStateOf(-1) }
        var pendingIndex by pendingIndexState
        // A tapped cell's index; only the centered tile opens the viewer.
        val previewIndex = remember { mutableStateOf(-1) }
        val itemCountState = rememberSaveable { mutableIntStateOf(photos.size) }
        // Null while the viewer is closed; otherwise it holds the page the viewer opens on.
        val viewerIndexState = rememberSaveable { mutableStateOf<Int?>(null) }
        val density = LocalDensity.current
        // Scroll offset in px that places an item in the middle of the row
        val contentPadding = remember(maxWidth, itemWidth) {
            val px = with(density) {
                ((maxWidth - itemWidth) / 2 - spacing).toPx()
            }
            -px.toInt()
        }
        // Runs only when the photo count changes, so a photo replaced at the same count does not
        // re-position the row. Example: with 5 photos and index 4 current, deleting one leaves 4
        // photos, and the target is clamped to 3. An empty list returns early and leaves every
        // index state as it was.
        LaunchedEffect(photos.size) {
            if (photos.isEmpty()) return@LaunchedEffect
            val target = if (pendingIndex >= 0) pendingIndex else currentIndex.intValue
            val clamped = target.coerceIn(0, photos.lastIndex)
            pendingIndex = -1
            itemCountState.intValue = photos.size
            currentIndex.intValue = clamped
            lazyListState.scrollToItem(clamped, contentPadding)
        }

        // For a photo tagged or declared as AIGC, privacy is forced to PRIVATE whatever the screen
        // returned, and privacyBeforeAigc is left alone. Otherwise the returned privacy is used
        // and privacyBeforeAigc is cleared. downloadable and aiTraining are copied in both cases.
        val permissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            val index = currentIndex.intValue
            // The list may have shrunk while the other screen was open, so an index that is now
            // out of range drops the result.
            if (index !in photos.indices) return@rememberLauncherForActivityResult
            val gallery = PhotoPermissionActivity.parseResult(result.data) ?: return@rememberLauncherForActivityResult
            photos[index].apply {
                if (taggedAigc || userDeclaredAigc) {
                    privacy = PhotoPrivacy.PRIVATE
                } else {
                    privacy = gallery.privacy
                    privacyBeforeAigc = null
                }
                downloadable = gallery.downloadable
                aiTraining = gallery.aiTraining
            }
        }
        // The same App.isCom() check picks the parser here and the intent in onLocationClick, so
        // each result is read by the screen that produced it.
        val locationLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            val index = currentIndex.intValue
            if (index !in photos.indices) return@rememberLauncherForActivityResult
            val location = if (App.isCom()) {
                LocationActivity.parseResult(result.data)
            } else {
                LocationRegionActivity.parseResult(result.data)
            } ?: return@rememberLauncherForActivityResult
            photos[index].apply {
                // Only the non-coordinate fields come from the result. Latitude and longitude keep
                // the photo's current values, or become 0.0 when the photo had no location.
                this.location = location.copy(
                    latitude = this.location?.latitude ?: 0.0,
                    longitude = this.location?.longitude ?: 0.0
                )
                locationRequiredError = false
            }
        }
        // Only hideExif is taken from the EXIF screen. The camera and exposure fields sent to it
        // are not written back.
        val exifLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            val index = currentIndex.intValue
            if (index !in photos.indices) return@rememberLauncherForActivityResult
            val exif = ExifActivity.parseResult(result.data) ?: return@rememberLauncherForActivityResult
            photos[index].hideExif = exif.hideExif
        }
        val keywordsLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            val index = currentIndex.intValue
            if (index !in photos.indices) return@rememberLauncherForActivityResult
            val keywords = KeywordsActivity.parseResult(result.data) ?: return@rememberLauncherForActivityResult
            photos[index].apply {
                this.keywords = keywords.keywords
                this.noKeywords = keywords.noKeywords
                // More than 100 keywords flags an error: 101 sets it, while 100 clears it.
                keywordsError = keywords.keywords.size > 100
            }
        }

        // Picks the visible item whose centre is closest to the viewport's centre, or -1 when
        // nothing is laid out. Example: with a viewport from 0 to 800 the centre is 400. A tile at
        // offset 100, size 256 has its centre at 228, a distance of 172. A tile at offset 364 has
        // its centre at 492, a distance of 92, so it wins. derivedStateOf means readers are
        // notified only when the chosen index changes, not on every scroll frame.
        val centeredIndex by remember {
            derivedStateOf {
                val info = lazyListState.layoutInfo
                val visible = info.visibleItemsInfo
                if (visible.isEmpty()) return@derivedStateOf -1
                val viewportCenter = (info.viewportStartOffset + info.viewportEndOffset) / 2
                visible.minByOrNull { item ->
                    abs((item.offset + item.size / 2) - viewportCenter)
                }?.index ?: -1
            }
        }

        // A tap on a tile that is not centred does nothing here. Resetting to -1 afterwards lets a
        // second tap on the same tile change the key and run this effect again.
        LaunchedEffect(previewIndex.value) {
            if (previewIndex.value >= 0 && previewIndex.value == centeredIndex) {
                viewerIndexState.value = previewIndex.value
            }
            previewIndex.value = -1
        }
        // Keeps currentIndex following the scroll. The -1 given when nothing is visible is
        // ignored, so the editor keeps its last photo.
        LaunchedEffect(centeredIndex) {
            if (centeredIndex in photos.indices) {
                currentIndex.intValue = centeredIndex
            }
        }
        // This scroll passes no centring offset, so the selected tile lands at the row's start.
        // currentIndex is set directly, so the editor switches before centeredIndex catches up.
        LaunchedEffect(selectedIndex) {
            if (selectedIndex in photos.indices) {
                currentIndex.intValue = selectedIndex
                lazyListState.scrollToItem(selectedIndex)
                onSelectionApplied()
            }
        }
        // scrollState is shared with PhotoInfoEditor, so the editor can move this outer column to
        // a field.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
            verticalArrangement = Arrangement.Top,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.fillGrey2Color))
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                content()
                // A single photo is centred with Arrangement.Center. With more photos, tiles are
                // spaced and the snap fling settles them.
                LazyRow(
                    state = lazyListState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing)
                    ,
                    contentPadding = PaddingValues(horizontal = spacing),
                    reverseLayout = false,
                    horizontalArrangement = if(photos.size == 1) Arrangement.Center else Arrangement.spacedBy(
                        spacing
                    ),
                    flingBehavior = snapFlingBehavior,
                ) {
                    // Each cell gets the whole list and the shared index states, not only its own
                    // photo, so it can set a preview or pending index and report deletes.
                    itemsIndexed(photos) { index, _ ->
                        GridViewItemContent(
                            photos, itemWidth, viewModel, previewIndex, pendingIndexState, onPhotoDelete, currentIndex,
                        ).invoke(this, index)
                    }
                }

            }

            if (currentIndex.intValue in photos.indices) {
                val currentPhoto = photos[currentIndex.intValue]
                // When the photo id or initialDataLoaded changes, the editor is rebuilt, which
                // drops any state it remembered for the previous photo.
                key(currentPhoto.id, currentPhoto.initialDataLoaded) {
                    // Only the photo chosen through selectedIndex gets a field to scroll to; every
                    // other photo gets null.
                    val currentText = if (currentIndex.intValue == selectedIndex) selectedText else null
                    PhotoInfoEditor(
                        photoData = currentPhoto,
                        viewModel = viewModel,
                        scrollToField = currentText,
                        scrollState = scrollState,
                        onLocationClick = {
                            val intent = if (App.isCom()) {
                                // In the isCom case the location screen starts with no data. The
                                // region screen instead receives the photo's current location.
                                Intent(context, LocationActivity::class.java)
                            } else {
                                LocationRegionActivity.createIntent(
                                    context = context,
                                    initialLocation = currentPhoto.location
                                )
                            }
                            locationLauncher.launch(intent)
                        },
                        onPermissionClick = {
                            permissionLauncher.launch(
                                PhotoPermissionActivity.createIntent(
                                    context = context,
                                    privacy = currentPhoto.privacy,
                                    downloadable = currentPhoto.downloadable,
                                    aiTraining = currentPhoto.aiTraining,
                                    privateSetByAdmin = currentPhoto.privateSetByAdmin,
                                    isAigc = currentPhoto.taggedAigc || currentPhoto.userDeclaredAigc,
                                    isQuestWinner = currentPhoto.isQuestWinner
                                )
                            )
                        },
                        onExifClick = {
                            exifLauncher.launch(
                                ExifActivity.createIntent(
                                    context = context,
                                    camera = currentPhoto.camera,
                                    lens = currentPhoto.lens,
                                    focalLength = currentPhoto.focalLength,
                                    shutterSpeed = currentPhoto.shutterSpeed,
                                    aperture = currentPhoto.aperture,
                                    iso = currentPhoto.iso,
                                    dateTime = currentPhoto.dateTime,
                                    offsetTime = currentPhoto.offsetTime,
                                    exifLocation = currentPhoto.exifLocation,
                                    hideExif = currentPhoto.hideExif
                                )
                            )
                        },
                        onKeywordsClick = {
                            keywordsLauncher.launch(
                                KeywordsActivity.createIntent(
                                    context = context,
                                    keywords = currentPhoto.keywords,
                                    noKeywords = currentPhoto.noKeywords
                                )
                            )
                        }
                    )
                }
            }
        }

        // The viewer list is rebuilt from the current photos each time this composes, with
        // positions used as fallback ids.
        viewerIndexState.value?.let { startIndex ->
            val viewerPhotos = photos.mapIndexed { index, uploadPhoto ->
                uploadPhoto.toViewerPhoto(index)
            }
            if (viewerPhotos.isNotEmpty()) {
                // Back presses and outside taps are turned off, so closing normally goes through
                // the viewer's onDismiss, which also re-centres the row.
                Dialog(
                    onDismissRequest = { viewerIndexState.value = null },
                    properties = DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false
                    )
                ) {
                    // startIndex was saved earlier and may be past the end if photos were removed
                    // since, so it is clamped.
                    PhotoLibraryOnlineViewer(
                        initialPage = startIndex.coerceIn(0, viewerPhotos.lastIndex),
                        count = { viewerPhotos.size },
                        photoProvider = { index -> viewerPhotos.getOrNull(index) },
                        onDismiss = { newIndex ->
                            viewerIndexState.value = null
                            // Center the photo last shown in the viewer in the row
                            if (photos.isNotEmpty()) {
                                // The viewer's final page is clamped to the list before it becomes
                                // the current photo. It is then centred with the same offset the
                                // photo-count effect uses.
                                val clamped = newIndex.coerceIn(0, photos.lastIndex)
                                currentIndex.intValue = clamped
                                // scrollToItem suspends, so a callback that is not a composable
                                // has to launch it in the remembered scope.
                                scope.launch { lazyListState.scrollToItem(clamped, contentPadding) }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * A local uri is preferred over the remote url, and that single string fills all three PhotoURL
 * slots. A blank id is replaced by "upload:", the list position, ":" and the url string, so
 * entries stay distinct; for example, position 2 gives an id starting with "upload:2:".
 */
private fun MediaData.Photo.toViewerPhoto(fallbackIndex: Int): Photo {
    val urlString = uri?.toString() ?: url.orEmpty()
    val resolvedId = id.takeIf { it.isNotBlank() } ?: "upload:$fallbackIndex:$urlString"
    val resourceUrl = PhotoURL(
        urlString,
        urlString,
        urlString
    )
    // Zero or negative sizes are raised to 1, so a photo whose size is still 0 goes to the viewer
    // as 1×1.
    val width = width.coerceAtLeast(1)
    val height = height.coerceAtLeast(1)
    return Photo(
        id = resolvedId,
        urls = resourceUrl,
        width = width,
        height = height,
        taggedAigc = taggedAigc,
        userDeclaredAigc = userDeclaredAigc
    )
}
