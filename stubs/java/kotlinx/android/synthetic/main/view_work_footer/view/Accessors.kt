// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_work_footer (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_work_footer.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.comment_linear_layout get() = findViewById<LinearLayout>(R.id.comment_linear_layout)
val View.comment_text_view get() = findViewById<TextView>(R.id.comment_text_view)
val View.forward_image_view get() = findViewById<ImageView>(R.id.forward_image_view)
val View.forward_linear_layout get() = findViewById<LinearLayout>(R.id.forward_linear_layout)
val View.forward_text_view get() = findViewById<TextView>(R.id.forward_text_view)
val View.like_image_view get() = findViewById<ImageView>(R.id.like_image_view)
val View.like_linear_layout get() = findViewById<LinearLayout>(R.id.like_linear_layout)
val View.like_text_view get() = findViewById<TextView>(R.id.like_text_view)
val View.share_image_view get() = findViewById<ImageView>(R.id.share_image_view)
