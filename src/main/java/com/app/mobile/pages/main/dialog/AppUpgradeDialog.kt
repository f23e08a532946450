/*
 * Draws the upgrade prompt as one rounded column holding an illustration, a heading that joins the
 * config title with its latest version, the description in a bordered card, and one or two
 * buttons. It holds no state: the caller supplies the config and both callbacks and decides what a
 * tap does. When isRecommended is false, only the upgrade button is drawn, so this content offers
 * no other action.
 */
package com.app.mobile.pages.main.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.models.AppUpgradeConfig

/**
 * System update dialog.
 */
@Composable
fun AppUpgradeDialog(
    config: AppUpgradeConfig,
    isRecommended: Boolean,
    onUpgrade: () -> Unit,
    onLater: () -> Unit
) {
    // Background comes before padding, so the rounded 16dp fill also covers the 24dp inner margin;
    // every child is separated by 12dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.modalBgColor), RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative image with no content description, fixed at 120 by 80 dp.
        Image(
            painter = painterResource(R.drawable.system_upgrade), contentDescription = null,
            modifier = Modifier.size(120.dp, 80.dp)
        )

        // The heading is the title, a space, then V and the version; for title "New version" and
        // latestVersion "2.3.0" it shows "New version V2.3.0".
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "${config.title} V${config.latestVersion}",
            color = colorResource(R.color.textPrimaryColor),
            style = MobileTextStyle.heading_semi(),
            textAlign = TextAlign.Center,
        )

        // Fill and border share the same 12dp shape and are applied before the padding, so the
        // text sits 14dp inside the outline.
        Text(
            text = config.description,
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.card1Color), RoundedCornerShape(12.dp))
                .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp))
                .padding(14.dp),
            color = colorResource(R.color.textTertiaryColor),
            style = MobileTextStyle.body(),
            textAlign = TextAlign.Start,
        )

        // This top padding adds to the column's 12dp spacing, placing the primary button further
        // below the description card.
        CommonButtonV3(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            text = stringResource(R.string.app_upgrade_now),
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            onClick = onUpgrade,
        )
        // The later button exists only in recommended mode; in forced mode onLater is never called
        // from this content.
        if (isRecommended) {
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.app_upgrade_later),
                style = ButtonStyle.SECONDARY,
                size = ButtonSizeV3.XL,
                onClick = onLater,
            )
        }
    }
}
