/*
 * Renders the statistics block of a photo detail sheet: a heading and four bordered cards for
 * likes, comments, favorites and views, each showing an icon, a label and a formatted count.
 * DataOverviewSection builds the card list from OverviewData and owns the flag that shows the
 * liked-users bottom sheet. Each DataItemCard gets a callback that can set that flag. Each card
 * picks its tap action from its icon resource: the likes card with a positive count opens the
 * liked-users list, or login when signed out, and other taps show a tooltip dialog looked up by
 * the card's label.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.activity.like.likedusers.LikedUsersBottomSheet
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.CountFormatUtils

@Composable
fun DataOverviewSection(overviewData: OverviewData, modifier: Modifier = Modifier) {
    // Kept at section level so the bottom sheet sits outside the card row; only the like card's
    // onClick(true) sets it, and the sheet's dismiss clears it.
    var showLikedUsers by remember { mutableStateOf(false) }
    if (showLikedUsers) {
        LikedUsersBottomSheet(
            resourceId = overviewData.photoId,
            resourceType = overviewData.resourceType,
            count = overviewData.likeCount,
            onUserClick = { user ->
                val bundle = Bundle()
                bundle.putString("id", user.id)
                Router.open("user/main", bundle)
            },
            dismiss = { showLikedUsers = false },
        )
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.photodetail_stats),
            style = PxTextStyle.heading_medium_s(),
        )
        // List order is the on-screen card order; every count goes through
        // CountFormatUtils.formatCount before display.
        val list = listOf(
            DataItem(
                R.drawable.icon_like,
                R.string.photodetail_stats_likescount,
                CountFormatUtils.formatCount(overviewData.likeCount),
            ),
            DataItem(
                R.drawable.icon_comment_1,
                R.string.photodetail_stats_commentcount,
                CountFormatUtils.formatCount(overviewData.commentCount),
            ),
            DataItem(
                R.drawable.icon_collect,
                R.string.photodetail_stats_favorcount,
                CountFormatUtils.formatCount(overviewData.favorCount),
            ),
            DataItem(
                R.drawable.icon_eye,
                R.string.photodetail_stats_viewcount,
                CountFormatUtils.formatCount(overviewData.viewCount),
            ),
        )
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // All cards receive the same setter callback, but only the likes branch in
            // DataItemCard ever invokes it.
            list.forEach { item ->
                DataItemCard(
                    item.iconRes,
                    item.labelRes,
                    item.value,
                    overviewData,
                    onClick = { showLikedUsers = it },
                )
            }
        }
    }
}

@Composable
private fun DataItemCard(iconRes: Int, labelRes: Int, value: String, data: OverviewData, onClick: (Boolean) -> Unit) {
    // Tooltip visibility is per card, so each card shows only its own dialog.
    var showTooltip by remember { mutableStateOf(false) }
    val tooltips = mapOf(
        R.string.photodetail_stats_viewcount to R.string.photodetail_stats_viewcount_tooltip,
        R.string.photodetail_stats_commentcount to R.string.photodetail_stats_commentcount_tooltip,
        R.string.photodetail_stats_likescount to R.string.photodetail_stats_likescount_tooltip,
        R.string.photodetail_stats_favorcount to R.string.photodetail_stats_favorcount_tooltip,
    )
    if (showTooltip) {
        // If labelRes has no entry in the map, the let is skipped and no dialog appears even while
        // showTooltip is true.
        tooltips[labelRes]?.let { tooltipRes ->
            ComposeBaseDialog {
                // Both confirming and dismissing clear showTooltip, so the dialog closes either
                // way.
                AlertView(
                    title = App.instance.getLanguageString(R.string.photodetail_stats_tooltip_poptitle),
                    body = stringResource(tooltipRes),
                    false,
                    confirmText = App.instance.getLanguageString(R.string.photodetail_stats_tooltip_popbutton),
                    onConfirm = { showTooltip = false },
                    dismiss = { showTooltip = false }
                )
            }
        }
    }

    // The action is chosen by iconRes, not labelRes. For example, likeCount 152_340 takes the
    // liked-users path, while likeCount 0 falls back to the tooltip.
    val onCardClick: () -> Unit = when (iconRes) {
        R.drawable.icon_like -> {
            if (data.likeCount > 0) {
                // Keyed on data and onClick, so the handler is rebuilt when the photo data or the
                // callback changes.
                remember(data, onClick) {
                    {
                        // Signed-out users are sent to login instead: no tracking event fires and
                        // the sheet stays closed.
                        if (Account.isLogin()) {
                            PXTracker.trackDetailLikeListEntry(data.photoId)
                            onClick(true)
                        } else {
                            Account.login()
                        }
                    }
                }
            } else {
                // When the like count is zero there is no list to show, so the tap explains the
                // metric instead.
                remember { { showTooltip = true } }
            }
        }
        R.drawable.icon_eye -> {
            // viewCount
            remember(data) {
                {
                    // The view card records a tracking event with metric "view" before opening its
                    // tooltip.
                    PXTracker.trackDetailStatsTooltip(photoId = data.photoId, metric = "view")
                    showTooltip = true
                }
            }
        }
        else -> {
            // The comment and favorite cards only show their tooltip, with no tracking.
            remember { { showTooltip = true } }
        }
    }

    // The whole row is the tap target; the border is drawn before the padding, so the 12dp and 8dp
    // insets fall inside the rounded outline.
    Row(
        modifier = Modifier
            .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .noRippleClickable(onCardClick),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon carries no content description, so the label text that follows provides the
        // meaning.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Text(
            text = stringResource(labelRes),
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.subtitle_regular_s(),
        )
        // A middle-dot separator between the label and the count.
        Text(
            text = "·",
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.subtitle_regular_s(),
        )
        Text(
            text = value,
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.subtitle_regular_s(),
        )
    }


}

/**
 * The preview uses a large like count of 152_340 to show count formatting and enable the
 * liked-users tap path.
 */
@Composable
private fun DataOverviewSectionPreview() {
    DataOverviewSection(
        overviewData = OverviewData(
            photoId = "preview_photo_id",
            resourceType = LikeResourceType.PHOTO,
            likeCount = 152_340,
            forwardCount = 18,
            commentCount = 42,
            favorCount = 256,
            viewCount = 12,
        ),
        modifier = Modifier
            .background(colorResource(R.color.whiteBlackColor))
            .padding(16.dp),
    )
}
