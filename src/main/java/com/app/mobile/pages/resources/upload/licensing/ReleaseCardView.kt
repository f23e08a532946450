/*
 * Draws the card for one release upload, picking its icon, colours and controls from the item's
 * step: a progress bar while in progress, a retry icon when failed, and a delete icon always.
 * Model releases that have reached the activated step also show three dropdowns for gender, age
 * and ethnicity. The card holds no state of its own. Every action goes out through a callback
 * keyed by the item's localId. Helpers below map the step to a bar fraction and turn enum entries
 * into labels.
 */
package com.app.mobile.pages.resources.upload.licensing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.PXMetadataSelector
import com.app.mobile.common.view.input.InputState
import com.app.mobile.noRippleClickable
import com.app.mobile.services.api.services.ReleaseAgeType
import com.app.mobile.services.api.services.ReleaseEthnicityType
import com.app.mobile.services.api.services.ReleaseGenderType
import com.app.mobile.services.api.services.ReleaseType

/**
 * The metadata callback has one slot per field. Each selector fills only its own slot and passes
 * null for the other two, so a call carries just the field that changed.
 */
@Composable
fun ReleaseCard(
    item: ReleaseItem,
    onRetry: (String) -> Unit,
    onDelete: (String) -> Unit,
    onUpdateMetadata: (String, ReleaseGenderType?, ReleaseAgeType?, ReleaseEthnicityType?) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(com.app.mobile.R.color.whiteBlackColor), RoundedCornerShape(12.dp))
            .border(1.dp, colorResource(com.app.mobile.R.color.border2Color), RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The status tile turns from grey to the error colour when the step has failed. The
            // icon inside swaps at the same time and gets a white tint so it stays visible on that
            // background.
            Box(
                modifier = Modifier
                    .background(
                        colorResource(if (item.step.isFailed) com.app.mobile.R.color.errorColor else com.app.mobile.R.color.fillGrey3Color),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp)
            ) {
                Image(
                    painter = painterResource(if (item.step.isFailed) R.drawable.icon_licensing_2 else R.drawable.icon_licensing_1),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = if (item.step.isFailed) ColorFilter.tint(colorResource(com.app.mobile.R.color.whiteColor)) else null
                )
            }
            // Weight 1f gives this column all the width the icons leave over. That pushes the
            // retry and delete icons to the right edge, and a long filename is cut to one
            // ellipsized line instead of squeezing them.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = item.filename,
                    style = PxTextStyle.body_regular_s(),
                    color = colorResource(com.app.mobile.R.color.textPrimaryColor),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The bar appears only for in-progress steps. For any other step displayProgress
                // would return 0 anyway.
                if (item.step.isInProgress) {
                    UploadProgressBar(progress = item.displayProgress)
                }
            }
            // Retry is offered only for a failed step, so the row has three icons when failed and
            // two otherwise.
            if (item.step.isFailed) {
                Image(
                    painter = painterResource(R.drawable.icon_refresh),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .noRippleClickable { onRetry(item.localId) },
                    colorFilter = ColorFilter.tint(colorResource(com.app.mobile.R.color.errorColor))
                )
            }
            // Delete is not tied to any step, so it is shown in every state, including mid-upload.
            Image(
                painter = painterResource(R.drawable.icon_x_1),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .noRippleClickable { onDelete(item.localId) },
                colorFilter = ColorFilter.tint(colorResource(com.app.mobile.R.color.textPrimaryColor))
            )
        }
        // Both conditions must hold. A model release that is still uploading, or a release of
        // another type, shows only the header row.
        if (item.type == ReleaseType.MODEL && item.step == ReleaseStep.ACTIVATED) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // All three selectors list every enum entry. Their error state comes from
                // fieldState, so only unset fields are marked.
                PXMetadataSelector(
                    selected = item.gender,
                    options = ReleaseGenderType.entries,
                    optionLabel = { it.displayName() },
                    hint = stringResource(R.string.photolicensing_release_form_gender),
                    modifier = Modifier.fillMaxWidth(),
                    state = fieldState(item, item.gender),
                    onSelect = { onUpdateMetadata(item.localId, it, null, null) }
                )
                PXMetadataSelector(
                    selected = item.age,
                    options = ReleaseAgeType.entries,
                    optionLabel = { it.displayName() },
                    hint = stringResource(R.string.photolicensing_release_form_age),
                    modifier = Modifier.fillMaxWidth(),
                    state = fieldState(item, item.age),
                    onSelect = { onUpdateMetadata(item.localId, null, it, null) }
                )
                PXMetadataSelector(
                    selected = item.ethnicity,
                    options = ReleaseEthnicityType.entries,
                    optionLabel = { it.displayName() },
                    hint = stringResource(R.string.photolicensing_release_form_ethnicity),
                    modifier = Modifier.fillMaxWidth(),
                    state = fieldState(item, item.ethnicity),
                    onSelect = { onUpdateMetadata(item.localId, null, null, it) }
                )
            }
        }
    }
}

/**
 * Shows an error only when the item asks for empty errors and this value is null. For example,
 * with showEmptyError set and only gender chosen, gender shows DEFAULT while age and ethnicity
 * show ERROR.
 */
private fun fieldState(item: ReleaseItem, value: Any?): InputState =
    if (item.showEmptyError && value == null) InputState.ERROR else InputState.DEFAULT

@Composable
fun UploadProgressBar(progress: Float) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(6.dp)
            .background(colorResource(com.app.mobile.R.color.fillGrey4Color), RoundedCornerShape(3.dp))
    ) {
        // The fraction is clamped before it sets the fill width. A value of 1.2 draws a full bar
        // and -0.1 draws none, so an out-of-range progress never overflows the track.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(colorResource(com.app.mobile.R.color.successColor), RoundedCornerShape(3.dp))
        )
    }
}

// Creating and activating take the first and last 5% of the bar, uploading fills the 90% between.
val ReleaseItem.displayProgress: Float
    get() = when (step) {
        ReleaseStep.CREATING -> 0.05f
        // Upload progress is scaled into the middle band. For example, progress 0.5 gives 0.05 +
        // 0.45 = 0.5, and progress 1.0 gives 0.95, which meets the ACTIVATING value without a
        // jump.
        ReleaseStep.UPLOADING -> 0.05f + (0.9f * progress)
        // Steps not listed, such as failed or activated, fall to 0f.
        ReleaseStep.ACTIVATING -> 0.95f
        else -> 0f
    }

/**
 * The enum constant name is humanized, so an entry named young_adult would read "Young adult".
 */
fun ReleaseGenderType.displayName(): String = name.humanized()

/**
 * Age gets fixed labels with ranges instead of humanized names. Because this when is an exhaustive
 * expression, adding an age entry will not compile until it has a label here.
 */
fun ReleaseAgeType.displayName(): String = when (this) {
    ReleaseAgeType.baby -> "Baby (0-23 months)"
    ReleaseAgeType.child -> "Child (2-13)"
    ReleaseAgeType.teenager -> "Teenager (14-17)"
    ReleaseAgeType.young_adult -> "Young adult (18-29)"
    ReleaseAgeType.mid_adult -> "Mid adult (30-39)"
    ReleaseAgeType.mature_adult -> "Mature adult (40-59)"
    ReleaseAgeType.senior_adult -> "Senior adult (60+)"
}

fun ReleaseEthnicityType.displayName(): String = name.humanized()

/**
 * Every underscore becomes a space, but only the first character is uppercased. For example,
 * "mid_adult" becomes "Mid adult", not "Mid Adult".
 */
fun String.humanized(): String =
    replace('_', ' ').replaceFirstChar { it.uppercase() }
