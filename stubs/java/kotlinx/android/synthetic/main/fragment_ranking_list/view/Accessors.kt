// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_ranking_list (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_ranking_list.view

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R

val View.swipe_refresh_layout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
