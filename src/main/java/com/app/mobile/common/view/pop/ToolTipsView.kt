/*
 * Renders a tooltip body: the given description text inside a fixed 200dp-wide box with a rounded
 * 8dp modal-colored background, anchored to the top start.
 */
package com.app.mobile.common.view.pop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R

@Composable
fun ToolTipsView(description: String) {
    // Background comes before padding in the chain, so the colored shape covers the 16dp inset and
    // the text sits inside it; reversing them would leave the padding uncolored.
    Box(
        modifier = Modifier
            .width(200.dp)
            .background(
                color = colorResource(R.color.modalBgColor),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Long descriptions wrap within 200 minus 2 × 16, which is 168dp of text width.
        Text(

            text = description,
            color = colorResource(R.color.textSecondaryColor),
            style = MobileTextStyle.body()
        )
    }

}
