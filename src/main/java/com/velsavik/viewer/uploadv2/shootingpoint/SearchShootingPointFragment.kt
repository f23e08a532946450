/*
 * Lets the user search for a shooting point with a city field and a location field, then hands the
 * chosen point back to the calling activity. Location text is sent, together with the current city
 * text, to SearchShootingPointViewModel. Its placeListLiveData result is bound into a RecyclerView
 * of SearchShootingPointCardView rows. Tapping a row returns that ShootingPoint with RESULT_OK and
 * finishes the activity, and the caller reads the point back with getIntentShootingPoint.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.uploadv2.bean.ShootingPoint

class SearchShootingPointFragment : BaseFragment(), OnBackPressedListener {

    companion object {
        private val CLASS_NAME = "SearchShootingPointFragment"
        /**
         * Extra key shared by the row click handler, which writes the result, and
         * getIntentShootingPoint, which reads it.
         */
        private val KEY_SHOOTING_POINT = CLASS_NAME + ".KEY_SHOOTING_POINT"
        @JvmStatic
        fun newInstance(args: Bundle): SearchShootingPointFragment {
            val searchShootingPointFragment = SearchShootingPointFragment()
            searchShootingPointFragment.arguments = args
            return searchShootingPointFragment
        }

        @JvmStatic
        fun getIntentShootingPoint(intent: Intent): ShootingPoint? {
            val shootingPoint = intent.getSerializableExtra(KEY_SHOOTING_POINT)
            // Returns null when the extra is missing or is not a ShootingPoint.
            if (shootingPoint is ShootingPoint) {
                return shootingPoint
            }
            return null
        }
    }

    private lateinit var searchShootingPointAdapter: SimpleDataItemAdapter<ShootingPoint, SearchShootingPointCardView>
    private lateinit var searchShootingPointViewModel: SearchShootingPointViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_shooting_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(getString(R.string.shoot_point))
        // The observer set up here uses the adapter that is assigned just below; LiveData delivers
        // only once the fragment is started, which comes after onViewCreated.
        initViewModels()
        searchShootingPointAdapter = SimpleDataItemAdapter<ShootingPoint, SearchShootingPointCardView>(SearchShootingPointCardView::class.java, context) { dataItem, _ ->
            KeyBoardUtils.closeKeybord(requireView().findViewById<SearchView>(R.id.city_search_view), requireContext())
            val intent = Intent()
            intent.putExtra(KEY_SHOOTING_POINT, dataItem)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = searchShootingPointAdapter
            layoutManager = LinearLayoutManager(context)
        }
        initListeners()
        requireView().findViewById<SearchView>(R.id.city_search_view).requestFocus()
    }

    private fun initViewModels() {
        searchShootingPointViewModel = ViewModelProviders.of(this).get(SearchShootingPointViewModel::class.java)
        searchShootingPointViewModel.placeListLiveData.observe(this) {
            // A successful response replaces the list, and empty data gives an empty list; success
            // with null data leaves the current rows as they are.
            if (it != null && it.status == ApiResponse.Status.SUCCESS) {
                val data = it.data
                if (data != null) {
                    if (data.isNotEmpty()) {
                        searchShootingPointAdapter.bind(data)
                    } else {
                        searchShootingPointAdapter.bind(arrayListOf())
                    }
                }
            } else {
                // Any other status, or a null response, clears the list; an Int errorData is taken
                // as a string resource id and shown as a toast.
                val errorData = it?.errorData
                if (errorData is Int) {
                    ToastUtil.toast(getString(errorData))
                }
                searchShootingPointAdapter.bind(arrayListOf())
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<SearchView>(R.id.city_search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting the city only moves focus to the location field; no search runs until
                // the location text changes or is submitted.
                requireView().findViewById<SearchView>(R.id.location_search_view).requestFocus()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the city empties the list but starts no query.
                if (newText.isNullOrBlank()) {
                    searchShootingPointAdapter.bind(arrayListOf())
                }
                return false
            }
        })
        requireView().findViewById<SearchView>(R.id.location_search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Searches with the current city text and the submitted text, with a null query
                // becoming an empty string; returning false keeps the SearchView's default submit
                // handling.
                searchShootingPointViewModel.searchQuery(requireView().findViewById<SearchView>(R.id.city_search_view).query.toString(), query ?: "")
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrBlank()) {
                    searchShootingPointAdapter.bind(arrayListOf())
                } else {
                    // Every non-blank change starts a search, so a later submit repeats the query
                    // for the same text.
                    searchShootingPointViewModel.searchQuery(requireView().findViewById<SearchView>(R.id.city_search_view).query.toString(), newText)
                }
                return false
            }
        })
    }

    override fun onBackPressed(): Boolean {
        // Finishes without setting a result, so the caller receives no shooting point; returning
        // true marks the back press as handled.
        KeyBoardUtils.closeKeybord(requireView().findViewById<SearchView>(R.id.city_search_view), requireContext())
        activity?.finish()
        return true
    }

}
