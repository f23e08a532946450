// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_set (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.activity_set

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.ixnoto.android.blur.BlurringView
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.shared.galleries.view.SetDescriptionView
import com.velsavik.viewer.shared.galleries.view.SetHeaderView
import com.velsavik.viewer.shared.galleries.view.SetTabView
import com.velsavik.viewer.shared.galleries.view.WorkFooterView

/**
 * Each read calls findViewById again. The plugin's generated accessors keep found views in a
 * per-Activity cache, but here every read searches the view tree.
 */
val Activity.app_bar_layout get() = findViewById<AppBarLayout>(R.id.app_bar_layout)
val Activity.set_description_view get() = findViewById<SetDescriptionView>(R.id.set_description_view)
val Activity.set_header_view get() = findViewById<SetHeaderView>(R.id.set_header_view)
val Activity.set_tab_view get() = findViewById<SetTabView>(R.id.set_tab_view)
val Activity.swipe_refresh_layout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.toolbar_bg_image_view get() = findViewById<ImageView>(R.id.toolbar_bg_image_view)
val Activity.toolbar_blurring_view get() = findViewById<BlurringView>(R.id.toolbar_blurring_view)
val Activity.top_name_text_view get() = findViewById<TextView>(R.id.top_name_text_view)
val Activity.top_placeholder_view get() = findViewById<View>(R.id.top_placeholder_view)
val Activity.top_title_text_view get() = findViewById<TextView>(R.id.top_title_text_view)
val Activity.top_type_text_view get() = findViewById<TextView>(R.id.top_type_text_view)
val Activity.work_footer_view get() = findViewById<WorkFooterView>(R.id.work_footer_view)
