// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_real_identity_introduction (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_real_identity_introduction

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.id_card_number_text_view get() = SyntheticViews.find<TextView>(this, R.id.id_card_number_text_view)
val Fragment.real_name_text_view get() = SyntheticViews.find<TextView>(this, R.id.real_name_text_view)
val Fragment.toolbar get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)
