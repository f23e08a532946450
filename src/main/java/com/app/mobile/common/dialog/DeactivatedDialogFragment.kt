package com.app.mobile.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.toSp

/**
 * Tells the user the account has been deactivated (error codes 10012 and 10093); the one button
 * closes it. Built like [BannedDialogFragment].
 */
class DeactivatedDialogFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.whiteBlackColor), shape = RoundedCornerShape(16.dp))
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.account_deactivated_title),
                        style = PxTextStyle.heading_semibold_s().copy(fontSize = 18.dp.toSp())
                    )
                    Text(
                        text = stringResource(id = R.string.account_deactivated_description),
                        modifier = Modifier.padding(top = 16.dp),
                        color = colorResource(id = R.color.textTertiaryColor),
                        style = PxTextStyle.body_medium_s()
                    )
                    CommonButtonV3(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.account_deactivated_confirm),
                        style = ButtonStyle.PRIMARY,
                        size = ButtonSizeV3.XL
                    ) {
                        dismiss()
                    }
                }
            }
        }
    }
}
