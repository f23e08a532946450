// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_select_interest (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_select_interest.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.image_view get() = findViewById<ImageView>(R.id.image_view)
val View.name_text_view get() = findViewById<TextView>(R.id.name_text_view)
val View.view_cover get() = findViewById<View>(R.id.view_cover)
