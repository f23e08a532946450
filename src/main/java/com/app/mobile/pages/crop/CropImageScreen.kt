/*
 * Shows a full-screen crop editor in which a canvas draws the view model's source bitmap through
 * its sourceToView matrix. Viewport size changes and pinch or pan gestures are passed to the view
 * model, which holds all geometry and phase state that this screen reads back on recomposition. A
 * header holds a back icon and the title, and a bottom button triggers onComplete while no save is
 * running. Results come back as callbacks: each cropFinished value picks success or error, and
 * reaching the Error phase also reports an error.
 */
package com.app.mobile.pages.crop

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

@Composable
fun CropImageScreen(
    viewModel: CropImageViewModel,
    title: String,
    onCancel: () -> Unit,
    onCropSuccess: () -> Unit,
    onCropError: () -> Unit,
    onComplete: () -> Unit,
) {
    // Keyed on Unit, so the collector starts once and keeps running across recompositions; true
    // calls onCropSuccess and false calls onCropError.
    LaunchedEffect(Unit) {
        viewModel.cropFinished.collect { success ->
            if (success) onCropSuccess() else onCropError()
        }
    }
    // This effect is only in composition while phase is Error, so it runs once each time the phase
    // becomes Error, not on every recomposition.
    if (viewModel.phase == CropPhase.Error) {
        LaunchedEffect(Unit) { onCropError() }
    }

    // Remembered so a single bitmap-filtering Paint is reused on every draw; filtering smooths the
    // bitmap when the matrix scales it.
    val paint = remember { Paint(Paint.FILTER_BITMAP_FLAG) }
    val density = LocalDensity.current
    val horizontalPadding = 16.dp
    val headerHeight = 44.dp
    val toolbarPadding = 72.dp

    // Converted to pixels because onViewportChanged takes raw pixels alongside the pixel size from
    // onSizeChanged; at density 2, 16.dp, 44.dp and 72.dp become 32f, 88f and 144f.
    val horizontalPaddingPx = with(density) { horizontalPadding.toPx() }
    val headerHeightPx = with(density) { headerHeight.toPx() }
    val toolbarPaddingPx = with(density) { toolbarPadding.toPx() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .systemBarsPadding()
            .clipToBounds(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged {
                    // Runs on every size change, including the first layout, so the view model can
                    // place its crop area inside the viewport less the side padding, header and
                    // toolbar space.
                    viewModel.onViewportChanged(
                        it.width.toFloat(),
                        it.height.toFloat(),
                        horizontalPaddingPx,
                        headerHeightPx,
                        toolbarPaddingPx,
                    )
                }
                .pointerInput(Unit) {
                    // Rotation is dropped; zoom is a per-event multiplicative factor, so 1f means
                    // no scaling and only the pan moves the image.
                    detectTransformGestures { centroid, pan, zoom, _ ->
                        viewModel.onTransform(
                            centroid.x,
                            centroid.y,
                            pan.x,
                            pan.y,
                            zoom,
                        )
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Nothing is drawn until a source bitmap exists; the native canvas lets the
                // Android Matrix map bitmap pixels to view pixels in one call.
                val source = viewModel.source ?: return@Canvas
                drawContext.canvas.nativeCanvas.drawBitmap(source, viewModel.sourceToView, paint)
            }
            // The frame overlay appears only in Ready and the spinner only in Loading; any other
            // phase shows just the bitmap.
            if (viewModel.phase == CropPhase.Ready) {
                CropFrameOverlay(viewModel.cropRect)
            }
            if (viewModel.phase == CropPhase.Loading) {
                androidx.compose.material3.CircularProgressIndicator(color = Color.White)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .align(Alignment.TopCenter)
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_left),
                tint = Color.White,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = horizontalPadding)
                    .noRippleClickable { onCancel() }
            )

            Text(
                text = title,
                color = Color.White,
                style = PxTextStyle.heading_semibold_s(),
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // The outer padding comes before clip, border and click, and the inner vertical padding
        // comes after them, so the rounded, tappable area includes the label's 12.dp spacing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = horizontalPadding, vertical = 12.dp)
                .clip(RoundedCornerShape(horizontalPadding))
                .border(1.dp, Color.White, RoundedCornerShape(horizontalPadding))
                .then(
                    if (viewModel.saving) {
                        // While saving, the click handler is left out so onComplete cannot be
                        // triggered again until saving ends.
                        Modifier
                    } else {
                        Modifier.noRippleClickable {
                            onComplete()
                        }
                    }
                )
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label follows the same saving flag as the click handler, so it reads Processing…
            // exactly when taps are ignored.
            Text(
                text = if (viewModel.saving) "Processing…" else "Confirm",
                color = Color.White,
                style = PxTextStyle.heading_semibold_s()
            )
        }
    }
}
