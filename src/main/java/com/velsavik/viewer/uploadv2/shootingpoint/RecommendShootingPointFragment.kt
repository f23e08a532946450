/*
 * Lets the user choose a shooting point for an upload from suggested nearby places, recent
 * addresses, a search screen or a map screen, and hands the choice back to the host activity as
 * its result. The incoming point from the arguments seeds a view model, and that view model's
 * LiveData fills the adapter with suggestions and recent addresses and toggles the no-location
 * banner. The adapter holds the current selection. Search and map picks come back through
 * onActivityResult and replace it, and Done or a point from googleLocationLiveData ends the flow
 * through selectShootingPointFinish. onViewCreated relies on rxPermissions having been set in
 * onCreateView.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.uploadv2.bean.ShootingPoint
import com.tbruyelle.rxpermissions.RxPermissions

/**
 * Runs inside an activity whose result intent carries the chosen ShootingPoint, possibly null,
 * under KEY_SHOOTING_POINT.
 */
class RecommendShootingPointFragment: BaseFragment() {
    private lateinit var rxPermissions: RxPermissions
    lateinit var recommendShootingPointViewModel: RecommendShootingPointViewModel
    private lateinit var recommendShootingPointAdapter: RecommendShootingPointAdapter

    companion object {
        /**
         * Request codes tell search results apart from map results in onActivityResult.
         */
        private const val REQUEST_CODE_SEARCH = 1342
        private const val REQUEST_CODE_MAP = 1343
        val CLASS_NAME = RecommendShootingPointFragment::class.java.simpleName
        /**
         * One key serves both the argument bundle and the result intent, so callers build
         * arguments and read the result with the same key.
         */
        val KEY_SHOOTING_POINT = "$CLASS_NAME.KEY_SHOOTING_POINT"

        @JvmStatic
        fun newInstance(args: Bundle) = RecommendShootingPointFragment().apply {
            arguments = args
        }

        @JvmStatic
        fun makeArgs(shootingPoint: ShootingPoint?): Bundle {
            return Bundle().apply {
                putSerializable(KEY_SHOOTING_POINT, shootingPoint)
            }
        }

        @JvmStatic
        fun getIntentShootingPoint(intent: Intent): ShootingPoint? {
            val shootingPoint = intent.getSerializableExtra(KEY_SHOOTING_POINT)
            return shootingPoint as? ShootingPoint
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.let {
            // Created here, before onViewCreated checks the location permission with it.
            rxPermissions = RxPermissions(it)
        }
        return inflater.inflate(R.layout.fragment_recommend_shooting_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val shootingPoint = arguments?.getSerializable(KEY_SHOOTING_POINT) as? ShootingPoint
        // The observers registered in initViewModel use the adapter assigned on the next line.
        // LiveData delivers to a lifecycle owner only once it is started, which is after
        // onViewCreated.
        initViewModel(shootingPoint)
        recommendShootingPointAdapter = RecommendShootingPointAdapter(activity!!)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = recommendShootingPointAdapter
            layoutManager = LinearLayoutManager(activity)
        }

        // The point has no coordinates, so nearby places come from the device location. That needs
        // fine location permission. Without it, show the no-location banner and keep Done disabled
        // until noLocationLiveData emits or the permission is denied from the banner.
        if (shootingPoint?.latLng == null){
            if (rxPermissions.isGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )){
                recommendShootingPointViewModel.deviceLocationObtainPoi()
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_no_location).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_done).isEnabled = false
            }
        }else{
            recommendShootingPointViewModel.imageLatLngObtainPoi()
        }
        initListeners()
        // Marks the incoming point, or null, as selected. Done returns it unchanged if the user
        // picks nothing else.
        recommendShootingPointAdapter.bindSelectShootingPoint(shootingPoint)
    }

    private fun initViewModel(shootingPoint: ShootingPoint?) {
        val viewModelFactory = RecommendShootingPointViewModelFactory(shootingPoint)
        // The factory passes the incoming point into the view model. When the fragment is
        // recreated, the existing view model is returned and the factory's point is not used
        // again.
        recommendShootingPointViewModel = ViewModelProviders.of(this, viewModelFactory).get(RecommendShootingPointViewModel::class.java)
        recommendShootingPointViewModel.shootingPointsLiveData.observe(this) {
            it?.let {
                recommendShootingPointAdapter.bindBaiduRecommend(it)
            }
        }
        recommendShootingPointViewModel.recentAddressLiveData.observe(this) {
            // Recent addresses are bound only on a successful response with data. Other statuses
            // leave the list as it was.
            if (it?.status == ApiResponse.Status.SUCCESS) {
                it.data?.let {
                    recommendShootingPointAdapter.bindRecentAddressList(it)
                }
            }
        }
        recommendShootingPointViewModel.noLocationLiveData.observe(this) {
            // Any emission enables Done: true shows the banner, while false or null hides it.
            requireView().findViewById<LinearLayout>(R.id.ll_no_location).visibility = if (it == true) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_done).isEnabled = true
        }
        recommendShootingPointViewModel.googleLocationLiveData.observe(this) {
            // A non-null point here closes the screen at once with that point as the result,
            // without waiting for Done.
            it?.let { googleShootingPoint ->
                selectShootingPointFinish(googleShootingPoint)
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            FragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_SEARCH,
                SearchShootingPointFragment::class.java,
                Bundle()
            )
        }
        requireView().findViewById<TextView>(R.id.tv_done).setOnClickListener {
            // Returns whatever the adapter holds, including null when nothing is selected.
            selectShootingPointFinish(recommendShootingPointAdapter.getSelectShootingPoint())
        }
        requireView().findViewById<TextView>(R.id.tv_map_find).setOnClickListener {
            // With a selection, the map opens on it as an existing address, and a point without
            // coordinates is sent as 0.0, 0.0. With no selection, the map opens in new-find mode.
            val bundle = if (recommendShootingPointAdapter.getSelectShootingPoint() != null){
                val selectedShootingPoint = recommendShootingPointAdapter.getSelectShootingPoint()!!
                ShootingPointFragment.makeArgs(
                    ShootingPointFragment.VALUE_CATEGORY_EXIST_ADDRESS,
                    selectedShootingPoint.latLng?.lat ?: 0.0,
                    selectedShootingPoint.latLng?.lng ?: 0.0,
                    selectedShootingPoint.name,
                    selectedShootingPoint.address
                )
            }else{
                ShootingPointFragment.makeArgs(
                    ShootingPointFragment.VALUE_CATEGORY_NEW_FIND
                )
            }
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_MAP,
                ShootingPointFragment::class.java,
                bundle
            )
            // Records that the user opened the map from this screen.
            PxLogUtil.addAliLog("upload-editting-add-location-find-on-map")
        }
        requireView().findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            // requestEach emits one Permission result per requested permission, so here the
            // subscriber runs once, for fine location.
            rxPermissions
                .requestEach(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe({
                    when {
                        it.granted -> {
                            // Granted from the banner, so suggestions load from the device
                            // location. The banner and Done are then updated through
                            // noLocationLiveData.
                            recommendShootingPointViewModel.deviceLocationObtainPoi()
                        }
                        // Denied, but the system can still ask again, so the banner is hidden
                        // and Done enabled without a toast.
                        it.shouldShowRequestPermissionRationale -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_location).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_done).isEnabled = true
                        }
                        else -> {
                            // Denied with no rationale to show, which is the case when the system
                            // will no longer ask. The toast sends the user to system settings, and
                            // the screen continues without location.
                            ToastUtil.toast(getString(R.string.open_location_permission_in_settings))
                            requireView().findViewById<LinearLayout>(R.id.ll_no_location).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_done).isEnabled = true
                        }
                    }
                }, {
                    // Stream errors are only logged. The banner and Done keep their current state.
                    ExceptionHandler.logException(it)
                })
        }
    }

    private fun selectShootingPointFinish(selectShootingPoint: ShootingPoint?) {
        // A null point is still put under KEY_SHOOTING_POINT with RESULT_OK, so callers see a null
        // result rather than a cancellation.
        activity?.setResult(Activity.RESULT_OK,Intent().putExtra(KEY_SHOOTING_POINT,selectShootingPoint))
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed sub-screens leave the current selection as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_SEARCH == requestCode && data != null) {
                val shootingPoint = SearchShootingPointFragment.getIntentShootingPoint(data)
                // A search that returns no readable point is ignored.
                shootingPoint?.let {
                    recommendShootingPointAdapter.updateShootingPoint(shootingPoint)
                }
            } else if (REQUEST_CODE_MAP == requestCode && data != null) {
                val shootingPoint = ShootingPointFragment.getShootingPoint(data)
                // The map result goes to the adapter just as getShootingPoint returns it.
                recommendShootingPointAdapter.updateShootingPoint(shootingPoint)
            }
        }
    }
}
