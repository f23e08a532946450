// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_feed_ranking_header (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_feed_ranking_header.view

import android.view.View
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.hot_text_view get() = findViewById<TextView>(R.id.hot_text_view)
val View.top_text_view get() = findViewById<TextView>(R.id.top_text_view)
