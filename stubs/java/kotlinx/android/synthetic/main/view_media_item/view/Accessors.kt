// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_media_item (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_media_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.check_box get() = findViewById<CheckBox>(R.id.check_box)
val View.iv_cover get() = findViewById<ImageView>(R.id.iv_cover)
val View.tv_video_time get() = findViewById<TextView>(R.id.tv_video_time)
