/*
 * Drives carrier one-key phone-number login through the gateway auth SDK and turns its callbacks
 * into a single suspend result. initAliNumberAuth must run first: it creates the shared
 * PhoneNumberAuthHelper and checks the environment, and only a passing check lets aliAuthLogin
 * open the login page. aliAuthLogin registers the UI-click and token listeners, builds the page
 * layout from the agreement text it measures, and resumes with the first OneKeyLoginResult. Token
 * results after that first one go into a conflated channel that awaitRetryToken reads.
 * closeLoginPage is the shared teardown: it clears the stored callback and channel and detaches
 * the SDK listener.
 */
package com.app.mobile.services.oauth

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.dialog.LoadingDialogFragment
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.utils.MeasUtils
import com.google.gson.JsonSyntaxException
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine

object AliAuthManager {
    private const val TAG = "AliAuthManager"
    private const val AUTH_SECRET = "YOUR_AUTH_SDK_SECRET"

    /**
     * Set only by initAliNumberAuth. Each method here is a no-op or returns Fallback while it is
     * null.
     */
    private var authHelper: PhoneNumberAuthHelper? = null
    /**
     * Used by dismissAuthLoading so that dialog dismissal runs on the main thread, whatever thread
     * the SDK callback came from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the loading dialog that is shown over the SDK page. A non-null value stops
     * showAuthLoading from stacking a second dialog.
     */
    private var authLoading: LoadingDialogFragment? = null
    /**
     * Written on the calling thread and read later inside runOnUiThread. A dismiss that arrives
     * before that block runs clears the flag, and the block then skips showing the dialog.
     */
    @Volatile
    private var authLoadingRequested = false
    // 由环境检查回调更新
    @Volatile
    internal var supportOneKeyLogin = false
        private set

    // 登录页销毁回调（含关闭、取消、切换登录等场景）
    private var onAuthPageDestroyed: (() -> Unit)? = null
    /**
     * Stays non-null after a Token result so that later token callbacks can reach awaitRetryToken.
     * closeLoginPage sets it back to null.
     */
    private var retryTokens: Channel<OneKeyLoginResult>? = null

    /**
     * Read-only public view of the flag that the environment-check callback sets.
     */
    val isSupportOneKeyLogin: Boolean get() = supportOneKeyLogin

    /**
     * 初始化SDK
     */
    fun initAliNumberAuth(context: Context) {
        Log.d(TAG, "initAliNumberAuth start")
        // Cleared before the check so that a re-initialisation never leaves a stale true while the
        // new check is still pending.
        supportOneKeyLogin = false
        //1. 初始化实例，并传入环境检查结果的回调
        authHelper = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {
            // 环境检查结果回调
            override fun onTokenSuccess(tokenRetStr: String) {
                try {
                    // 直接使用解析工具类将json字符串解析为tokenRet
                    Log.d(TAG, "终端是否支持认证onTokenSuccess: $tokenRetStr")
                    // A parse failure is caught below and only logged, so supportOneKeyLogin stays
                    // false.
                    val tokenRet: TokenRet = TokenRet.fromJson(tokenRetStr)
                    //600024获取成功
                    if ("600024" == tokenRet.code) {
                        supportOneKeyLogin = true
                        Log.d(TAG, "environment check succeeded, accelerating login page")
                        // 加速拉起授权页
                        accelerateLoginPage()
                    }
                } catch (e: JsonSyntaxException) {
                    Log.d(TAG, "onTokenSuccess: JsonSyntaxException${e.message}")
                }
            }

            override fun onTokenFailed(tokenRetStr: String) {
                supportOneKeyLogin = false
                Log.e(TAG, "environment check failed: $tokenRetStr")
            }
        })
        // Turns off the SDK's own logging reporter.
        authHelper?.getReporter()?.setLoggerEnable(false)

        //2. 设置SDK密钥
        authHelper?.setAuthSDKInfo(AUTH_SECRET)

        //3. 调用 checkEnvAvailable 方法，检查当前环境是否支持号码认证
        authHelper?.checkEnvAvailable(2)
    }

    /**
     * 执行认证登录的主流程方法
     */
    suspend fun aliAuthLogin(): OneKeyLoginResult {
        Log.d(TAG, "aliAuthLogin start, supported=$supportOneKeyLogin, helperReady=${authHelper != null}")
        // Unsupported environment or no helper yields Fallback. A missing foreground activity
        // yields Cancelled instead, because there is nothing to show the page on.
        if (!supportOneKeyLogin) return OneKeyLoginResult.Fallback
        val helper = authHelper ?: run {
            Log.e(TAG, "aliAuthLogin aborted: auth helper is not initialized")
            return OneKeyLoginResult.Fallback
        }
        val activity = App.instance.currentBaseActivity ?: return OneKeyLoginResult.Cancelled
        // Captured by both the click handler and the token listener. Once the user picks another
        // login method, the cancel codes that follow map to Fallback, not Cancelled.
        var switchToOtherLogin = false

        setupUiClickListener {
            switchToOtherLogin = true
            authPageDestroyed()
        }

        // 4. 设置鉴权授权页的UI,通过厂商提供的 AuthUIConfig.Builder 方法设置授权页(隐私和按钮)等控件的属性及描述
        setupAuthUiConfig()

        return suspendCancellableCoroutine { cont ->
            val tokens = Channel<OneKeyLoginResult>(Channel.CONFLATED)
            retryTokens = tokens

            // The first call resumes the suspended caller. Any later call, when cont is no longer
            // active, is sent to the retry channel.
            fun deliver(result: OneKeyLoginResult) {
                if (cont.isActive) cont.resume(result) else tokens.trySend(result)
            }
            // Invoked through authPageDestroyed. It reports Fallback if the switch button caused
            // the teardown, and Cancelled otherwise.
            onAuthPageDestroyed = {
                deliver(if (switchToOtherLogin) OneKeyLoginResult.Fallback else OneKeyLoginResult.Cancelled)
            }

            // 协程取消时关闭登录页
            cont.invokeOnCancellation { closeLoginPage() }

            // 设置获取 Token 的回调
            helper.setAuthListener(object : TokenResultListener {
                override fun onTokenSuccess(tokenRetStr: String) {
                    try {
                        val tokenRet = TokenRet.fromJson(tokenRetStr)

                        //600001 成功拉起授权页面
                        if (tokenRet.code == "600001") {
                            Log.d(TAG, "one-key login page presented")
                            return
                        }

                        val token = tokenRet.token
                        // Only code 600000 with a non-empty token counts as success. For example,
                        // 600000 with a null token still becomes Fallback.
                        val result = if (tokenRet.code == "600000" && !token.isNullOrEmpty()) {
                            OneKeyLoginResult.Token(token)
                        } else {
                            OneKeyLoginResult.Fallback
                        }
                        // On success the page is left open with the loading dialog shown, so the
                        // caller can call prepareForRetry or awaitRetryToken if the server rejects
                        // the token.
                        if (result is OneKeyLoginResult.Token) {
                            showAuthLoading()
                        }
                        if (result !is OneKeyLoginResult.Token) {
                            closeLoginPage()
                        }
                        deliver(result)
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to handle one-key login token", e)
                        closeLoginPage()
                        deliver(OneKeyLoginResult.Fallback)
                    }
                }

                override fun onTokenFailed(tokenRetStr: String) {
                    try {
                        val tokenRet = TokenRet.fromJson(tokenRetStr)
                        // These three codes mean cancellation unless switchToOtherLogin was
                        // already set. Every other failure code falls back.
                        val isCancel = tokenRet.code == "700000" || tokenRet.code == "700010" || tokenRet.code == "700011"
                        closeLoginPage()
                        deliver(if (isCancel && !switchToOtherLogin) OneKeyLoginResult.Cancelled else OneKeyLoginResult.Fallback)
                        Log.e(TAG, tokenRet.msg)
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to parse one-key login error", e)
                        closeLoginPage()
                        deliver(OneKeyLoginResult.Fallback)
                    }
                }
            })
            // 由应用控制授权页取消事件
            helper.userControlAuthPageCancel()

            // 通过 getLoginToken 接口打开授权页面，超时时间 5000 毫秒
            Log.d(TAG, "calling getLoginToken, activity=${activity.javaClass.simpleName}")
            helper.getLoginToken(activity, 5000)
        }
    }

    /**
     * Replaces any earlier click listener on each login attempt. Codes that are not listed are
     * ignored.
     */
    private fun setupUiClickListener(onSwitch: () -> Unit) {
        authHelper?.setUIClickListener { code, _, _ ->
            when (code) {
                // 切换到其他登录方式
                "700001" -> onSwitch.invoke()
                // 如果协议已勾选，显示登录加载框
                "700002" -> if (authHelper?.queryCheckBoxIsChecked() == true) {
                    showAuthLoading()
                }
                // 其余结束码视为页面销毁
                "700000" -> authPageDestroyed()
                "700010" -> authPageDestroyed()
                "700011" -> authPageDestroyed()
            }
        }
    }

    /**
     * 登录页销毁时的统一清理入口。
     */
    fun authPageDestroyed() {
        // The callback is captured before closeLoginPage runs, because that call sets
        // onAuthPageDestroyed to null.
        val cb = onAuthPageDestroyed ?: return
        closeLoginPage()
        cb.invoke()
    }

    /**
     * Returns Cancelled when the page has already been closed. Otherwise it restores the page for
     * another tap and suspends until the next result is delivered.
     */
    suspend fun awaitRetryToken(): OneKeyLoginResult {
        val channel = retryTokens ?: return OneKeyLoginResult.Cancelled
        prepareForRetry()
        return channel.receive()
    }

    /**
     * Hides both the custom overlay and the SDK's loading, and makes the SDK login button
     * clickable again, but only if the current activity is the SDK's LoginAuthActivity.
     */
    fun prepareForRetry() {
        dismissAuthLoading()
        authHelper?.hideLoginLoading()
        // 恢复授权页登录视图的点击
        (App.instance.currentActivity as? LoginAuthActivity)
            ?.findViewById<View>(com.mobile.auth.R.id.authsdk_login_view)
            ?.isClickable = true
    }

    fun showAuthLoading() {
        // Does nothing unless the foreground activity is the SDK login page.
        val activity = App.instance.currentActivity as? LoginAuthActivity ?: return
        authLoadingRequested = true
        activity.runOnUiThread {
            if (!authLoadingRequested || activity.isFinishing || activity.isDestroyed || authLoading != null) return@runOnUiThread
            val dialog = LoadingDialogFragment.newInstance("")
            // The reference is stored only when show reports success, so a failed show does not
            // block later attempts.
            if (BaseDialogFragment.show(activity.supportFragmentManager, dialog, LoadingDialogFragment.LOADING_TAG)) {
                authLoading = dialog
            }
        }
    }

    fun dismissAuthLoading() {
        // Cleared first so that a showAuthLoading block still queued on the UI thread bails out.
        authLoadingRequested = false
        val dialog = authLoading ?: return
        // The field is cleared at once and the dismissal is posted, so repeated calls dismiss the
        // same dialog only once.
        authLoading = null
        mainHandler.post {
            // Dismissing after state has been saved would throw, so the state-loss variant is used
            // in that case.
            if (dialog.parentFragmentManager.isStateSaved) {
                dialog.dismissAllowingStateLoss()
            } else {
                dialog.dismiss()
            }
        }
    }

    /**
     * Safe to call more than once. After it runs, pending callbacks, the retry channel and the SDK
     * auth listener are all cleared, and late SDK callbacks no longer reach this object.
     */
    fun closeLoginPage() {
        dismissAuthLoading()
        onAuthPageDestroyed = null
        retryTokens = null
        // 收起 SDK 内部 loading
        authHelper?.hideLoginLoading()
        // 关闭一键登录页面
        authHelper?.quitLoginPage()
        // 清除一键登录回调
        authHelper?.setAuthListener(null)
    }

    /**
     * Vertical positions and the dialog height, all in dp, measured from the top of the bottom
     * dialog.
     */
    private data class OneKeyLayout(
        val privacyTop: Int,
        val loginButtonTop: Int,
        val switchTop: Int,
        val dialogHeight: Int,
    )

    private fun setupAuthUiConfig() {
        val activity = App.instance.currentBaseActivity ?: return
        val context = activity
        val screenWidthDp = MeasUtils.getDeviceWidth(context)

        val textTertiaryColor = ContextCompat.getColor(context, R.color.textTertiaryColor)
        val textPrimaryColor = ContextCompat.getColor(context, R.color.textPrimaryColor)

        /**
         * An unknown carrier name from the SDK falls back to CMCC for both the slogan and the
         * measured agreement text.
         */
        val operator = authHelper?.getCurrentCarrierName() ?: "CMCC"
        val layout = oneKeyLayout(context, operator)

        // 协议描述按 %s 切分：首段为协议前缀，其余为协议间的连接文本
        val agreementDescription = getString(R.string.cnlogin_onekey_agreement_description)
        /**
         * A description with four placeholders splits into five parts: a prefix, three connectors,
         * and a tail.
         */
        val split = agreementDescription.split("%s").toTypedArray()

        // 协议连接文本，模板切分不足时使用默认值
        val strings = arrayOf("\u3001", "\u3001", "\u548c")
        /**
         * The connectors are taken from the template only when at least three exist. Otherwise the
         * defaults above are kept.
         */
        if (split.size >= 4) {
            strings[0] = split[1]
            strings[1] = split[2]
            strings[2] = split[3]
        }

        val sloganText = if (operator == "CMCC") {
            getString(R.string.cnlogin_onekey_provider_chinamobile)
        } else if (operator == "CTCC") {
            getString(R.string.cnlogin_onekey_provider_chinatelecom)
        } else if (operator == "CUCC") {
            getString(R.string.cnlogin_onekey_provider_chinaunicom)
        } else {
            getString(R.string.cnlogin_onekey_provider_chinamobile)
        }

        /**
         * The device width is treated as pixels here. For example, 1080 px at density 3.0 gives a
         * dialog width of 360 dp.
         */
        val widthDp = (screenWidthDp / context.resources.displayMetrics.density).toInt()

        /**
         * The offsets come from oneKeyLayout, so the login and switch buttons move down when the
         * agreement text wraps onto more lines.
         */
        authHelper?.setAuthUIConfig(
            AuthUIConfig.Builder()
                // 隐藏授权页默认 SDK 加载框，使用自定义 loading
                .setHiddenLoading(true)
                .setDialogBottom(true)
                .setTapAuthPageMaskClosePage(true)
                .setDialogWidth(widthDp)
                .setDialogHeight(layout.dialogHeight)
                .setLogoImgDrawable(ContextCompat.getDrawable(context, R.drawable.ic_500px_cn))
                .setLogoOffsetY(0)
                .setLogoWidth(88)
                .setLogoHeight(88)
                .setNumFieldOffsetY(118)//手机号码上边距，单位dp
                .setNumberSizeDp(32)
                .setNumberColor(ContextCompat.getColor(context, R.color.textPrimaryColor))
                .setSloganText(sloganText)
                .setSloganOffsetY(165)
                .setSloganTextSizeDp(12)
                .setSloganTextColor(ContextCompat.getColor(context, R.color.textTertiaryColor))
                .setPrivacyBefore(split[0])
                .setAppPrivacyOne(getString(R.string.cnapp_agreement_termsofservice),ConfigManager.termsURL)
                .setAppPrivacyTwo(getString(R.string.cnapp_agreement_privacypolicy), ConfigManager.privacyURL)
                .setAppPrivacyThree(getString(R.string.cnapp_agreement_thirdpartydatasharinglist), ConfigManager.thirdPartySharingListURL)
                .setProtocolAction("com.mobile.alibaba.gatewayauth")
                .setPackageName(context.packageName)
                .setAppPrivacyColor(textTertiaryColor, textPrimaryColor)
                .setPrivacyOffsetY(layout.privacyTop)//协议栏起始位置
                .setPrivacyMargin(30)
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.LEFT)
                .setPrivacyTextSizeDp(14)
                .setUncheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_off_1))
                .setCheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_on_1))
                .setPrivacyConectTexts(strings) //与setPrivacyBefore 及隐私顺序对应
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                // 隐藏授权页默认顶部导航栏
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavHidden(true).setNavColor(Color.TRANSPARENT).setPrivacyState(false)
                .setLogBtnText(getString(R.string.cnlogin_onekey_login))
                .setLogBtnOffsetY(layout.loginButtonTop)
                .setLogBtnHeight(48)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(16)
                .setLogBtnTextColor(ContextCompat.getColor(context, R.color.whiteBlackColor))//文字颜色
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_bg))//设置图片
                .setSwitchAccText(getString(R.string.cnlogin_other_entrypoint) + " >")
                .setSwitchAccHidden(false)
                .setSwitchOffsetY(layout.switchTop)
                .setSwitchAccTextSizeDp(14)
                .setSwitchAccTextColor(ContextCompat.getColor(context, R.color.textTertiaryColor))
                //授权页为浅色
                .setLightColor(true)
                .create()
        )
    }

    /**
     * Lays out the page from fixed dp offsets plus the measured height of the agreement text and
     * the bottom navigation-bar inset.
     */
    private fun oneKeyLayout(activity: Context, operator: String): OneKeyLayout {
        val density = activity.resources.displayMetrics.density
        // dp converts dp to px and truncates. pxToDp converts back and rounds up, so a measured
        // height is never understated.
        fun dp(value: Int) = (value * density).toInt()
        fun Int.pxToDp() = ceil(this / density).toInt()
        // 导航栏高度（px）
        val navBarBottom = App.instance.currentBaseActivity?.window?.decorView
            ?.let { ViewCompat.getRootWindowInsets(it) }
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom ?: 0
        // Mirrors the 30 dp side margins, and the text width removes 28 dp more. Both are kept at
        // least 1 dp so that StaticLayout never receives a zero width.
        val dialogWidth = (MeasUtils.getDeviceWidth(activity) - dp(60)).coerceAtLeast(dp(1))
        val textWidth = (dialogWidth - dp(28)).coerceAtLeast(dp(1))
        val agreementDescription = getString(R.string.cnlogin_onekey_agreement_description)
        val split = agreementDescription.split("%s")

        val operatorName = when (operator) {
            "CMCC" -> "《中国移动认证服务条款》"
            "CTCC" -> "《天翼账号认证服务条款》"
            "CUCC" -> "《中国联通认证服务协议》"
            else -> "《中国电信天翼账号服务条款》"
        }

        // 拼出协议栏完整文本用于测量
        val text = buildString {
            append(split.getOrElse(0) { "" })
            append(operatorName)
            append(split.getOrElse(1) { "" })
            append(getString(R.string.cnapp_agreement_termsofservice))
            append(split.getOrElse(2) { "" })
            append(getString(R.string.cnapp_agreement_privacypolicy))
            append(split.getOrElse(3) { "" })
            append(getString(R.string.cnapp_agreement_thirdpartydatasharinglist))
            append(split.getOrElse(4) { "" })
        }

        val textPaint = TextPaint().apply {
            // Matches the 14 dp privacy text size set in the UI config.
            textSize = 14 * density
        }
        //测量协议文本高度
        val textHeight = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(false)
            .setLineSpacing(dp(4).toFloat(), 1f)
            .build()
            .height
            .coerceAtLeast(dp(20))
            .pxToDp()
        val privacyTop = 210
        // With a 60 dp text height and a 48 px navigation bar at density 3.0, the login button
        // sits at 294 dp, the switch at 358 dp, and the dialog is 466 dp tall.
        return OneKeyLayout(
            privacyTop = privacyTop,
            loginButtonTop = privacyTop + 24 + textHeight,
            switchTop = privacyTop + 88 + textHeight,
            dialogHeight = privacyTop + 180 + textHeight + navBarBottom.pxToDp(),
        )
    }

    /**
     * Returns an empty string when no activity is in the foreground. The callers then measure and
     * display empty text.
     */
    private fun getString(resId: Int): String {
        val context = App.instance.currentBaseActivity ?: return ""
        return ContextCompat.getString(context, resId)
    }

    /**
     * 加速拉起授权页
     */
    internal fun accelerateLoginPage() {
        // Pre-loads the login page after a passing environment check. Both outcomes are only
        // logged, and supportOneKeyLogin is not changed.
        authHelper?.accelerateLoginPage(8000, object : PreLoginResultListener {
            override fun onTokenSuccess(token: String) {
                Log.d(TAG, "accelerateLoginPage succeeded")
            }

            override fun onTokenFailed(code: String, message: String) {
                Log.e(TAG, "accelerateLoginPage failed: code=$code, message=$message")
            }
        })
    }
}
