// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_ranking_list (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_ranking_list

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.app_bar_layout get() = SyntheticViews.find<AppBarLayout>(this, R.id.app_bar_layout)
val Fragment.empty_state_view get() = SyntheticViews.find<EmptyStateView>(this, R.id.empty_state_view)
val Fragment.my_ranking_works_count_text_view get() = SyntheticViews.find<TextView>(this, R.id.my_ranking_works_count_text_view)
val Fragment.ranking_constraint_layout get() = SyntheticViews.find<ConstraintLayout>(this, R.id.ranking_constraint_layout)
val Fragment.share_text_view get() = SyntheticViews.find<TextView>(this, R.id.share_text_view)
val Fragment.swipe_refresh_layout get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swipe_refresh_layout)
val Fragment.top10_recycler_view get() = SyntheticViews.find<EmptyStateRecyclerView>(this, R.id.top10_recycler_view)
