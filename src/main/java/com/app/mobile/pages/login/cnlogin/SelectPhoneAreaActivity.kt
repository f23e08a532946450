/*
 * Shows a phone area-code picker: it reads country.json from assets, takes the "zh" or "en" array
 * based on the device language, and lists its sections as headers with tappable rows. Tapping a
 * row sets an OK activity result with the code and, if a callback id was passed through getBundle,
 * completes that callback through InteractionManager with the "+"-prefixed code and the name.
 * Leaving without a pick completes the callback as cancelled instead. didDeliverResult makes sure
 * the callback is completed only once, whichever path runs first.
 */
package com.app.mobile.pages.login.cnlogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.BaseActivity
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.noRippleClickable
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.util.Locale

class SelectPhoneAreaActivity : BaseActivity() {
    private var callbackId: String? = null
    /**
     * Set to true just before completing the callback, so the finish() that runs after a pick
     * skips sending a cancellation.
     */
    private var didDeliverResult = false

    companion object {
        private const val KEY_PHONE_AREA = "phone_area"
        private const val KEY_CALLBACK_ID = "callbackId"

        /**
         * Returns the code as stored in the JSON, without the "+" that is added only for the
         * callback, and null when the intent is null or has no code.
         */
        fun parseResult(intent: Intent?): String? {
            return intent?.getStringExtra(KEY_PHONE_AREA)
        }
        
        /**
         * With a null callbackId the bundle stays empty, so the screen reports back only through
         * the activity result.
         */
        fun getBundle(callbackId: String?): Bundle {
            val bundle = Bundle()
            callbackId?.let { bundle.putString(KEY_CALLBACK_ID, it) }
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 提取 callbackId
        callbackId = intent?.getStringExtra(KEY_CALLBACK_ID)
        setContent {
            MobileScaffold(topBar = {
                Head(text = stringResource(R.string.cnlogin_phonearea_title), onClick = {
                    finish()
                })
            }) {
                val context = LocalContext.current
                // Starts empty, so until the load finishes the list holds only the bottom spacer.
                var areaList by remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }

                // The Unit key makes the asset read and parse run once, when this content first
                // enters composition.
                LaunchedEffect(Unit) {
                    val jsonString = context.assets.open("country.json").bufferedReader().use { it.readText() }
                    val gson = GsonUtil.gson
                    val root = gson.fromJson(jsonString, JsonObject::class.java)

                    // Only the language prefix counts, so a "zh" locale of any region reads the
                    // "zh" array, while any other language, for example "fr", falls back to "en".
                    val lang = if (getCurrentLanguage(context).startsWith("zh")) "zh" else "en"

                    val listType = object : TypeToken<List<Map<String, Any?>>>() {}.type
                    // The root object must hold an array under the chosen key, where each section
                    // is an object with "name" and "elements".
                    val dataArray = root.getAsJsonArray(lang)

                    val list: List<Map<String, Any?>> = gson.fromJson(dataArray, listType)
                    areaList = list
                }

                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                    .padding(start = 24.dp, end = 24.dp)
                ) {
                    // Each section adds an optional header item followed by one row per element,
                    // and a section with an empty name or no elements adds nothing.
                    areaList.forEach { section ->
                        val sectionName = section["name"] as? String ?: ""
                        val sectionElements = section["elements"] as? List<*> ?: emptyList<Any>()
                        if (sectionName.isNotEmpty() && sectionElements.isNotEmpty()) {
                            // Sections named "热门" or "Hot" show their rows with no header, so a
                            // "Hot" section with 3 elements gives 3 bare rows.
                            if (!sectionName.isNullOrEmpty() && sectionName != "热门" && sectionName != "Hot") {
                                item {
                                    Box(modifier = Modifier.height(48.dp)) {
                                        Text(
                                            modifier = Modifier.align(Alignment.BottomStart),
                                            text = sectionName.toString(),
                                            style = MobileTextStyle.body_semi(),
                                            color = colorResource(R.color.textPrimaryColor)
                                        )
                                    }
                                }
                            }
                            // Each element is read as a string map and its "name" and "code"
                            // entries feed the row.
                            items(sectionElements.size) { index ->
                                val item = sectionElements[index] as Map<String, String>
                                Item(item)
                            }
                        }
                    }
                    // This trailing spacer takes the navigation bar's height, so the last row can
                    // scroll clear of it.
                    item {
                        Spacer(modifier = Modifier.navigationBarsPadding())
                    }
                }
            }
        }
    }

    @Composable
    private fun Item(item: Map<String, String>) {
        val name = item["name"] ?: ""
        val code = item["code"] ?: ""
        // The whole 52dp row is the tap target, and a tap passes the shown name and the raw code
        // to setResult.
        Box(Modifier.fillMaxSize().height(52.dp).noRippleClickable { setResult(name, code) }) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = name,
                    style = MobileTextStyle.body(),
                    color = colorResource(R.color.textPrimaryColor)
                )
                Spacer(Modifier.weight(1f))
                // The "+" is added only for display, so a code of "86" shows as "+86".
                Text(
                    text = "+$code",
                    style = MobileTextStyle.body(),
                    color = colorResource(R.color.textSecondaryColor)
                )
            }

            // Aligned to the bottom of the Box, the divider is drawn over the row's lower edge.
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                color = colorResource(R.color.border1Color)
            )
        }
    }

    /**
     * Sets an OK result with the unformatted code first, then the callback, then finish(). Because
     * the flag is already true by then, finish() does not send a cancellation afterwards.
     */
    private fun setResult(name: String, area: String) {
        val intent = Intent()
        intent.putExtra(KEY_PHONE_AREA, area)
        setResult(Activity.RESULT_OK, intent)
        
        // 通过 callbackId 回调返回区号数据
        callbackId?.let { id ->
            if (!didDeliverResult) {
                didDeliverResult = true
                // 格式化区号（添加 + 前缀）
                val formattedAreaCode = if (area.startsWith("+")) area else "+$area"
                val callbackResult = InteractionResult.success(mapOf(
                    "areaCode" to formattedAreaCode,
                    "name" to name
                ))
                InteractionManager.completeCallback(id, callbackResult)
            }
        }
        
        finish()
    }

    /**
     * The header's back action also ends up here, so a caller that waits on the callback gets a
     * cancelled result when the user leaves without picking.
     */
    override fun finish() {
        // 如果是通过 callbackId 打开的，在返回前确保返回数据
        callbackId?.let { id ->
            if (!didDeliverResult) {
                didDeliverResult = true
                val callbackResult = InteractionResult.cancelled()
                InteractionManager.completeCallback(id, callbackResult)
            }
        }
        super.finish()
    }

    /**
     * An empty locale list falls back to Chinese, which then selects the "zh" data. The result is
     * lowercased before the "zh" prefix check.
     */
    fun getCurrentLanguage(context: Context): String {
        val locales = context.resources.configuration.locales
        val lang = if (locales.isEmpty)
            Locale.CHINESE.language // fallback
        else
            locales[0].language
        return lang.lowercase()
    }
}
