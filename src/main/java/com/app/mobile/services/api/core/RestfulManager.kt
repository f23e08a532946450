/*
 * Sends GraphQL operations as JSON POST requests over OkHttp and writes the outcome into a
 * GraphqlResponse that callers then read. request looks up the operation's query text, which is
 * built from two bundled asset files with the fragments it references appended. performRequest
 * then runs the call on the IO dispatcher, parseBody fills the data or error fields, and
 * handleAccessTokenInvalid clears login state when the server flags the token. Last,
 * handleGeneralError acts on account-level error codes and sets errorIsHandled so callers know
 * whether they still need to react. The only shared state is the two lazily loaded query maps,
 * which are read-only once built.
 */
package com.app.mobile.services.api.core

import android.os.Build
import android.util.Log
import com.app.mobile.App
import com.app.mobile.PxDataStore
import com.app.mobile.common.dialog.BannedDialogFragment
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.dialog.DeactivatedDialogFragment
import com.app.mobile.services.notification.NotificationRepository
import com.app.mobile.services.oauth.AliAuthManager
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.DeviceInfoUtil
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonParser
import com.mobile.auth.gatewayauth.LoginAuthActivity
import java.io.IOException
import java.nio.charset.Charset
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object RestfulManager {

    private const val TAG = "RestfulManager"

    /**
     * Used for the request body; performRequest also sets the Content-Type header explicitly.
     */
    private val MEDIA_JSON = "application/json".toMediaType()

    /**
     * 应用启动流程未完成时,接口返回下列错误码不在 handleGeneralError 中处理,
     * 仅标记为未处理后直接返回。
     */
    private val STARTUP_TOKEN_INVALID_ERRORS = setOf(
        ErrorCode.MUST_LOGIN,
        ErrorCode.TOKEN_IS_INVALID,
        ErrorCode.USER_BANNED,
        "10018",
        ErrorCode.ACCOUNT_NOT_ACTIVE,
        ErrorCode.ACCOUNT_IS_DEACTIVATED
    )

    /**
     * Fails by filling the returned response rather than throwing; only coroutine cancellation
     * escapes. For example, an operation missing from the asset map yields errorCode "",
     * errorMessage "NotImplemented" and httpStatus -1, with no network call.
     */
    suspend fun request(
        service: String,
        operation: String,
        variables: Map<String, Any?>
    ): GraphqlResponse<String> {
        val response = GraphqlResponse<String>()

        // 构建graphql query
        val query = buildGraphQLQuery(operation)

        // An empty errorCode matches no branch in handleGeneralError, so that call ends in its
        // else branch and leaves errorIsHandled false.
        if (query.isNullOrEmpty()) {
            response.errorCode = ""
            response.errorMessage = "NotImplemented"
            response.httpStatus = -1
            handleGeneralError(response, operation)
            return response
        }

        // Network, parsing and handler exceptions end here, while cancellation propagates.
        // httpStatus -1 marks them, and any errorCode set before the throw is kept.
        try {
            performRequest(service, operation, variables, query, response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            response.throwable = e
            response.httpStatus = -1
            // Clears any message parseBody may already have set, so after an exception callers see
            // only the throwable and httpStatus -1.
            response.errorMessage = ""
        }

        // Runs on every path that gets here, including caught exceptions, so account-level codes
        // are always acted on before the caller sees the response.
        handleGeneralError(response, operation)

        return response
    }

    /**
     * Writes into the caller's response in place and lets any exception reach request's catch. The
     * blocking execute call below is why the body runs on Dispatchers.IO.
     */
    private suspend fun performRequest(
        service: String,
        operation: String,
        variables: Map<String, Any?>,
        query: String,
        response: GraphqlResponse<String>
    ) = withContext(Dispatchers.IO) {
        val baseUrl = "${Api.api.value(Api.environment)}/graphql"
        // Both tokens are read from the store on every call, so a token cleared by an earlier
        // response changes the headers of the next one; an empty value means the header is left
        // out.
        val accessToken = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN) ?: ""
        val captchaToken = PxDataStore.get(PxDataStore.KEY_CAPTCHA_TOKEN) ?: ""
        val deviceId = DeviceInfoUtil.getDeviceId()

        val body = mapOf(
            "operationName" to operation,
            "variables" to variables,
            "query" to query
        )
        val json = GsonUtil.gson.toJson(body)
        val requestBody = json.toRequestBody(MEDIA_JSON)

        val builder = Request.Builder()
            .url(baseUrl)
            .post(requestBody)
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .header("apollographql-client-name", "com.500px.app-apollo-android")
            .header("apollographql-client-version", "5.5.0-26120211")
            .header("X-APOLLO-OPERATION-NAME", operation)
            .header("x-500px-version", "5.5.0")
            .header("x-500px-platform", "Android")
            .header("x-500px-device-id", deviceId)
            .header("x-500px-device-name", Build.MANUFACTURER + " " + Build.MODEL)
            .header("user-agent", "500px Android/5.5.0-26120211")

        if (accessToken.isNotEmpty()) {
            builder.header("Authorization", "Bearer $accessToken")
        }
        if (captchaToken.isNotEmpty()) {
            builder.header("x-500px-captcha-token", captchaToken)
        }

        Log.d(TAG, "🟢🟢🟢 requestRESTFul service=$service operation=$operation variables=$variables")

        // execute blocks until the response arrives; use closes the response and its body even if
        // parsing throws.
        RestManager.getOkHttpClient().newCall(builder.build()).execute().use { resp ->
            val httpCode = resp.code
            response.httpStatus = httpCode
            // Only the exact string "true" counts; an absent header or any other value leaves the
            // flag false.
            response.accessTokenInvalid = resp.header("x-500px-access-token-invalid") == "true"

            // 解析响应体
            var responseString = ""
            // request(Long.MAX_VALUE) buffers the whole body, and reading from a clone leaves that
            // buffer untouched. A missing body leaves responseString empty.
            resp.body?.source()?.let { source ->
                source.request(Long.MAX_VALUE)
                responseString = source.buffer.clone().readString(Charset.forName("UTF-8")) ?: ""
            }

            Log.d(TAG, "responseRESTFul status=$httpCode body=$responseString")

            // An empty body is treated as a failed request, so the token handler below is told the
            // request did not succeed.
            if (responseString.isEmpty()) {
                response.errorCode = "-1"
                response.errorMessage = "noResponseToParse"
                handleAccessTokenInvalid(response.accessTokenInvalid, accessToken, operation, false, response.errorCode)
            } else {
                parseBody(responseString, response)
                handleAccessTokenInvalid(
                    response.accessTokenInvalid,
                    accessToken,
                    operation,
                    response.isSuccess,
                    response.errorCode
                )
            }
        }
    }

    /**
     * 后端通过响应头 x-500px-access-token-invalid 通知 App "本地 access-token 已无效",
     * 需要清除本地登录态并按 errorCode 补充登出埋点。
     *
     * 注:accountLogout 不记录 addAuthLogoutEvent,但 clearLoginStatus 仍要执行。
     */
    private suspend fun handleAccessTokenInvalid(
        invalid: Boolean,
        accessToken: String,
        operation: String,
        requestSucceeded: Boolean,
        errorCode: String?
    ) {
        // Without the header nothing happens here, whatever the error code.
        if (!invalid) return
        // Tracking also needs the request to have carried a token, while clearing login state
        // below happens whenever the header was set. handleGeneralError later reads the stored
        // token again rather than the one sent, so it sees whatever clearLoginStatus does to it
        // here.
        if (accessToken.isNotEmpty() && operation != "accountLogout") {
            // 登出类型:10011 -> 4;10018 或 deleteMyAccount 成功 -> 5;其余 -> 3
            val authLogoutType = when {
                errorCode == ErrorCode.USER_BANNED -> AccountSettingsTracking.LOGOUT_FROZEN
                errorCode == "10018" ||
                    (operation == "deleteMyAccount" && requestSucceeded) -> AccountSettingsTracking.LOGOUT_ACCOUNT_DELETED
                else -> AccountSettingsTracking.LOGOUT_EXPIRED
            }
            PXTracker.addAuthLogoutEvent(
                PXTracker.captureBusinessEventContext(),
                authLogoutType,
                true
            )
        }
        Account.clearLoginStatus()
    }

    /**
     * If the text is not valid JSON or its root is not an object, errorCode becomes "-1" and data
     * is left untouched. Otherwise data is stored whenever it is an object, even when errors are
     * present too.
     */
    internal fun parseBody(raw: String, response: GraphqlResponse<String>) {
        val jsonObject = try {
            JsonParser.parseString(raw).asJsonObject
        } catch (e: Exception) {
            response.errorCode = "-1"
            response.errorMessage = "couldNotParseToJSON"
            return
        }

        // 解析 data
        jsonObject.get("data")?.takeUnless { it.isJsonNull }?.asJsonObject?.let { data ->
            response.originData = raw
            response.data = data.toString()
        }

        // 解析 errors
        val errors = jsonObject.getAsJsonArray("errors")
        // Only the first error is read. An empty errors array is treated like no errors and falls
        // through to success. Example:
        // {"errors":[{"message":"m","extensions":{"error_code":"E1"}}]} gives errorCode "E1" and
        // errorMessage "m".
        if (errors != null && errors.size() > 0) {
            val firstError = errors.firstOrNull()?.takeUnless { it.isJsonNull }?.asJsonObject
            val extensions = firstError?.getAsJsonObject("extensions")
            response.errorCode = extensions?.get("error_code")?.takeUnless { it.isJsonNull }?.asString ?: ""

            val errorMsg = extensions?.get("error_msg")?.takeUnless { it.isJsonNull }?.asString
            // A non-empty extensions.error_msg takes priority over the top-level message; if both
            // are missing, the message is "".
            response.errorMessage = if (!errorMsg.isNullOrEmpty()) errorMsg
            else firstError?.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""

            extensions?.getAsJsonObject("error_context")?.let {
                // Parsed through Gson into an untyped Map, so JSON numbers in the context come
                // back as Double.
                response.errorContext =
                    GsonUtil.gson.fromJson<Map<String, Any>>(it.toString(), Map::class.java)
            }
            return
        }

        // "0" marks success; data stays null when the field is absent or JSON null.
        response.errorCode = "0"
        response.originData = raw
        response.data = jsonObject.get("data")?.takeUnless { it.isJsonNull }?.toString()
    }

    /**
     * 处理通用错误码
     */
    private suspend fun handleGeneralError(response: GraphqlResponse<*>, operation: String) {
        // 默认标记为已处理
        response.errorIsHandled = true
        // App 启动未完成时,这些错误码不在此处处理,标记为未处理后直接返回
        if (!App.instance.isStartupCompleted && response.errorCode in STARTUP_TOKEN_INVALID_ERRORS) {
            response.errorIsHandled = false
            return
        }

        // Each listed branch leaves errorIsHandled true even when it takes no action, for example
        // when no token is stored. Only unknown codes reach else and become unhandled.
        when (response.errorCode) {
            // Access Token invalid
            ErrorCode.MUST_LOGIN -> {
                // The loading indicator is dismissed before the logout-in-progress check, so it
                // closes even when nothing else is done.
                App.instance.dismissLoading()
                // 注销流程中不再处理
                if (Account.isLogoutInProgress()) {
                    return
                }
                // 未登录(无 access token)时不处理
                val token = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
                if (!token.isNullOrEmpty()) {
                    if (operation != "accountLogout") {
                        PXTracker.addAuthLogoutEvent(
                            PXTracker.captureBusinessEventContext(),
                            AccountSettingsTracking.LOGOUT_EXPIRED,
                            true
                        )
                    }
                    // 清除登录态后重新登录
                    Account.clearLoginStatus(notifyCallbacks = false)
                    // login runs only inside the stored-token check, so a MUST_LOGIN reply to a
                    // request made while logged out never starts it.
                    Account.login()
                }
            }
            // Banned
            ErrorCode.USER_BANNED -> {
                // 仅在已登录(有 access_token)时记录登出事件并清除登录态
                val token = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
                if (!token.isNullOrEmpty()) {
                    PXTracker.addAuthLogoutEvent(
                        PXTracker.captureBusinessEventContext(),
                        AccountSettingsTracking.LOGOUT_FROZEN,
                        true
                    )
                    // 失效登录 token,再展示封禁弹窗
                    Account.clearLoginStatus()
                }
                // 账号被封禁弹窗,当前页面为阿里云登录页时优先在该页面弹出
                val activity = App.instance.currentActivity
                val authActivity = activity as? LoginAuthActivity
                // On this path the dialog is shown on whichever dispatcher request was called
                // from; only the LoginAuthActivity path below switches to Main explicitly.
                if (authActivity == null) {
                    // 无阿里云登录页时调用通用处理
                    val baseActivity = App.instance.currentBaseActivity
                    if (baseActivity != null) {
                        BaseDialogFragment.show(baseActivity.supportFragmentManager, BannedDialogFragment())
                    }
                    return
                }
                // UI work on the auth activity is moved to the main thread, and a finishing or
                // destroyed activity is skipped so no fragment transaction runs on it.
                withContext(Dispatchers.Main) {
                    // 检查 LoginAuthActivity 是否可以正常调用 dismissAuthLoading 和显示弹窗
                    if (authActivity.isFinishing || authActivity.isDestroyed) return@withContext
                    AliAuthManager.dismissAuthLoading()
                    BaseDialogFragment.show(authActivity.supportFragmentManager, BannedDialogFragment())
                }
            }
            // Captcha verification operation error
            ErrorCode.CAPTCHA_VERIFY_NOT_PASSED -> {
                // performRequest reads the captcha token from the store on every call, so what
                // this clears decides whether the next request sends the captcha header.
                RecaptchaManager.clearCaptchaToken()
            }
            // 两个码都展示 DeactivatedDialogFragment
            ErrorCode.ACCOUNT_NOT_ACTIVE, ErrorCode.ACCOUNT_IS_DEACTIVATED -> {
                // Same flow as the banned branch, but it is tracked as LOGOUT_EXPIRED and shows
                // the deactivated dialog instead.
                val token = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
                if (!token.isNullOrEmpty()) {
                    PXTracker.addAuthLogoutEvent(
                        PXTracker.captureBusinessEventContext(),
                        AccountSettingsTracking.LOGOUT_EXPIRED,
                        true
                    )
                    Account.clearLoginStatus()
                }
                // 账号注销弹窗,当前页面为阿里云登录页时优先在该页面弹出
                val activity = App.instance.currentActivity
                val authActivity = activity as? LoginAuthActivity
                if (authActivity == null) {
                    // 无阿里云登录页时调用通用处理
                    val baseActivity = App.instance.currentBaseActivity
                    if (baseActivity != null) {
                        BaseDialogFragment.show(baseActivity.supportFragmentManager, DeactivatedDialogFragment())
                    }
                    return
                }
                withContext(Dispatchers.Main) {
                    // 检查 LoginAuthActivity 是否可以正常调用 dismissAuthLoading 和显示弹窗
                    if (authActivity.isFinishing || authActivity.isDestroyed) return@withContext
                    AliAuthManager.dismissAuthLoading()
                    BaseDialogFragment.show(authActivity.supportFragmentManager, DeactivatedDialogFragment())
                }
            }
            else -> {
                // 默认返回false,继续处理错误
                response.errorIsHandled = false
                // 资源审核被拒时发出通知
                if (ResourceInReviewRule.isInReviewError(response.errorCode, response.errorMessage)) {
                    // Posting the notification does not mark the error handled; the caller still
                    // sees errorIsHandled false.
                    NotificationRepository.postNotification(
                        "RESOURCE_UNDER_REVIEW_REJECTED",
                        emptyMap()
                    )
                }
            }
        }
    }

    // --- GraphQL query 构建(读取 assets/generated_operations.json + generated_fragments.json) ---

    private data class OperationDescriptor(val source: String, val fragments: List<String>)
    /**
     * Both descriptors hold GraphQL source text plus the names of the fragments that text
     * references, which are resolved through the fragments map.
     */
    private data class FragmentDescriptor(val source: String, val fragments: List<String>)

    // 首次使用时懒加载,键名为 operation 名
    private val operations: Map<String, OperationDescriptor> by lazy {
        /**
         * Built on first use. If the asset is missing or malformed, the empty map is kept for the
         * life of the process, and every request then ends as NotImplemented.
         */
        loadOperations("generated_operations.json")
    }

    private val fragments: Map<String, FragmentDescriptor> by lazy {
        loadFragments("generated_fragments.json")
    }

    /**
     * Example: operation A lists [F1] and F1 lists [F2, F1]. The result is A's source, then "\n"
     * plus F1, then "\n" plus F2; F1 is added only once.
     */
    private fun buildGraphQLQuery(operation: String): String? {
        val descriptor = operations[operation]
        if (descriptor == null) {
            Log.w(TAG, "operation=$operation not found in generated_operations.json")
            return null
        }
        val visited = HashSet<String>()
        val sb = StringBuilder(descriptor.source)
        expandFragments(descriptor.fragments, visited, sb)
        return sb.toString()
    }

    private fun expandFragments(
        names: List<String>,
        visited: HashSet<String>,
        sb: StringBuilder,
    ) {
        for (name in names) {
            // A name is marked visited before it is looked up, so repeated or cyclic references
            // end the recursion. Unknown names are skipped silently, and the query goes out
            // without them. Appending is depth-first in listed order.
            if (!visited.add(name)) continue
            val frag = fragments[name] ?: continue
            sb.append('\n').append(frag.source)
            expandFragments(frag.fragments, visited, sb)
        }
    }

    private fun loadOperations(asset: String): Map<String, OperationDescriptor> {
        // Entries whose value is not an object or whose source is empty are dropped. Any parse
        // exception discards the whole file and returns an empty map.
        val raw = readAsset(asset) ?: return emptyMap()
        return try {
            val obj = JSONObject(raw)
            val result = HashMap<String, OperationDescriptor>(obj.length())
            val it = obj.keys()
            while (it.hasNext()) {
                val key = it.next()
                val item = obj.optJSONObject(key) ?: continue
                val source = item.optString("source", "")
                if (source.isEmpty()) continue
                result[key] = OperationDescriptor(source, readFragmentNames(item))
            }
            result
        } catch (e: Exception) {
            Log.e(TAG, "failed to parse $asset", e)
            emptyMap()
        }
    }

    /**
     * Works the same way as loadOperations, but builds fragment descriptors from the fragments
     * asset.
     */
    private fun loadFragments(asset: String): Map<String, FragmentDescriptor> {
        val raw = readAsset(asset) ?: return emptyMap()
        return try {
            val obj = JSONObject(raw)
            val result = HashMap<String, FragmentDescriptor>(obj.length())
            val it = obj.keys()
            while (it.hasNext()) {
                val key = it.next()
                val item = obj.optJSONObject(key) ?: continue
                val source = item.optString("source", "")
                if (source.isEmpty()) continue
                result[key] = FragmentDescriptor(source, readFragmentNames(item))
            }
            result
        } catch (e: Exception) {
            Log.e(TAG, "failed to parse $asset", e)
            emptyMap()
        }
    }

    private fun readFragmentNames(item: JSONObject): List<String> {
        // A missing fragments array means no dependencies; empty names in the array are dropped.
        val arr: JSONArray = item.optJSONArray("fragments") ?: return emptyList()
        val list = ArrayList<String>(arr.length())
        for (i in 0 until arr.length()) {
            val name = arr.optString(i, "")
            if (name.isNotEmpty()) list.add(name)
        }
        return list
    }

    private fun readAsset(name: String): String? {
        return try {
            // Reads the whole asset into memory as UTF-8. A failed open or read returns null,
            // which the loaders turn into an empty map.
            App.instance.assets.open(name).use { input ->
                input.readBytes().toString(Charsets.UTF_8)
            }
        } catch (e: IOException) {
            Log.e(TAG, "failed to read asset=$name (did you add it to app/src/main/assets/?)", e)
            null
        }
    }
}
