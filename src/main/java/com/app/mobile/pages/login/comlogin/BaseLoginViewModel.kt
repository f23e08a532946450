/*
 * Turns login results into one-shot events on eventFlow, which the screen collects to finish, open
 * a route or open region verification. nextStepEvent maps a server step name to an event, filling
 * the companion's route strings with the step token and email, and handleStep emits that event.
 * handleFlowIntercept checks a response for one error code before normal handling, and finishes
 * the page when it matches. Failures show toasts rather than emitting events.
 */
package com.app.mobile.pages.login.comlogin

import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.app.mobile.pages.login.LoginOrigin
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyArgs
import com.app.mobile.pages.login.regionverify.LoginSite
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Open so that concrete login view models can share the event flow and the step handling.
 */
open class BaseLoginViewModel : ViewModel() {
    sealed class Event {
        object Finish : Event()
        data class Router(val router: String) : Event()
        data class OpenRegionVerify(val args: LoginRegionVerifyArgs) :
            Event()
    }

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector takes
     * the event, and an event emitted while nothing collects is dropped.
     */
    protected val _eventFlow = MutableSharedFlow<Event>()
    val eventFlow: SharedFlow<Event> = _eventFlow

    // handleAccessToken, return is success
    suspend fun handleAccessToken(accessToken: AccessToken): Boolean {
        // Emits Finish only on success; on failure the result shows its own toast, and the caller
        // gets false so it can stay on the page.
        val result = Account.handleAccessToken(accessToken)
        if (result.isSuccess) {
            _eventFlow.emit(Event.Finish)
        } else {
            result.showErrorToast()
        }
        return result.isSuccess
    }

    suspend fun handleFlowIntercept(response: GraphqlResponse<*>): Boolean {
        // Returns true when the response was consumed here, so the caller should skip its own
        // handling; any other code leaves the response untouched.
        if (response.errorCode == "10024") {
            response.showErrorToast()
            // 延迟退出页面
            delay(50)
            _eventFlow.emit(Event.Finish)
            return true
        }
        return false
    }

    suspend fun handleStep(
        email: String,
        step: AuthenticationNextStep,
        origin: LoginOrigin? = null,
    ) {
        // Null covers both an unrecognised step name and region verification without an origin,
        // and either way only the toast appears.
        val next = nextStepEvent(email, step, origin)
        if (next != null) {
            _eventFlow.emit(next)
        } else {
            App.instance.showErrorToast("unknown next step")
        }
    }

    companion object {
        /**
         * The braced templates are route patterns; the get* builders below fill the same
         * placeholders with concrete values.
         */
        const val LOGIN_PAGE_ROUTER = "login_page"
        const val INPUT_EMAIL_ROUTER =
            "input_email_page?operation={operation}&token={token}"
        const val VERIFY_EMAIL_ROUTER =
            "verify_email_page?operation={operation}&token={token}&contact={contact}"
        const val RESET_PASSWORD_ROUTER =
            "reset_password_page?operation={operation}&token={token}&contact={contact}"

        fun getInputEmailRouter(operation: String, token: String): String {
            return "input_email_page?operation=$operation&token=$token"
        }
        fun getVerifyEmailRouter(operation: String, token: String, contact: String): String {
            return "verify_email_page?operation=$operation&token=$token&contact=$contact"
        }
        fun getResetPassWordRouter(operation: String, token: String, contact: String): String {
            return "reset_password_page?operation=$operation&token=$token&contact=$contact"
        }
        fun nextStepEvent(
            email: String,
            step: AuthenticationNextStep,
            origin: LoginOrigin?,
        ): Event? {
            return when (step.step) {
                "SIGNUP_BIND_CONTACT_EMAIL" -> {
                    if (email.isEmpty()) Event.Router(
                        router = getInputEmailRouter(
                            "OAUTH_BIND_EMAIL",
                            step.stepToken,
                        ),
                    ) else Event.Router(
                        router = getVerifyEmailRouter(
                            "SignUpBindEmail",
                            step.stepToken,
                            email,
                        ),
                    )
                }

                "LOGIN_BIND_CONTACT_EMAIL" -> {
                    if (email.isEmpty()) Event.Router(
                        router = getInputEmailRouter(
                            "OAUTH_BIND_EMAIL",
                            step.stepToken,
                        ),
                    ) else Event.Router(
                        router = getVerifyEmailRouter(
                            "LoginBindEmail",
                            step.stepToken,
                            email,
                        ),
                    )
                }

                "RESET_PASSWORD" -> {
                    // The email goes in as the contact without being checked, so an empty email
                    // still builds this route.
                    Event.Router(
                        router = getResetPassWordRouter(
                            operation = "STRONG_PASSWORD",
                            token = step.stepToken,
                            email,
                        ),
                    )
                }

                "LOGIN_REGION_VERIFICATION" -> {
                    // Region verification needs an origin to build its arguments; without one this
                    // branch yields null.
                    origin?.let { Event.OpenRegionVerify(args = LoginRegionVerifyArgs(step.stepToken, it, LoginSite.COM)) }
                }

                else -> {
                    null
                }
            }
        }
    }
}
