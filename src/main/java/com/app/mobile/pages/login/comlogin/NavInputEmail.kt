/*
 * Shows the email-entry screen for a navigation destination, using the operation and token read
 * from the back stack entry's arguments. The operation picks the title and description texts and
 * goes, with the token, into a view model that is built once per entry. A launched effect turns
 * that view model's events into finishing the activity or navigating.
 */
package com.app.mobile.pages.login.comlogin

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.app.mobile.R

@Composable
fun NavInputEmail(navBackStackEntry: NavBackStackEntry, navController: NavController) {
    // A missing argument becomes an empty string, and valueOf("") throws, so the catch turns it
    // into null.
    val operationStr = navBackStackEntry.arguments?.getString(
        "operation"
    ) ?: ""
    // Unknown or unparsable operations fall back to the forgot-password flow
    val operation = try {
        // This sentinel value is mapped to null directly, so it never reaches valueOf.
        if (operationStr != "UNKNOWN__") InputEmailOperation.valueOf(
            operationStr
        ) else null
    } catch (e: IllegalArgumentException) {
        null
    }
        ?: InputEmailOperation.FORGET_PASSWORD
    val token = navBackStackEntry.arguments?.getString("token") ?: ""

    // The when has no else branch, so adding an operation constant forces new branches here and in
    // the description.
    val pageTitle: String = when (operation) {
        InputEmailOperation.FORGET_PASSWORD -> stringResource(R.string.comlogin_email_forgotpassword_title)
        InputEmailOperation.OAUTH_BIND_EMAIL -> stringResource(R.string.comlogin_email_bindemail_title)
    }

    val description: String = when (operation) {
        InputEmailOperation.FORGET_PASSWORD -> stringResource(R.string.comlogin_email_forgotpassword_description)
        InputEmailOperation.OAUTH_BIND_EMAIL -> stringResource(R.string.comlogin_email_bindemail_description)
    }

    // region vm
    val vm: InputEmailViewModel = viewModel(
        factory = viewModelFactory {
            // This runs only when the entry has no view model yet, so later recompositions keep
            // the first operation and token.
            initializer {
                InputEmailViewModel(
                    operation,
                    token,
                )
            }
        },
    )
    // endregion

    // region vm event flow
    val eventFlow = vm.eventFlow
    val activity = LocalActivity.current
    LaunchedEffect(navController, eventFlow, activity) {
        eventFlow.collect {
            if (it == BaseLoginViewModel.Event.Finish) {
                // If there is no activity, a Finish event does nothing.
                activity?.finish()
            } else if (it is BaseLoginViewModel.Event.Router) {
                navController.navigate(it.router)
            }
        }
    }
    // endregion

    InputEmailPage(
        { navController.popBackStack() },
        pageTitle,
        description,
        operation == InputEmailOperation.FORGET_PASSWORD,
        vm,
    )
}
