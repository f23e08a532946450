// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_list (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.empty_state_view get() = SyntheticViews.find<EmptyStateView>(this, R.id.empty_state_view)
val Fragment.recycler_view get() = SyntheticViews.find<EmptyStateRecyclerView>(this, R.id.recycler_view)
val Fragment.swipe_layout get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swipe_layout)
