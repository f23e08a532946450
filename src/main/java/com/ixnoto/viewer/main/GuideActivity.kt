/*
 * Shows a swipeable onboarding guide in a full-screen window. A ViewPager is filled by
 * GuideAdapter, a row of indicator dots is built from the adapter's page count, and an enter
 * button leaves for MainActivity. The page listener and addIndicatorViews share the dots array,
 * which holds one ImageView per page, and the listener recolours those dots on every page change.
 */
package com.ixnoto.viewer.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.app.mobile.App
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.sdk.utils.SharedPrefs

class GuideActivity : BaseActivity() {

    /**
     * Holds one dot per guide page. The slots are nullable only because arrayOfNulls creates the
     * array before each ImageView is filled in.
     */
    private lateinit var dots: Array<ImageView?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setupFullScreenUi()
        this.setContentView(R.layout.activity_guide)

        // Writes false to the shared notShowGuide preference every time the guide opens.
        SharedPrefs.sharedInstance.notShowGuide = false

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = GuideAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {

                // Only the dot at the selected index gets the selected drawable, and every other
                // dot is reset to normal.
                for (i in dots.indices) {

                    if (i == position) {
                        dots[i]?.setBackgroundResource(R.drawable.guide_dot_selected)
                    } else {
                        dots[i]?.setBackgroundResource(R.drawable.guide_dot_normal)
                    }

                }

            }

        })

        // Shifting each page by -width * position cancels the pager's own slide, so pages stay in
        // place and cross-fade instead. At position 0.5 a page is moved back half its width and
        // drawn at alpha 0.5; at ±1 it is fully transparent.
        viewPager.setPageTransformer(false) { view, position ->
            val width = view.width
            view.translationX = -width * position
            view.alpha = 1 - Math.abs(position)
        }

        // This call must follow the adapter assignment, because it reads the dot count from the
        // adapter.
        this.addIndicatorViews()

        findViewById<Button>(R.id.enter_button).setOnClickListener {
            App.getInstance().initConfig()
            this.startActivity(Intent(this, MainActivity::class.java))
            // finish removes the guide from the back stack, so pressing Back in MainActivity does
            // not return here.
            this.finish()
        }

    }


    private fun addIndicatorViews() {

        // With no adapter this gives zero dots; with GuideAdapter it gives 3.
        val dotCount = findViewById<ViewPager>(R.id.view_pager).adapter?.count ?: 0
        this.dots = arrayOfNulls(dotCount)

        for (i in dots.indices) {
            dots[i] = ImageView(this)

            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // An 8 dp right margin spaces the dots. The first dot starts selected to match page 0.
            params.setMargins(0, 0, MeasUtils.dpToPx(8f), 0)

            dots[i]!!.layoutParams = params

            if (i == 0) {
                dots[i]!!.setBackgroundResource(R.drawable.guide_dot_selected)
            } else {
                dots[i]!!.setBackgroundResource(R.drawable.guide_dot_normal)
            }

            findViewById<LinearLayout>(R.id.indicator_linear_layout).addView(dots[i])
        }

    }


    private fun setupFullScreenUi() {
        // Hides the status bar and lets the layout extend under the system bars while keeping
        // insets stable.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
    }


}
