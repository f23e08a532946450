/*
 * Draws a control strip over a faint vertical gradient that shows elapsed and total time, with an
 * optional one-line label, above a progress bar. It holds no state of its own. The caller passes
 * in position, duration and the seek handlers. The time text comes from formatVideoTime, and the
 * bar's fraction is worked out from the same two values. The bar's seek, start and finish events
 * go straight to the caller's lambdas.
 */
package com.app.mobile.common.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import java.util.Locale

// 视频控制条：标题 + 当前/总时间 + 进度。
@Composable
fun VideoPlayerControls(
    positionMs: Long,
    durationMs: Long,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    onSeekStart: () -> Unit = {},
    onSeekFinish: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .background(
                Brush.verticalGradient(
                    colors = listOf(Color(0x0008090D), Color(0x33000000)),
                )
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For example, 65000 ms of 180000 ms gives "01:05 / 03:00".
        val time = "${formatVideoTime(positionMs)} / ${formatVideoTime(durationMs)}"
        if (label.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the label shrink and ellipsize, so the time text after the
                // spacer keeps its full width.
                Text(
                    text = label,
                    color = Color.White,
                    style = PxTextStyle.body_medium_s(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = time,
                    color = Color(0xFFD9D9D9),
                    style = PxTextStyle.body_regular_s(),
                )
            }
        } else {
            // With an empty label no row is built, and the time sits alone at the end edge of the
            // column.
            Text(
                text = time,
                color = Color(0xFFD9D9D9),
                style = PxTextStyle.body_regular_s(),
                modifier = Modifier.align(Alignment.End),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // A zero or negative duration gives 0 and avoids dividing by zero. For example, 30000 /
        // 120000 gives 0.25, and a position past the duration is clamped to 1.
        val fraction = if (durationMs <= 0L) 0f else (positionMs / durationMs.toFloat()).coerceIn(0f, 1f)
        VideoProgressBar(
            progress = fraction,
            onSeek = onSeek,
            modifier = Modifier.fillMaxWidth(),
            onSeekStart = onSeekStart,
            onSeekFinished = onSeekFinish,
        )
    }
}

// 00:00 格式。
private fun formatVideoTime(ms: Long): String {
    // Negative input shows as 00:00 and leftover milliseconds are dropped, so 125999 ms becomes
    // 125 s, which is "02:05". Minutes never roll into hours, so 3725000 ms prints "62:05".
    val totalSec = (ms / 1000L).coerceAtLeast(0L)
    val m = totalSec / 60
    val s = totalSec % 60
    return String.format(Locale.getDefault(), "%02d:%02d", m, s)
}
