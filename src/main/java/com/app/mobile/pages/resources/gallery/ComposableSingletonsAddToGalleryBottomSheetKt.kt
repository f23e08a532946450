/*
 * Holds two fixed composable lambdas in object fields so callers can pass the same instance as
 * content. One fills a flow row with four rounded placeholder cells. The other draws a centered
 * small spinner beside the loading string for a lazy grid item. Neither reads outside state:
 * colors, text and style come from resources each time they compose.
 */
package com.app.mobile.pages.resources.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Suppress("ktlint")
internal object ComposableSingletonsAddToGalleryBottomSheetKt {
  // Four equally weighted placeholder cells in a flow row
  @JvmField
  internal var lambda95391341: @Composable FlowRowScope.() -> Unit = {
    repeat(4) {
      // weight(1f) comes from the FlowRowScope receiver, so all four cells share the width equally
      // after any spacing the caller's row sets; a 400dp row with no spacing gives 100dp per cell.
      Box(
        modifier = Modifier
          .weight(1f)
          .height(56.dp)
          .background(
            color = colorResource(R.color.card3Color),
            shape = RoundedCornerShape(12.dp)
          )
      )
    }
  }

  // Grid item with a small spinner and the loading text
  @JvmField
  internal var lambda448844928:  @Composable LazyGridItemScope.() -> Unit = {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(48.dp),
      contentAlignment = Alignment.Center
    ) {
      // The Row sits centered in the 48dp full-width box, with 8dp between the 13dp spinner and
      // the text.
      Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        CircularProgressIndicator(
          modifier = Modifier.size(13.dp),
          color = colorResource(R.color.textPrimaryColor),
          strokeWidth = 1.5.dp
        )

        Text(
          text = stringResource(R.string.app_loading),
          color = colorResource(R.color.textQuaternaryColor),
          style = PxTextStyle.body_medium_s(),
        )
      }
    }
  }
}
