/*
 * Shows a bottom sheet, in a transparent theme, that greets the logged-in user with the avatar and
 * nickname from the app's login preferences. It then offers to start identity certification. The
 * sheet has two views that share one layout: an introduction and a requirements description.
 * showCertificationRequirements swaps between them by toggling visibility. Tapping certification
 * runs the caller's dialogListener and then dismisses; tapping close only dismisses.
 */
package com.velsavik.viewer.shared.realidentityauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.utils.HtmlUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_fragment_real_identity_auth_guide.*
import kotlin.jvm.JvmStatic

class RealIdentityAuthGuideDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = RealIdentityAuthGuideDialogFragment()
    }

    /**
     * Set by the caller before the sheet is shown; null means the certification tap only closes
     * the sheet. It is a plain property rather than an argument, so a fragment recreated by the
     * system starts with it null.
     */
    var dialogListener: (() -> Unit)? = null

    /**
     * Replaces the base dialog so the sheet uses the transparent bottom-sheet theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme_Transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_real_identity_auth_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Avatar and nickname are read fresh each time the view is created, so they show whatever
        // the preferences hold at that moment.
        val loginPreferences = App.getInstance().loginPreferences
        PxImageLoader.sharedInstance.load(loginPreferences.avatar, avatar_image_view, R.mipmap.icon_default_tx_large)
        nick_name_text_view.text = HtmlUtil.unescapeHtml(loginPreferences.nickName)
        close_image_button.setOnClickListener {
            dismiss()
        }
        certification_button.setOnClickListener {
            // The listener runs before dismiss(), so the caller acts while the sheet is still
            // attached.
            dialogListener?.invoke()
            dismiss()
        }
        certification_requirements_text_view.setOnClickListener {
            showCertificationRequirements(true)
        }
        pack_up_text_view.setOnClickListener {
            showCertificationRequirements(false)
        }
    }

    /**
     * true hides the avatar, nickname, introduction and requirements link, and shows the
     * requirements title, pack-up link and description; false reverses each of the seven. Tapping
     * the requirements link passes true and tapping pack-up passes false, so each view shows only
     * the link that leads back to the other.
     */
    private fun showCertificationRequirements(isShow: Boolean) {
        avatar_image_view.visibility = if (isShow) View.GONE else View.VISIBLE
        nick_name_text_view.visibility = if (isShow) View.GONE else View.VISIBLE
        introduction_text_view.visibility = if (isShow) View.GONE else View.VISIBLE
        certification_requirements_text_view.visibility = if (isShow) View.GONE else View.VISIBLE
        certification_requirements_title_text_view.visibility = if (isShow) View.VISIBLE else View.GONE
        pack_up_text_view.visibility = if (isShow) View.VISIBLE else View.GONE
        real_people_certification_description.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
