/*
 * Lays out paged items as a grid of square tiles with a fixed number of columns, each tile centred
 * on the item's id.
 */
package com.app.mobile.pages.example.nested

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.app.mobile.R

@Composable
fun ExampleNestedGridPage(items: LazyPagingItems<ExampleNestedItem>, modifier: Modifier = Modifier, columns: Int = 3) {
    // GridCells.Fixed needs a column count above zero. With the default of 3 and 60 items, the
    // grid has 20 rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Reading items[index] tells Paging which position is being shown, which can start the
        // next page load. It returns null for a position whose item is not loaded yet.
        items(items.itemCount) { index ->
            val item = items[index]
            // aspectRatio(1f) makes each tile as tall as its column is wide, so every tile is
            // square.
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .background(colorResource(R.color.card3Color), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // A null item gives an empty label, so an unloaded tile still draws as a blank
                // square.
                Text(item?.id?.toString().orEmpty(), color = colorResource(R.color.textPrimaryColor))
            }
        }
    }
}
