/*
 * Holds a list footer type, DEFAULT unless given, plus optional composable content.
 */
package com.app.mobile.common.view.list

import androidx.compose.runtime.Composable

data class AppendFooterConfig(val type: AppendFooterType = AppendFooterType.DEFAULT, val customContent:  @Composable (() -> Unit)? = null)
