/*
 * Renders a modal card that asks the user to accept updated service terms, with its text taken
 * from a ServiceTermsUpdateConfig. The description is scanned for the config's link names, and
 * each name found becomes a clickable span. Clicking a span sends that link's url to onOpenTerms,
 * or ConfigManager.termsURL when the url is empty. The agree and disagree actions go to the
 * caller's callbacks. While isLoading is true, the agree button is disabled and the disagree text
 * has no click handler.
 */
package com.app.mobile.pages.main.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.models.ServiceTermsUpdateConfig

@Composable
fun ServiceTermsUpdateDialog(
    config: ServiceTermsUpdateConfig,
    isLoading: Boolean,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onOpenTerms: (String) -> Unit
) {
    // Caps the whole dialog at 90% of the screen height, so an 800dp-tall screen allows at most
    // 720dp.
    val maxDialogHeight = LocalConfiguration.current.screenHeightDp.dp * 0.9f
    val textPrimary = colorResource(R.color.textPrimaryColor)
    val linkColor = colorResource(R.color.brandCyanColor)
    // Turns every occurrence of a link name in the description into a clickable link,
    // preferring the earliest match and, at the same position, the longest name.
    val linkText = buildAnnotatedString {
        // Blank names are dropped because indexOf of an empty string returns the cursor itself,
        // which would add nothing and leave the loop stuck. distinct removes repeated names so
        // each is searched only once.
        val linkNames = config.links
            .map { it.name }
            .filter { it.isNotBlank() }
            .distinct()

        var cursor = 0
        while (cursor < config.description.length) {
            // Each pass re-searches every name from the cursor. For example, in "see Terms of Use"
            // with names "Terms" and "Terms of Use", both match at index 4. The tie goes to "Terms
            // of Use", so the cursor jumps past the whole phrase.
            val firstMatch = linkNames.mapNotNull { name ->
                val index = config.description.indexOf(name, cursor)
                if (index >= 0) index to name else null
            }.minWithOrNull(compareBy<Pair<Int, String>> { it.first }.thenByDescending { it.second.length })

            // When no name remains after the cursor, the rest of the text is appended unchanged.
            // An empty description never enters the loop and yields empty text.
            if (firstMatch == null) {
                append(config.description.substring(cursor))
                break
            }

            val (nameIndex, name) = firstMatch
            // Plain text between the cursor and the match is copied as-is before the link span.
            append(config.description.substring(cursor, nameIndex))
            // The listener is keyed on config, callback and name, so it is rebuilt when any of
            // them changes.
            val linkAnnotationListener = remember(config, onOpenTerms, name) {
                LinkInteractionListener {
                    // The name is looked up again in config.links, so duplicate names resolve to
                    // the first entry's url. A missing or empty url falls back to
                    // ConfigManager.termsURL.
                    val url = config.links.firstOrNull { it.name == name }?.url.orEmpty()
                    onOpenTerms(url.ifEmpty { ConfigManager.termsURL })
                }
            }
            withLink(
                LinkAnnotation.Clickable(
                    tag = name,
                    styles = TextLinkStyles(style = SpanStyle(color = linkColor)),
                    linkInteractionListener = linkAnnotationListener
                )
            ) {
                append(name)
            }
            // Moving the cursor to just past the matched name means the next search starts after
            // it, so link spans never overlap.
            cursor = nameIndex + name.length
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxDialogHeight)
            .background(colorResource(R.color.modalBgColor), RoundedCornerShape(12.dp))
            .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = config.title,
            modifier = Modifier.fillMaxWidth(),
            color = textPrimary,
            textAlign = TextAlign.Center,
            style = PxTextStyle.heading_medium_s()
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The subtitle and the spacer below it appear only when the subtitle is non-empty.
        if (config.subtitle.isNotEmpty()) {
            Text(
                text = config.subtitle,
                modifier = Modifier.fillMaxWidth(),
                color = textPrimary,
                textAlign = TextAlign.Start,
                style = PxTextStyle.body_regular_s().copy(
                    fontSize = 12.sp,
                    lineHeight = 20.sp
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // weight with fill = false lets the description box shrink to fit inside the height-capped
        // Column without stretching when short. heightIn then limits it to 308dp. Because
        // verticalScroll comes after background and border, the frame stays fixed while the text
        // scrolls. The padding comes after the scroll, so it sits inside the scrolled content.
        Text(
            text = linkText,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .heightIn(max = 308.dp)
                .background(colorResource(R.color.card1Color), RoundedCornerShape(12.dp))
                .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp))
                .verticalScroll(rememberScrollState())
                .padding(14.dp),
            color = textPrimary,
            textAlign = TextAlign.Start,
            style = PxTextStyle.body_regular_s().copy(
                fontSize = 12.sp,
                lineHeight = 20.sp
            )
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = config.footer,
            modifier = Modifier.fillMaxWidth(),
            color = textPrimary,
            textAlign = TextAlign.Start,
            style = PxTextStyle.body_regular_s().copy(
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Disabled while loading, so onAgree cannot fire until the caller clears isLoading.
        CommonButtonV3(
            text = stringResource(R.string.cnapp_checkpoint_networkservice_popup_confirm),
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            enabled = !isLoading,
            onClick = onAgree,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(12.dp))

        // While loading, an empty Modifier replaces the click handler, so onDisagree is
        // unreachable. The 24dp height is fixed whether or not it is clickable.
        Text(
            text = stringResource(R.string.cnapp_checkpoint_networkservice_popup_cancel),
            modifier = Modifier
                .height(24.dp)
                .then(if (isLoading) Modifier else Modifier.noRippleClickable(onDisagree))
                .padding(horizontal = 16.dp),
            color = colorResource(R.color.textTertiaryColor),
            textAlign = TextAlign.Center,
            style = PxTextStyle.body_regular_s().copy(
                fontSize = 12.sp,
                lineHeight = 20.sp
            )
        )
    }

}
