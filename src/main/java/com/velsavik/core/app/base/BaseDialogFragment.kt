/*
 * Dialog fragment base on RxDialogFragment that forwards create, activity-created, resume, pause,
 * configuration, visibility-hint, hidden and destroy callbacks to a FragmentProxy, each after the
 * matching super call. It also applies the immersion bar for this fragment. Unlike
 * BaseBottomSheetDialogFragment, it sends nothing to FragmentTrackHelper.
 */
package com.velsavik.core.app.base

import android.content.res.Configuration
import android.os.Bundle

import com.trello.rxlifecycle.components.support.RxDialogFragment

/**
 * Base DialogFragment. Every DialogFragment should be extened from this.
 */
abstract class BaseDialogFragment : RxDialogFragment(), IImmersionBar {

    /**
     * Built lazily on first use, so no proxy exists before a forwarded callback runs.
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
    }

    override fun onPause() {
        super.onPause()
        proxy.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        proxy.onConfigurationChanged(newConfig)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        proxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        proxy.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        // Proxy teardown follows super.onDestroy, keeping the super-then-proxy order used by every
        // other callback.
        super.onDestroy()
        proxy.onDestroy()
    }

    override fun initImmersionBar() {
        PxImmersionBar.setImmersionBar(fragment = this)
    }
}
