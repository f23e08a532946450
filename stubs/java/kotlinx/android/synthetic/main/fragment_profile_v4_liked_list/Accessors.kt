// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_profile_v4_liked_list (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_profile_v4_liked_list

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.tab_layout get() = SyntheticViews.find<SlidingTabLayout>(this, R.id.tab_layout)
val Fragment.view_pager get() = SyntheticViews.find<ViewPager>(this, R.id.view_pager)
