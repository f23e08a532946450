/*
 * Shows the empty state of the friend picker: an empty view that fills the space, padded by 24dp,
 * titled with the string for an empty share user list.
 */
package com.app.mobile.pages.activity.share

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.common.view.PXEmptyView
import com.app.mobile.R

@Composable
fun SelectFriendsEmptyView() {
    PXEmptyView(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        title = stringResource(R.string.share_insite_popup_userlist_empty),
    )
}
