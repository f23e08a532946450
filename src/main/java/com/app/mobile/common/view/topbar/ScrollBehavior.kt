package com.app.mobile.common.view.topbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable

/**
 * The collapsing-header behaviour of the nested pages: the top bar collapses as the content
 * scrolls up and expands again only once the content is back at its top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun scrollBehavior(state: TopAppBarState = rememberTopAppBarState()): TopAppBarScrollBehavior =
    TopAppBarDefaults.exitUntilCollapsedScrollBehavior(state)
