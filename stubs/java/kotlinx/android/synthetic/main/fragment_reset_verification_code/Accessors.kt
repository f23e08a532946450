// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_reset_verification_code (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_reset_verification_code

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.UnderLineEditText
import kotlinx.android.synthetic.SyntheticViews

val Fragment.code1_edit_text get() = SyntheticViews.find<UnderLineEditText>(this, R.id.code1_edit_text)
val Fragment.code2_edit_text get() = SyntheticViews.find<UnderLineEditText>(this, R.id.code2_edit_text)
val Fragment.code3_edit_text get() = SyntheticViews.find<UnderLineEditText>(this, R.id.code3_edit_text)
val Fragment.code4_edit_text get() = SyntheticViews.find<UnderLineEditText>(this, R.id.code4_edit_text)
val Fragment.code5_edit_text get() = SyntheticViews.find<UnderLineEditText>(this, R.id.code5_edit_text)
val Fragment.code6_edit_text get() = SyntheticViews.find<UnderLineEditText>(this, R.id.code6_edit_text)
val Fragment.description_text_view get() = SyntheticViews.find<TextView>(this, R.id.description_text_view)
val Fragment.next_text_view get() = SyntheticViews.find<TextView>(this, R.id.next_text_view)
val Fragment.send_code_text_view get() = SyntheticViews.find<TextView>(this, R.id.send_code_text_view)
val Fragment.toolbar get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)
