// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_new_user_task (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_new_user_task.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.desc_text_view get() = findViewById<TextView>(R.id.desc_text_view)
val View.go_frame_layout get() = findViewById<FrameLayout>(R.id.go_frame_layout)
val View.go_text_view get() = findViewById<TextView>(R.id.go_text_view)
val View.image_view get() = findViewById<ImageView>(R.id.image_view)
val View.title_text_view get() = findViewById<TextView>(R.id.title_text_view)
