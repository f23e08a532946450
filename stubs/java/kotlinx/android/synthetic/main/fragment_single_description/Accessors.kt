// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_single_description (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_single_description

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.bottom_line_view get() = SyntheticViews.find<View>(this, R.id.bottom_line_view)
val Fragment.cover_image_view get() = SyntheticViews.find<ImageView>(this, R.id.cover_image_view)
val Fragment.description_edit_text get() = SyntheticViews.find<EditText>(this, R.id.description_edit_text)
val Fragment.description_hint_text_view get() = SyntheticViews.find<TextView>(this, R.id.description_hint_text_view)
val Fragment.exif_place_relative_layout get() = SyntheticViews.find<RelativeLayout>(this, R.id.exif_place_relative_layout)
val Fragment.exif_place_text_view get() = SyntheticViews.find<TextView>(this, R.id.exif_place_text_view)
val Fragment.exif_time_relative_layout get() = SyntheticViews.find<RelativeLayout>(this, R.id.exif_time_relative_layout)
val Fragment.exif_time_text_view get() = SyntheticViews.find<TextView>(this, R.id.exif_time_text_view)
val Fragment.floating_frame_layout get() = SyntheticViews.find<FrameLayout>(this, R.id.floating_frame_layout)
val Fragment.floating_linear_layout get() = SyntheticViews.find<LinearLayout>(this, R.id.floating_linear_layout)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.root_linear_layout get() = SyntheticViews.find<LinearLayout>(this, R.id.root_linear_layout)
val Fragment.shooting_place_text_view get() = SyntheticViews.find<TextView>(this, R.id.shooting_place_text_view)
val Fragment.shooting_time_text_view get() = SyntheticViews.find<TextView>(this, R.id.shooting_time_text_view)
val Fragment.tips_text_view get() = SyntheticViews.find<TextView>(this, R.id.tips_text_view)
val Fragment.tool_bar get() = SyntheticViews.find<Toolbar>(this, R.id.tool_bar)
val Fragment.use_place_text_view get() = SyntheticViews.find<TextView>(this, R.id.use_place_text_view)
val Fragment.use_time_text_view get() = SyntheticViews.find<TextView>(this, R.id.use_time_text_view)
