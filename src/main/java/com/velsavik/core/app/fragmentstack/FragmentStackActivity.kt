/*
 * Builds its layout in code: a FrameLayout with a generated id, under a Toolbar when hasToolbar()
 * is true, or alone otherwise. The companion's makeIntent puts the fragment's class name and
 * arguments into the intent, and onCreate reads them back, adding that fragment on a first launch
 * only. Back presses, the toolbar's up arrow included, ask the fragment in the container first,
 * and activity results are passed on to the fragments.
 */
package com.velsavik.core.app.fragmentstack

import android.app.Activity
import java.io.Serializable
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.base.DataBindingBaseFragment

/**
 * Hosts one fragment, named by class in the launch intent, under a toolbar that serves as the
 * support action bar. Back goes to the top fragment first when it handles back itself.
 */
open class FragmentStackActivity : BaseActivity() {

    protected var containerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        containerId = container.id
        if (hasToolbar()) {
            val root = LinearLayout(this)
            root.orientation = LinearLayout.VERTICAL
            val toolbar = Toolbar(this)
            root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            root.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, 0)
            (container.layoutParams as LinearLayout.LayoutParams).weight = 1f
            setContentView(root)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            setContentView(container)
        }
        // After recreation the fragment manager restores the fragment itself, so adding it here
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            // Without a class name the activity shows an empty container.
            val className = intent.getStringExtra(KEY_FRAGMENT_CLASS) ?: return
            // The fragment factory builds the class by name, so with the default factory it needs
            // a public no-argument constructor.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
            fragment.arguments = intent.getBundleExtra(KEY_FRAGMENT_ARGS)
            supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
        }
    }

    protected open fun hasToolbar(): Boolean = true

    /**
     * Pages the fragments start from this activity answer here, so the result goes on to them. A
     * result a fragment asked for itself (the result registry's codes, 0x10000 and up) has already
     * reached that fragment and is not handed on again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode < 0x10000) supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow takes the same path as the back key, so a fragment that handles back sees
        // both.
        onBackPressed()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(containerId)
        // A data binding fragment that claims back gets the press and it stops there, whatever
        // onBackPressed does; an OnBackPressedListener stops it only by returning true; otherwise
        // the default back runs.
        if (fragment is DataBindingBaseFragment<*> && fragment.isBackPressed()) {
            fragment.onBackPressed()
            return
        }
        if (fragment is OnBackPressedListener && fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        const val KEY_FRAGMENT_CLASS = "com.velsavik.core.app.fragmentstack.KEY_FRAGMENT_CLASS"
        const val KEY_FRAGMENT_ARGS = "com.velsavik.core.app.fragmentstack.KEY_FRAGMENT_ARGS"

        @JvmStatic
        fun makeIntent(context: Context, activityClass: Class<*>, fragmentClass: Class<*>, args: Bundle?): Intent {
            val intent = Intent(context, activityClass)
            intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClass.name)
            intent.putExtra(KEY_FRAGMENT_ARGS, args)
            if (context !is Activity) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        @JvmStatic
        fun startInstance(context: Context?, fragmentClass: Serializable, args: Bundle?) {
            context ?: return
            // fragmentClass is typed Serializable but must be a Class, or the cast throws.
            context.startActivity(makeIntent(context, FragmentStackActivity::class.java, fragmentClass as Class<*>, args))
        }

        @JvmStatic
        fun startForResultInstance(activity: Activity?, requestCode: Int, fragmentClass: Serializable, args: Bundle?) {
            activity ?: return
            activity.startActivityForResult(makeIntent(activity, FragmentStackActivity::class.java, fragmentClass as Class<*>, args), requestCode)
        }

        @JvmStatic
        fun startForResultInstance(fragment: Fragment, requestCode: Int, fragmentClass: Serializable, args: Bundle?) {
            // A fragment with no context starts nothing; otherwise the result is delivered back to
            // that fragment.
            val context = fragment.context ?: return
            fragment.startActivityForResult(makeIntent(context, FragmentStackActivity::class.java, fragmentClass as Class<*>, args), requestCode)
        }
    }
}
