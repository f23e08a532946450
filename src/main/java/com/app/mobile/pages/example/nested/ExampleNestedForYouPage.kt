/*
 * Shows one paged list as rounded cards with each item's title, handing the paging items to
 * PageList.
 */
package com.app.mobile.pages.example.nested

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.app.mobile.R
import com.app.mobile.common.view.list.PageList

@Composable
fun ExampleNestedForYouPage(items: LazyPagingItems<ExampleNestedItem>, modifier: Modifier = Modifier) {
    // PageList gets empty lambdas for shimmer, error and empty state, so this page supplies
    // nothing of its own for loading, failure or no items. The card's outer 6dp vertical padding
    // comes before the background, so it stays outside the rounded shape and spaces the cards
    // apart. The 16dp padding after the background insets the title inside the card.
    PageList(
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp),
        pageList = items,
        shimmer = {},
        errorContent = {},
        emptyState = {},
        content = { _, item ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp)
                    .background(colorResource(R.color.card1Color), RoundedCornerShape(12.dp))
                    .padding(16.dp),
            ) {
                Text(item.title, color = colorResource(R.color.textPrimaryColor))
            }
        },
        values = PaddingValues(vertical = 16.dp),
    )
}
