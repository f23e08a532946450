// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_home (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_home

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.iv_sale get() = SyntheticViews.find<ImageView>(this, R.id.iv_sale)
val Fragment.search_linear_layout get() = SyntheticViews.find<LinearLayout>(this, R.id.search_linear_layout)
val Fragment.tab_layout get() = SyntheticViews.find<TabLayout>(this, R.id.tab_layout)
val Fragment.view_pager get() = SyntheticViews.find<ViewPager>(this, R.id.view_pager)
