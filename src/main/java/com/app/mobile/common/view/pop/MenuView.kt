/*
 * Draws a rounded panel listing menu rows, each an icon and label, and reports which row was
 * tapped. Rows are built from menuItemList in order, and a tap sends that row's index to
 * menuSelect. MenuItem supplies each row's content.
 */
package com.app.mobile.common.view.pop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

/**
 * menuSelect gets the zero-based position in menuItemList, not the MenuItem. An empty list leaves
 * only the padded, rounded background.
 */
@Composable
fun MenuView(
    menuItemList: List<MenuItem>,
    menuSelect: (Int) -> Unit
) {
    Box(
        modifier = Modifier
            .noRippleClickable { }
            .background(
                colorResource(id = R.color.modalBgColor),
                RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index comes from list order, so reordering menuItemList changes what menuSelect
            // receives, e.g. the second item sends 1.
            menuItemList.forEachIndexed { index, menuItem ->
                Row(
                    modifier = Modifier.noRippleClickable {
                        menuSelect(index)
                    },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is tinted with the same secondary text color as the label, so both
                    // match.
                    Image(
                        painter = painterResource(id = menuItem.icon),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(colorResource(id = R.color.textSecondaryColor))
                    )
                    Text(
                        text = menuItem.value,
                        color = colorResource(id = R.color.textSecondaryColor),
                        style = MobileTextStyle.body()
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun MenuViewPreview() {
    // A one-row sample with a no-op menuSelect, for the design preview only.
    val list = listOf(
        MenuItem(R.drawable.icon_trash, "Remove Photo")
    )
    MenuView(list) {}
}
