/*
 * Reuses FragmentStackActivity with hasToolbar() false, so the fragment fills the window and no
 * support action bar is set, and repeats the companion start methods so they launch this class.
 */
package com.velsavik.core.app.fragmentstack

import android.app.Activity
import java.io.Serializable
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/**
 * A FragmentStackActivity without a toolbar: the fragment draws its own bar.
 */
open class HeadlessFragmentStackActivity : FragmentStackActivity() {

    /**
     * Read in the parent's onCreate, so overriding it is enough to drop the toolbar.
     */
    override fun hasToolbar(): Boolean = false

    /**
     * Lets the fragment's content go under a transparent status bar.
     */
    fun clearImmersiveStyle() {
        // onCreate does not call this; it takes effect only when something calls it.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    companion object {
        @JvmStatic
        fun startInstance(context: Context?, fragmentClass: Serializable, args: Bundle?) {
            context ?: return
            context.startActivity(makeIntent(context, HeadlessFragmentStackActivity::class.java, fragmentClass as Class<*>, args))
        }

        @JvmStatic
        fun startForResultInstance(activity: Activity?, requestCode: Int, fragmentClass: Serializable, args: Bundle?) {
            activity ?: return
            activity.startActivityForResult(makeIntent(activity, HeadlessFragmentStackActivity::class.java, fragmentClass as Class<*>, args), requestCode)
        }

        @JvmStatic
        fun startForResultInstance(fragment: Fragment, requestCode: Int, fragmentClass: Serializable, args: Bundle?) {
            val context = fragment.context ?: return
            fragment.startActivityForResult(makeIntent(context, HeadlessFragmentStackActivity::class.java, fragmentClass as Class<*>, args), requestCode)
        }
    }
}
