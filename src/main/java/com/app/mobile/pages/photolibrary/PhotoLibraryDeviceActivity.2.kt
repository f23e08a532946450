package com.app.mobile.pages.photolibrary

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.viewer.PhotoLibraryDeviceViewer
import com.app.mobile.services.models.DeviceResource

@Composable
fun Back(enableProvider:() -> Boolean, back:() -> Unit ){
    // The flag is read once per composition; while false, system back is not intercepted.
    BackHandler(enableProvider(),back)
}
@Composable
fun PreviewPage(
    showProvider:() -> Boolean,
    previewIndex:() -> Int,
    previewDataList:() -> List<DeviceResource>,
    selectMedias:() -> List<DeviceResource>,
    selectMediaClick:(DeviceResource) -> Unit,
    dismiss:()->Unit
) {
    // The viewer leaves composition entirely when hidden.
    if (showProvider()) {
        PhotoLibraryDeviceViewer(
            previewIndex(),
            previewDataList(),
            selectMedias = selectMedias,
            selectMediaClick = selectMediaClick,
            dismiss = dismiss
        )
    }

}

@Composable
private fun UploadButton(
    modifier: Modifier,
    function: () -> Int,
    scene: PhotoLibraryScene
) {
    val selectCount = function()
    // Zero or a negative count renders nothing at all, so the button only appears once something
    // is selected.
    if (selectCount > 0) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            val content = when(scene){
                // Only UPLOAD_VIDEOS gets video wording; every other scene falls back to the photo
                // plural. The count both picks the plural form and fills the placeholder.
                PhotoLibraryScene.UPLOAD_VIDEOS ->
                    stringResource(PluralRes.deviceVideoContinue(selectCount), selectCount)
                else -> stringResource(PluralRes.devicePhotoContinue(selectCount),selectCount)
            }

            Text(
                text = content, color = colorResource(R.color.whiteBlackColor),
                style = MobileTextStyle.heading_sm_semi()
            )
        }
    }
}
