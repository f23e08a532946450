/*
 * Lets the user pick a shooting location by panning a Baidu map under a fixed pin, then returns it
 * as a ShootingPoint result to the hosting activity. Arguments from makeArgs choose a category. An
 * existing address centers the map on the given coordinates at zoom 19. A new find starts at zoom
 * 5, greys out the done button and, if fine-location permission is already granted, asks the
 * ViewModel for the current location. When the map settles on a new center, a one-second timer
 * calls ShootingPointViewModel.getAddress, and its LiveData observers fill the name field and
 * detail text and stop the loading animation. A search screen opened for result can also move the
 * map and start a lookup, and the done button packs the edited name, last detailed address and
 * target into the result intent.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.uploadv2.bean.PxLatLng
import com.velsavik.viewer.uploadv2.bean.ShootingPoint
import com.tbruyelle.rxpermissions.RxPermissions

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ShootingPointFragment : BaseFragment() {

    /**
     * Assigned in initViewModel during onViewCreated; the map, done and search listeners read it
     * only when their events fire, after that point.
     */
    private lateinit var shootingPointViewModel : ShootingPointViewModel

    /**
     * Set only when an activity is attached in onCreateView; initCurrentLocation reads it, so
     * new-find mode relies on that assignment having happened.
     */
    private lateinit var rxPermissions: RxPermissions

    /**
     * Holds VALUE_CATEGORY_NEW_FIND, VALUE_CATEGORY_EXIST_ADDRESS or null; null skips both
     * category branches in initView, leaving the layout defaults.
     */
    private var category : String? = null
    /**
     * Last accepted map center. It is null until set, the done button does nothing while it is
     * null, and it filters out map settles that barely move.
     */
    private var target : LatLng? = null
    private var baiduMap : BaiduMap? = null
    /**
     * Taken from the loading ImageView in initView; that drawable must be an AnimationDrawable or
     * the cast there fails.
     */
    private lateinit var animationDrawableShootingPlaceLoading : AnimationDrawable
    /**
     * Pending delayed address lookup; replaced on each accepted map settle and cancelled in
     * onDestroyView.
     */
    private var subscribeTimer : Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.let {
            rxPermissions = RxPermissions(it)
        }
        return inflater.inflate(R.layout.fragment_shooting_point, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.top_toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        // Category must be read before initView, which branches on it.
        category = arguments?.getString(KEY_CATEGORY)
        // The elvis default only covers missing arguments; Bundle.getDouble already returns 0.0
        // for an absent key, as with the one-argument makeArgs.
        val latitude = arguments?.getDouble(KEY_LATITUDE) ?: 0.0
        val longitude = arguments?.getDouble(KEY_LONGITUDE) ?: 0.0

        initView(latitude, longitude)
        initViewModel(latitude, longitude)
        initListener()

        // A new find leaves target null, so the first settled move always triggers a lookup. An
        // existing address presets target, so a settle at the same spot (within 0.0001 degrees) is
        // skipped.
        if (VALUE_CATEGORY_NEW_FIND == category) {
            initCurrentLocation()
        } else {
            target = LatLng(latitude, longitude)
        }
    }

    private fun initViewModel(latitude : Double, longitude : Double) {
        // Missing names become empty strings before reaching the factory.
        val addressName = arguments?.getString(KEY_ADDRESS_NAME) ?: ""
        val detailedAddress = arguments?.getString(KEY_DETAILED_ADDRESS) ?: ""
        val shootingPointViewModelFactory = ShootingPointViewModelFactory(latitude, longitude, addressName, detailedAddress)
        shootingPointViewModel = ViewModelProviders.of(this, shootingPointViewModelFactory).get(
            ShootingPointViewModel::class.java
        )
        // A successful current-location result zooms to 19 on it and shows the loading state,
        // which stays on until addressNameLiveData emits.
        shootingPointViewModel.initLatLngLiveData.observe(this, Observer {
            if (null != it && ApiResponse.Status.SUCCESS == it.status) {
                val latLng = it.data
                latLng?.run {
                    moveCamera(latLng.latitude, latLng.longitude)
                    loadingShootingPlace(true)
                }
            }
        })
        // Any emission, success or failure, hands focus back to the name field and ends the
        // loading state. A success with null data changes no text but still ends loading.
        shootingPointViewModel.addressNameLiveData.observe(this, Observer {
            if (null != it && ApiResponse.Status.SUCCESS == it.status) {
                val address = it.data
                address?.run {
                    requireView().findViewById<EditText>(R.id.et_address).setText(address)
                }
            } else {
                // On failure, errorData is used as a string resource id and shown in the name
                // field.
                it?.errorData?.run {
                    requireView().findViewById<EditText>(R.id.et_address).setText(getString(it.errorData as Int))
                }
            }
            requestFocus()
            loadingShootingPlace(false)
        })
        // Unlike the name observer, this one leaves the loading state alone; failures show
        // errorData as a string resource id.
        shootingPointViewModel.detailedAddressLiveData.observe(this, Observer {
            if (null != it && ApiResponse.Status.SUCCESS == it.status) {
                val detailedAddress = it.data
                detailedAddress?.run {
                    requireView().findViewById<TextView>(R.id.tv_detailed_address).text = detailedAddress
                }
            } else {
                it?.errorData?.run {
                    requireView().findViewById<TextView>(R.id.tv_detailed_address).text = getString(it.errorData as Int)
                }
            }
        })
    }

    private fun initView(latitude: Double, longitude: Double) {
        baiduMap = requireView().findViewById<MapView>(R.id.map_view).map
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL
        // Zoom is held to 5..21; the new-find start (5) and camera moves (19) both lie inside.
        baiduMap?.setMaxAndMinZoomLevel(21F, 5F)
        animationDrawableShootingPlaceLoading = requireView().findViewById<ImageView>(R.id.iv_shooting_place_loading).drawable as AnimationDrawable
        requireView().findViewById<MapView>(R.id.map_view).showScaleControl(true)
        requireView().findViewById<MapView>(R.id.map_view).showZoomControls(false)
        val uiSettings = baiduMap?.getUiSettings()
        uiSettings?.run {
            setScrollGesturesEnabled(true)
            setZoomGesturesEnabled(true)
            setOverlookingGesturesEnabled(false)
            setRotateGesturesEnabled(false)
            setEnlargeCenterWithDoubleClickEnable(true)
        }
        // The existing-address branch only shows search and centers the map; the done button keeps
        // its layout state.
        if (VALUE_CATEGORY_EXIST_ADDRESS == category) {
            uiSettings?.setScrollGesturesEnabled(true)
            baiduMap?.animateMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(
                    LatLng(
                        latitude,
                        longitude
                    ), 19f))
            requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
        } else if (VALUE_CATEGORY_NEW_FIND == category) {
            uiSettings?.setScrollGesturesEnabled(true)
            // The new-find branch shows done but disabled and grey until afterTextChanged sees a
            // non-blank name.
            requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_done).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_done).setImageResource(R.drawable.button_upload_normal_grey)
            // The name field stays disabled until the text watcher re-enables it when a non-blank
            // address arrives.
            requireView().findViewById<EditText>(R.id.et_address).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_detailed_address).text = getString(R.string.shooting_point_address)

            baiduMap?.animateMapStatus(MapStatusUpdateFactory.zoomTo(5f))
            requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
        }
    }


    private fun initListener() {
        baiduMap?.setOnMapStatusChangeListener(
            object : BaiduMap.OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {
                }

                // The pin icon switches to the moving image while the map is dragged and back to
                // the finished one when it settles.
                override fun onMapStatusChangeStart(mapStatus: MapStatus) {
                    requireView().findViewById<ImageView>(R.id.iv_pin).setImageResource(R.mipmap.icon_pin_move)
                }

                override fun onMapStatusChange(mapStatus: MapStatus) {

                }

                override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                    requireView().findViewById<ImageView>(R.id.iv_pin).setImageResource(R.mipmap.icon_pin_finish)
                    val poi = mapStatus.target
                    // Ignore map moves that leave the target practically unchanged
                    if (null != target) {
                        // Both axes must be within 0.0001 degrees. For example, target 30.00000
                        // and new center 30.00005 differ by 0.00005, so the move is ignored: no
                        // lookup and no loading change.
                        if (equal2Double(target?.latitude ?: 0.0, poi.latitude) &&
                            equal2Double(target?.longitude ?: 0.0,
                                poi.longitude)) {
                            return
                        }
                    }
                    // Target is updated before the lookup is scheduled, so pressing done during
                    // the delay already uses the new center.
                    target = poi
                    val targetLatLng = LatLng(poi.latitude, poi.longitude)

                    // Look up the address one second after the map settles, dropping any pending lookup
                    subscribeTimer?.unsubscribe()
                    // Loading is shown at once; it ends only when addressNameLiveData emits.
                    loadingShootingPlace(true)
                    // Because the previous timer is unsubscribed first, several settles within one
                    // second produce a single getAddress call, for the last center, delivered on
                    // the main thread.
                    subscribeTimer = Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { shootingPointViewModel.getAddress(targetLatLng) },
                            {
                                ExceptionHandler.logException(it)
                            }
                        )

                    // The new-find hint is hidden once the user has moved the map.
                    if (VALUE_CATEGORY_NEW_FIND == category) {
                        requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.INVISIBLE
                    }
                }
            }
        )

        // With no target yet, the click is ignored and the activity stays open.
        requireView().findViewById<ImageView>(R.id.iv_done).setOnClickListener {
            target?.let { target ->
                activity?.run{
                    val intent = Intent()
                    intent.putExtra(KEY_SHOOTING_POINT, ShootingPoint().apply {
                        // Name comes from the EditText, so user edits are kept. Address comes from
                        // the last LiveData value and is an empty string if no lookup has completed.
                        name = requireView().findViewById<EditText>(R.id.et_address).text.toString()
                        address = shootingPointViewModel.detailedAddressLiveData.value?.data ?: ""
                        // The result keeps the exact map center, not any coordinates returned by
                        // the lookup.
                        latLng = PxLatLng(target.latitude, target.longitude)
                    })
                    setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            if (VALUE_CATEGORY_NEW_FIND == category) {
                requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.INVISIBLE
            }
            // Search is started through the activity with REQUEST_CODE_SEARCH; results arriving
            // with that code are handled in onActivityResult below.
            FragmentStackActivity.startForResultInstance(activity,
                REQUEST_CODE_SEARCH,
                SearchShootingPointFragment::class.java,
                Bundle()
            )
        }

        // Tapping restores focusability (removed by clearFocus) before opening the keyboard.
        requireView().findViewById<EditText>(R.id.et_address).setOnClickListener {
            showSoftInputFromWindow(activity, requireView().findViewById<EditText>(R.id.et_address))
        }

        // On losing focus, the field is made non-focusable so it cannot take focus again until
        // tapped or an address arrives.
        requireView().findViewById<EditText>(R.id.et_address).setOnFocusChangeListener { _, it ->
            if (!it) {
                clearFocus()
            }
        }

        requireView().findViewById<EditText>(R.id.et_address).addTextChangedListener(object: TextWatcher{
            // A blank name (for example only spaces) disables and greys done. Any non-blank text
            // enables done and also re-enables the name field that new-find mode disabled.
            override fun afterTextChanged(s: Editable?) {
                if (!s.toString().isBlank()) {
                    requireView().findViewById<EditText>(R.id.et_address).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.iv_done).setImageResource(R.drawable.button_upload_normal)
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.iv_done).setImageResource(R.drawable.button_upload_normal_grey)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initCurrentLocation() {
        // The permission is only checked, never requested here. Without it a toast is shown and
        // the map stays at zoom 5 until the user pans or searches.
        if (rxPermissions.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            shootingPointViewModel.initCurrentLocation()
        } else {
            ToastUtil.showToast(R.string.location_service_not_available)
        }
    }

    /**
     * Loading swaps the name field for the spinner and resets the detail text to the placeholder.
     * Stopping restores the field but leaves the detail text for detailedAddressLiveData to fill.
     */
    private fun loadingShootingPlace(isLoading : Boolean) {
        if (isLoading) {
            animationDrawableShootingPlaceLoading.start()
            requireView().findViewById<ImageView>(R.id.iv_shooting_place_loading).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_address).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_detailed_address).text = getString(R.string.shooting_point_address)
        } else {
            animationDrawableShootingPlaceLoading.stop()
            requireView().findViewById<ImageView>(R.id.iv_shooting_place_loading).visibility = View.INVISIBLE
            requireView().findViewById<EditText>(R.id.et_address).visibility = View.VISIBLE
        }
    }

    private fun moveCamera(latitude : Double, longitude : Double) {
        // Animated camera moves all use zoom 19, matching the existing-address start.
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 19f))
    }

    /**
     * Pairs with requestFocus: focusability is toggled off here and back on there, not just the
     * focus itself.
     */
    private fun clearFocus() {
        requireView().findViewById<EditText>(R.id.et_address)?.let {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
            it.clearFocus()
        }
    }

    private fun requestFocus() {
        requireView().findViewById<EditText>(R.id.et_address)?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val text = it.text
            // Puts the cursor after the last character; an empty field is left as is.
            if (text.isNotEmpty()) {
                it.setSelection(it.text.length)
            }
        }
    }

    /**
     * Absolute tolerance in degrees, applied separately to latitude and longitude by the map
     * listener.
     */
    private fun equal2Double(val1 : Double, val2 : Double) : Boolean {
        return Math.abs(val1 - val2) < 0.0001
    }

    private fun showSoftInputFromWindow(activity: Activity?, editText: EditText) {
        requestFocus()
        KeyBoardUtils.openKeybord(editText, activity)
    }

    override fun onResume() {
        super.onResume()
        // MapView has to receive the fragment's resume, pause and destroy calls itself.
        requireView().findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.map_view).onPause()
        // Dropping focus on pause also makes the field non-focusable until tapped again.
        clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<MapView>(R.id.map_view).onDestroy()
        // Cancels a pending lookup so getAddress is not called after the view is gone.
        subscribeTimer?.unsubscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs an OK result, the search request code and non-null data; a result without a point
        // or coordinates is ignored.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_SEARCH == requestCode && null != data) {
            val shootingPoint = SearchShootingPointFragment.getIntentShootingPoint(data)
            shootingPoint?.latLng?.run {
                moveCamera(
                    latitude = lat,
                    longitude = lng
                )
                loadingShootingPlace(true)

                // Unlike a map drag, this lookup runs at once without the one-second timer, and
                // target is not set here.
                shootingPointViewModel.getAddress(
                    LatLng(
                        lat,
                        lng
                    )
                )
            }
        }
    }

    companion object {

        /**
         * Keys and category values are prefixed with the class name so they stay distinct inside
         * shared bundles and intents.
         */
        private val CLASS_NAME = ShootingPointFragment::class.java.name

        val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        val VALUE_CATEGORY_NEW_FIND = "$CLASS_NAME.VALUE_CATEGORY_NEW_FIND"
        val VALUE_CATEGORY_EXIST_ADDRESS = "$CLASS_NAME.VALUE_CATEGORY_EXIST_ADDRESS"

        val KEY_LATITUDE = "$CLASS_NAME.KEY_LATITUDE"
        val KEY_LONGITUDE = "$CLASS_NAME.KEY_LONGITUDE"
        val KEY_ADDRESS_NAME = "$CLASS_NAME.KEY_ADDRESS_NAME"
        val KEY_DETAILED_ADDRESS = "$CLASS_NAME.KEY_DETAILED_ADDRESS"
        private val KEY_SHOOTING_POINT = "$CLASS_NAME.KEY_SHOOTING_POINT"

        private val REQUEST_CODE_SEARCH = 5487

        @JvmStatic
        fun newInstance(args: Bundle?) : ShootingPointFragment {
            return ShootingPointFragment().apply {
                arguments = args
            }
        }

        @JvmStatic
        fun makeArgs(category: String?,
                     latitude: Double,
                     longitude: Double,
                     addressName: String?,
                     detailedAddress: String?
        ) = Bundle().apply {
            putString(KEY_CATEGORY, category)
            putDouble(KEY_LATITUDE, latitude)
            putDouble(KEY_LONGITUDE, longitude)
            putString(KEY_ADDRESS_NAME, addressName)
            putString(KEY_DETAILED_ADDRESS, detailedAddress)
        }

        @JvmStatic
        fun makeArgs(category: String?) = Bundle().apply {
            putString(KEY_CATEGORY, category)
        }

        @JvmStatic
        fun getShootingPoint(intent : Intent) : ShootingPoint {
            return intent.getSerializableExtra(KEY_SHOOTING_POINT) as ShootingPoint
        }
    }
}
