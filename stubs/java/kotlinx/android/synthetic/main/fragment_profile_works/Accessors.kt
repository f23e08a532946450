// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_profile_works (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_profile_works

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.btn_private get() = SyntheticViews.find<Button>(this, R.id.btn_private)
val Fragment.btn_public get() = SyntheticViews.find<Button>(this, R.id.btn_public)
val Fragment.view_pager get() = SyntheticViews.find<ViewPager>(this, R.id.view_pager)
