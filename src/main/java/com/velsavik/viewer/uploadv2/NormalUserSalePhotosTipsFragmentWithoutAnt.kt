/*
 * Works like NormalUserSalePhotosTipsFragment, but with its own layout and no identity check. The
 * second button only reports RESULT_OK to the host activity and finishes it. Immersive style is
 * cleared at creation when the host is a HeadlessFragmentStackActivity. The transparent status bar
 * flag is set in onActivityCreated and cleared in onDestroyView.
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

class NormalUserSalePhotosTipsFragmentWithoutAnt : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // as? yields null for any other host activity, so clearImmersiveStyle is skipped for those
        // hosts.
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_normal_user_sale_photos_tips_without_ant,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This path finishes without setting a result, which by Android's default leaves
        // RESULT_CANCELED unless something set a result earlier.
        requireView().findViewById<AppCompatButton>(R.id.think_again_button)
            .setOnClickListener {
                activity?.finish()
            }
        requireView().findViewById<AppCompatButton>(R.id.sale_photos_button)
            .setOnClickListener {
                // The Intent carries no extras, so there is no EXTRA_IS_IDENTITY for the caller to
                // read. Only the result code distinguishes this button from the other one.
                activity?.setResult(Activity.RESULT_OK, Intent())
                activity?.finish()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewUtils.setTransparentStatusBarFlags(true, activity?.window)
    }

    /**
     * Clears the flag set in onActivityCreated, so the window does not keep it after this view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ViewUtils.setTransparentStatusBarFlags(false, activity?.window)
    }

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle): NormalUserSalePhotosTipsFragmentWithoutAnt {
            return NormalUserSalePhotosTipsFragmentWithoutAnt().also {
                it.arguments = args
            }
        }

        @JvmStatic
        fun makeArgs(): Bundle {
            // Returns an empty Bundle for use with newInstance.
            return Bundle().apply {

            }
        }
    }

}
