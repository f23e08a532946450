/*
 * Base fragment that sends lifecycle callbacks to a FragmentProxy, reports page views and time on
 * page to ViewsLogger, and applies the immersion bar through PxImmersionBar. Each lifecycle
 * override calls super first, then the proxy, and runs the visibility-gated tracking after both. A
 * page view is logged on resume. A timer started in onResume or onHiddenChanged is closed by
 * onPause or onHiddenChanged, which log the elapsed milliseconds. Both tracking names come from
 * the concrete subclass type and are cached once non-null.
 */
package com.velsavik.core.app.base

import android.app.ProgressDialog
import android.content.res.Configuration
import android.os.Bundle

import com.ixnoto.viewer.contestv3.ContestV3DiscoverListFragment
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.viewer.contest.ContestListFragment
import com.velsavik.viewer.discover.DiscoverContestFragment
import com.velsavik.viewer.homefeed.FeedV2Fragment
import com.velsavik.viewer.homefeed.FeedViewModel
import com.velsavik.viewer.homefeed.ForYouFragment
import com.velsavik.viewer.homefeed.RecommendedFeedFragment
import com.velsavik.viewer.loginregister.RegisterWayFragment
import com.sensorsdata.analytics.android.sdk.util.SAFragmentUtils
import com.trello.rxlifecycle.components.support.RxFragment

import java.util.Calendar
import java.util.Date
import java.util.HashMap

abstract class BaseFragment: RxFragment(), IImmersionBar {

    /**
     * 页面浏览统计名称
     */
    protected var pageName: Tracking.Page? = null
        get() {
            // The subclass checks run on every read until one matches, so a fragment that matches
            // none keeps returning null and logs no page view. DiscoverContestFragment,
            // ContestListFragment and ContestV3DiscoverListFragment all map to QUEST_LIST.
            if (field == null) {
                field = when {
                    this is ForYouFragment -> {
                        Tracking.Page.FOR_YOU
                    }
                    this is RecommendedFeedFragment -> {
                        Tracking.Page.EDITOR_CHOICE
                    }
                    this is RegisterWayFragment -> {
                        Tracking.Page.REGISTER
                    }
                    this is DiscoverContestFragment -> {
                        Tracking.Page.QUEST_LIST
                    }
                    this is ContestListFragment -> {
                        Tracking.Page.QUEST_LIST
                    }
                    this is ContestV3DiscoverListFragment -> {
                        Tracking.Page.QUEST_LIST
                    }
                    else -> {
                        null
                    }
                }
            }
            return field
        }

    /**
     * 页面停留时长统计名称
     */
    private var timeOnPageName: Tracking.Page? = null
        get() {
            if (field == null) {
                field = when {
                    this is ForYouFragment -> {
                        Tracking.Page.FOR_YOU_VIEW
                    }
                    this is RecommendedFeedFragment -> {
                        Tracking.Page.EDITOR_CHOICE_VIEW
                    }
                    this is FeedV2Fragment -> {
                        // Depends on currentFeedType at the first read that matches. A follow or
                        // special-attention feed yields FOLLOW_FEED_VIEW and is cached, so later
                        // feed type changes do not alter it. Other feed types give null, which is
                        // evaluated again on the next read.
                        when (currentFeedType) {
                            FeedViewModel.FeedType.MY_FOLLOW_FEED, FeedViewModel.FeedType.SPECIAL_ATTENTION -> {
                                Tracking.Page.FOLLOW_FEED_VIEW
                            }
                            else -> null
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
            return field
        }

    /**
     * Wall-clock start of the current visible period; set only while timeOnPageName is non-null
     * and read by logTimeOnPageView.
     */
    private var startTime: Date? = null

    /**
     * Created on first access by any of the forwarding overrides.
     */
    private val proxy by lazy { FragmentProxy(this) }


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
        // Both the page view and the timer start depend on the analytics SDK's visibility check,
        // so a fragment that is resumed but not visible counts for neither.
        if (SAFragmentUtils.isFragmentVisible(this)) {
            pageName?.let { ViewsLogger.logPageView(it) }
            if (timeOnPageName != null) {
                startTime = Calendar.getInstance().time
            }
        }
    }

    override fun onPause() {
        super.onPause()
        proxy.onPause()
        // Duration is logged only when the fragment is no longer visible at pause and a timer was
        // started.
        if (!SAFragmentUtils.isFragmentVisible(this)) {
            if (timeOnPageName != null && startTime != null) {
                logTimeOnPageView()
            }
        }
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
        // Showing the fragment restarts the timer, and hiding it logs the time since the last
        // start.
        if (SAFragmentUtils.isFragmentVisible(this)) {
            if (timeOnPageName != null) {
                startTime = Calendar.getInstance().time
            }
        } else {
            logTimeOnPageView()
        }
    }

    /**
     * Copies both properties into locals so the null checks smart-cast them, then logs
     * viewDuration in milliseconds. For example, a start at 10000 ms and a call at 13500 ms logs
     * 3500. Does nothing if either value is null.
     */
    private fun logTimeOnPageView() {
        val pageName = timeOnPageName
        val startTime = startTime
        if (pageName != null && startTime != null) {
            val viewDuration = Calendar.getInstance().time.time - startTime.time
            val otherAttributes = HashMap<String, Any>()
            otherAttributes["viewDuration"] = viewDuration
            ViewsLogger.logPageView(pageName, otherAttributes)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        proxy.onDestroy()
    }

    /**
     * Built from the fragment's context on first use and reused by every later show and dismiss.
     */
    val mProgressDialog by lazy {
        ProgressDialog(context)
    }

    fun showProgressDialog(message: String?) {
        // A null message shows nothing.
        message ?: return
        mProgressDialog.setMessage(message)
        mProgressDialog.show()
    }

    fun disProgressDialog() {
        mProgressDialog.dismiss()
    }

    /**
     * FragmentProxy calls this only while userVisibleHint is true.
     */
    override fun initImmersionBar() {
        PxImmersionBar.setImmersionBar(fragment = this)
    }
}
