/*
 * Holds one alert's content: optional title texts, body elements, actions and a closeable flag,
 * with every field defaulting to empty, null or false.
 */
package com.app.mobile.common.popup

data class PXAlertModel(
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val elements: List<PXAlertBodyElement> = emptyList(),
    val actions: List<PXAlertActionItem> = emptyList(),
    val isCloseable: Boolean = false
)
