// Stand-in for the kotlin-android-extensions synthetic view accessors of layout dialog_fragment_real_identity_auth_guide (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.dialog_fragment_real_identity_auth_guide

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * Nothing is cached here: every read goes through SyntheticViews.find and searches the Fragment's
 * view again. The plugin's accessors cache found views per Fragment.
 */
val Fragment.avatar_image_view get() = SyntheticViews.find<ImageView>(this, R.id.avatar_image_view)
val Fragment.certification_button get() = SyntheticViews.find<Button>(this, R.id.certification_button)
val Fragment.certification_requirements_text_view get() = SyntheticViews.find<TextView>(this, R.id.certification_requirements_text_view)
val Fragment.certification_requirements_title_text_view get() = SyntheticViews.find<TextView>(this, R.id.certification_requirements_title_text_view)
val Fragment.close_image_button get() = SyntheticViews.find<ImageButton>(this, R.id.close_image_button)
val Fragment.introduction_text_view get() = SyntheticViews.find<TextView>(this, R.id.introduction_text_view)
val Fragment.nick_name_text_view get() = SyntheticViews.find<TextView>(this, R.id.nick_name_text_view)
val Fragment.pack_up_text_view get() = SyntheticViews.find<TextView>(this, R.id.pack_up_text_view)
val Fragment.real_people_certification_description get() = SyntheticViews.find<TextView>(this, R.id.real_people_certification_description)
