/*
 * Shows a screen with the real name and ID card number stored in the app's login preferences. The
 * number is first passed through StringUtil.getHidePartialIDCardNumberString. The toolbar's
 * navigation button closes the host activity.
 */
package com.velsavik.viewer.shared.realidentityauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.utils.StringUtil
import kotlinx.android.synthetic.main.fragment_real_identity_introduction.*
import kotlin.jvm.JvmStatic

/**
 * 已通过实名认证详情页
 */
class RealIdentityIntroductionFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = RealIdentityIntroductionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_real_identity_introduction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loginPreferences = App.getInstance().loginPreferences
        val realName = loginPreferences.realName
        // Four spaces are put before the name before it fills the real_name_string placeholder, so
        // the value sits apart from the label text.
        real_name_text_view.text = String.format(getString(R.string.real_name_string), "    $realName")
        val idCardNumber = loginPreferences.idCardNumber
        // Only the string returned here reaches the screen; the raw number from preferences is
        // never set on a view.
        val idCardNumberString = StringUtil.getHidePartialIDCardNumberString(idCardNumber)
        id_card_number_text_view.text = String.format(getString(R.string.card_number_string), "    $idCardNumberString")
        // Closes the whole host activity, not just this fragment; with no attached activity the
        // tap does nothing.
        toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
    }

}
