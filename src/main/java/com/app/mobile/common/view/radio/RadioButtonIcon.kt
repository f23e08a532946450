/*
 * Draws the 16dp circular indicator for a radio button, switching on the selected flag: selected
 * shows a primary-colored ring with a 7dp filled dot centred in it, unselected shows only a ring
 * in the border color.
 */
package com.app.mobile.common.view.radio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.app.mobile.R

//Button 的 icon
@Composable
fun RadioButtonIcon(selected: Boolean) {
    if (selected) {
        // Both children stack inside this box, and the center alignment places the 7dp dot in the
        // middle of the 16dp ring.
        Box(modifier = Modifier.size(16.dp), contentAlignment = Alignment.Center) {
            // A 9999dp corner radius is far more than half of 16dp, so the shape draws as a full
            // circle.
            Box(modifier = Modifier
                .size(16.dp)
                .clip(RoundedCornerShape(9999.dp))
                .border(1.dp, colorResource(id = R.color.textPrimaryColor),RoundedCornerShape(9999.dp))
               )
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(RoundedCornerShape(9999.dp))
                    .background(colorResource(R.color.textPrimaryColor))
            )
        }
    } else {
        // Keeps the same 16dp size as the selected state, so toggling selection does not shift the
        // layout.
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(RoundedCornerShape(9999.dp))
                .border(1.dp, colorResource(id = R.color.border2Color), RoundedCornerShape(9999.dp))
        )
    }
}
