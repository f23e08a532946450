/*
 * Hosts one FlutterBoost page in an Activity whose look comes from intent extras and the params
 * bundle. startInstance writes the url, params and presentation flags into an Intent, and the lazy
 * properties read them back. onCreate uses them to pick a theme before super.onCreate, set
 * backgrounds, add the snapshot and dim layers, and add a BaseFlutterFragment on first creation
 * only. Back presses go through FlutterBackDispatch and respect canBack, which survives recreation
 * through saved state. finish() picks one of several exit paths, and isFinishingWithTransition
 * drops repeated calls while an exit animation runs.
 */
package com.app.mobile.services.flutter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.databinding.ActivityMyFlutterBoostBinding
import com.app.mobile.services.navigation.NavigationPresentation
import com.app.mobile.toMap
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode

/**
 * Activity hiển thị nội dung Flutter (FlutterBoost).
 * Đọc url, params, theme transparent/present từ Intent và bundle params.
 * Gọi BaseFlutterActivity.startInstance(...) để mở màn Flutter.
 */
class BaseFlutterActivity : BaseActivity() {

    /**
     * If the extra is missing, url is an empty string, which is passed unchanged to the fragment
     * builder.
     */
    val url: String by lazy {
        intent.getStringExtra(KEY_URL).orEmpty()
    }
    /**
     * When no params bundle was sent, this is an empty Bundle, so the flag lookups below and
     * toMap() still work.
     */
    val params: Bundle by lazy {
        intent.getBundleExtra(KEY_PARAMS) ?: Bundle()
    }

    /**
     * Either source being true makes this true, so a false intent extra can be overridden by a
     * true entry in params.
     */
    private val isPresent: Boolean by lazy {
        intent.getBooleanExtra("isPresent", false) || params.getBoolean("isPresent", false)
    }
    private val isTransparent: Boolean by lazy {
        intent.getBooleanExtra("isTransparent", false) ||
            params.getBoolean("isTransparent", false)
    }

    /**
     * Unlike the two flags above, an explicit false wins here, and the intent is checked before
     * params. Because startInstance always writes this extra, params only matter for intents that
     * lack it.
     */
    private val isAnimated: Boolean by lazy {
        // Mặc định có hoạt ảnh, trừ khi intent hoặc params nói rõ ràng rằng không.
        when {
            intent.hasExtra("isAnimated") -> intent.getBooleanExtra("isAnimated", true)
            params.containsKey("isAnimated") -> params.getBoolean("isAnimated", true)
            else -> true
        }
    }
    /**
     * Built from the flags as resolved above, not from the original bundle.
     */
    private val presentation: NavigationPresentation by lazy {
        NavigationPresentation(
            isPresent,
            isTransparent,
            isAnimated,
        )
    }

    // Cho phép quyết định có cho quay lại (back) hay không
    var canBack: Boolean = true

    /**
     * onResume, finish and the overlay helpers use binding, so they depend on onCreate having
     * inflated it.
     */
    private lateinit var binding: ActivityMyFlutterBoostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Chọn Theme trước super.onCreate của Activity
        when {
            // If both flags are set, transparent takes priority over present.
            isTransparent -> setTheme(R.style.TransparentTheme)
            isPresent -> setTheme(R.style.FlutterModalTheme)
        }
        super.onCreate(savedInstanceState)

        // Khi có Theme trong suốt, đảm bảo không phủ Dim mặc định của Window
        if (isTransparent) {
            window.setDimAmount(0f)
        }

        // Xử lý nút back của thiết bị
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The fragment is looked up on each press instead of being cached, so it is still
                // found after the Activity is recreated.
                val flutterFragment = supportFragmentManager.findFragmentById(R.id.container)
                    as? FlutterBoostFragment
                // With no Flutter fragment, deliverToFlutter is null and dispatch calls finish().
                // A RuntimeException from onBackPressed also leads to finish().
                FlutterBackDispatch.dispatch(
                    canBack = canBack,
                    deliverToFlutter = flutterFragment?.let { { it.onBackPressed() } },
                    finishPage = { finish() },
                )
            }
        })

        // Khởi tạo binding và nội dung cho Activity
        binding = ActivityMyFlutterBoostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Cấu hình nền cho chế độ trong suốt hoặc present
        if (isTransparent) {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            binding.container.setBackgroundColor(Color.TRANSPARENT)
            // The container stays transparent, so the Flutter texture shows the snapshot and dim
            // layer behind it.
            setupPresentingSnapshotIfNeeded()
        } else if (isPresent) {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            // In present mode the root is clear around the container, while the container itself
            // gets the page background.
            binding.container.setBackgroundColor(ContextCompat.getColor(this, R.color.pageBgColor))
            setupPresentingSnapshotIfNeeded()
        }

        // This returns at once unless the Activity is transparent.
        setupDimOverlayIfNeeded()

        // The entrance animation plays only on fresh creation, so a recreated Activity does not
        // replay it.
        if (savedInstanceState == null && shouldAnimatePresentContent()) {
            OpaquePresentAnimator.animateIn(binding.container)
        }

        // Lần khởi tạo đầu tiên: gắn FlutterBoost vào Activity
        if (savedInstanceState == null) {
            // The FragmentManager restores the existing fragment after recreation, so adding
            // another one would stack a second page in the container.
            val builder = FlutterBoostFragment.CachedEngineFragmentBuilder(BaseFlutterFragment::class.java)
                .url(url)
                .urlParams(params.toMap())
            // commit() is asynchronous, so findFragmentById may return null until the transaction
            // runs.
            val flutterFragment = applyTransparentModeIfNeeded(builder).build<BaseFlutterFragment>()
            supportFragmentManager.beginTransaction().add(R.id.container, flutterFragment, "").commit()
        }
    }

    companion object {
        /**
         * Keys are prefixed with the simple class name, for example "BaseFlutterActivity.KEY_URL".
         */
        val CLASS_NAME: String = BaseFlutterActivity::class.java.simpleName
        val KEY_CAN_BACK = "$CLASS_NAME.KEY_CAN_BACK"
        val KEY_URL = "$CLASS_NAME.KEY_URL"
        val KEY_PARAMS = "$CLASS_NAME.KEY_PARAMS"
        val KEY_NAME = "$CLASS_NAME.KEY_NAME"

        /** Mở một màn Flutter từ `context` với `url`, `bundle` và kiểu hiển thị [presentation]. */
        fun startInstance(
            context: Context,
            url: String,
            bundle: Bundle?,
            presentation: NavigationPresentation = NavigationPresentation.fromBundle(bundle),
        ) {
            val intent = Intent(context, BaseFlutterActivity::class.java).apply {
                putExtra(KEY_URL, url)
                // These plain keys must match the names the lazy flag properties read.
                putExtra("isPresent", presentation.isPresent)
                putExtra("isTransparent", presentation.isTransparent)
                putExtra("isAnimated", presentation.isAnimated)
                // If bundle is null, nothing is written and params falls back to an empty Bundle.
                bundle?.let { putExtra(KEY_PARAMS, it) }
            }
            ModalActivityTransition.start(context, intent, presentation)
        }
    }

    // Gỡ lớp phủ ảnh chụp màn trước sau khi Flutter đã hiển thị UI
    override fun onResume() {
        super.onResume()

        // This is deferred to the next animation frame. It passes null when the container holds no
        // BaseFlutterFragment.
        binding.root.postOnAnimation {
            PresentingActivitySnapshot.removePresentingOverlayAfterFlutterUiDisplayed(
                this,
                supportFragmentManager.findFragmentById(R.id.container) as? BaseFlutterFragment,
            )
        }
    }

    /**
     * Assigned only in setupDimOverlayIfNeeded, so it stays null unless the Activity is
     * transparent.
     */
    private var dimOverlay: View? = null
    /**
     * Stays true while an exit animation is pending.
     */
    private var isFinishingWithTransition = false

    override fun finish() {
        // A second finish call, for example a double back press, is ignored while the exit
        // animation is still pending.
        if (isFinishingWithTransition) {
            return
        }

        when {
            // Cases are tried in order: animated transparent, then transparent with an overlay,
            // then other animated presentations, and otherwise an immediate close.
            isTransparent && shouldAnimatePresentContent() -> {
                isFinishingWithTransition = true
                dimOverlay?.animate()?.alpha(0f)?.setDuration(300)?.start()
                OpaquePresentAnimator.animateOut(binding.container) {
                    isFinishingWithTransition = false
                    super.finish()
                }
            }
            isTransparent && dimOverlay != null -> {
                // The elvis return re-reads the mutable property, so a null value here exits
                // without finishing.
                val view = dimOverlay ?: return
                isFinishingWithTransition = true
                view
                    .animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction { super.finish() }
                    .start()
            }
            OpaquePresentAnimator.shouldAnimate(presentation) -> {
                isFinishingWithTransition = true
                ModalActivityTransition.applyClose(this, presentation)
                OpaquePresentAnimator.animateOut(binding.container) {
                    isFinishingWithTransition = false
                    super.finish()
                }
            }
            else -> {
                ModalActivityTransition.applyClose(this, presentation)
                super.finish()
            }
        }
    }

    private fun applyTransparentModeIfNeeded(
        builder: FlutterBoostFragment.CachedEngineFragmentBuilder,
    ): FlutterBoostFragment.CachedEngineFragmentBuilder {
        if (!isTransparent) {
            return builder
        }
        // Texture rendering with transparent mode lets the layers behind the Flutter view show
        // through.
        return builder
            .renderMode(RenderMode.texture)
            .transparencyMode(TransparencyMode.transparent)
    }

    private fun setupPresentingSnapshotIfNeeded() {
        // If consume() returns null, no view is added.
        val snapshot = PresentingActivitySnapshot.consume() ?: return
        val snapshotView = ImageView(this).apply {
            setImageBitmap(snapshot)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
            )
        }
        // Index 0 places the snapshot below every other child, including the container.
        binding.root.addView(snapshotView, 0)
    }

    private fun setupDimOverlayIfNeeded() {
        if (!isTransparent) {
            return
        }
        val overlay = View(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@BaseFlutterActivity, R.color.blackOpacity40Color))
            alpha = 0f
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
            )
        }
        dimOverlay = overlay
        // The overlay is inserted at the container's index, which pushes the container up by one.
        // For example, with the snapshot at 0 and the container at 1, the order becomes snapshot,
        // dim, container. If the container is not found, the overlay is appended on top.
        val containerIndex = binding.root.indexOfChild(binding.container)
        val targetIndex = if (containerIndex >= 0) containerIndex else binding.root.childCount
        binding.root.addView(overlay, targetIndex)
        // The fade-in takes 350 ms when animated and 100 ms otherwise.
        overlay.animate().alpha(1f).setDuration(if (isAnimated) 350L else 100L).start()
    }

    private fun shouldAnimatePresentContent(): Boolean {
        return presentation.shouldPresent && presentation.isAnimated
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to true when the key is absent.
        canBack = savedInstanceState.getBoolean(KEY_CAN_BACK, true)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CAN_BACK, canBack)
    }

    /** uniqueId của Fragment Flutter hiện tại, rỗng nếu không có. */
    val uniqueId: String
        get() {
            val flutterFragment = supportFragmentManager.findFragmentById(R.id.container)
                as? BaseFlutterFragment
            // Returns an empty string when the container holds no BaseFlutterFragment.
            return flutterFragment?.uniqueId ?: ""
        }
}
