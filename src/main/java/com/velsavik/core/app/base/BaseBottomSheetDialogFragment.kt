/*
 * Bottom-sheet dialog base that forwards each lifecycle step to a FragmentProxy and adds
 * FragmentTrackHelper calls for view creation, resume, pause, visibility hint and hidden changes.
 * Every override calls super first, then the proxy, then the tracker.
 */
package com.velsavik.core.app.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * Base BottomSheetDialogFragment. Every BottomSheetDialogFragment should extend from this.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), IImmersionBar {

    /**
     * Created on first access, so the proxy exists only once a forwarded callback, normally
     * onCreate, has run.
     */
    private val proxy by lazy {
        FragmentProxy(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proxy.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        proxy.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        proxy.onResume()
        // The tracker is called for resume, pause, visibility hint, hidden changes and view
        // creation, but not for create, configuration or destroy.
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        proxy.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        proxy.onConfigurationChanged(newConfig)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        proxy.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        proxy.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        proxy.onDestroy()
    }

    override fun initImmersionBar() {
        // Passes this as the fragment argument, whereas BaseActivity passes the activity
        // positionally.
        PxImmersionBar.setImmersionBar(fragment = this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported after super, so the tracker receives the view only once the base class has
        // handled it.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
}
