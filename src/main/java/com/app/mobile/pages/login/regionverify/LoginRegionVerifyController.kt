/*
 * Drives a second login verification step: it loads the masked contact for a step token, requires
 * a captcha pass before asking the server to send a code, runs a resend countdown, and submits the
 * six-digit code. The UI reads `state`, which moves from Loading to Ready, Empty or LoadError, and
 * consumes one-shot Toast, Close and NextStep events from `effects`. Each request runs in a
 * coroutine on the given scope and rechecks `closed` after it suspends, so a late response changes
 * nothing once the flow is closed. After `closed` is set, by close() or by a NextStep result,
 * every handler except start() does nothing.
 */
package com.app.mobile.pages.login.regionverify

import com.app.mobile.R
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.CustomerServiceSource
import com.app.mobile.services.api.services.LoginRegionVerificationChannel
import com.app.mobile.services.api.services.isVerificationCodeSent
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.models.LoginRegionVerificationInfo
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.subservices.PXCustomerService
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.BusinessEvent
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.PXTracker.ElementContext
import com.app.mobile.services.tracker.PXTracker.ElementId
import com.app.mobile.services.tracker.PXTracker.FailCode
import com.app.mobile.services.tracker.authCaptchaSendEvent
import com.app.mobile.services.tracker.authCaptchaVerifyEvent
import com.app.mobile.services.tracker.authResultEvent
import com.app.mobile.services.tracker.authRiskVerifyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * 异地登录二次校验流程控制器，不依赖 Compose。
 *
 * 主线：`start()` → [RegionVerifyContent.Loading]→[RegionVerifyContent.Ready]/[RegionVerifyContent.Empty]/
 * [RegionVerifyContent.LoadError]；发码前先过人机校验；提交验证码后，拿到 [AccessToken] 交给 `onAccessToken`，
 * 拿到 [AuthenticationNextStep] 则发出 [RegionVerifyEffect.NextStep]；账号状态异常等进入拦截态。
 */
public class LoginRegionVerifyController(
    private val args: LoginRegionVerifyArgs,
    private val scope: CoroutineScope,
    internal val onAccessToken: suspend (AccessToken) -> Boolean,
    private val api: LoginRegionVerifyApi = UserServiceRegionVerifyApi,
    private val captcha: suspend (CaptchaProvider) -> Boolean = { RecaptchaManager.checkCaptchaToken(it) },
    private val openCustomerService: suspend (CustomerServiceSource) -> Unit = { PXCustomerService.open(it) },
    private val tracking: RegionVerifyTracking = PXRegionVerifyTracking,
    private val timer: RegionVerifyTimer = CoroutineRegionVerifyTimer(scope),
) {
    // Starts as Loading, so observers see loading before start() runs; Ready values change only
    // through updateReady, while other states are replaced whole.
    private val _state = MutableStateFlow<RegionVerifyContent>(
        RegionVerifyContent.Loading(),
    )
    public val state: StateFlow<RegionVerifyContent> = _state
    // With an unlimited buffer, trySend does not fail for lack of capacity, so events sent before
    // the UI collects are kept; receiveAsFlow delivers each event to one collector only.
    private val _effects = Channel<RegionVerifyEffect>(Channel.UNLIMITED)
    // 单次消费的一次性事件。
    public val effects: Flow<RegionVerifyEffect> = _effects.receiveAsFlow()

    /** 当前 step_token；过期后清空。 */
    private var stepToken: String = args.stepToken
    // Set by close() and by the NextStep branch and never reset, so the controller cannot be
    // reused after either.
    private var closed = false
    public var isStarted: Boolean = false
        private set
    // Handles for pending timer callbacks, kept so the countdown and the slow-loading hint can be
    // cancelled on a channel switch, a block, a load response or close.
    private var countdownTimer: RegionVerifyTimer.Cancellable? = null
    private var slowTimer: RegionVerifyTimer.Cancellable? = null
    // 倒计时结束的绝对时间，每次 tick 据此回算剩余秒数。
    private var countdownEndAtMs: Long = 0L
    /** 到达服务端的提交次数（上报 outcome_index），发码成功后清零。 */
    private var submitCount = 0

    /** 仅首次调用时拉取校验信息。 */
    public fun start() {
        // The flag is set before loading, so a second call is ignored even if the first load
        // fails; further attempts go through onRetry.
        if (isStarted) return
        isStarted = true
        load(retried = 0)
    }

    /** 读取失败后重试；重试次数耗尽时不再处理。 */
    public fun onRetry() {
        if (closed) return
        // Retry works only from LoadError, and the retry count is stored in that state rather than
        // in a field.
        val errored = _state.value as? RegionVerifyContent.LoadError ?: return
        if (errored.exhausted) return
        // Example: after the first failure retries is 0, so this reload is number 1; after the
        // third failed reload LoadError holds retries = 3, exhausted = true, and further taps do
        // nothing.
        val nextRetries = errored.retries + 1
        tracking.click(
            ElementContext(
                PAGE_ID,
                ElementId.AUTH_VERIFY_RETRY_BUTTON,
                extra = mapOf("retry_index" to nextRetries.toString()),
            ),
        )
        load(retried = nextRetries)
    }

    /** 联系客服（远程验证入口）。 */
    public fun onContactSupport() {
        if (closed) return
        tracking.click(ElementContext(PAGE_ID, ElementId.CONTACT_CUSTOMER_SERVICE))
        // Launched so the suspending open call does not block the caller; close() does not cancel
        // it.
        scope.launch { openCustomerService(CustomerServiceSource.REMOTE_VERIFICATION) }
    }

    /** 返回：上报触发方式后关闭流程。 */
    public fun onBack(trigger: RegionVerifyBackTrigger) {
        if (closed) return
        tracking.click(
            ElementContext(
                PAGE_ID, ElementId.AUTH_VERIFY_BACK_BUTTON,
                extra = mapOf("trigger" to trigger.value),
            ),
        )
        // close() stops the timers and emits Close, and later handler calls are ignored.
        close()
    }

    /** 在手机与邮箱通道间切换，清空验证码、倒计时与错误提示。 */
    public fun onSwitchChannel() {
        val current = activeReady() ?: return
        // Switching is refused while a send or verify request is pending or the page is blocked; a
        // pending send coroutine has already captured the old channel.
        if (!current.switchVisible || current.sending || current.verifying || current.blocked != null) return
        val newChannel = when (current.channel) {
            LoginRegionVerificationChannel.PHONE -> LoginRegionVerificationChannel.EMAIL
            LoginRegionVerificationChannel.EMAIL -> LoginRegionVerificationChannel.PHONE
        }
        stopCountdown() // 重置旧通道的倒计时
        val switched = current.copy(
            channel = newChannel, code = "", codeSent = false, countdownSeconds = 0, codeError = null,
        )
        // credentialType is read from the new state, so the tracked value belongs to the channel
        // switched to.
        _state.value = switched
        tracking.click(
            ElementContext(
                PAGE_ID, ElementId.AUTH_VERIFY_CHANNEL_SWITCH,
                extra = mapOf("credential_type" to switched.credentialType.toString()),
            ),
        )
    }

    /** 发验证码：先过人机校验，再请求发送。 */
    public fun onSend() {
        val current = activeReady() ?: return
        // A positive countdownSeconds means the resend wait is running, so sending stays locked
        // until a tick brings it to 0.
        if (current.sending || current.verifying || current.blocked != null || current.countdownSeconds > 0) return
        tracking.click(
            ElementContext(PAGE_ID, ElementId.AUTH_CAPTCHA_SEND_BUTTON, extra = mapOf("auth_scene" to "9")),
        )
        // sending = true blocks repeat taps until one of the result branches below clears it.
        updateReady { it.copy(sending = true) }
        // Channel and credential type are captured now; onSwitchChannel refuses while sending, so
        // the channel cannot change during the request.
        val channel = current.channel
        val credentialType = current.credentialType
        scope.launch {
            val provider = captchaProviderOf(args.site)
            val passed = captcha(provider)
            // Rechecked after every suspension so that a late result emits no toast and leaves
            // state alone after Close.
            if (closed) return@launch
            // 上报人机校验结果。
            tracking.event(
                authRiskVerifyEvent(
                    context = pageContext(),
                    authScene = 9,
                    isSuccess = passed,
                    failCode = if (passed) null else FailCode.CAPTCHA_REQUIRED,
                    failReason = if (passed) null else "captcha_required",
                ),
            )
            if (!passed) {
                updateReady { it.copy(sending = false) }
                toast(RegionVerifyTip.UnknownError); return@launch
            }
            val response = api.requestCode(stepToken, channel)
            if (closed) return@launch
            val isSuccess = response.isVerificationCodeSent()
            val failure = if (isSuccess) null
            else AccountSettingsTracking.regionVerifySendFailure(response)
            tracking.event(
                authCaptchaSendEvent(
                    context = pageContext(ElementId.AUTH_CAPTCHA_SEND_BUTTON),
                    authScene = 9,
                    credentialType = credentialType,
                    isSuccess = isSuccess,
                    failCode = failure?.code,
                    failReason = failure?.reason,
                ),
            )
            // The token check comes after tracking, so the send attempt is still reported before
            // expire() closes the flow.
            if (isStepTokenInvalid(response)) { expire(); return@launch }
            when {
                isSuccess -> {
                    // Resetting submitCount makes the verify retry index count from 1 again for
                    // each newly sent code.
                    submitCount = 0
                    updateReady {
                        it.copy(code = "", sending = false, codeSent = true, codeError = null)
                    }
                    startCountdown(RESEND_SECONDS)
                    toast(
                        RegionVerifyTip.Res(R.string.login_regionverify_sent),
                        success = true,
                    )
                }
                response.errorCode == "10013" -> { // 服务端给出正数剩余秒数时按其启动倒计时
                    updateReady { it.copy(sending = false, codeSent = true) }
                    // errorMessage is parsed as seconds: "45" starts a 45 s countdown, while "0",
                    // "-5" or non-numeric text falls back to RESEND_SECONDS (60).
                    startCountdown(response.errorMessage.toIntOrNull()?.takeIf { it > 0 } ?: RESEND_SECONDS)
                    toast(RegionVerifyTip.Server(response.errorCode, response.errorMessage))
                }
                // These codes leave the countdown as it is and show the server's message.
                response.errorCode in CAPTCHA_ERRORS -> {
                    updateReady { it.copy(sending = false, codeSent = true) }
                    toast(RegionVerifyTip.Server(response.errorCode, response.errorMessage))
                }
                else -> {
                    updateReady { it.copy(sending = false, codeSent = true) }
                    // The message that suggests switching is chosen only on the CN site, when the
                    // phone send failed and email is offered.
                    val canFallback = args.site == LoginSite.CN &&
                        channel == LoginRegionVerificationChannel.PHONE && current.canSwitchToEmail
                    toast(
                        RegionVerifyTip.Res(
                            if (canFallback) R.string.login_regionverify_error_sendfailedswitch
                            else R.string.login_regionverify_error_sendfailed,
                        ),
                    )
                }
            }
        }
    }

    /** 验证码输入：只保留数字并截取 6 位；满 6 位自动提交。 */
    public fun onCodeChanged(text: String) {
        val current = activeReady() ?: return
        if (!current.inputEnabled) return
        // Example: "12a3-4567" keeps the digits "1234567", is cut to "123456", and then submits
        // automatically.
        val code = text.filter(Char::isDigit).take(6)
        // An unchanged code returns early, so delivering the same text again neither clears
        // codeError nor submits a second time.
        if (code == current.code) return
        updateReady { it.copy(code = code, codeError = null) }
        if (code.length == 6) submit()
    }

    /** 手动提交，当前码满 6 位时生效。 */
    public fun onSubmit() = submit()

    // ---- 内部实现 ----

    private fun submit() {
        val current = activeReady() ?: return
        // Auto-submit and onSubmit both pass through this gate, so a code shorter than six digits
        // is never sent.
        if (!current.inputEnabled || current.code.length != 6) return
        // verifying = true is cleared by showCodeError, by block, or when the caller rejects the
        // token; after an accepted token or NextStep it stays set.
        updateReady { it.copy(verifying = true, codeError = null) }
        // The code is captured before launching, so later edits do not change what is submitted.
        val code = current.code
        val credentialType = current.credentialType
        scope.launch {
            val response = api.submit(stepToken, code)
            if (closed) return@launch
            // 仅当请求到达服务端（httpStatus>0）时才计数并上报校验结果。
            val sample = response.data
            // An httpStatus of 0 or less is treated as never reaching the server: it is neither
            // counted nor tracked, and it later shows the network error.
            val reachedServer = response.httpStatus > 0
            if (reachedServer) {
                // Example: three submits that reach the server after one send report retry indexes
                // 1, 2 and 3; the next successful send resets the count to 0.
                submitCount++
                val success = response.isSuccess && sample != null
                val failure = if (success) null else AccountSettingsTracking.regionVerifySubmitFailure(response)
                tracking.event(
                    authCaptchaVerifyEvent(
                        context = pageContext(),
                        authScene = 9,
                        credentialType = credentialType,
                        retryIndex = submitCount,
                        isSuccess = success,
                        failCode = failure?.code,
                        failReason = failure?.reason,
                    ),
                )
            }
            // Token expiry takes precedence over every other outcome, success included.
            if (isStepTokenInvalid(response)) { expire(); return@launch } // step_token 失效
            when {
                // The type of the data decides the path: an AccessToken finishes login through the
                // caller, and an AuthenticationNextStep hands control to the next step.
                response.isSuccess && sample is AccessToken -> {
                    // 由调用方写入 token，返回值即登录是否成功。
                    val ok = onAccessToken(sample)
                    tracking.event(
                        authResultEvent(
                            context = pageContext(),
                            authResultType = 2,
                            authMethod = args.origin.authMethod,
                            loginType = args.origin.loginType,
                            needForceBind = false,
                            isSuccess = ok,
                            failCode = if (ok) null else FailCode.SERVER_REJECT,
                            failReason = if (ok) null else "server_reject",
                        ),
                    )
                    // Only a rejected token reopens input; on success verifying stays true and
                    // input remains locked.
                    if (!ok) {
                        updateReady { it.copy(verifying = false) }
                    }
                }
                // 需要进一步认证：交由上层继续后续步骤。
                response.isSuccess && sample is AuthenticationNextStep -> {
                    // 在发出 NextStep 之前上报。
                    val stepEvent: BusinessEvent? = AccountSettingsTracking.authenticationNextStepEvent(
                        step = sample,
                        authMethod = args.origin.authMethod,
                        loginType = args.origin.loginType,
                        context = pageContext(),
                    )
                    if (stepEvent != null) tracking.event(stepEvent)
                    // closed is set before NextStep is sent, so no later handler or response can
                    // act; this path emits NextStep and no Close.
                    closed = true; stopTimers()
                    _effects.trySend(RegionVerifyEffect.NextStep(sample))
                }
                // Checked after the success branches, so a response that never reached the server
                // shows the network error whatever its errorCode.
                !reachedServer -> showCodeError(
                    RegionVerifyTip.Res(R.string.login_regionverify_error_network),
                ) // 未到达服务端
                // The message resource depends on the site.
                response.errorCode == "10014" -> showCodeError(
                    RegionVerifyTip.Res(
                        if (args.site == LoginSite.COM) R.string.comlogin_error_emailpasscodenotmatch
                        else R.string.cnlogin_error_passcodenotmatch,
                    ),
                )
                response.errorCode == "10015" || response.errorCode == "10099" -> showCodeError(
                    RegionVerifyTip.Res(
                        if (args.site == LoginSite.COM) R.string.comlogin_error_passcodeerrortoomany
                        else R.string.cnlogin_error_passcodeerrortoomany,
                    ),
                )
                // These codes are tracked as a failed auth result, and block then locks the page
                // with the server's message.
                response.errorCode in ACCOUNT_STATE_ERRORS -> { // 账号状态异常
                    tracking.event(
                        authResultEvent(
                            context = pageContext(),
                            authResultType = 2,
                            authMethod = args.origin.authMethod,
                            loginType = args.origin.loginType,
                            needForceBind = false,
                            isSuccess = false,
                            failCode = FailCode.USER_BANNED,
                            failReason = "user_banned",
                        ),
                    )
                    block(RegionVerifyTip.Server(response.errorCode, response.errorMessage))
                }
                response.errorCode == "10102" -> block(
                    RegionVerifyTip.Res(R.string.login_regionverify_error_contactchanged),
                )
                // Reached when isSuccess is true but data is null or of neither expected type.
                response.isSuccess -> showCodeError(RegionVerifyTip.UnknownError) // 成功但无可用数据
                else -> showCodeError(RegionVerifyTip.Server(response.errorCode, response.errorMessage))
            }
        }
    }

    /** 拉取校验信息：超过 [LOADING_SLOW_MS] 仍未返回时显示慢提示；重试次数达到 [MAX_LOAD_RETRIES] 后标记为耗尽。 */
    private fun load(retried: Int) {
        // Each load puts a fresh Loading in place, which drops the slow flag and any earlier
        // LoadError.
        _state.value = RegionVerifyContent.Loading()
        // If the response takes longer than LOADING_SLOW_MS (15 s), the callback replaces the
        // state with Loading(slow = true).
        slowTimer = timer.schedule(LOADING_SLOW_MS) {
            _state.value = RegionVerifyContent.Loading(slow = true)
        }
        scope.launch {
            val response = api.getInfo(stepToken)
            if (closed) return@launch
            // Cancelled before the result is written, so the slow hint cannot overwrite it
            // afterward.
            slowTimer?.cancel()
            if (isStepTokenInvalid(response)) { expire(); return@launch }
            val info: LoginRegionVerificationInfo? = response.data
            _state.value = if (response.isSuccess && info != null) {
                val contact = when {
                    // An empty masked contact gives Empty even when the request succeeded.
                    info.maskedContact.isEmpty() -> RegionVerifyContent.Empty
                    // For phone, the masked contact fills maskedPhone and maskedEmail comes from
                    // its own field; for any other channel it fills maskedEmail and maskedPhone is
                    // left empty.
                    info.channel == LoginRegionVerificationChannel.PHONE -> RegionVerifyContent.Ready(
                        site = args.site, channel = info.channel,
                        maskedPhone = info.maskedContact, maskedEmail = info.maskedEmail,
                        canSwitchToEmail = info.canSwitchToEmail,
                    )
                    else -> RegionVerifyContent.Ready(
                        site = args.site, channel = info.channel,
                        maskedPhone = "", maskedEmail = info.maskedContact,
                        canSwitchToEmail = info.canSwitchToEmail,
                    )
                }
                contact
            } else {
                // retried is the attempt index of this load: 0 from start(), rising by one per
                // onRetry up to MAX_LOAD_RETRIES.
                RegionVerifyContent.LoadError(retries = retried, exhausted = retried >= MAX_LOAD_RETRIES)
            }
        }
    }

    /** 显示验证码错误并结束校验中状态。 */
    private fun showCodeError(tip: RegionVerifyTip) = updateReady {
        it.copy(verifying = false, codeError = tip)
    }

    /** 停止倒计时并进入拦截态。 */
    private fun block(tip: RegionVerifyTip) {
        stopCountdown()
        // block clears the countdown and the code error; with blocked non-null, send and switch
        // are then refused.
        updateReady { it.copy(verifying = false, countdownSeconds = 0, codeError = null, blocked = tip) }
    }

    /** step_token 过期：清空 token，提示后关闭流程。 */
    private fun expire() {
        // The token is emptied, and close() sets closed, so the handlers send no further requests.
        stepToken = ""
        toast(RegionVerifyTip.Res(R.string.login_regionverify_error_sessionexpired))
        close()
    }

    // closed is set first, so any coroutine that resumes later returns early.
    private fun close() {
        closed = true
        stopTimers()
        _effects.trySend(RegionVerifyEffect.Close)
    }

    // success marks a positive toast; only a successful send sets it.
    private fun toast(tip: RegionVerifyTip, success: Boolean = false) {
        _effects.trySend(RegionVerifyEffect.Toast(tip, success))
    }

    // ---- 倒计时 ----

    private fun startCountdown(seconds: Int) {
        stopCountdown()
        // Storing an absolute end time lets each tick recompute from the clock, so late callbacks
        // do not make the countdown drift.
        countdownEndAtMs = timer.nowMs() + seconds * 1000L
        updateReady { it.copy(countdownSeconds = seconds) }
        scheduleCountdownTick()
    }

    private fun scheduleCountdownTick() {
        countdownTimer = timer.schedule(1000L) {
            // Example: a 60 s countdown starts at t=0 and a tick fires at t=1003 ms, giving
            // ceil(58997/1000.0) = 59; a negative gap near the end is clamped to 0.
            val remaining = (kotlin.math.ceil((countdownEndAtMs - timer.nowMs()) / 1000.0))
                .toInt().coerceAtLeast(0)
            updateReady { it.copy(countdownSeconds = remaining) }
            // One tick is scheduled at a time; the chain stops at 0, which enables sending again.
            if (remaining > 0) scheduleCountdownTick()
        }
    }

    private fun stopCountdown() {
        // The handle is cancelled and set to null, so the next countdown starts from a clean
        // handle.
        countdownTimer?.cancel(); countdownTimer = null
    }

    private fun stopTimers() {
        stopCountdown()
        slowTimer?.cancel(); slowTimer = null
    }

    // Returns null after close or outside Ready, so every handler that uses it does nothing in
    // those cases.
    private fun activeReady(): RegionVerifyContent.Ready? =
        if (closed) null else _state.value as? RegionVerifyContent.Ready

    // Updates are silently dropped when the state is not Ready, for example during Loading.
    private fun updateReady(transform: (RegionVerifyContent.Ready) -> RegionVerifyContent.Ready) {
        val current = _state.value as? RegionVerifyContent.Ready ?: return
        _state.value = transform(current)
    }

    /** 本页的埋点上下文。 */
    private fun pageContext(elementId: ElementId? = null) =
        PXTracker.BusinessEventContext(pageId = PAGE_ID, elementId = elementId)

    // These two codes are treated as an invalid step token; all three requests check them before
    // any other handling.
    private fun isStepTokenInvalid(resp: GraphqlResponse<*>) =
        resp.errorCode == "10024" || resp.errorCode == "10049"

    public companion object {
        public val PAGE_ID: PXTracker.PageId = PXTracker.PageId.AUTH_REGION_VERIFY

        // 默认重发等待秒数；服务端返回 10013 且给出正数秒数时以其为准。
        public const val RESEND_SECONDS: Int = 60
        // 加载超过该时长显示慢提示。
        public const val LOADING_SLOW_MS: Long = 15_000L
        /**
         * load marks LoadError exhausted once retried reaches this value, so at most three retries
         * follow the first load.
         */
        public const val MAX_LOAD_RETRIES: Int = 3

        /** 人机校验相关的发码错误码。 */
        public val CAPTCHA_ERRORS: Set<String> = setOf("10037", "10038", "10039", "10046")

        /** 账号状态异常错误码，命中后进入拦截态。 */
        public val ACCOUNT_STATE_ERRORS: Set<String> = setOf("10009", "10011", "10012", "10025", "10093")

        /** 按站点选择人机校验：CN 用阿里图形校验，COM 用 Google。 */
        public fun captchaProviderOf(site: LoginSite): CaptchaProvider = when (site) {
            LoginSite.CN -> CaptchaProvider.ALI_GRAPHIC_AUTH
            LoginSite.COM -> CaptchaProvider.GOOGLE_ENT
        }
    }
}
