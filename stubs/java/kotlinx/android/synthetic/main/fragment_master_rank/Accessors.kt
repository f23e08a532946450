// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_master_rank (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_master_rank

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.homefeed.RankCountView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.rank_count_view get() = SyntheticViews.find<RankCountView>(this, R.id.rank_count_view)
val Fragment.tab_layout get() = SyntheticViews.find<TabLayout>(this, R.id.tab_layout)
val Fragment.view_pager2 get() = SyntheticViews.find<ViewPager2>(this, R.id.view_pager2)
val Fragment.warn_text_view get() = SyntheticViews.find<TextView>(this, R.id.warn_text_view)
