/*
 * Shows photo metadata handed in by a caller as a read-only page and lets the user toggle a single
 * flag to hide it, then returns that flag. A caller builds the launch Intent with createIntent.
 * onCreate reads the same extras back, turning absent strings into empty ones, and ExifPage lays
 * the values out in two-column rows through ExifTextItem. The only state that changes on screen is
 * the checkbox flag held inside ExifPage. Confirming writes it into a result Intent under the same
 * key used for input, sets RESULT_OK and finishes, and the caller decodes that Intent with
 * parseResult.
 */
package com.app.mobile.pages.resources.upload.exif

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.BaseActivity
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXCheckbox
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.utils.DateUtils

/**
 * Exif 设置页面
 *
 * 显示资源的 Exif 信息（相机、镜头、焦距、快门速度、光圈、ISO、拍摄时间、位置），
 * 并提供"隐藏 Exif 图片信息"的开关。
 *
 * 所有数据由外部传入，页面内不做网络请求。
 */
class ExifActivity : BaseActivity() {

    /**
     * Value the caller gets back from parseResult; hideExif is the checkbox state at the moment
     * confirm was pressed.
     */
    data class ExifResult(
        val hideExif: Boolean = false
    )

    companion object {
        private const val KEY_CAMERA = "key_camera"
        private const val KEY_LENS = "key_lens"
        private const val KEY_FOCAL_LENGTH = "key_focal_length"
        private const val KEY_SHUTTER_SPEED = "key_shutter_speed"
        private const val KEY_APERTURE = "key_aperture"
        private const val KEY_ISO = "key_iso"
        private const val KEY_DATE_TIME = "key_date_time"
        private const val KEY_OFFSET_TIME = "key_offset_time"
        private const val KEY_EXIF_LOCATION = "key_exif_location"
        /**
         * KEY_HIDE_EXIF is used both for the launch extra and for the result extra, so the input
         * and output flag share one name; renaming it changes both directions.
         */
        private const val KEY_HIDE_EXIF = "key_hide_exif"

        /**
         * 创建启动 Exif 页面的 Intent
         */
        fun createIntent(
            context: Context,
            camera: String,
            lens: String,
            focalLength: String,
            shutterSpeed: String,
            aperture: String,
            iso: String,
            dateTime: String,
            offsetTime: String,
            exifLocation: String,
            hideExif: Boolean
        ): Intent {
            // Every value is written as an extra, including empty strings; onCreate reads each key
            // back, so a key added here needs a matching read there.
            return Intent(context, ExifActivity::class.java).apply {
                putExtra(KEY_CAMERA, camera)
                putExtra(KEY_LENS, lens)
                putExtra(KEY_FOCAL_LENGTH, focalLength)
                putExtra(KEY_SHUTTER_SPEED, shutterSpeed)
                putExtra(KEY_APERTURE, aperture)
                putExtra(KEY_ISO, iso)
                putExtra(KEY_DATE_TIME, dateTime)
                putExtra(KEY_OFFSET_TIME, offsetTime)
                putExtra(KEY_EXIF_LOCATION, exifLocation)
                putExtra(KEY_HIDE_EXIF, hideExif)
            }
        }

        /**
         * 从结果 Intent 中解析返回数据
         */
        fun parseResult(intent: Intent?): ExifResult? {
            // A null Intent yields null rather than a default result; a non-null Intent without
            // the key yields hideExif = false. The result code is not checked here, so callers
            // should check for RESULT_OK themselves.
            return intent?.let {
                ExifResult(
                    hideExif = it.getBooleanExtra(KEY_HIDE_EXIF, false)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // orEmpty turns a missing extra into "", which ExifTextItem then shows as the placeholder
        // text because it is blank.
        val camera = intent.getStringExtra(KEY_CAMERA).orEmpty()
        val lens = intent.getStringExtra(KEY_LENS).orEmpty()
        val focalLength = intent.getStringExtra(KEY_FOCAL_LENGTH).orEmpty()
        val shutterSpeed = intent.getStringExtra(KEY_SHUTTER_SPEED).orEmpty()
        val aperture = intent.getStringExtra(KEY_APERTURE).orEmpty()
        val iso = intent.getStringExtra(KEY_ISO).orEmpty()
        val dateTime = intent.getStringExtra(KEY_DATE_TIME).orEmpty()
        val offsetTime = intent.getStringExtra(KEY_OFFSET_TIME).orEmpty()
        val exifLocation = intent.getStringExtra(KEY_EXIF_LOCATION).orEmpty()
        // The flag defaults to false when the extra is absent; it only seeds the checkbox's
        // initial state in ExifPage.
        val hideExif = intent.getBooleanExtra(KEY_HIDE_EXIF, false)

        // Everything read above is passed as plain parameters, so ExifPage itself never touches
        // the Intent.
        setContent {
            // onConfirm is the only path that calls setResult; the Head back button goes through
            // onBackPressedDispatcher and sets no result here.
            ExifPage(
                camera = camera,
                lens = lens,
                focalLength = focalLength,
                shutterSpeed = shutterSpeed,
                aperture = aperture,
                iso = iso,
                dateTime = dateTime,
                offsetTime = offsetTime,
                exifLocation = exifLocation,
                hideExif = hideExif,
                onConfirm = { hide ->
                    val result = Intent().putExtra(KEY_HIDE_EXIF, hide)
                    setResult(RESULT_OK, result)
                    finish()
                }
            )
        }
    }

    /**
     * Declared inside the Activity so it can reach the back dispatcher through this; all inputs
     * are display strings except hideExif, which only sets the checkbox's starting value.
     */
    @Composable
    fun ExifPage(
        camera: String = "",
        lens: String = "",
        focalLength: String = "",
        shutterSpeed: String = "",
        aperture: String = "",
        iso: String = "",
        dateTime: String = "",
        offsetTime: String = "",
        exifLocation: String = "",
        hideExif: Boolean = false,
        onConfirm: (Boolean) -> Unit = {}
    ) {
        // Inside a member function, this is the ExifActivity instance, captured so the Head click
        // lambda can trigger back navigation.
        val activity = this
        // remember without keys keeps the first hideExif value for the life of this composition;
        // later changes to the hideExif parameter do not reset a box the user has toggled.
        val hideExifState = remember { mutableStateOf(hideExif) }
        // Keyed on dateTime and offsetTime, so the DateUtils call runs again only when either
        // string changes, not on every recomposition such as a checkbox toggle.
        val exifDateText = remember(dateTime, offsetTime) {
            DateUtils.formatExifDateToLocalTimeZone(dateTime, offsetTime)
        }

        // The outer Column gives the scrolling area weight(1f), so it takes whatever height the
        // bottom button row leaves and the button stays fixed below it instead of scrolling away.
        MobileScaffold(
            topBar = {
                Head(
                    text = stringResource(id = R.string.photoedit_grid_exif_title),
                    onClick = { activity.onBackPressedDispatcher.onBackPressed() }
                )
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 主内容区域：可滚动
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 24.dp, vertical = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(24.dp)
                    ) {
                        // 隐藏 Exif 图片信息复选框
                        PXCheckbox(
                            checked = hideExifState.value,
                            label = stringResource(id = R.string.photoedit_grid_exif_hide),
                            onClick = {
                                hideExifState.value = !hideExifState.value
                            }
                        )

                        // Exif 信息项 - 行0
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Both items in a row get weight(1f), so each takes half of the row
                            // width after the 8dp gap, whatever the length of the text.
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option1),
                                value = camera,
                                modifier = Modifier.weight(1f)
                            )
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option2),
                                value = lens,
                                modifier = Modifier.weight(1f)
                            )
                        }

                        // Exif 信息项 - 行1
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option3),
                                value = focalLength,
                                modifier = Modifier.weight(1f)
                            )
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option4),
                                value = shutterSpeed,
                                modifier = Modifier.weight(1f)
                            )
                        }

                        // Exif 信息项 - 行2
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option5),
                                value = aperture,
                                modifier = Modifier.weight(1f)
                            )
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option6),
                                value = iso,
                                modifier = Modifier.weight(1f)
                            )
                        }

                        // Exif 信息项 - 行3
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Shows the formatted date computed above rather than the raw dateTime
                            // string, so offsetTime never appears as a field of its own.
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option7),
                                value = exifDateText,
                                modifier = Modifier.weight(1f)
                            )
                            // Location is shown exactly as passed in, with no formatting.
                            ExifTextItem(
                                label = stringResource(id = R.string.photoedit_grid_exif_option8),
                                value = exifLocation,
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }

                    // 底部按钮区域：带背景
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(id = R.color.pageBgColor))
                            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The background is applied before the navigation-bar inset padding, so
                        // the page colour also fills the space under the system bar while the
                        // button sits above it.
                        CommonButtonV3(
                            modifier = Modifier.weight(1f),
                            text = stringResource(id = R.string.app_confirm),
                            style = ButtonStyle.PRIMARY,
                            size = ButtonSizeV3.XL,
                            onClick = {
                                onConfirm(hideExifState.value)
                            }
                        )
                    }
                }
            }
        )
    }

    /**
     * Exif 信息项：标签 + 值
     */
    @Composable
    private fun ExifTextItem(
        label: String,
        value: String,
        modifier: Modifier = Modifier
    ) {
        // The caller's modifier, such as the row weight, is applied to this Column, so it controls
        // the width of the label and value together.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = label,
                style = PxTextStyle.body_regular_s()
            )
            // isBlank treats both "" and whitespace-only strings such as "  " as missing and shows
            // the placeholder; for example an ISO of "" shows the placeholder, while "100" is
            // shown as is.
            Text(
                text = if (value.isBlank()) stringResource(id = R.string.photoedit_grid_exif_placeholder) else value,
                style = PxTextStyle.body_regular_l().copy(
                    color = colorResource(id = R.color.textDisabledColor)
                )
            )
        }
    }
}
