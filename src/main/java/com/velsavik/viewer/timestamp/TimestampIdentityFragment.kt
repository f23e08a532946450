/*
 * Lets the user view and submit a real name and an ID number. When the view is created, it obtains
 * a fragment-scoped view model, whose construction starts loading the saved identity, and then
 * observes two streams. A successful load prefills the two fields. A successful save finishes the
 * activity with RESULT_OK, while a failed save shows the error in a red snackbar. Pressing the
 * button validates the input locally before anything is sent, and pressing back closes the whole
 * activity.
 */
package com.velsavik.viewer.timestamp

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.SnackbarUtil
import com.rengwuxian.materialedittext.MaterialEditText
import kotlin.jvm.JvmStatic

class TimestampIdentityFragment : BaseFragment(), OnBackPressedListener {
    private lateinit var identityViewModel: TimestampIdentityViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_timestamp_identity, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(getString(R.string.timestamp_identity_info))
        // ViewModelProviders keeps the same instance across configuration changes, so the load
        // started in its init runs only once for this fragment.
        identityViewModel = ViewModelProviders.of(this).get(TimestampIdentityViewModel::class.java)

        initListeners()
        identityViewModel.identityLiveData.observe(this, Observer {
            when(it.status){
                ApiResponse.Status.SUCCESS -> {
                    it.data?.apply {
                        // Only non-blank values are written, so a blank name or ID from the server
                        // leaves the field as it is.
                        if (!realName.isNullOrBlank()){
                            requireView().findViewById<MaterialEditText>(R.id.name_edit_text).setText(this.realName)
                        }
                        if (!idCard.isNullOrBlank()){
                            requireView().findViewById<MaterialEditText>(R.id.id_card_edit_text).setText(this.idCard)
                        }
                    }
                }
                ApiResponse.Status.ERROR -> {
                }
                else -> {
                }
            }
        })
        identityViewModel.updateIdentityLiveData.observe(this, Observer {
            when (it.status){
                ApiResponse.Status.SUCCESS -> {
                    // RESULT_OK tells the activity's caller that the identity was saved.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                ApiResponse.Status.ERROR -> {
                    // errorData carries either the server's message or the view model's fixed
                    // fallback text.
                    SnackbarUtil.make(view,it.errorData.toString(),R.color.pxRed,R.color.pxWhite)
                }
                else -> {
                }
            }
        })
    }

    private fun initListeners() {
        // The event is logged after onSaveClick returns, whether validation passed or not.
        requireView().findViewById<AppCompatButton>(R.id.ok_button).setOnClickListener{
            onSaveClick()
            PxLogUtil.addAliLog(            "upload_timestamp_inf_confirm")
        }
    }

    private fun onSaveClick() {
        // The checks run in order: name blank, ID blank, then ID format. The first one that fails
        // shows its snackbar and stops, so the user sees only one message at a time.
        if (requireView().findViewById<MaterialEditText>(R.id.name_edit_text).text.toString().isBlank()){
            view?.also {
                SnackbarUtil.make(it, getString(R.string.timestamp_name_empty),R.color.pxRed,R.color.pxWhite)
        }
            return
    }

        if (requireView().findViewById<MaterialEditText>(R.id.id_card_edit_text).text.toString().isBlank()){
            view?.also {
                SnackbarUtil.make(it, getString(R.string.timestamp_identity_empty),R.color.pxRed,R.color.pxWhite)
            }
            return
        }

        // Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x. For
        // example, "12345678901234567X" passes, while a 16-digit value or one with spaces fails
        // all three forms.
        val regex = "(^\\d{15}\$)|(^\\d{18}\$)|(^\\d{17}(\\d|X|x)\$)"
        if (!requireView().findViewById<MaterialEditText>(R.id.id_card_edit_text).text.toString().matches(regex.toRegex())){
            view?.also {
                SnackbarUtil.make(it, getString(R.string.timestamp_identity_code_illegal),R.color.pxRed,R.color.pxWhite)
            }
            return
        }
        // Both values are sent exactly as typed. The ID has already passed the pattern, but the
        // name may still carry surrounding spaces.
        identityViewModel.updateIdentity(requireView().findViewById<MaterialEditText>(R.id.name_edit_text).text.toString(),requireView().findViewById<MaterialEditText>(R.id.id_card_edit_text).text.toString())
    }

    /**
     * Finishes the activity rather than popping a fragment, logs the back event, and returns true.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        PxLogUtil.addAliLog("upload_timestamp_inf_back")
        return true
    }

    companion object{
        @JvmStatic
        fun newInstance(bundle: Bundle):TimestampIdentityFragment{
            return TimestampIdentityFragment().apply { arguments = bundle }
        }
    }
}
