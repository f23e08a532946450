// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_media (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_media.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.cover_image_view get() = findViewById<ImageView>(R.id.cover_image_view)
val View.duration_text_view get() = findViewById<TextView>(R.id.duration_text_view)
val View.selector_image_view get() = findViewById<ImageView>(R.id.selector_image_view)
