/*
 * Opens the roulette menu on a single-finger long press and records where the press happened in
 * root coordinates. For photo groups it also records which visible row was under the finger. It
 * then consumes every pointer event and tracks the finger while the menu is shown. When the finger
 * lifts, it runs the chosen selectAction through the view model unless in-review rules block it,
 * and clears the shared state.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.operations.blocksInReview

internal class RouletteLongPressHandler(
    private val pageStatus: MutableState<PhotoDetailStatus>,
    private val item: ResourceItem,
    private val gestureBoxRootOffset: MutableState<Offset>,
    private val roulettePosition: MutableState<Offset?>,
    private val rouletteGroupTargetIndex: MutableState<Int?>,
    private val fingerPosition: MutableState<Offset?>,
    private val selectAction: MutableState<RouletteAction?>,
    private val viewModel: PhotoDetailViewModel,
    private val isGalleryDetail: Boolean
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The status is read once here, before any gesture, so later status changes are not seen
        // by this running loop.
        if (!resourceLongPressEnabled(pageStatus.value, item)) return
        awaitEachGesture {
            // Passing requireUnconsumed = false lets the gesture start even when a descendant has
            // already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            val longPress = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
            // If more than one pointer is down when the long press fires, the gesture is dropped
            // and no menu is shown.
            if (currentEvent.changes.size > 1) return@awaitEachGesture
            // Pointer positions are local to the gesture box, so adding its root offset gives root
            // coordinates.
            roulettePosition.value = longPress.position + gestureBoxRootOffset.value
            val initialTarget = if (item is ResourceItem.PhotoGroupItem) {
                val ls = item.lazyListState
                val lOff = item.lazyColumnRootOffset
                ls?.let {
                    // absY moves the press into the list's frame. For example, press y 40 in a box
                    // at root y 300, with the list at root y 200, gives 140. That matches the
                    // visible row whose offset is at most 140 and whose offset plus size is
                    // greater than 140.
                    val absY =
                        longPress.position.y + gestureBoxRootOffset.value.y - lOff.y
                    it.layoutInfo.visibleItemsInfo.firstOrNull { itemInfo ->
                        absY >= itemInfo.offset && absY < itemInfo.offset + itemInfo.size
                    }?.index
                }
            } else null
            rouletteGroupTargetIndex.value = initialTarget
            while (true) {
                // The Initial pass sees each event before descendants do, and consuming every
                // change keeps descendants from handling the drag while the menu is open.
                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                event.changes.forEach { it.consume() }
                event.changes.forEach { change ->
                    if (change.id == down.id) {
                        if (change.pressed) {
                            fingerPosition.value = change.position + gestureBoxRootOffset.value
                        } else {
                            // Lifting the original finger hides the menu. Any selected action is
                            // checked against in-review blocking for the current item before the
                            // view model runs it with the target row.
                            roulettePosition.value = null
                            selectAction.value?.also { action ->
                                val resItem = viewModel.currentPhotoInfoState.value
                                if (!blocksInReview(
                                        rouletteEntry(resItem, action),
                                        treatedAsInReview(resItem, isGalleryDetail)
                                    )
                                ) {
                                    viewModel.selectRoulette(
                                        action,
                                        rouletteGroupTargetIndex.value
                                    )
                                }
                                selectAction.value = null
                            }
                            // The selection and target row are cleared whether or not the action
                            // ran, so the next gesture starts from empty state.
                            rouletteGroupTargetIndex.value = null
                        }
                    }
                }
                // The gesture ends once no pointer is pressed any more.
                if (event.changes.none { it.pressed }) {
                    break
                }
            }
        }
    }
}
