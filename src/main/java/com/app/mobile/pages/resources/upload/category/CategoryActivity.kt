/*
 * Shows a two-pane picker: photo categories on the left, and on the right the sub categories of
 * whichever category is selected. The pick goes back to the caller through a callback.
 * CategoryActivity reads the starting names and a callback id from its intent extras and passes
 * them to CategoryScreen. On confirm it completes the callback with both names and their localized
 * labels, then finishes. CategoryScreen stores the selection as names, loads the category list
 * when it enters composition, and works out the selected category from those names on each
 * recomposition.
 */
package com.app.mobile.pages.resources.upload.category

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.app.mobile.BaseActivity
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult

@Composable
internal fun CategoryScreen(
    categoryName: String,
    subCategoryName: String,
    onBack: () -> Unit,
    onConfirm: (String, String, String, String) -> Unit
) {
    // Plain remember, unlike the two names below, so after the activity is recreated the list
    // starts empty until the effect loads it again, while the saved names are restored.
    val categories = remember { mutableStateOf(listOf<PhotoCategory>()) }
    val selectedCategoryName = rememberSaveable { mutableStateOf(categoryName) }
    val selectedSubCategoryName = rememberSaveable { mutableStateOf(subCategoryName) }

    // Falls back to the first category when the stored name matches none. For example, with
    // categories "a" and "b" and a stored name "z", "a" is shown as selected. While the list is
    // empty this is null, which disables the confirm button.
    val selectedCategory = categories.value.firstOrNull { it.name == selectedCategoryName.value }
        ?: categories.value.firstOrNull()

    // Keyed on Unit, so it runs once each time the screen enters composition. It writes the
    // resolved category's name back, so the stored name always matches the highlighted row.
    LaunchedEffect(Unit) {
        val loaded = PhotoCategory.load()
        categories.value = loaded
        // If the loaded list is empty, defaultCategory is null, so the stored category name
        // becomes "" and the sub category check below clears the sub name too.
        val defaultCategory = loaded.firstOrNull { it.name == selectedCategoryName.value } ?: loaded.firstOrNull()
        selectedCategoryName.value = defaultCategory?.name.orEmpty()
        // Keep the sub category only if the chosen category contains it
        if (defaultCategory?.subCategories?.any { it.name == selectedSubCategoryName.value } != true) {
            selectedSubCategoryName.value = ""
        }
    }

    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(R.string.photoedit_grid_category_selectpage_title),
                onClick = onBack
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Padding for the bottom navigation bar inset keeps the button above the system
                // bar, and the page background hides list content scrolling beneath it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.pageBgColor))
                        .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // Confirm needs a category but not a sub category. With no sub pick, both the
                    // sub name and sub label are passed as "". The arguments go in this order:
                    // category name, sub name, category label, sub label. The sub label is looked
                    // up by name in the selected category's sub categories.
                    CommonButtonV3(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.photoedit_grid_category_selectpage_confirm),
                        style = ButtonStyle.PRIMARY,
                        size = ButtonSizeV3.XL,
                        enabled = selectedCategory != null,
                        onClick = {
                            onConfirm(
                                selectedCategory?.name.orEmpty(),
                                selectedSubCategoryName.value,
                                selectedCategory?.localizedName.orEmpty(),
                                selectedCategory?.subCategories
                                    ?.firstOrNull { it.name == selectedSubCategoryName.value }
                                    ?.localizedName
                                    .orEmpty()
                            )
                        }
                    )
                }
            }
        }
    ) {
        // The 72dp bottom padding keeps the ends of both lists clear of the button bar drawn over
        // them.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 72.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The weights 3 and 5 split the width left after the divider and spacing, so this list
            // gets three eighths of it.
            LazyColumn(
                modifier = Modifier
                    .weight(3f)
                    .fillMaxHeight()
            ) {
                // Items are keyed by name, so category names must be unique; duplicate keys make
                // LazyColumn throw.
                items(
                    categories.value,
                    key = { it.name }
                ) { category ->
                    CategoryRow(
                        text = category.localizedName,
                        selected = category.name == selectedCategory?.name,
                        onClick = {
                            selectedCategoryName.value = category.name
                            selectedSubCategoryName.value = ""
                        }
                    )
                }
            }
            // A 1dp vertical divider between the two lists.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(colorResource(R.color.border2Color))
            )
            LazyColumn(
                modifier = Modifier
                    .weight(5f)
                    .fillMaxHeight()
            ) {
                // Shows an empty list while no category is resolved, such as before loading
                // finishes.
                items(
                    selectedCategory?.subCategories ?: emptyList(),
                    key = { it.name }
                ) { subCategory ->
                    val selected = subCategory.name == selectedSubCategoryName.value
                    // Tapping the already selected sub category leaves it selected; this screen
                    // offers no way to clear it except choosing a category.
                    SubCategoryRow(
                        text = subCategory.localizedName,
                        selected = selected,
                        onClick = { selectedSubCategoryName.value = subCategory.name }
                    )
                }
            }
        }
    }
}

/**
 * Modifier order sets the look. The 2dp outer padding sits outside the rounded background and
 * leaves gaps between rows. The click area and the 12dp inner padding sit inside it, so the whole
 * highlighted card is tappable.
 */
@Composable
private fun CategoryRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 2.dp)
            .background(colorResource(if (selected) R.color.card2Color else R.color.pageBgColor), RoundedCornerShape(12.dp))
            .noRippleClickable(onClick)
            .padding(12.dp)
    ) {
        androidx.compose.material3.Text(
            text = text,
            style = PxTextStyle.body_regular_l(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The text takes weight 1, so a long name is cut off with an ellipsis and the check icon keeps its
 * full size at the end.
 */
@Composable
private fun SubCategoryRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 2.dp)
            .background(colorResource(if (selected) R.color.card2Color else R.color.pageBgColor), RoundedCornerShape(12.dp))
            .noRippleClickable(onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        androidx.compose.material3.Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = PxTextStyle.body_regular_s(),
            color = colorResource(if (selected) R.color.textPrimaryColor else R.color.textTertiaryColor),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Only the selected row draws the check icon; other rows show just the dimmer text colour.
        if (selected) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_check_1),
                contentDescription = null,
                tint = colorResource(R.color.textPrimaryColor)
            )
        }
    }
}

/**
 * Route `upload/category`: picks a photo category and sub category and hands them to the caller's
 * callback; leaving without a pick reports a cancel.
 */
class CategoryActivity : BaseActivity() {
    /**
     * Lazy, so the intent is read only on first use. It is null when the extra is missing, which
     * is the case when getBundle was given a null id.
     */
    private val callbackId by lazy { intent.extras?.getString(KEY_CALLBACK_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, and the screen then falls back to the first loaded
        // category.
        val category = intent.extras?.getString(KEY_CATEGORY).orEmpty()
        val subCategory = intent.extras?.getString(KEY_SUB_CATEGORY).orEmpty()
        setContent {
            // Back goes through the dispatcher, so it follows the same path as the system back
            // action and ends in onDestroy. The success map uses the keys category, subCategory,
            // categoryLabel and subCategoryLabel.
            CategoryScreen(
                categoryName = category,
                subCategoryName = subCategory,
                onBack = { onBackPressedDispatcher.onBackPressed() },
                onConfirm = { name, subName, label, subLabel ->
                    InteractionManager.completeCallback(
                        callbackId,
                        InteractionResult.success(
                            mapOf(
                                "category" to name,
                                "subCategory" to subName,
                                "categoryLabel" to label,
                                "subCategoryLabel" to subLabel,
                            )
                        )
                    )
                    finish()
                }
            )
        }
    }

    /**
     * The isFinishing check means recreation, such as on rotation, reports nothing; only a real
     * exit reaches the cancel below.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A callback still pending here was not answered by a pick, so the caller gets a cancel.
        if (isFinishing) InteractionManager.completeCallback(callbackId)
    }

    companion object {
        private const val KEY_CATEGORY = "category"
        private const val KEY_SUB_CATEGORY = "subCategory"
        private const val KEY_CALLBACK_ID = "callbackId"

        /**
         * The keys written here are the ones onCreate and callbackId read. A null callbackId
         * leaves its key out entirely.
         */
        fun getBundle(category: String, subCategory: String, callbackId: String?): Bundle = Bundle().apply {
            putString(KEY_CATEGORY, category)
            putString(KEY_SUB_CATEGORY, subCategory)
            if (callbackId != null) putString(KEY_CALLBACK_ID, callbackId)
        }
    }
}
