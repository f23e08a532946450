/*
 * Keeps the photo model and the screen's Compose states in step after a data-less signal, since
 * all three are emptied together. The dialog needs an activity and is skipped without error when
 * it is null.
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity

import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.pages.resources.upload.MediaData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects `Unit` signals; on each one this collector clears the photo's AI
 * title recommendations, hides the AI dropdown and shows an alert dialog.
 */
private class AiDropdownResetCollector(
    private val photoData: MediaData.Photo,
    private val activity: FragmentActivity?,
    private val showAIDropdown: MutableState<Boolean>,
    private val aiTitleResults: MutableState<List<String>>
) : FlowCollector<Unit> {

    override suspend fun emit(unit: Unit) {
        // This changes the photo object in place, so any other holder of this same instance sees
        // the empty list too.
        photoData.aiTitleRecommendations = emptyList()
        showAIDropdown.value = false
        // Writing these MutableState values makes Compose readers recompose with the dropdown
        // hidden and no titles.
        aiTitleResults.value = emptyList()

        // Show error dialog for null description
        activity?.let { act ->
            val fragmentManager = act.supportFragmentManager
            // All three strings are read through the activity, which is why this whole block sits
            // inside the null check.
            val title = act.getString(R.string.photoedit_grid_aibutton_nulldescription_pop_title)
            val desc =
                act.getString(R.string.photoedit_grid_aibutton_nulldescription_pop_description)
            val buttonText =
                act.getString(R.string.photoedit_grid_aibutton_nulldescription_pop_button)
            BaseDialogFragment.show(
                fragmentManager = fragmentManager,
                fragment = AlertDialog.newInstance(
                    title = title,
                    body = desc,
                    button = buttonText,
                )
            ) { }
        }
    }
}
