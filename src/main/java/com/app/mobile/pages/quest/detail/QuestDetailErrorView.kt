/*
 * Shows a full-screen, centered error state on the page background: a message and, 20 dp below it,
 * a pill-shaped retry button that calls onRetry when tapped.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
fun QuestDetailErrorView(message:String,onRetry: () -> Unit, modifier: Modifier = Modifier){
    // The caller's modifier is applied first, so fillMaxSize and the background are added after
    // anything the caller passes.
    Box(modifier = modifier.fillMaxSize().background(colorResource(id = R.color.pageBgColor)), contentAlignment = Alignment.Center){
        Column(modifier = Modifier.padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally){
            // An empty message falls back to the generic load-failed string, so callers can pass
            // an empty string when they have no detail to show.
            Text(text = message.ifEmpty { stringResource(id = R.string.app_loadfailed_description) }, style = PxTextStyle.body_regular_l(), textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(20 .dp))
            // Clipping comes before background and clickable, so both the fill and the press
            // ripple keep the 20 dp rounded corners.
            Box(modifier = Modifier
                .width(192.dp)
                .height(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(color = colorResource(R.color.brandBlackColor))
                .clickable { onRetry.invoke() }
                ,contentAlignment = Alignment.Center
            ){
                // copy keeps the heading style and replaces only its color.
                Text(text = stringResource(id = R.string.app_retry), style = PxTextStyle.heading_semibold_xs().copy(color = colorResource(id = R.color.whiteBlackColor)))
            }
        }
    }
}

@Preview
@Composable
private fun QuestDetailErrorViewPreview() {
    // The empty message makes the preview show the fallback text.
    QuestDetailErrorView("",{})
}
