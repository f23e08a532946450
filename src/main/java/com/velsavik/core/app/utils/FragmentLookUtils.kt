/*
 * Logs an indented tree of fragment class names under the "FragmentLookUtils" tag, recursing
 * through each fragment's child fragment manager.
 */
package com.velsavik.core.app.utils

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.gyf.immersionbar.SupportRequestBarManagerFragment

object FragmentLookUtils {


    private const val CLASS_NAME = "FragmentLookUtils"


    @JvmStatic
    fun showAllFragment(activity: FragmentActivity) {
    }

    /**
     * Logs each fragment name, indented by nesting depth, and recurses into child fragments.
     * SupportRequestBarManagerFragment and its children are skipped.
     */
    private fun showFragment(list: List<Fragment>, count: Int) {
        list.forEach {
            if (it is SupportRequestBarManagerFragment) {
                // Returning from the lambda acts as continue, so this fragment's children are
                // skipped too.
                return@forEach
            }
            Log.d(CLASS_NAME, timeToString(count) + it.javaClass.simpleName)
            if (it.childFragmentManager.fragments.size > 0) {
                showFragment(it.childFragmentManager.fragments, count + 1)
            }
        }
    }

    /**
     * Builds the indent: depth 2 gives two "——" pairs, and depth 0 gives an empty prefix.
     */
    private fun timeToString(time: Int): String {
        val builder = StringBuilder()
        for (i in 0 until time) {
            builder.append("——")
        }
        return builder.toString()
    }
}
