/*
 * Shows a titleless, rounded, fade-animated dialog reporting a failed identity check, with the
 * reason passed to newInstance shown when it is non-empty. Cancel only dismisses. Recertify first
 * calls dialogListener, which the caller sets on the instance, then dismisses. The lifecycle
 * overrides call super and then forward view creation, pause, resume, hidden and visibility
 * changes to the Sensors analytics helpers.
 */
package com.velsavik.viewer.shared.realidentityauth

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RealIdentityAuthFailFragment : DialogFragment() {

    companion object {
        val CLASS_NAME = "RealIdentityAuthFailFragment"
        val KEY_FAIL_REASON = CLASS_NAME + ".KEY_FAIL_REASON"

        @JvmStatic
        fun newInstance(reason: String?): RealIdentityAuthFailFragment {
            // The reason goes into the arguments Bundle, so onViewCreated can still read it after
            // the system recreates the fragment.
            return RealIdentityAuthFailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_FAIL_REASON, reason)
                }
            }
        }
    }

    /**
     * Optional; when it is null, recertify just dismisses the dialog.
     */
    var dialogListener: (() -> Unit) ? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested on the dialog before any content is set, as requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(R.drawable.bg_radius10_white)
            }
        }

        // The width is the device width minus the pixels MeasUtils.dpToPx returns for 80 dp. For
        // instance, a 1080-pixel-wide device with 240 returned gives a dialog 840 pixels wide,
        // while the height follows the content.
        val width = MeasUtils.getDeviceWidth(activity) - MeasUtils.dpToPx(80f)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.windowAnimations = R.style.WindowFadeAnimation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_real_identity_auth_fail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val reason = arguments?.getString(KEY_FAIL_REASON)
        // A null or empty reason leaves the reason view as the layout defines it.
        if (TextUtils.isEmpty(reason).not()) {
            requireView().findViewById<TextView>(R.id.reason_text_view).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.reason_text_view).text = reason
        }

        requireView().findViewById<AppCompatButton>(R.id.cancel_button).setOnClickListener {
            // dismissAllowingStateLoss does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<AppCompatButton>(R.id.recertify_button).run {
            setOnClickListener {
                // The listener runs before dismissal, while the fragment is still attached.
                dialogListener?.invoke()
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
