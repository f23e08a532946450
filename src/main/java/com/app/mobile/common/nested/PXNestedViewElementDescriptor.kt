/*
 * Describes one tab page: its title, a red-point flag that defaults to false, and composable
 * content that receives padding.
 */
package com.app.mobile.common.nested

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

class PXNestedViewElementDescriptor(
    val title: String,
    val redPoint: Boolean = false,
    val content: @Composable (PaddingValues) -> Unit,
)
