/*
 * Receives a fragment's lifecycle callbacks and turns them into Umeng page start and end events
 * and immersion bar refreshes. A refresh runs only after onActivityCreated has set
 * isActivityCreated, and only while the fragment's userVisibleHint is true. It goes through the
 * fragment's IImmersionBar implementation, which is captured at construction and dropped in
 * onDestroy.
 */
package com.velsavik.core.app.base

import android.content.res.Configuration
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.velsavik.sdk.utils.LogUtil
import com.umeng.analytics.MobclickAgent

class FragmentProxy(var fragment: Fragment) {

    private var isActivityCreated = false

    private var iImmersionBar: IImmersionBar? = null

    init {
        if (fragment is IImmersionBar) {
            iImmersionBar = fragment as IImmersionBar
        }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.r("onCreate: ${fragment.javaClass.simpleName}")
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        isActivityCreated = true
        setImmersionBar()
    }

    fun onResume() {
        // 页面时长统计
        MobclickAgent.onPageStart(fragment::class.java.name)

        if (isActivityCreated) {
            setImmersionBar()
        }
    }

    fun onPause() {
        // 页面时长统计
        MobclickAgent.onPageEnd(fragment::class.java.name)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        setImmersionBar()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isActivityCreated) {
            setImmersionBar()
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        // Goes back through the fragment's setUserVisibleHint. For a BaseFragment that call
        // reaches setUserVisibleHint here, which refreshes the bar once the fragment is shown.
        fragment.setUserVisibleHint(!hidden)
    }

    fun onDestroy() {
        iImmersionBar = null
    }

    private fun setImmersionBar() {
        if (fragment.userVisibleHint) {
            iImmersionBar?.initImmersionBar()
        }
    }
}
