/*
 * Shows a dialog that explains a ranking period. The id passed through makeArgs picks a day count,
 * the day count fills the detail string, and a button closes the dialog. onStart then sizes the
 * window to 80% of the device width, with the height wrapping the content.
 */
package com.velsavik.viewer.homefeed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.sdk.models.index.HotRes

class RankSecretDialogFragment :DialogFragment(){
    companion object {
        private val CLASS_NAME = "RankSecretDialogFragment"
        private val KEY_ID = CLASS_NAME+".KEY_ID"
        @JvmStatic fun newInstance(args:Bundle)= RankSecretDialogFragment().also { it.arguments = args }
        @JvmStatic fun makeArgs(id:String)= Bundle().also {
            it.putString(KEY_ID,id)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(requireContext()).inflate(R.layout.rank_secret_dialog_fragment, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id is read as an untyped value and matched by equality against the HotRes ids. A
        // missing or unmatched id gives 0 days and leaves the detail text as the layout defines
        // it.
        val id = arguments?.get(KEY_ID)
        val numDay = when(id){
            HotRes.WEEK.id -> 7
            HotRes.MONTH.id -> 30
            HotRes.HALF_YEAR.id -> 180
            HotRes.YEAR.id -> 360
            else -> 0
        }
        if (numDay>0) {
            // The year period uses a fixed label. The other periods insert their day count, so 30
            // produces a label built around 30.
            if(numDay==360) {
                requireView().findViewById<TextView>(R.id.detail_text_view).text = String.format(getString(R.string.rank_secret_detail), "上年度")
            }else{
                requireView().findViewById<TextView>(R.id.detail_text_view).text = String.format(getString(R.string.rank_secret_detail), "近${numDay}天")
            }
        }
        requireView().findViewById<TextView>(R.id.know_text_view).setOnClickListener {
            // Allowing state loss keeps the dismiss from throwing if the host has already saved
            // its state.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // A device width of 1080 gives 864.0, which toInt truncates to an 864-pixel window.
        val w  = MeasUtils.getDeviceWidth(requireContext())*0.8f
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(w.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.windowAnimations = R.style.WindowFadeAnimation
    }

}
