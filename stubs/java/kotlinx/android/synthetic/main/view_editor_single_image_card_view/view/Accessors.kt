// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_editor_single_image_card_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_editor_single_image_card_view.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.itheima.roundedimageview.RoundedImageView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.CircleProgressBar

val View.bg_description get() = findViewById<View>(R.id.bg_description)
val View.circle_progress_bar get() = findViewById<CircleProgressBar>(R.id.circle_progress_bar)
val View.divider_description get() = findViewById<View>(R.id.divider_description)
val View.iv_add get() = findViewById<ImageView>(R.id.iv_add)
val View.iv_cover get() = findViewById<RoundedImageView>(R.id.iv_cover)
val View.iv_delete_description get() = findViewById<ImageView>(R.id.iv_delete_description)
val View.iv_remove get() = findViewById<ImageView>(R.id.iv_remove)
val View.rl_add_photo get() = findViewById<RelativeLayout>(R.id.rl_add_photo)
val View.rl_error get() = findViewById<RelativeLayout>(R.id.rl_error)
val View.rl_loading get() = findViewById<RelativeLayout>(R.id.rl_loading)
val View.tv_change_photo get() = findViewById<TextView>(R.id.tv_change_photo)
val View.tv_copy_to_all get() = findViewById<TextView>(R.id.tv_copy_to_all)
val View.tv_description get() = findViewById<TextView>(R.id.tv_description)
val View.tv_diff_from_exif get() = findViewById<TextView>(R.id.tv_diff_from_exif)
val View.tv_retry get() = findViewById<TextView>(R.id.tv_retry)
