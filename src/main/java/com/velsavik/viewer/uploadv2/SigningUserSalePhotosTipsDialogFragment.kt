/*
 * Shows a bottom sheet before photos are put up for sale, with wording chosen by the signed user's
 * contract type. The sheet uses a themed BottomSheetDialog and a fixed layout, and it is forced
 * fully open once laid out. onViewCreated reads the login preferences held by App to fill the
 * title, description and tip texts. Both buttons close the sheet, and the sale button first
 * notifies the SalePhotosListener set through setSalePhotosListener.
 */
package com.velsavik.viewer.uploadv2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.sdk.kotlinextend.gone
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * @Description 签约用户售卖图片提示框
 */
class SigningUserSalePhotosTipsDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * This listener is held only in this field, not in arguments or saved state. A fragment that
     * the system recreates therefore has none until setSalePhotosListener is called again, and
     * while it is null the sale button only dismisses.
     */
    private var salePhotosListener: SalePhotosListener? = null

    companion object {

        @JvmStatic
        fun newInstance(): SigningUserSalePhotosTipsDialogFragment{
            return SigningUserSalePhotosTipsDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_signing_user_sale_photos_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs posted so that it happens after the view is attached. The inflated root's
        // parent is then the sheet container, whose CoordinatorLayout params carry the
        // BottomSheetBehavior changed below.
        view.post {
            val params = view.parent as View
            (params.layoutParams as CoordinatorLayout.LayoutParams)
                .apply {
                    val bottomSheetBehavior: BottomSheetBehavior<*> = behavior as BottomSheetBehavior<*>
                    // With collapsing skipped and a peek height of 0, the sheet opens fully
                    // expanded and a swipe down hides it, rather than stopping in a partly shown
                    // state.
                    bottomSheetBehavior.skipCollapsed = true
                    bottomSheetBehavior.peekHeight = 0
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
        }
        val loginPreferences = App.getInstance().loginPreferences
        // The case with both contract flags is tested first because each single-flag branch below
        // would also match such a user, so the order of the branches decides the wording. A user
        // with neither flag who is not signed keeps the layout's default texts.
        if (loginPreferences.isEditorialcontractphotographer && loginPreferences.isCreativecontractphotographer){
            requireView().findViewById<TextView>(R.id.title_text_view).text = getString(R.string.your_pictures_can_be_reviewed_first)
            requireView().findViewById<TextView>(R.id.description_text_view).text = getString(R.string.you_can_open_sale_photo_direct)
            requireView().findViewById<TextView>(R.id.tips_text_view).text = getString(R.string.pictures_submitted_in_the_above_two_ways)
        }else if (loginPreferences.isEditorialcontractphotographer){
            requireView().findViewById<TextView>(R.id.title_text_view).text = getString(R.string.your_edit_class_images_can_be_reviewed_first)
            requireView().findViewById<TextView>(R.id.description_text_view).text = getString(R.string.if_still_want_to_cast_originality_kind_to_try)
            requireView().findViewById<TextView>(R.id.tips_text_view).text = getString(R.string.pictures_submitted_in_the_above_two_ways)
        }else if (loginPreferences.isCreativecontractphotographer){
            requireView().findViewById<TextView>(R.id.title_text_view).text = getString(R.string.your_creative_pictures_are_subject_to_prior_review)
            requireView().findViewById<TextView>(R.id.description_text_view).text = getString(R.string.if_still_want_to_cast_edit_class_to_try)
            requireView().findViewById<TextView>(R.id.tips_text_view).text = getString(R.string.pictures_submitted_in_the_above_two_ways)
        }else if (loginPreferences.isSigned){
            requireView().findViewById<TextView>(R.id.title_text_view).text = getString(R.string.you_are_welcome_to_submit_pictures_to_the_gallery)
            requireView().findViewById<TextView>(R.id.title_desc_text_view).gone()
            requireView().findViewById<TextView>(R.id.description_text_view).gone()
            requireView().findViewById<TextView>(R.id.description_desc_text_view).gone()
            requireView().findViewById<TextView>(R.id.tips_text_view).text = getString(R.string.the_distribution_of_pictures_shall_follow_the_provisions_of_the_supplier_contract)
        }
        requireView().findViewById<AppCompatButton>(R.id.think_again_button).setOnClickListener {
            dismiss()
        }
        // The listener runs before dismiss, so it is called while the fragment is still showing.
        requireView().findViewById<AppCompatButton>(R.id.sale_photos_button).setOnClickListener {
            salePhotosListener?.onSalePhotosClick()
            dismiss()
        }
    }

    fun setSalePhotosListener(salePhotosListener: SalePhotosListener) {
        this.salePhotosListener = salePhotosListener
    }

    interface SalePhotosListener{
        fun onSalePhotosClick()
    }
}
