package com.velsavik.viewer.loginregister

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.mobile.App
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.ixnoto.viewer.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 公共的登录引流弹出框
 */
class GuideLoginBottomSheetDialog : BaseBottomSheetDialogFragment() {

    companion object {
        @JvmField
        val CLASS_NAME = "BottomSheetDialogFragment"
        private val KEY_TYPE = "$CLASS_NAME.KEY_TYPE"

        /**
         * Only 0, 3 and 4 are handled. Any other type leaves the icon as the layout default and
         * the description null.
         */
        const val TYPE_FOLLOW = 0
        const val TYPE_PRIVATE_LETTER = 3
        const val TYPE_PROFILE = 4

        @JvmStatic
        fun newInstance(type: Int): GuideLoginBottomSheetDialog {
            return GuideLoginBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                }
            }
        }
    }

    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0, which is TYPE_FOLLOW.
        type = arguments?.getInt(KEY_TYPE) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_guide_login_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so the sheet is attached to its CoordinatorLayout parent before its behavior is
        // read. Forcing STATE_EXPANDED opens the whole sheet instead of the peek height. The casts
        // throw if the parent is not a bottom-sheet container.
        view.post {
            (view.parent as View).run {
                val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior as BottomSheetBehavior<*>
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        @DrawableRes var iconResId: Int? = null
        var descText: String? = null

        when (type) {
            TYPE_FOLLOW -> {
                iconResId = R.mipmap.icon_follow_to_login
                descText = getString(R.string.follow_guide_to_login)
            }
            TYPE_PRIVATE_LETTER -> {
                iconResId = R.mipmap.icon_private_letter_to_login
                descText = getString(R.string.private_letter_guide_to_login)
            }
            TYPE_PROFILE -> {
                iconResId = R.mipmap.icon_upload_to_login
                descText = getString(R.string.upload_guide_to_login)
            }
        }

        requireView().findViewById<TextView>(R.id.desc_text_view).text = descText
        // A null id means no type matched, so the layout's own icon is kept.
        iconResId?.let { requireView().findViewById<ImageView>(R.id.icon_image_view).setImageResource(it) }

        requireView().findViewById<ImageView>(R.id.close_image_view).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.login_button).setOnClickListener {
            dismiss()
            // Started from the application instance, not the host activity, because dismiss() has
            // just been called.
            LoginRegisterActivity.startInstance(App.getInstance())
        }
    }

    /**
     * The type is read only in onCreate, so this works only before onCreate runs. It does nothing
     * when the dialog has no arguments.
     */
    fun putType(type: Int) {
        arguments?.putInt(KEY_TYPE, type)
    }


}
