/*
 * Builds a Compose alert dialog from a PXAlertModel and parses that model out of an untyped map.
 * parsePXAlertModel reads the map through tolerant readers that return null for missing or wrongly
 * typed entries, so bad input is dropped rather than raising errors. PXAlertView sizes a Card to
 * the screen and animates the scrim and card from one rememberAlertAnimation state. Button and
 * close callbacks are passed through animation.dismiss rather than called directly.
 */
package com.app.mobile.common.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.common.dialog.rememberAlertAnimation
import com.app.mobile.common.view.button.ButtonStyle

@Composable
fun PXAlertView(
    model: PXAlertModel,
    onAction: (Int) -> Unit,
    onClose: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // The 48 matches the 24dp horizontal padding on each side, and the width is clamped to 0..430,
    // so a 360dp screen gives 312dp and a 600dp screen gives 430dp.
    val maxDialogWidth = (configuration.screenWidthDp - 48).coerceAtLeast(0).coerceAtMost(430).dp
    // The 120 matches the 60dp vertical padding on each side; unlike the width, there is no upper
    // cap, and longer content scrolls.
    val maxDialogHeight = (configuration.screenHeightDp - 120).coerceAtLeast(0).dp
    val scrollState = rememberScrollState()
    val animation = rememberAlertAnimation()
    val scrimColor = colorResource(R.color.blackOpacity40Color)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                scrimColor.copy(
                    alpha = scrimColor.alpha * animation.scrimFraction
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 60.dp)
                .fillMaxWidth()
                .widthIn(max = maxDialogWidth)
                .heightIn(max = maxDialogHeight)
                .graphicsLayer {
                    alpha = animation.contentAlpha
                    scaleX = animation.contentScale
                    scaleY = animation.contentScale
                },
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.modalBgColor))
        ) {
            AlertContent(
                modifier = Modifier.verticalScroll(scrollState),
                title = model.title?.takeIf { it.isNotBlank() },
                subtitle = model.subtitle?.takeIf { it.isNotBlank() },
                message = model.description?.takeIf { it.isNotBlank() },
                bodyElements = model.elements.map { it.toAlertBodyElement() },
                buttons = model.actions.mapIndexed { index, action ->
                    AlertButton(action.title, action.style) { animation.dismiss { onAction(index) } }
                },
                closable = model.isCloseable,
                onClose = { animation.dismiss { onClose() } },
            )
        }
    }
}

private fun PXAlertBodyElement.toAlertBodyElement(): AlertBodyElement = when (this) {
    is PXAlertBodyElement.Text -> AlertBodyElement.Text(value)
    is PXAlertBodyElement.Image -> AlertBodyElement.Image(url, width, height)
}

fun parsePXAlertModel(data: Map<String, Any?>): PXAlertModel {
    val title = data.readString("title")
    val subtitle = data.readString("subtitle")
    val description = data.readString("description")
    // A missing or unreadable flag means the alert cannot be closed.
    val isCloseable = data.readBoolean("isCloseable") ?: false

    val elements = mutableListOf<PXAlertBodyElement>()
    (data["elements"] as? List<*>).orEmpty().forEach { raw ->
        val map = raw as? Map<*, *> ?: return@forEach
        // The type is matched case-insensitively, and elements with an unknown or missing type are
        // silently skipped.
        val type = map.readString("type").orEmpty().lowercase()
        when (type) {
            "text" -> {
                // "value" takes precedence over "text" when both are present.
                val value = map.readString("value") ?: map.readString("text")
                if (!value.isNullOrBlank()) elements.add(PXAlertBodyElement.Text(value))
            }
            "image" -> {
                // The url falls back to "value"; width and height stay null when they are absent
                // or not numeric.
                val url = map.readString("url") ?: map.readString("value")
                if (!url.isNullOrBlank()) {
                    elements.add(
                        PXAlertBodyElement.Image(
                            url = url,
                            width = map.readDp("width"),
                            height = map.readDp("height")
                        )
                    )
                }
            }
        }
    }

    val actions = mutableListOf<PXAlertActionItem>()
    (data["actions"] as? List<*>).orEmpty().forEach { raw ->
        when (raw) {
            is String -> actions.add(PXAlertActionItem(raw))
            is Map<*, *> -> {
                // Map entries with no readable title are dropped.
                val actionTitle = raw.readActionTitle() ?: return@forEach
                if (actionTitle.isBlank()) return@forEach
                // Unknown or missing types fall back to PRIMARY, and matching ignores case, so
                // "Outline" gives OUTLINE.
                val style = when (raw.readString("type").orEmpty().lowercase()) {
                    "secondary" -> ButtonStyle.SECONDARY
                    "outline" -> ButtonStyle.OUTLINE
                    "destructive" -> ButtonStyle.DESTRUCTIVE
                    else -> ButtonStyle.PRIMARY
                }
                actions.add(PXAlertActionItem(actionTitle, style))
            }
        }
    }

    return PXAlertModel(
        title = title,
        subtitle = subtitle,
        description = description,
        elements = elements,
        actions = actions,
        isCloseable = isCloseable
    )
}

private fun Map<*, *>.readString(key: String): String? {
    // Non-string or blank values both read as null, so "  " is treated like a missing key.
    val value = this[key] as? String ?: return null
    return value.takeIf { it.isNotBlank() }
}

private fun Map<*, *>.readBoolean(key: String): Boolean? {
    // Strings must be exactly "true" or "false", so "TRUE" gives null. Numbers are truncated
    // first, so 0.5 reads as false.
    return when (val value = this[key]) {
        is Boolean -> value
        is String -> value.toBooleanStrictOrNull()
        is Number -> value.toInt() != 0
        else -> null
    }
}

private fun Map<*, *>.readDp(key: String): Dp? {
    // Numeric strings are accepted too, so "120" gives 120.dp and "abc" gives null.
    return when (val value = this[key]) {
        is Number -> value.toFloat().dp
        is String -> value.toFloatOrNull()?.dp
        else -> null
    }
}

private fun Map<*, *>.readActionTitle(): String? {
    // 优先从 elements 中的文字元素取标题
    val elements = (this["elements"] as? List<*>).orEmpty()
    // The first text element with a non-blank value supplies the title; only when none does is the
    // map's own value or text used.
    for (raw in elements) {
        val map = raw as? Map<*, *> ?: continue
        val type = map.readString("type").orEmpty().lowercase()
        if (type != "text") continue
        val value = map.readString("value") ?: map.readString("text")
        if (!value.isNullOrBlank()) return value
    }
    return readString("value") ?: readString("text")
}
