/*
 * Signs a user in with Google through Credential Manager or with Facebook through the Facebook
 * SDK, and turns each result into an OauthResponse. The Google path is a single suspending
 * getCredential call, and its response or exception is mapped directly to a result. The Facebook
 * path suspends on a continuation kept in faceBookContinuation. The SDK reports back only after
 * the host activity passes its result to onActivityResult, which feeds the CallbackManager and
 * then the registered FacebookCallback that resumes that continuation. logout clears both
 * providers in a process-wide coroutine.
 */
package com.app.mobile.services.oauth

import android.content.Intent
import android.util.Log

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.app.mobile.App
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.api.core.Endpoint
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object OauthManager {

    private const val TAG = "OauthManager"

    /**
     * Created on first use from App.instance and then shared by googleLogin and logout.
     */
    private val credentialManager by lazy {
        CredentialManager.create(App.instance)
    }
    /**
     * Evaluated once when the object is first touched: the PROD environment gets the first client
     * id, and every other environment gets the second.
     */
    private val WEB_CLIENT_ID = if (Api.environment == Endpoint.Environment.PROD)
        "YOUR_PROD_WEB_CLIENT_ID.apps.googleusercontent.com"
    else
        "YOUR_DEV_WEB_CLIENT_ID.apps.googleusercontent.com"

    /**
     * Passed as serverClientId, so the Google ID token returned to googleLogin is issued for
     * WEB_CLIENT_ID.
     */
    private val googleIdOption: GetSignInWithGoogleOption by lazy {
        GetSignInWithGoogleOption.Builder(serverClientId = WEB_CLIENT_ID).build()
    }

    // facebook
    private var facebookCallbackManager: CallbackManager? = null
    /**
     * Holds the single pending faceBookLogin caller, which handleFaceBookCallback resumes and
     * clears.
     */
    private var faceBookContinuation: CancellableContinuation<in OauthResponse>? = null
    private var isFaceBookLoginInit = false

    /**
     * Returns an error response without starting any login when there is no current activity.
     */
    suspend fun faceBookLogin(): OauthResponse {
        val activity = App.instance.currentBaseActivity
            ?: return OauthResponse(errorMessage = "no activity")

        // A previous login still waiting is cancelled, so its caller gets a CancellationException
        // instead of hanging once its slot is overwritten.
        faceBookContinuation?.cancel()
        faceBookContinuation = null

        if (!isFaceBookLoginInit) {
            initFaceBookLogin()
        }

        // The continuation is stored before the login UI starts, so a callback can always find it,
        // and cancelling the caller clears it again.
        return suspendCancellableCoroutine { continuation ->
            faceBookContinuation = continuation
            continuation.invokeOnCancellation { faceBookContinuation = null }

            // The result comes back through onActivityResult, then the CallbackManager, then
            // FacebookCallback, then handleFaceBookCallback.
            LoginManager.getInstance().logInWithReadPermissions(
                activity,
                listOf("public_profile")
            )
        }
    }

    // google sign in
    suspend fun googleLogin(): OauthResponse {
        // start google login process
        // Instantiate a Google sign-in request
        val activity = App.instance.currentBaseActivity
            ?: return OauthResponse(errorMessage = "no activity")


        val getCredRequest = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        try {
            // Suspends until the user picks a Google account, dismisses the sheet or the request
            // fails.
            val result = credentialManager.getCredential(activity, getCredRequest)
            return handleSignInWithGoogleOption(result)
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown so that a cancelled caller is not turned into an
            // error response.
            throw e
        } catch (e: Exception) {
            // A user dismissal becomes isCancel = true, while any other failure becomes its
            // message, or "Unknown error" when the message is null.
            if (e is GetCredentialCancellationException) {
                return OauthResponse(isCancel = true)
            } else {
                e.printStackTrace()
                return OauthResponse(errorMessage = e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type yields a token; a parse failure or any
     * other credential becomes an errorMessage.
     */
    private fun handleSignInWithGoogleOption(result: GetCredentialResponse): OauthResponse {
        // Handle the successfully returned credential.
        val credential = result.credential
        return when (credential) {
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        // Use googleIdTokenCredential and extract id to validate and
                        // authenticate on your server.
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        // The raw ID token string becomes the token, with isCancel false and
                        // errorMessage left at its default.
                        OauthResponse(
                            token = googleIdTokenCredential.idToken,
                        )
                    } catch (e: GoogleIdTokenParsingException) {
                        Log.e(TAG, "Received an invalid google id token response", e)
                        OauthResponse(
                            errorMessage = e.message
                                ?: "Received an invalid google id token response"
                        )
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    Log.e(TAG, "Unexpected type of credential")
                    OauthResponse(errorMessage = "Unexpected type of credential")
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                Log.e(TAG, "Unexpected type of credential")
                OauthResponse(errorMessage = "Unexpected type of credential")
            }
        }
    }

    /**
     * Runs in the process lifecycle scope so the clearing outlives any single screen, and does
     * nothing unless App.isCom() is true.
     */
    fun logout() {
        if (App.isCom()) {
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // When a user signs out, clear the current user credential state from all credential providers.
                try {
                    // Facebook logOut runs after this try, so it still happens if clearing fails.
                    credentialManager.clearCredentialState(ClearCredentialStateRequest())
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to clear credential state during logout", e)
                }
                LoginManager.getInstance().logOut()
            }
        }
    }


    /**
     * Resumes the waiting caller and then clears the slot; when no login is pending, the response
     * is dropped.
     */
    internal fun handleFaceBookCallback(response: OauthResponse) {
        faceBookContinuation?.resume(response)
        faceBookContinuation = null
    }

    /**
     * Each call creates a new CallbackManager and registers one FacebookCallback with LoginManager
     * that maps success, cancel and error to OauthResponse.
     */
    private fun initFaceBookLogin() {
        facebookCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(
            facebookCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // The Facebook access token string is returned as the token.
                    val accessToken = result.accessToken.token
                    handleFaceBookCallback(OauthResponse(token = accessToken))
                }

                override fun onCancel() {
                    handleFaceBookCallback(OauthResponse(isCancel = true))
                }

                override fun onError(error: FacebookException) {
                    // A null exception message falls back to "unknown error".
                    val message = error.message ?: "unknown error"
                    handleFaceBookCallback(OauthResponse(errorMessage = message))
                }
            })
    }

    /**
     * Facebook login only completes when the host activity forwards its activity results here;
     * before the first login, facebookCallbackManager is null and the call does nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
