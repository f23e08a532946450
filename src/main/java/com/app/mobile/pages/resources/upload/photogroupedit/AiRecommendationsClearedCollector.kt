/*
 * Reacts to each emission by dropping all AI title suggestions and then alerting the user with a
 * dialog. The emit method empties the list held on the shared PhotoGroupData and the results
 * state, and sets the dropdown flag to false, so the data object and the Compose state agree. The
 * dialog appears only when an activity was given; with a null activity the state is still cleared.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity

import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.pages.resources.upload.PhotoGroupData

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that handles clearing AI recommendations.
 *
 * Clears the recommendation list, hides the dropdown
 * and shows an alert dialog.
 */
@Suppress("OPT_IN_USAGE")
internal class AiRecommendationsClearedCollector(
    private val photoGroupData: PhotoGroupData,
    private val activity: FragmentActivity?,
    private val showAIDropdown: MutableState<Boolean>,
    private val aiTitleResults: MutableState<List<String>>
) : FlowCollector<Unit> {
    /**
     * The Unit value carries nothing; every emission clears the state first, then requests the
     * dialog.
     */
    override suspend fun emit(value: Unit) {
        photoGroupData.aiTitleRecommendations = emptyList()
        showAIDropdown.value = false
        aiTitleResults.value = emptyList()

        // Show the alert dialog of the AI title button
        activity?.let { fragmentActivity ->
            BaseDialogFragment.show(
                fragmentActivity.supportFragmentManager,
                AlertDialog.newInstance(
                    title = fragmentActivity.getString(R.string.photoedit_grid_aibutton_nulldescription_pop_title),
                    body = fragmentActivity.getString(R.string.photoedit_grid_aibutton_nulldescription_pop_description),
                    button = fragmentActivity.getString(R.string.photoedit_grid_aibutton_nulldescription_pop_button),
                )
            ) { }
        }
    }
}
