/*
 * Builds the location picker screen as a stored composable lambda that resolves a
 * LocationViewModel from the current ViewModelStoreOwner and lays out a search bar, a result list
 * and a bottom action bar inside a scaffold. Text typed into the search bar triggers searches on
 * the view model, whose uiState feeds the query state and result list back into the screen.
 * Tapping a row records its index in local state. The action bar then returns the chosen
 * LocationData to the calling activity and finishes it.
 */
package com.app.mobile.pages.resources.upload.location

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.services.location.LocationData

internal object ComposableSingletons {
  internal val locationPickerContent: @Composable () -> Unit = {
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    if (viewModelStoreOwner == null) {
      // viewModel() cannot resolve an instance without an owner, so composing this outside an
      // owner-providing host fails here.
      throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    }
    val viewModel: LocationViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        key = null,
        factory = null,
        extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
          // With a null factory the owner's default factory is used, and these extras give it what
          // it needs, such as saved-state access.
          viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
          CreationExtras.Empty
        },
    )
    val activity: Activity? = LocalActivity.current
    MobileScaffold(
      topBar = {
        Head(
          text = stringResource(R.string.photoedit_grid_location_selectpage_title),
          onClick = {
            activity?.finish()
          },
        )
      },
    ) {
      Column(Modifier.fillMaxSize()) {
        // Reading value here makes the Column recompose on every new state, and collection pauses
        // while the lifecycle is below STARTED.
        val uiState: State<LocationUiState> = viewModel.uiState.collectAsStateWithLifecycle()
        val queryTextState: TextFieldState = uiState.value.queryTextState
        val locationList: List<LocationData> = uiState.value.locationList
        val focusManager: FocusManager = LocalFocusManager.current
        SearchBar(
          textState = queryTextState,
          modifier = Modifier
              .padding(
            start = 24.dp, top = 16.dp, end = 24.dp
                  )
              .fillMaxWidth(),
          hint = stringResource(R.string.photoedit_grid_location_select_default),
        )
        // Keyed on the text, so each edit cancels the previous effect and starts a new search; the
        // first composition also searches once with the current text.
        LaunchedEffect(queryTextState.text) {
          viewModel.trySearchLocation(queryTextState.text.toString())
        }
        // Selection is reset whenever a new result list arrives
        val selectState = remember(locationList) {
          // -1 means nothing selected. If the user picked index 3 of 5 results, a new list resets
          // this to -1 so index 3 doesn't mark an unrelated entry.
          mutableIntStateOf(-1)
        }
        LazyColumn(
          contentPadding = PaddingValues(horizontal = 24.dp),
          modifier = Modifier
              .weight(1f)
              .fillMaxWidth()
              .padding(top = 16.dp),
        ) {
          // Each row compares its own index with the shared selection, so at most one row shows as
          // selected; a tap also drops focus from the search field.
          itemsIndexed(
              items = locationList,
          ) { index: Int, location: LocationData ->
            LocationItem(
              data = location,
              selected = index == selectState.intValue,
              onClick = {
                focusManager.clearFocus()
                selectState.intValue = index
              },
            )
          }
        }
        // getOrNull gives null for -1 or an index past the list end, which sends the fallback
        // location instead.
        BottomActionBar(
          true,
          onClick = {
            // Without a selection an empty location is returned
            val selectedLocation =
                locationList.getOrNull(selectState.intValue) ?: LocationData("", "", "", "", 0.0, 0.0)
            val intent = Intent().apply {
              // The caller reads the result under this key; putExtra only accepts LocationData if
              // it is Parcelable or Serializable.
              putExtra("key_location", selectedLocation)
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
          },
        )
      }
    }
  }
}
