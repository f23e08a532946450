/*
 * Shows the album tab of the photo library as a lazy grid with a fixed number of columns. Each
 * album becomes a tile that passes its own album to selectAlbumClick. Two full-width action rows
 * follow the tiles.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R

@Composable
fun AlbumPage(
    columns: Int = 3,
    albumList: () -> List<Album>,
    selectAlbumClick: (Album) -> Unit
) {
    // The provider is called again on each recomposition, so the grid shows whatever list it
    // returns at that moment.
    val albumLists = albumList.invoke()
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.fillGrey2Color))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Tiles are placed by index. With 3 columns and 7 albums, the rows hold 3, 3 and 1 tiles,
        // and the action rows then start on a new row.
        items(albumLists.size) { index ->
            val albumItem = albumLists[index]
            AlbumItem(
                albumItem, { selectAlbumClick(albumItem) }
            )
        }
        // Full-width rows below the album grid
        item(span = { GridItemSpan(columns) }) {
            // No page creates an album on the device yet, so this says the feature is coming.
            val message = stringResource(id = R.string.action_future)
            // A tap only shows the coming-soon message as a toast.
            ButtonTextAction(
                onClick = { toast(message) },
                text = R.string.ab_create_an_album,
                icon = R.drawable.icon_add_black,
                textColor = R.color.actionTextColor
            )
        }
        // The span uses the same columns value as GridCells.Fixed, so this row fills the full
        // width.
        item(span = { GridItemSpan(columns) }) {
            val message = stringResource(id = R.string.action_future)
            ButtonTextAction(
                onClick = { toast(message) },
                text = R.string.ab_sharing_album,
                icon = R.drawable.arrow_icon_right_black,
                textColor = R.color.actionTextColor
            )
        }
    }
}
