/*
 * Gives activities a shared base with four jobs. On API level 26 only, it detects a translucent or
 * floating window theme through reflection; it then clears the stored screen orientation before
 * creation and drops later orientation requests. It also pins the font scale of the returned
 * resources to 1 and reports pages to MobclickAgent for every activity except
 * HeadlessFragmentStackActivity. The immersion bar is applied right after super.onCreate.
 */
package com.velsavik.core.app.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle

import com.facebook.stetho.common.LogUtil
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.FragmentLookUtils
import com.velsavik.sdk.utils.ExceptionHandler
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

/**
 * Base Activity. Every Activity should be extened from this.
 */
open class BaseActivity : RxAppCompatActivity(), IImmersionBar {

    /**
     * Reads the hidden Window styleable array, resolves it against this activity's theme and
     * passes it to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection failure
     * is logged and yields false, so the API 26 workarounds are skipped.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var result = false

        try {
            val styleableRClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableRClass.getField("Window")
            val styles = windowField.get(null) as IntArray
            val ta = this.obtainStyledAttributes(styles)
            try {
                val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                m.isAccessible = true
                result = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } finally {
                // Recycled in finally so the TypedArray is released even when the method lookup or
                // the invoke throws.
                ta.recycle()
            }
        } catch (e: Exception) {
            ExceptionHandler.logException(e)
        }

        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // SDK_INT == O matches API 26 exactly; API 27 and later never take this branch.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            val result = fixOrientation()
            LogUtil.e("onCreate fixOrientation when Oreo, result = " + result)
        }


        super.onCreate(savedInstanceState)
        initImmersionBar()
    }

    override fun onResume() {
        super.onResume()
        // The same type check guards onPause, so page start and end reports stay paired for each
        // activity.
        if (this !is HeadlessFragmentStackActivity) {
            MobclickAgent.onPageStart(javaClass.name)
            MobclickAgent.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentLookUtils.showAllFragment(this)
        if (this !is HeadlessFragmentStackActivity) {
            MobclickAgent.onPageEnd(javaClass.name)
            MobclickAgent.onPause(this)
        }
    }

    override fun getResources(): Resources {
        val resources= super.getResources()
        val configuration = resources.configuration
        if (configuration.fontScale != 1f) { //非默认值
            configuration.fontScale = 1f
        }
        // Runs on every call, so a configuration whose system font size was changed is rewritten
        // to scale 1 before the resources are returned.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 with a translucent or floating theme, the request is dropped and only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            LogUtil.e("avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            // Edits the activity's own ActivityInfo in place. If the field is missing or
            // inaccessible, the error is logged and false is returned.
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            ExceptionHandler.logException(e)
            return false
        }
    }

    override fun initImmersionBar() {
        PxImmersionBar.setImmersionBar(this)
    }
}
