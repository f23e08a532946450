/*
 * The user id comes from the arguments; each submit reads the chosen asset family and the trimmed
 * note and sends them with the id. The button stays disabled while the request is pending and is
 * enabled again on any answer or error. Status "200" shows the success toast and goes back, any
 * other status shows the server's message when there is one, and errors go to PxNetErrorUtils.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil

/**
 * 签约此人: an editor invites a photographer to sign the licensing contract, for creative or
 * editorial work, with a note. The invitation goes to /community/sign/back/invite/invitePeople;
 * on status "200" the screen closes, otherwise the server's message is shown.
 */
class InvitePeopleFragment : BaseFragment() {

    companion object {
        private const val CLASS_NAME = "InvitePeopleFragment"
        private const val KEY_USER_ID = "$CLASS_NAME.KEY_USER_ID"
        /**
         * Codes sent as the assetFamily value: "0" for creative, "1" for editorial.
         */
        private const val ASSET_FAMILY_CREATIVE = "0"
        private const val ASSET_FAMILY_EDITORIAL = "1"

        @JvmStatic
        fun newInstance(args: Bundle) = InvitePeopleFragment().apply { arguments = args }

        @JvmStatic
        fun makeArgs(userId: String?) = Bundle().apply { putString(KEY_USER_ID, userId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_people, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = arguments?.getString(KEY_USER_ID) ?: ""
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }
        val submitButton = view.findViewById<Button>(R.id.btn_submit)
        submitButton.setOnClickListener {
            // Any other checked id, including none (-1), sends the creative code.
            val assetFamily = if (view.findViewById<RadioGroup>(R.id.rg_asset_family).checkedRadioButtonId == R.id.rb_editorial)
                ASSET_FAMILY_EDITORIAL else ASSET_FAMILY_CREATIVE
            // Trimmed, so a note of spaces only is sent as "".
            val remark = view.findViewById<EditText>(R.id.et_remark).text.toString().trim()
            // Disabled so repeat taps cannot send more invitations while one is pending.
            submitButton.isEnabled = false
            // The query map is built from key, value pairs in turn.
            RestManager.getInstance().getInvitePeople(RestQueryMap("userId", userId, "assetFamily", assetFamily, "remark", remark))
                .subscribe({ result ->
                    submitButton.isEnabled = true
                    // The status is compared as a string; a null message shows no toast.
                    if ("200" == result.status) {
                        ToastUtil.toast(view.context.getString(R.string.invite_people_success))
                        activity?.onBackPressed()
                    } else {
                        result.message?.let { ToastUtil.toast(it) }
                    }
                }, {
                    submitButton.isEnabled = true
                    PxNetErrorUtils.onError(it)
                })
        }
    }
}
