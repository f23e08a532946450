/*
 * Signing notice screen. Checking the age box enables the sign-up button. The agreement link opens
 * a dialog for the feed agreement URL. Sign-up starts real-person certification, and the activity
 * finishes with RESULT_OK only once a real name is stored. Activity results are passed back to the
 * certification manager, and each tap is reported to SensorsData click tracking.
 */
package com.velsavik.viewer.salephotos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.viewer.shared.common.IntroduceDialogFragment
import com.velsavik.viewer.shared.realidentityauth.RealIdentityTencentAuthManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 签约须知
 */
class SigningIntroductionFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SigningIntroductionFragment {
            return SigningIntroductionFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_signing_introduction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button follows the checkbox state, so it is enabled only while the box is checked;
        // its starting state comes from the layout.
        requireView().findViewById<CheckBox>(R.id.eighteen_years_old_check_box)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                requireView().findViewById<AppCompatButton>(R.id.sign_up_immediately_button).isEnabled =
                    isChecked
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        requireView().findViewById<TextView>(R.id.feed_agreement_text_view).setOnClickListener { v: View ->
            val title = getString(R.string.feed_agreement)
            // The dialog is added to the child fragment manager, so it is tied to this fragment's
            // lifecycle.
            IntroduceDialogFragment.newInstance(
                IntroduceDialogFragment.makeArgs(
                    title,
                    IntroduceDialogFragment.FEED_AGREEMENT_URL
                )
            ).show(
                childFragmentManager,
                "IntroduceDialogFragment"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // This fragment is the host of the certification flow, and the two null arguments are
        // passed unchanged.
        requireView().findViewById<AppCompatButton>(R.id.sign_up_immediately_button).setOnClickListener { v: View? ->
            RealIdentityTencentAuthManager.sharedInstance()
                .startRealPeopleCertification(this, null, null) {
                    // A stored real name is the only sign of success; if it is empty, the screen
                    // stays open and no result is set.
                    if (App.getInstance().loginPreferences.realName.isNullOrEmpty()) return@startRealPeopleCertification
                    // Safe calls skip this if the fragment is no longer attached when the callback
                    // arrives.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Every activity result is passed to the manager, which was given this fragment when
     * certification started; super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        RealIdentityTencentAuthManager.sharedInstance()
            .onActivityResult(this, null, requestCode, resultCode, data)
    }
}
