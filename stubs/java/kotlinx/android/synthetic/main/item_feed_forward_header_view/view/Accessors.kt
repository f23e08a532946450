// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_feed_forward_header_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_feed_forward_header_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.avatar_image_view get() = findViewById<ImageView>(R.id.avatar_image_view)
val View.name_text_view get() = findViewById<TextView>(R.id.name_text_view)
