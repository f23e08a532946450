// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_set_description (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_set_description.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.bottom_line get() = findViewById<View>(R.id.bottom_line)
val View.come_from_text_view get() = findViewById<TextView>(R.id.come_from_text_view)
val View.container_Linear_layout get() = findViewById<LinearLayout>(R.id.container_Linear_layout)
val View.description_relative_layout get() = findViewById<RelativeLayout>(R.id.description_relative_layout)
val View.description_text_view get() = findViewById<TextView>(R.id.description_text_view)
val View.switch_description_image_view get() = findViewById<ImageView>(R.id.switch_description_image_view)
