package com.app.mobile.services.flutter

import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

/**
 * Lớp cơ sở Fragment cho FlutterBoost:
 * - Gọi logPageView() khi màn xuất hiện.
 * - Gửi tín hiệu "appear" và "disappear" của lifecycle Fragment
 *   tới PXCallCoordinator theo uniqueId.
 */
open class BaseFlutterFragment : FlutterBoostFragment() {

    /**
     * Không để FlutterBoostFragment tự cập nhật system UI overlays.
     */
    override fun onUpdateSystemUiOverlays() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the handler on the engine's "flutter/keyboard" channel. Skipped when no engine is
        // attached.
        flutterEngine?.let {
            MethodChannel(it.dartExecutor.binaryMessenger, "flutter/keyboard", StandardMethodCodec.INSTANCE)
                .setMethodCallHandler(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Ghi sự kiện pageview cho màn Flutter này
        logPageView()
        // Each resume reports appear and each pause reports disappear for the same uniqueId, so
        // the two alternate.
        PXCallCoordinator.updateLifestate(uniqueId, PXCallCoordinator.Lifestate.appear)
    }

    override fun onPause() {
        super.onPause()
        PXCallCoordinator.updateLifestate(uniqueId, PXCallCoordinator.Lifestate.disappear)
    }

    /**
     * Lớp con ghi đè để ghi log pageview; mặc định không làm gì.
     */
    open fun logPageView() {
    }
}
