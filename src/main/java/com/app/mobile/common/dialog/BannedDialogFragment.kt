/*
 * Shows the banned-account dialog, built entirely in Compose inside a ComposeView. It inherits its
 * window width, transparent background and non-cancelable behaviour from BaseDialogFragment.
 * App.isCom() picks the description text and decides whether a second, customer-service button
 * appears. Every button first calls dismiss(). The customer-service button then opens
 * PXCustomerService with the BANNED_ACCOUNT source.
 */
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
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.api.services.CustomerServiceSource
import com.app.mobile.services.subservices.PXCustomerService
import com.app.mobile.toSp
import kotlinx.coroutines.launch

class BannedDialogFragment: BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class makes the window background transparent, so the rounded card seen by the
        // user is painted by the outer Column's background with a 16 dp corner shape.
        return ComposeView(requireContext()).apply {
            setContent {
                val isCom = App.isCom()
                val dialogTitle = stringResource(id = R.string.account_banned_title)
                // The same isCom flag is read again at the button row, so the description text and
                // the presence of the support button always change together.
                val dialogContent = stringResource(id = if (isCom) R.string.account_banned_comdescription else R.string.account_banned_cndescription)
                val cutService = stringResource(id = R.string.account_banned_contactsupport)
                val gotIt = stringResource(id = R.string.account_banned_gotit)

                Column(modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.whiteBlackColor), shape = RoundedCornerShape(16.dp))
                    .padding(32.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally){
                    // The title keeps the heading style but overrides its font size with 18.dp
                    // passed through toSp().
                    Text(text = dialogTitle, style = PxTextStyle.heading_semibold_s().copy(fontSize = 18.dp.toSp()))
                    Text(text = dialogContent, modifier = Modifier.padding(top = 16.dp), color = colorResource(id = R.color.textTertiaryColor), style = PxTextStyle.body_medium_s())
                    Column(modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start){
                        // The base class sets isCancelable to false, so back and outside taps do
                        // nothing. Buttons that call dismiss() are the only way to close this
                        // dialog.
                        CommonButtonV3(modifier = Modifier.fillMaxWidth(), text = gotIt, style = ButtonStyle.PRIMARY, size = ButtonSizeV3.XL){
                            dismiss()
                        }
                        if (isCom) {
                            CommonButtonV3(modifier = Modifier.fillMaxWidth(), text = cutService, style = ButtonStyle.SECONDARY, size = ButtonSizeV3.XL) {
                                dismiss()
                                // The launch uses the process-wide lifecycle scope rather than the
                                // fragment's own scope. dismiss() has just run, and a scope tied
                                // to the fragment is cancelled once the fragment is destroyed,
                                // which could stop the open call.
                                ProcessLifecycleOwner.get().lifecycleScope.launch {
                                    PXCustomerService.open(CustomerServiceSource.BANNED_ACCOUNT)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
