// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_wallet_income_record (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_wallet_income_record

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.tv_empty get() = SyntheticViews.find<TextView>(this, R.id.tv_empty)
val Fragment.tv_total get() = SyntheticViews.find<TextView>(this, R.id.tv_total)
