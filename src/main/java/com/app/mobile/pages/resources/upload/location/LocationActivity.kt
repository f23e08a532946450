/*
 * Hosts the location picker screen and defines composables for a location list: a selectable row
 * for one LocationData, a confirm bar kept above the navigation bar, and an outlined single-line
 * search field with a hint. The activity sets its Compose content from
 * ComposableSingletons.locationPickerContent. Its parseResult lets a caller read back the
 * LocationData placed under key_location in a returned Intent. The row and the confirm bar report
 * taps only through their onClick lambdas, and selection state and the enabled flag come from the
 * caller.
 */
package com.app.mobile.pages.resources.upload.location

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.location.LocationData
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable

class LocationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposableSingletons.locationPickerContent()
        }
    }

    companion object {

        private const val KEY_LOCATION = "key_location"

        /**
         * Returns the LocationData stored under KEY_LOCATION, or null when the intent is null, has
         * no extras, or holds nothing under that key. The return inside apply exits parseResult
         * itself, so the final return null is reached only for a null intent.
         * LocationRegionActivity writes its result under the same key string, so its result Intent
         * can be read here too.
         */
        fun parseResult(intent: Intent?): LocationData? {
            intent?.apply {
                // The extras class loader must be able to load LocationData, otherwise
                // unparcelling the Parcelable can fail with a class-not-found error.
                setExtrasClassLoader(LocationData::class.java.classLoader)
                return extras?.let {
                    // API 33 and up use the typed getParcelable overload, and older versions fall
                    // back to the untyped one, which is deprecated on newer platforms.
                    if (SDK_INT >= TIRAMISU)
                        it.getParcelable(KEY_LOCATION, LocationData::class.java)
                    else
                        it.getParcelable(KEY_LOCATION)
                }
            }
            return null
        }

    }

}

/**
 * Draws one 72dp row for a LocationData with a full-width divider under it. The row holds a tinted
 * location icon, the locationText title and, when non-empty, a second line from
 * getDisplayLocation. The whole row is the tap target and gets the card2Color fill while selected.
 */
@Composable
internal fun LocationItem(data: LocationData, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(
                color = if (selected) colorResource(R.color.card2Color)
                else Color.Transparent
            )
            .noRippleClickable(onClick = { onClick() })
            .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(R.drawable.icon_location), contentDescription = null,
                modifier = Modifier.size(24.dp), colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor)))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                Text(
                    text = data.locationText,
                    color = colorResource(R.color.textPrimaryColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MobileTextStyle.body_lg2()
                )
                // Keyed on data, so getDisplayLocation reruns only when a different item (by
                // equals) is bound here, not on every recomposition such as a selection change.
                val displayLocation = remember(data) {
                    data.getDisplayLocation()
                }
                // An empty display location drops the second line entirely, leaving the title
                // alone and vertically centred in the row.
                if (displayLocation.isNotEmpty())
                    Text(
                        text = displayLocation,
                        color = colorResource(R.color.textQuaternaryColor),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MobileTextStyle.body_sm()
                    )
            }
        }
        HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.border1Color))
    }
}

/**
 * Full-width confirm button. windowInsetsPadding with the navigation bar insets keeps it clear of
 * the system navigation bar before the 16dp/12dp padding is added, and the caller decides when it
 * is enabled.
 */
@Composable
internal fun BottomActionBar(enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.app_confirm),
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            enabled = enabled,
            onClick = onClick
        )
    }
}

@Composable
fun SearchBar(modifier: Modifier, textState: TextFieldState, hint: String = "") {
    // The same interaction source is passed to BasicTextField, so its focus events drive
    // isFocused.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState().value
    // derivedStateOf makes readers of showHint recompose only when the text switches between empty
    // and non-empty, not on every keystroke.
    val showHint by remember { derivedStateOf { textState.text.isEmpty() } }
    BasicTextField(
        state = textState,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        textStyle = MobileTextStyle.body_lg2().copy(
            color = colorResource(id = R.color.textPrimaryColor)
        ),
        lineLimits = TextFieldLineLimits.SingleLine,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colorResource(R.color.textPrimaryColor)),
        decorator = object : TextFieldDecorator{
            @Composable
            override fun Decoration(innerTextField: @Composable() (() -> Unit)) {
                Row(modifier = Modifier
                    .fillMaxSize()
                    .border(
                        1.dp, colorResource(
                            if (isFocused) R.color.border6Color
                            else R.color.border2Color), RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The hint and innerTextField share this box, both aligned to the start, so
                    // the hint sits where typed text will appear and disappears with the first
                    // character.
                    Box(modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.CenterStart) {
                        if (showHint) {
                            Text(
                                text = hint,
                                color = colorResource(R.color.textQuaternaryColor),
                                style = MobileTextStyle.body_lg(),
                            )
                        }
                        innerTextField()
                    }
                }
            }
        }
    )
}
