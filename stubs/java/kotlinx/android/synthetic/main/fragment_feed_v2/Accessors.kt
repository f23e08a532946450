// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_feed_v2 (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_feed_v2

import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.cl_container get() = SyntheticViews.find<ConstraintLayout>(this, R.id.cl_container)
val Fragment.empty_state_view get() = SyntheticViews.find<EmptyStateView>(this, R.id.empty_state_view)
val Fragment.load_view get() = SyntheticViews.find<ProgressBar>(this, R.id.load_view)
val Fragment.recycler_view get() = SyntheticViews.find<EmptyStateRecyclerView>(this, R.id.recycler_view)
val Fragment.swipe_refresh_layout get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swipe_refresh_layout)
val Fragment.toolbar get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)
