// Stand-in for the kotlin-android-extensions synthetic view accessors of layout dialog_fragment_real_identity_auth_pass (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.dialog_fragment_real_identity_auth_pass

import android.widget.Button
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.submit_button get() = SyntheticViews.find<Button>(this, R.id.submit_button)
