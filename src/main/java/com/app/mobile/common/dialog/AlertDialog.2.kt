package com.app.mobile.common.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R

/** Horizontal rules + label / value rows (e.g. critique cost and balance). */
@Composable
internal fun AlertDetailRows(cost: String, balance: String) {
    // There is no wrapping layout, so both dividers and rows go straight into the caller's layout
    // and stack only inside a column-like parent. Only the first divider has the 28dp top gap.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 28.dp),
        color = colorResource(R.color.border1Color),
    )
    AlertDetailRow(
        label = stringResource(R.string.critique_confirm_cost_label),
        value = cost,
    )
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.border1Color),
    )
    AlertDetailRow(
        label = stringResource(R.string.critique_confirm_balance_label),
        value = balance,
    )
}

@Composable
private fun AlertDetailRow(label: String, value: String) {
    // SpaceBetween keeps the label at the start and the value at the end. Top alignment keeps
    // their first lines level if either wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            style = MobileTextStyle.body(),
            color = colorResource(R.color.textPrimaryColor),
        )
        Text(
            text = value,
            style = MobileTextStyle.body().copy(fontWeight = FontWeight.SemiBold),
            color = colorResource(R.color.textPrimaryColor),
        )
    }
}
