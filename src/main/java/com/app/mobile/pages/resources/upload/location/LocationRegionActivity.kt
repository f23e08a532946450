/*
 * Lets the user pick a country, state and city by walking a tree of LocationTreeNode fetched from
 * UserService, then returns the choice to the caller as a LocationData. createIntent passes an
 * optional starting location, and onCreate reads it back and hands it to RegionPicker.
 * RegionPicker's confirm callback sets RESULT_OK with the data under key_location and then
 * finishes, so parseResult can read it. Inside RegionPicker, path holds the nodes tapped so far:
 * the list shows the children of its last node, or the fetched roots when it is empty, and the
 * header's back action pops one level. The starting location only marks matching names and
 * supplies coordinates.
 */
package com.app.mobile.pages.resources.upload.location

import android.content.Context
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.location.LocationData
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.LocationTreeNode

class LocationRegionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before touching extras so the Parcelable LocationData can be unparcelled.
        // initialLocation stays null when there are no extras or no entry, and API 33 and up use
        // the typed getParcelable overload.
        intent.setExtrasClassLoader(LocationData::class.java.classLoader)
        val initialLocation = intent.extras?.let {
            if (SDK_INT >= TIRAMISU)
                it.getParcelable(KEY_INITIAL_LOCATION, LocationData::class.java)
            else
                it.getParcelable(KEY_INITIAL_LOCATION)
        }
        setContent {
            // The callback runs from a tapped leaf row or the clear button, and finish() comes
            // after setResult so the caller receives RESULT_OK with the data.
            RegionPicker(initialLocation) { result ->
                // Hand the picked region back to the caller
                setResult(
                    RESULT_OK,
                    Intent().putExtra(KEY_LOCATION, result)
                )
                finish()
            }
        }
    }

    companion object {

        private const val KEY_INITIAL_LOCATION = "key_initial_location"
        private const val KEY_LOCATION = "key_location"

        /**
         * A null initialLocation still puts the key. RegionPicker then marks no row as selected
         * and uses 0.0 for both coordinates.
         */
        fun createIntent(
            context: Context,
            initialLocation: LocationData?
        ): Intent = Intent(context, LocationRegionActivity::class.java).putExtra(
            KEY_INITIAL_LOCATION,
            initialLocation
        )

        /**
         * Same lookup as LocationActivity.parseResult under the same key string. The return inside
         * apply leaves the function, so the final null is returned only for a null intent, and
         * missing extras or a missing entry also yield null.
         */
        fun parseResult(intent: Intent?): LocationData? {
            intent?.apply {
                setExtrasClassLoader(LocationData::class.java.classLoader)
                return extras?.let {
                    if (SDK_INT >= TIRAMISU)
                        it.getParcelable(KEY_LOCATION, LocationData::class.java)
                    else
                        it.getParcelable(KEY_LOCATION)
                }
            }
            return null
        }

    }

}

/**
 * 手动选省市界面
 */

@Composable
private fun RegionPicker(initial: LocationData?, onConfirmed: (LocationData) -> Unit) {
    // May be null when no activity is provided, in which case the top-level back action does
    // nothing.
    val nav = LocalActivity.current
    var roots by remember { mutableStateOf<List<LocationTreeNode>>(emptyList()) }
    // 已选路径：[国], [国,省], [国,省,市]
    var path by remember { mutableStateOf<List<LocationTreeNode>>(emptyList()) }
    var failed by remember { mutableStateOf(false) }
    // A counter whose only role is to key the LaunchedEffect, so incrementing it from the retry
    // text restarts the fetch.
    var reload by remember { mutableIntStateOf(0) }

    // 拉省市列表
    LaunchedEffect(reload) {
        // roots is overwritten even on failure, falling back to an empty list when data is null.
        // failed mirrors isSuccess, so the retry text appears or clears with each attempt.
        val res = UserService.getLocationList(emptyMap())
        roots = res.data ?: emptyList()
        failed = !res.isSuccess
    }

    val current = path.lastOrNull()
    // Example: with path [country] the list shows that country's states, and with path empty it
    // shows the fetched roots.
    val shown = current?.children ?: roots

    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(R.string.photoedit_grid_location_selectpage_title),
                content = {
                    if (path.isEmpty()) {
                        // Clearing is offered only at the top level. It confirms a LocationData
                        // with all four text fields empty and keeps the initial coordinates, or
                        // 0.0 when there is no initial location.
                        TextButton(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            onClick = {
                                onConfirmed(LocationData("", "", "", "", initial?.longitude ?: 0.0, initial?.latitude ?: 0.0))
                            }
                        ) {
                            Text(
                                text = stringResource(R.string.photoedit_grid_location_clear),
                                color = colorResource(R.color.brandCyanColor),
                                style = TextStyle(
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp,
                                    fontFamily = FontFamily.SansSerif
                                )
                            )
                        }
                    }
                },
                onClick = {
                    if (path.isEmpty()) nav?.finish() else path = path.dropLast(1)
                }
            )
        },
        containerColor = colorResource(R.color.pageGroupedBgColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.pageGroupedBgColor))
        ) {
            if (path.isEmpty()) {
                Text(
                    modifier = Modifier.padding(start = 20.dp, top = 16.dp, bottom = 8.dp),
                    text = stringResource(R.string.settings_account_location_allregions),
                    color = colorResource(R.color.textTertiaryColor),
                    style = TextStyle(
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        fontFamily = FontFamily.SansSerif
                    )
                )
            }

            // The retry text shows above the list, which still renders whatever roots holds, and
            // tapping it bumps reload to fetch again.
            if (failed) {
                Text(
                    modifier = Modifier
                        .padding(24.dp)
                        .clickable { reload++ },
                    text = stringResource(R.string.app_retry)
                )
            }

            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .background(colorResource(R.color.card5Color), RoundedCornerShape(12.dp)),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                // Keys are node codes, so codes must be unique among the siblings shown or
                // LazyColumn rejects the duplicate key.
                items(shown, key = { it.code }) { node ->
                    val selectedName = when (path.size) {
                        // The name to mark comes from initial at the current depth: country at the
                        // top, state one level down, and city at any deeper level.
                        0 -> initial?.country
                        1 -> initial?.state
                        else -> initial?.city
                    }
                    // Matching is by display name only, not by code or ancestors, so a city
                    // sharing initial.city's name under another state is also marked as selected.
                    val checked = node.displayName() == selectedName

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .clickable {
                                // np is the full path including the tapped node, used either as
                                // the new path or as the source of the returned names.
                                val np = path + node
                                // A node without children ends the walk. Example: tapping a
                                // country with no states gives np of size one, so state and city
                                // become empty strings, and levels below the third are ignored.
                                if (node.children.isEmpty()) {
                                    // 抵达末级：返回 country/state/city
                                    onConfirmed(
                                        LocationData(
                                            country = np.getOrNull(0)?.displayName() ?: "",
                                            state = np.getOrNull(1)?.displayName() ?: "",
                                            city = np.getOrNull(2)?.displayName() ?: "",
                                            locationText = "",
                                            longitude = initial?.longitude ?: 0.0,
                                            latitude = initial?.latitude ?: 0.0
                                        )
                                    )
                                } else {
                                    // Descending replaces path with a new list, which triggers
                                    // recomposition and shows the tapped node's children.
                                    path = np
                                }
                            }
                            .padding(start = 16.dp, end = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = node.displayName(),
                            color = colorResource(R.color.textPrimaryColor),
                            style = TextStyle(
                                fontWeight = FontWeight.Medium,
                                fontSize = 14.sp,
                                lineHeight = 22.sp,
                                fontFamily = FontFamily.SansSerif
                            )
                        )
                        if (checked) {
                            Text(
                                text = stringResource(R.string.settings_account_location_selectregion_selected),
                                color = colorResource(R.color.textSecondaryColor),
                                style = TextStyle(
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 14.sp,
                                    lineHeight = 22.sp,
                                    fontFamily = FontFamily.SansSerif
                                )
                            )
                        }
                        // The arrow marks only nodes that lead to a deeper level. Its 16dp offset
                        // shifts it right into the row's padding without changing the layout size.
                        if (node.children.isNotEmpty()) {
                            Icon(
                                modifier = Modifier
                                    .size(24.dp)
                                    .offset(x = 16.dp),
                                imageVector = ImageVector.vectorResource(R.drawable.icon_right),
                                contentDescription = null,
                                tint = colorResource(R.color.textQuaternaryColor)
                            )
                        }
                    }
                    HorizontalDivider(color = colorResource(R.color.border2Color))
                }
            }
        }
    }
}

// 中文名为空时用英文名
private fun LocationTreeNode.displayName(): String = if (nameZh.isEmpty()) nameEn else nameZh
