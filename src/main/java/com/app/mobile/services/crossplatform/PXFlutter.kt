/*
 * Connects the native app and Flutter over one MethodChannel on the FlutterBoost engine. Dart's
 * "callApp" requests go to PXCallApp with a handler that replies only once. Native "callFlutter"
 * messages either wait in a queue until initialization or, for acknowledged events, keep only the
 * latest call per event and are resent on a backoff until Dart answers true. Initialization runs
 * either when Dart sends its initialize data or after a 10 s timeout with empty data; either path
 * flushes waiting calls and opens the gate that awaitFlutterInitialize suspends on.
 */
package com.app.mobile.services.crossplatform

import android.app.Application
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.Router
import com.app.mobile.darkMode
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.app.mobile.toBundle
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.UUID

object PXFlutter {

    enum class Operation {
        initialize,    // 初始化数据(app config/theme/locale)
        updateConfig,  // 更新配置
        updateAppearance, // 更新主题
        updateLanguage, // 更新语言
        updateAccount, // 更新用户
        postNotification, // 更新消息
        updateLifestate, // lifestate
        updateNetworkConnection, // 网络连接状态
    }

    const val KEY_CALLBACK_ID = "flutterCallbackId"

    private var isEngineSetup = false // 是否初始化引擎过
    private val pendingHandlers = mutableMapOf<String, MethodChannelHandler>()
    
    /**
     * Replies with the given result, or an empty map when it is null, to the handler stored under
     * this id; an unknown or already used id does nothing because remove returns null.
     */
    fun completePending(callbackId: String, result: Map<String, Any?>? = null) {
        val pendingHandler = pendingHandlers.remove(callbackId) ?: return
        pendingHandler.success(result ?: mapOf())
    }
    /**
     * The handler stays in pendingHandlers until completePending is called with the returned
     * random UUID.
     */
    private fun registerPendingHandler(method: MethodChannelHandler): String {
        val callbackId = UUID.randomUUID().toString()
        pendingHandlers[callbackId] = method
        return callbackId
    }

    /**
     * Repeat calls return early, so the delegate, engine setup and initialize timeout are
     * registered only once.
     */
    fun init(application: Application) {
        if (isEngineSetup) return
        isEngineSetup = true

        val boostDelegate = object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                Router.open(options.pageName(), options.arguments().toBundle())
            }
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                Router.open(options.pageName(), options.arguments().toBundle())
            }
            // Returns true as soon as finish is scheduled on the UI thread; false tells
            // FlutterBoost that no Flutter activity was found.
            override fun popRoute(options: FlutterBoostRouteOptions): Boolean {
                val flutterActivity = findFlutterActivity(options.uniqueId())
                if (flutterActivity != null) {
                    flutterActivity.runOnUiThread {
                        flutterActivity.finish()
                    }
                    return true
                }
                return false
            }
        }
        FlutterBoost.instance().setup(application, boostDelegate) { engine ->
            setupEngine(engine)
        }
        // If Dart has not initialized within INITIALIZE_TIMEOUT_MS, initializeTimeoutRunnable
        // initializes locally so queued calls and awaiting coroutines are not held forever.
        mainHandler.postDelayed(initializeTimeoutRunnable, INITIALIZE_TIMEOUT_MS)
    }

    /**
     * Walks the activity stack from the last index down to find the activity with this uniqueId;
     * when the id is null or empty, or no match exists, it falls back to the current activity if
     * that is a BaseFlutterActivity.
     */
    internal fun findFlutterActivity(uniqueId: String?): BaseFlutterActivity? {
        App.instance.activityStack.let {
            if (!uniqueId.isNullOrEmpty()) {
                for (i in it.size - 1 downTo 0) {
                    val activity = it[i]
                    if (activity is BaseFlutterActivity && activity.uniqueId == uniqueId) return activity
                }
            } 
        }
        val current = App.instance.currentActivity
        if (current is BaseFlutterActivity) return current
        return null
    }

    private var channel: MethodChannel? = null
    private var isInitialized = false // 是否调用initialize初始化过
    /**
     * Completed by initializeFromCallApp or the timeout, whichever runs first; a second complete
     * on a CompletableDeferred has no effect.
     */
    private val flutterInitializeGate = CompletableDeferred<Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper; the isInitialized check makes it do nothing if Dart's initialize
     * already arrived.
     */
    private val initializeTimeoutRunnable = Runnable {
        if (!isInitialized) {
            Log.w(TAG_CALL_DART, "initialize timeout, fallback to local initialize")
            handleInitializeInternal(emptyMap())
            flutterInitializeGate.complete(Unit)
        }
    }
    /**
     * Arguments are read as a map: a missing "operation" becomes an empty string and a missing
     * "data" an empty map before dispatch to PXCallApp.
     */
    fun setupEngine(engine: FlutterEngine) {
        channel = MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL).apply {
            setMethodCallHandler { call, result ->
                if (call.method == TAG_CALL_NATIVE) {
                    val handler = MethodChannelHandler(result)
                    val data = call.arguments as? Map<String, Any?> ?: return@setMethodCallHandler
                    val operation = data["operation"] as? String ?: ""
                    val params = data["data"] as? Map<String, Any?> ?: emptyMap()
                    Log.d(TAG_CALL_NATIVE, data.toString())
                    PXCallApp.call(PXCallApp.Source.Flutter, operation, params, handler)
                }
            }
        }
    }

    internal fun initializeFromCallApp(data: Map<String, Any?>) {
        handleInitializeInternal(data)
        flutterInitializeGate.complete(Unit)
    }

    /**
     * Suspends until initialization has happened by either path; returns at once afterwards.
     */
    suspend fun awaitFlutterInitialize() {
        flutterInitializeGate.await()
    }

    /**
     * The "pages" list is passed to Router on every call, but everything after the isInitialized
     * check runs once.
     */
    private fun handleInitializeInternal(data: Map<String, Any?>) {
        data["pages"]?.let {
            if (it is List<*>) Router.initFlutterPage(it.filterIsInstance<String>())
        }
        if (isInitialized) return
        // The flag is set and the timeout removed before flushing, so queued calls are sent in
        // their original order and later calls go straight out.
        mainHandler.removeCallbacks(initializeTimeoutRunnable)
        isInitialized = true
        startPendingAcknowledgedCalls()
        val all = pendingCalls.toList()
        pendingCalls.clear()
        all.forEach { it ->
            invokeOperation(it.event, it.data, it.callback)
        }
        // Pushes current appearance, initialize data and language to Flutter after local state is
        // ready; these go through the acknowledged path.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            PXCallCoordinator.updateAppearance(darkMode(App.instance) == Configuration.UI_MODE_NIGHT_YES)
            PXCallCoordinator.initialize(App.instance)
            PXCallCoordinator.updateLanguage()
        }
    }

    internal fun call(event: Operation, data: Map<String, Any?>, callback: MethodChannel.Result? = null) {
        if (event in acknowledgedEvents) {
            beginAcknowledgedCall(event, data, callback)
            return
        }
        callFlutterOnce(event, data, callback)
    }

    /**
     * Re-posts itself to the main looper so pendingCalls and isInitialized are handled on the main
     * thread.
     */
    private fun callFlutterOnce(event: Operation, data: Map<String, Any?>, callback: MethodChannel.Result?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { callFlutterOnce(event, data, callback) }
            return
        }
        if (!isInitialized) {
            pendingCalls.add(PendingCall(event, data, callback))
            return
        }
        invokeOperation(event, data, callback)
    }

    /**
     * Each new call gets the next id and replaces any older call for the same event, so only the
     * latest value is delivered. Example: two updateLanguage calls get ids 5 and 6; retries still
     * scheduled for 5 see id 6 and stop.
     */
    private fun beginAcknowledgedCall(event: Operation, data: Map<String, Any?>, callback: MethodChannel.Result?) {
        val begin = {
            acknowledgedCallId += 1
            val call = AcknowledgedCall(acknowledgedCallId, event, data, callback)
            acknowledgedCalls[event] = call
            if (isInitialized) sendAcknowledgedCallToFlutter(event, call.id, 0)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) begin() else mainHandler.post(begin)
    }

    private fun startPendingAcknowledgedCalls() {
        acknowledgedEvents.forEach { event ->
            acknowledgedCalls[event]?.let { sendAcknowledgedCallToFlutter(event, it.id, 0) }
        }
    }

    /**
     * Returns early if this call was acknowledged or replaced. Retry n waits
     * acknowledgementRetryDelaysMs[n], so a call is sent at most 8 times over 53,000 ms of delays
     * (1000+2000+3000+5000+8000+13000+21000).
     */
    private fun sendAcknowledgedCallToFlutter(event: Operation, callId: Long, retryCount: Int) {
        val call = acknowledgedCalls[event]?.takeIf { it.id == callId } ?: return
        val data = mapOf(
            "operation" to call.event.name,
            "data" to call.data,
        )
        Log.d(TAG_CALL_DART, data.toString() + ", retryCount=$retryCount")
        channel?.invokeMethod(TAG_CALL_DART, data, object : MethodChannel.Result {
            override fun success(result: Any?) {
                mainHandler.post {
                    // flutter回调代表对消息的接受，不代表对消息的结果做出反馈
                    val current = acknowledgedCalls[event]
                    if (current == null || current.id != callId) return@post
                    // Only a literal true counts as acknowledgement; any other success value, an
                    // error or notImplemented leaves the call stored, so retries continue.
                    if (result != true) return@post
                    acknowledgedCalls.remove(event)
                    // The caller's callback is called only on acknowledgement, not for replies
                    // that are not true.
                    call.callback?.success(result)
                }
            }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        if (retryCount < acknowledgementRetryDelaysMs.size) {
            mainHandler.postDelayed({
                val current = acknowledgedCalls[event]
                if (current != null && current.id == callId) {
                    sendAcknowledgedCallToFlutter(event, callId, retryCount + 1)
                }
            }, acknowledgementRetryDelaysMs[retryCount])
        }
    }
    /**
     * Sends regardless of isInitialized; with no channel yet, the safe call sends nothing.
     */
    private fun invokeOperation(event: Operation, data: Map<String, Any?>, callback: MethodChannel.Result?) {
        val params = mapOf(
            "operation" to event.name,
            "data" to data,
        )
        val invoke: () -> Unit = {
            Log.d(TAG_CALL_DART, params.toString())
            channel?.invokeMethod(TAG_CALL_DART, params, callback)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) invoke() else mainHandler.post(invoke)
    }

    private data class PendingCall(
        val event: Operation,
        val data: Map<String, Any?>,
        val callback: MethodChannel.Result?,
    )

    private data class AcknowledgedCall(
        val id: Long,
        val event: Operation,
        val data: Map<String, Any?>,
        val callback: MethodChannel.Result?,
    )

    private const val CHANNEL = "flutter/channel/main"
    private const val TAG_CALL_NATIVE = "callApp"
    private const val TAG_CALL_DART = "callFlutter"
    private const val INITIALIZE_TIMEOUT_MS = 10_000L
    private val pendingCalls = mutableListOf<PendingCall>()
    /**
     * Indexed by retryCount; its length sets how many retries follow the first send.
     */
    private val acknowledgementRetryDelaysMs = longArrayOf(1000, 2000, 3000, 5000, 8000, 13000, 21000)
    private var acknowledgedCallId = 0L
    /**
     * postNotification and updateLifestate are left out, so they use the queued once-only path
     * without retries.
     */
    private val acknowledgedEvents = setOf(
        Operation.initialize,
        Operation.updateConfig,
        Operation.updateAppearance,
        Operation.updateLanguage,
        Operation.updateAccount,
        Operation.updateNetworkConnection,
    )
    private val acknowledgedCalls = mutableMapOf<Operation, AcknowledgedCall>()

    /**
     * Passes on only the first of success, error or notImplemented; later replies are dropped
     * because the Flutter result must be answered once.
     */
    class MethodChannelHandler(private val handler: MethodChannel.Result): PXCallApp.Handler {
        var isCalled = false
        override fun success(data: Map<String, Any?>) {
            if (isCalled) return
            isCalled = true
            handler.success(data)
        }
        override fun error(code: String, message: String?, data: Any?) {
            if (isCalled) return
            isCalled = true
            handler.error(code, message, data)
        }
        override fun notImplemented() {
            if (isCalled) return
            isCalled = true
            handler.notImplemented()
        }
    }
}
