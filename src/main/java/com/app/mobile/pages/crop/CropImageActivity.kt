/*
 * Hosts a crop screen that is launched with a Bundle from makeArgs, wrapped by intent. The extras
 * are read lazily, the view model is started with the source Uri and size limits, and the Compose
 * screen's callbacks set the result and finish. The caller gets RESULT_OK with the output Uri as
 * data, RESULT_CANCELED, or RESULT_ERROR. RESULT_ERROR also comes back at once if either Uri extra
 * is missing. Nothing is written until the screen calls onComplete, which hands the output Uri and
 * format to viewModel.crop.
 */
package com.app.mobile.pages.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.app.mobile.BaseActivity

class CropImageActivity : BaseActivity() {
    private val viewModel by viewModels<CropImageViewModel>()

    private val inputUri by lazy { intent.getParcelableExtra<Uri>(KEY_INPUT_URI) }
    private val outputUri by lazy { intent.getParcelableExtra<Uri>(KEY_OUTPUT_URI) }
    /**
     * makeArgs stores a null ratio as 0f, so a null ratio and a missing extra both read as 0f
     * here.
     */
    private val aspectRatio by lazy { intent.getFloatExtra(KEY_ASPECT_RATIO, .0f) }
    private val maxOutW by lazy { intent.getIntExtra(KEY_MAX_W, 0) }
    private val maxOutH by lazy { intent.getIntExtra(KEY_MAX_H, 0) }
    /**
     * A name that matches no CompressFormat constant makes valueOf throw, and runCatching then
     * yields JPEG.
     */
    private val format by lazy {
        runCatching {
            Bitmap.CompressFormat.valueOf(intent.getStringExtra(KEY_FORMAT) ?: "")
        }.getOrDefault(Bitmap.CompressFormat.JPEG)
    }
    private val screenTitle by lazy { intent.getStringExtra(KEY_TITLE) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The lazy values are copied to locals so the null check smart-casts them to non-null Uri
        // for start and for the lambdas below.
        val inputUri = inputUri
        val outputUri = outputUri

        if (inputUri == null || outputUri == null) {
            setResult(RESULT_ERROR)
            finish()
            return
        }

        viewModel.start(this, inputUri, aspectRatio, maxOutW, maxOutH)

        setContent {
            CropImageScreen(
                viewModel = viewModel,
                title = screenTitle,
                onCancel = {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                },
                onCropSuccess = {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().setData(outputUri),
                    )

                    finish()
                },
                onCropError = {
                    setResult(RESULT_ERROR)
                    finish()
                },
                onComplete = {
                    viewModel.crop(
                        context = this,
                        outputUri = outputUri,
                        format = format,
                    )
                }
            )
        }
    }

    companion object {
        /**
         * This custom code differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can
         * tell a failure from a cancel.
         */
        const val RESULT_ERROR = 96

        private const val KEY_INPUT_URI = "crop.inputUri"
        private const val KEY_OUTPUT_URI = "crop.outputUri"
        private const val KEY_ASPECT_RATIO = "crop.aspectRatio"
        private const val KEY_MAX_W = "crop.maxOutW"
        private const val KEY_MAX_H = "crop.maxOutH"
        private const val KEY_FORMAT = "crop.format"
        private const val KEY_TITLE = "crop.title"

        /**
         * The keys written here must match those read by the lazy properties above, and the
         * defaults of 0 and an empty title match the defaults used when reading.
         */
        fun makeArgs(
            inputUri: Uri,
            outputUri: Uri,
            aspectRatio: Float? = null,
            maxOutputWidth: Int = 0,
            maxOutputHeight: Int = 0,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
            title: String = "",
        ): Bundle {
            return Bundle().apply {
                putParcelable(KEY_INPUT_URI, inputUri)
                putParcelable(KEY_OUTPUT_URI, outputUri)
                putFloat(KEY_ASPECT_RATIO, aspectRatio ?: .0f)
                putInt(KEY_MAX_W, maxOutputWidth)
                putInt(KEY_MAX_H, maxOutputHeight)
                putString(KEY_FORMAT, format.name)
                putString(KEY_TITLE, title)
            }
        }

        /**
         * If args lack either Uri, the activity finishes immediately with RESULT_ERROR.
         */
        fun intent(context: Context, args: Bundle): Intent {
            return Intent(context, CropImageActivity::class.java)
                .putExtras(args)
        }
    }
}
