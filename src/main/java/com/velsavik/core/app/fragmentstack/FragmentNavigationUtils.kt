/*
 * Chooses the stack activity that opens a fragment: an explicit false for headless picks
 * FragmentStackActivity with its toolbar, while null (the default) or true picks
 * HeadlessFragmentStackActivity.
 */
package com.velsavik.core.app.fragmentstack

import android.app.Activity
import android.content.Context
import android.os.Bundle

/**
 * Opens a fragment in its own stack activity: headless unless `headless` is false.
 */
object FragmentNavigationUtils {

    /**
     * JvmOverloads gives Java callers a form without headless, which then opens the headless
     * activity.
     */
    @JvmStatic
    @JvmOverloads
    fun pushFragment(context: Context?, fragmentClass: Class<*>, args: Bundle?, headless: Boolean? = null) {
        if (headless == false) {
            FragmentStackActivity.startInstance(context, fragmentClass, args)
        } else {
            HeadlessFragmentStackActivity.startInstance(context, fragmentClass, args)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun pushFragmentForResult(activity: Activity?, requestCode: Int, fragmentClass: Class<*>, args: Bundle?, headless: Boolean? = null) {
        if (headless == false) {
            FragmentStackActivity.startForResultInstance(activity, requestCode, fragmentClass, args)
        } else {
            HeadlessFragmentStackActivity.startForResultInstance(activity, requestCode, fragmentClass, args)
        }
    }
}
