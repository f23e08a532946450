// Stand-in for the kotlin-android-extensions synthetic view accessors of layout card_view_profile_v4_graphic (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.card_view_profile_v4_graphic.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.iv_arrow get() = findViewById<ImageView>(R.id.iv_arrow)
val View.iv_cover get() = findViewById<ImageView>(R.id.iv_cover)
val View.tv_read_count get() = findViewById<TextView>(R.id.tv_read_count)
val View.tv_title get() = findViewById<TextView>(R.id.tv_title)
