/*
 * Hosts a two-button screen in which one button closes the host activity and the other starts an
 * identity check whose outcome is returned to the host. The second button registers a listener on
 * the lazily created LegalizedIdentityManager and then calls authIdentity. The listener's result
 * goes into setIdentityResult, which sets the activity result and finishes the activity. The
 * status bar flag is made transparent in onActivityCreated and cleared in onDestroyView.
 */
package com.velsavik.viewer.uploadv2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.utils.ViewUtils
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

class NormalUserSalePhotosTipsFragment : BaseFragment() {

    private val legalizedIdentityManager by lazy { LegalizedIdentityManager() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_normal_user_sale_photos_tips,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No result is set on this path, so by Android's default the caller sees RESULT_CANCELED
        // unless a result was set earlier.
        requireView().findViewById<AppCompatButton>(R.id.think_again_button)
            .setOnClickListener {
                activity?.finish()
            }
        requireView().findViewById<AppCompatButton>(R.id.sale_photos_button)
            .setOnClickListener {
                // The listener is assigned before authIdentity runs, so it is in place before any
                // result is reported. Each tap replaces the previous listener.
                legalizedIdentityManager.onIdentityListener = object : LegalizedIdentityManager.OnIdentityListener {
                    override fun onResult(isSuccess: Boolean) {
                        setIdentityResult(isSuccess)
                    }
                }
                // The hard cast requires the host activity to be an RxAppCompatActivity. Any other
                // host throws ClassCastException when the button is tapped.
                legalizedIdentityManager.authIdentity(activity as RxAppCompatActivity, false)
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewUtils.setTransparentStatusBarFlags(true, activity?.window)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This undoes the flag set in onActivityCreated, so the window does not keep it after this
        // view is gone.
        ViewUtils.setTransparentStatusBarFlags(false, activity?.window)
    }

    /**
     * RESULT_OK is sent whether or not the check passed, so the caller must read EXTRA_IS_IDENTITY
     * to learn the outcome. For example, isSuccess false gives RESULT_OK with the extra false.
     */
    fun setIdentityResult(isSuccess: Boolean) {
        val intent = Intent()
        intent.putExtra(EXTRA_IS_IDENTITY, isSuccess)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    companion object {

        const val EXTRA_IS_IDENTITY = "EXTRA_IS_IDENTITY"

        @JvmStatic
        fun newInstance(args: Bundle): NormalUserSalePhotosTipsFragment {
            return NormalUserSalePhotosTipsFragment().also {
                it.arguments = args
            }
        }

        /**
         * Returns an empty Bundle for use with newInstance.
         */
        @JvmStatic
        fun makeArgs(): Bundle {
            return Bundle().apply {

            }
        }
    }

}
