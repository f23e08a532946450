/*
 * Shows a dismissible bottom sheet listing the users who liked a resource: a header row with a
 * pluralized like count and a close control, above a fixed-height list. The list gets its data
 * from the passed loader and the resource identifiers. The sheet itself holds no state. The close
 * control and ComposeBottomSheet are both given the same dismiss callback.
 */
package com.app.mobile.pages.activity.like.likedusers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.noRippleClickable
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.User
import com.app.mobile.services.utils.CountFormatUtils

/**
 * The count only sets the title text, while the list fetches its entries through the loader, so
 * nothing here keeps the title in step with the loaded list.
 */
@Composable
fun LikedUsersBottomSheet(
  resourceId: String,
  resourceType: LikeResourceType,
  count: Int,
  onUserClick: (User) -> Unit = {},
  loader: LikedUsersPageLoader = LikedUsersPageLoader.Default,
  dismiss: () -> Unit,
) {
  ComposeBottomSheet(
    dismiss = dismiss,
    content = {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
      ) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 24.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween
        ) {
          // The count is used twice: as a Long to pick the plural string form, and formatted by
          // CountFormatUtils as the number shown in that string.
          Text(
            stringResource(PluralRes.likesListFullcount(count.toLong()), CountFormatUtils.formatCount(count)),
            modifier = Modifier.testTag(LikedUsersBottomSheetTestTags.TITLE),
            style = PxTextStyle.body_medium_l()
          )
          // Tapping this box calls the same dismiss callback handed to ComposeBottomSheet, so the
          // caller has a single close path.
          Box(
            modifier = Modifier
              .size(24.dp)
              .testTag(LikedUsersBottomSheetTestTags.CLOSE)
              .noRippleClickable { dismiss() },
            contentAlignment = Alignment.Center
          ) {
            Image(
              painterResource(R.drawable.icon_x_1),
              contentDescription = null,
              colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor))
            )
          }
        }
        // The fixed 560dp height gives the list a bounded size inside the sheet's column.
        LikedUsersListContent(
          resoruceId = resourceId,
          resourceType = resourceType,
          onUserClick = onUserClick,
          modifier = Modifier
            .fillMaxWidth()
            .height(560.dp),
          loader = loader,
        )
      }
    },
  )
}
