/*
 * Shows a bottom sheet with three choices: the card-order page for the signed-in user, the
 * blacklist page, or cancel. Both pages open through HeadlessFragmentStackActivity, with the
 * arguments built by each fragment's makeArgs.
 */
package com.velsavik.viewer.usercenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.user.User
import com.velsavik.viewer.message.BlackListFragment
import com.velsavik.viewer.profile.ProfileV3OrderFragment

/**
 * The "more" sheet of the user's own profile: order the cards of the profile, see the blacklist,
 * or cancel. Each choice closes the sheet first.
 */
class ContentManagementDialogFragment : BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_content_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_card_order).setOnClickListener {
            // Dismissing before the start call means the sheet is not left open behind the new
            // page.
            dismiss()
            // The id comes from User.getCurrentUserId() rather than from arguments, so the order
            // page always works on the current user's own cards.
            HeadlessFragmentStackActivity.startInstance(context, ProfileV3OrderFragment::class.java,
                ProfileV3OrderFragment.makeArgs(User.getCurrentUserId()))
        }
        view.findViewById<TextView>(R.id.tv_black_list).setOnClickListener {
            dismiss()
            HeadlessFragmentStackActivity.startInstance(context, BlackListFragment::class.java, BlackListFragment.makeArgs())
        }
        // Cancel only dismisses; nothing else runs.
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ContentManagementDialogFragment = ContentManagementDialogFragment()
    }
}
