// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_media_selector_preview (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.activity_media_selector_preview

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R

val Activity.bottom_toolbar get() = findViewById<FrameLayout>(R.id.bottom_toolbar)
val Activity.btn_next get() = findViewById<Button>(R.id.btn_next)
val Activity.iv_back get() = findViewById<ImageView>(R.id.iv_back)
val Activity.iv_check_mark get() = findViewById<ImageView>(R.id.iv_check_mark)
val Activity.top_toolbar get() = findViewById<FrameLayout>(R.id.top_toolbar)
val Activity.view_pager get() = findViewById<ViewPager>(R.id.view_pager)
val Activity.vv_editor get() = findViewById<VideoView>(R.id.vv_editor)
