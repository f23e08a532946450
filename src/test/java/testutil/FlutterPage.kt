package testutil

import android.content.Intent
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Plays the Dart side of a Flutter page: opens its container and calls `callApp` on the app's main channel. */
object FlutterPage {

    /** How native code answered (success with its map, error, or notImplemented). */
    class Answer {
        var kind: String? = null
        var data: Map<*, *>? = null
    }

    /** Opens the Flutter container the app's Router opens for [route]; it becomes the current activity. */
    fun open(route: String): BaseFlutterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseFlutterActivity::class.java)
            .putExtra(BaseFlutterActivity.KEY_URL, route)
        return Robolectric.buildActivity(BaseFlutterActivity::class.java, intent).setup().get()
    }

    /** With [await] false the answer fills in later (a call that waits on a native page). */
    fun callApp(operation: String, data: Map<String, Any?> = emptyMap(), await: Boolean = true): Answer {
        val answer = Answer()
        FlutterBoost.instance().engine.dartExecutor.callNative(
            "flutter/channel/main", "callApp", mapOf("operation" to operation, "data" to data),
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    answer.data = result as? Map<*, *>
                    answer.kind = "success"
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    answer.kind = "error"
                }

                override fun notImplemented() {
                    answer.kind = "notImplemented"
                }
            },
        )
        if (await) AppTestSupport.waitFor("the answer to $operation") { answer.kind != null }
        return answer
    }
}
