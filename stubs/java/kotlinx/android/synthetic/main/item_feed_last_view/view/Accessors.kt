// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_feed_last_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_feed_last_view.view

import android.view.View
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.refresh_text_view get() = findViewById<TextView>(R.id.refresh_text_view)
