// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_creative_upload (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_creative_upload

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.itheima.roundedimageview.RoundedImageView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.CircleProgressBar
import kotlinx.android.synthetic.SyntheticViews

/**
 * The plugin's accessors keep found views in a per-Fragment cache. Here each read calls
 * SyntheticViews.find, so every read looks the view up again and still gives null while the
 * Fragment has no view.
 */
val Fragment.btn_save get() = SyntheticViews.find<Button>(this, R.id.btn_save)
val Fragment.btn_submit get() = SyntheticViews.find<Button>(this, R.id.btn_submit)
val Fragment.circle_progress_bar get() = SyntheticViews.find<CircleProgressBar>(this, R.id.circle_progress_bar)
val Fragment.et_title get() = SyntheticViews.find<EditText>(this, R.id.et_title)
val Fragment.iv_add get() = SyntheticViews.find<ImageView>(this, R.id.iv_add)
val Fragment.iv_cover get() = SyntheticViews.find<RoundedImageView>(this, R.id.iv_cover)
val Fragment.iv_know_more get() = SyntheticViews.find<ImageView>(this, R.id.iv_know_more)
val Fragment.iv_remove get() = SyntheticViews.find<ImageView>(this, R.id.iv_remove)
val Fragment.rl_add_photo get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_add_photo)
val Fragment.rl_error get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_error)
val Fragment.rl_keywords get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_keywords)
val Fragment.rl_loading get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_loading)
val Fragment.rl_release get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_release)
val Fragment.rl_root get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_root)
val Fragment.rl_shoot_place get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_shoot_place)
val Fragment.rl_shoot_time get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_shoot_time)
val Fragment.rl_signature get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_signature)
val Fragment.switch_ant get() = SyntheticViews.find<SwitchCompat>(this, R.id.switch_ant)
val Fragment.toolbar get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)
val Fragment.tv_change_photo get() = SyntheticViews.find<TextView>(this, R.id.tv_change_photo)
val Fragment.tv_keywords_icon get() = SyntheticViews.find<TextView>(this, R.id.tv_keywords_icon)
val Fragment.tv_message get() = SyntheticViews.find<TextView>(this, R.id.tv_message)
val Fragment.tv_release_added get() = SyntheticViews.find<TextView>(this, R.id.tv_release_added)
val Fragment.tv_release_required get() = SyntheticViews.find<TextView>(this, R.id.tv_release_required)
val Fragment.tv_retry get() = SyntheticViews.find<TextView>(this, R.id.tv_retry)
val Fragment.tv_shoot_place_icon get() = SyntheticViews.find<TextView>(this, R.id.tv_shoot_place_icon)
val Fragment.tv_shoot_place_required get() = SyntheticViews.find<TextView>(this, R.id.tv_shoot_place_required)
val Fragment.tv_shoot_time_icon get() = SyntheticViews.find<TextView>(this, R.id.tv_shoot_time_icon)
val Fragment.tv_shoot_time_required get() = SyntheticViews.find<TextView>(this, R.id.tv_shoot_time_required)
val Fragment.tv_signature_icon get() = SyntheticViews.find<TextView>(this, R.id.tv_signature_icon)
val Fragment.tv_tips get() = SyntheticViews.find<TextView>(this, R.id.tv_tips)
