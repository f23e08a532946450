/*
 * Builds the reset-password screen from navigation arguments: reads the operation, token and
 * contact from the back stack entry, picks a title and subtitle by operation, creates a
 * ResetPasswordViewModel and shows ResetPasswordPage while forwarding the view model's events to
 * navigation or the hosting activity.
 */
package com.app.mobile.pages.login.comlogin

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.app.mobile.R

@Composable
fun NavResetPassword(entry: NavBackStackEntry,controller: NavController) {
    val operationValue = entry.arguments?.getString("operation") ?: ""
    // A missing argument (read as ""), "UNKNOWN__" or any name that valueOf rejects all fall back
    // to STRONG_PASSWORD.
    val operation = try {
        if (operationValue == "UNKNOWN__"){
            null
        }else{
            ResetPassWordOperation.valueOf(operationValue)
        }

    }catch (e: IllegalArgumentException){
        null
    }?: ResetPassWordOperation.STRONG_PASSWORD
    val extraToken = entry.arguments?.getString("token")?: ""
    val extraContact = entry.arguments?.getString("contact")?: ""
    val title = when(operation){
        ResetPassWordOperation.STRONG_PASSWORD -> stringResource(R.string.comlogin_password_enhancepassword_title)
        ResetPassWordOperation.FORGOT_PASSWORD ->stringResource(R.string.comlogin_password_forgotpassword_title)
    }

    val description = when(operation){
        ResetPassWordOperation.STRONG_PASSWORD -> stringResource(R.string.comlogin_password_enhancepassword_description)
        // Forgot-password shows an empty subtitle.
        ResetPassWordOperation.FORGOT_PASSWORD -> ""
    }

    // The factory runs only when this entry has no stored view model yet.
    val viewModel: ResetPasswordViewModel = viewModel {
        ResetPasswordViewModel(extraContact,extraToken,operation)
    }

    val flow = viewModel.eventFlow
    val activity = LocalActivity.current
    // Collection restarts if the controller, flow or activity changes; Finish does nothing without
    // an activity, and region verification needs a ComLoginActivity host.
    LaunchedEffect(controller,flow,activity) {
        flow.collect{
            when(it){
                is BaseLoginViewModel.Event.Router -> controller.navigate(it.router)
                BaseLoginViewModel.Event.Finish -> activity?.finish()
                is BaseLoginViewModel.Event.OpenRegionVerify -> (activity as? ComLoginActivity)?.openRegionVerify(it.args)
            }
        }
    }

    ResetPasswordPage(
        back = { controller.popBackStack() },
        title = title,
        subtitle = description,
        viewModel = viewModel
    )
}
