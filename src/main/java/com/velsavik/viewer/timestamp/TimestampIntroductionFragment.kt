/*
 * Shows an introduction screen and tells the hosting activity whether the user chose to use
 * timestamping. The identity check runs in a ViewModel obtained in onViewCreated. The use button
 * either finishes at once with RESULT_OK and a true success extra, or opens
 * TimestampIdentityFragment for a result. A RESULT_OK from that screen is turned into the same
 * success result. Callers read the outcome through getIntentSuccess.
 */
package com.velsavik.viewer.timestamp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.sdk.utils.PxLogUtil

class TimestampIntroductionFragment : BaseFragment() {

    companion object {
        private const val CLASS_NAME = "TimestampIntroductionFragment"
        /**
         * Request code for the identity screen, matched again in onActivityResult.
         */
        private const val REQUEST_CODE_IDENTITY = 1121
        /**
         * Prefixed with the class name so the extra is unlikely to clash with other extras on the
         * result intent.
         */
        private const val KEY_SUCCESS = "$CLASS_NAME.KEY_SUCCESS"

        @JvmStatic
        fun newInstance(bundle: Bundle): TimestampIntroductionFragment {
            val fragment = TimestampIntroductionFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun getIntentSuccess(intent: Intent): Boolean {
            // When the extra is absent, this returns false.
            return intent.getBooleanExtra(KEY_SUCCESS, false)
        }
    }

    private lateinit var viewModel: TimestampIntroductionViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_timestamp_introduction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the identity check in the ViewModel's init runs once and is
        // kept across configuration changes.
        viewModel = ViewModelProviders.of(this).get(TimestampIntroductionViewModel::class.java)
        initListeners()
    }
    private fun initListeners() {
        requireView().findViewById<AppCompatButton>(R.id.cancel_button).setOnClickListener {
            // The activity finishes without setResult here, so no success extra is sent.
            activity?.finish()
            PxLogUtil.addAliLog("upload_timestamp_openlater")
        }
        requireView().findViewById<AppCompatButton>(R.id.use_button).setOnClickListener {
            // Reads the flag at click time: if the background check has not yet come back, it is
            // still false and the identity screen opens.
            if (viewModel.hasIdentity) {
                val intent = Intent()
                intent.putExtra(KEY_SUCCESS, true)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            } else {
                FragmentStackActivity.startForResultInstance(this, REQUEST_CODE_IDENTITY,
                        TimestampIdentityFragment::class.java, Bundle())
            }
            PxLogUtil.addAliLog("upload_timestamp_openstamp")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request, or a non-OK result such as a cancelled identity screen, goes to
        // super, and this screen stays open.
        if (requestCode == REQUEST_CODE_IDENTITY && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.putExtra(KEY_SUCCESS, true)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
