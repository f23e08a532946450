// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_discover_feed_popup_category (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_discover_feed_popup_category.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.container_frame_layout get() = findViewById<FrameLayout>(R.id.container_frame_layout)
val View.text_view_category get() = findViewById<TextView>(R.id.text_view_category)
