/*
 * Captures an image of an activity's window and can keep it on screen as an overlay while Flutter
 * takes over. Capture tries PixelCopy first, waiting briefly for its callback on a helper thread,
 * and falls back to drawing the decor view onto a canvas. The result sits in one shared slot until
 * consume takes it. When asked, a full-screen ImageView showing the bitmap is added to the
 * activity's decor view. The overlay, its owner and a destroy observer live in shared fields, and
 * each removal path clears them together.
 */
package com.app.mobile.services.flutter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object PresentingActivitySnapshot {
  /**
   * Caps how long the calling thread blocks waiting for the PixelCopy callback.
   */
  private const val CAPTURE_TIMEOUT_MS = 120L
  private const val OVERLAY_FALLBACK_TIMEOUT_MS = 1_000L
  /**
   * Holds at most one bitmap; the next capture recycles it unless consume has taken it first.
   */
  private var snapshot: Bitmap? = null
  private var presentingOverlay: ImageView? = null
  private var presentingOverlayOwner: Activity? = null
  private var presentingOverlayLifecycle: Lifecycle? = null
  private var presentingOverlayDestroyObserver: LifecycleEventObserver? = null

  fun capture(activity: Activity, retainOnPresentingActivity: Boolean = false) {
    // Clearing any earlier overlay keeps a single overlay, and the overlay fields then describe
    // only the new capture.
    removePresentingOverlay()
    snapshot?.recycle()
    // PixelCopy gives null on a zero-size window, a timeout or a failed copy; the draw fallback
    // then gives null for a zero size too.
    snapshot = captureWithPixelCopy(activity) ?: captureWithDraw(activity)
    val capturedSnapshot = snapshot
    if (retainOnPresentingActivity && capturedSnapshot != null) {
      installPresentingOverlay(activity, capturedSnapshot)
    }
  }

  fun consume(): Bitmap? {
    val capturedSnapshot = snapshot
    // Clearing the slot means a later capture will not recycle the bitmap handed out here.
    snapshot = null
    return capturedSnapshot
  }

  // Keeps the overlay visible until Flutter reports that its UI is displayed
  // again after it stopped displaying the previous UI. Without a usable engine,
  // or if that report never arrives, the overlay is removed after a timeout.
  fun removePresentingOverlayAfterFlutterUiDisplayed(
    activity: FragmentActivity,
    fragment: BaseFlutterFragment?,
  ) {
    // Calls from any activity other than the one that shows the overlay are ignored.
    if (presentingOverlayOwner !== activity) return
    val overlay = presentingOverlay ?: return
    if (activity.isFinishing || activity.isDestroyed) {
      removePresentingOverlay(overlay)
      return
    }
    // Before RESUMED it returns with the overlay still present; only a later call or the destroy
    // observer removes it.
    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

    val flutterEngine =
      fragment
        ?.takeIf { it.isAdded && it.view != null && it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        ?.flutterEngine
    if (flutterEngine == null) {
      // A delayed removal that arrives after a newer overlay is installed does nothing, because of
      // the identity check in removePresentingOverlay.
      overlay.postDelayed({ removePresentingOverlay(overlay) }, OVERLAY_FALLBACK_TIMEOUT_MS)
      return
    }

    val listener =
      object : FlutterUiDisplayListener {
        private var didStopDisplayingPreviousUi = false

        override fun onFlutterUiDisplayed() {
          if (!didStopDisplayingPreviousUi) return
          // Unregistering makes this a one-shot listener.
          flutterEngine.renderer.removeIsDisplayingFlutterUiListener(this)
          removePresentingOverlay(overlay)
        }

        override fun onFlutterUiNoLongerDisplayed() {
          didStopDisplayingPreviousUi = true
        }
      }
    flutterEngine.renderer.addIsDisplayingFlutterUiListener(listener)
    // The timeout also detaches the listener; if the listener already removed the overlay, this
    // removal does nothing.
    overlay.postDelayed({
      flutterEngine.renderer.removeIsDisplayingFlutterUiListener(listener)
      removePresentingOverlay(overlay)
    }, OVERLAY_FALLBACK_TIMEOUT_MS)
  }

  private fun installPresentingOverlay(activity: Activity, bitmap: Bitmap) {
    // Without a ViewGroup decor view nothing is installed and the owner field stays unchanged.
    val contentView = activity.window.decorView as? ViewGroup ?: return
    presentingOverlayOwner = activity
    val overlay = ImageView(activity).apply {
      setImageBitmap(bitmap)
      scaleType = ImageView.ScaleType.FIT_XY
      layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
      )
    }
    contentView.addView(overlay)
    presentingOverlay = overlay
    // An activity that is not a LifecycleOwner gets no destroy observer.
    val lifecycleOwner = activity as? LifecycleOwner ?: return
    lifecycleOwner.lifecycle?.let { lifecycle ->
      val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) removePresentingOverlay(overlay)
      }
      presentingOverlayLifecycle = lifecycle
      presentingOverlayDestroyObserver = observer
      lifecycle.addObserver(observer)
    }
  }

  private fun removePresentingOverlay(overlay: ImageView? = presentingOverlay) {
    // The identity check turns stale or repeated removals into no-ops.
    if (overlay == null || presentingOverlay !== overlay) return
    presentingOverlayDestroyObserver?.let { presentingOverlayLifecycle?.removeObserver(it) }
    presentingOverlayDestroyObserver = null
    presentingOverlayLifecycle = null
    (overlay.parent as? ViewGroup)?.removeView(overlay)
    presentingOverlay = null
    presentingOverlayOwner = null
  }

  private fun captureWithPixelCopy(activity: Activity): Bitmap? {
    val decorView = activity.window.decorView
    // Bitmap.createBitmap throws for zero dimensions, so an unlaid-out window yields null.
    if (decorView.width <= 0 || decorView.height <= 0) return null

    val bitmap = Bitmap.createBitmap(
      decorView.width,
      decorView.height,
      Bitmap.Config.ARGB_8888,
    )
    // A separate looper lets the copy callback run while the calling thread waits on the latch.
    val thread = HandlerThread("presenting-snapshot")
    thread.start()
    val latch = CountDownLatch(1)
    // Starting as ERROR_UNKNOWN means a copy that never reports back counts as a failure.
    val result = AtomicInteger(PixelCopy.ERROR_UNKNOWN)
    try {
      PixelCopy.request(
        activity.window,
        bitmap,
        { copyResult ->
          result.set(copyResult)
          latch.countDown()
        },
        Handler(thread.looper),
      )
      val completed = latch.await(CAPTURE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
      if (completed && result.get() == PixelCopy.SUCCESS) return bitmap

      bitmap.recycle()
      return null
    } catch (_: IllegalArgumentException) {
      bitmap.recycle()
      return null
    } finally {
      // The helper thread is stopped on every path.
      thread.quitSafely()
    }
  }

  private fun captureWithDraw(activity: Activity): Bitmap? {
    val decorView = activity.window.decorView
    if (decorView.width <= 0 || decorView.height <= 0) return null

    return try {
      Bitmap.createBitmap(
        decorView.width,
        decorView.height,
        Bitmap.Config.ARGB_8888,
      ).also { bitmap ->
        decorView.draw(Canvas(bitmap))
      }
    } catch (_: RuntimeException) {
      // A draw failure leaves capture with a null snapshot and no overlay.
      null
    }
  }
}
