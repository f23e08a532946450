/*
 * Shows the success screen after an invite upload in one of two categories, creative or editor,
 * chosen by a bundle argument. Callers build the arguments with makeArgsCreative or makeArgsEditor
 * and pass them to newInstance. onCreateView reads the category into a field and sets the activity
 * title from it. The button's click handler, set in onViewCreated, later opens the status web page
 * that matches the same category.
 */
package com.velsavik.viewer.salephotos.creative

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.webview.WebViewActivity

class InviteUploadSuccessFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated, so the click handler always sees
     * it initialized.
     */
    private lateinit var category: String

    companion object {

        private val CLASS_NAME = InviteUploadSuccessFragment::class.java.simpleName

        /**
         * Keys and values are prefixed with the class's simple name, so KEY_CATEGORY is
         * "InviteUploadSuccessFragment.KEY_CATEGORY" when the name is kept.
         */
        private val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"

        private val VALUE_CREATIVE = "$CLASS_NAME.VALUE_CREATIVE"

        private val VALUE_EDITOR = "$CLASS_NAME.VALUE_EDITOR"

        @JvmStatic
        fun newInstance(args: Bundle): InviteUploadSuccessFragment {
            val fragment = InviteUploadSuccessFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgsCreative() =
            Bundle().apply {
                putString(KEY_CATEGORY, VALUE_CREATIVE)
            }

        @JvmStatic
        fun makeArgsEditor() =
            Bundle().apply {
                putString(KEY_CATEGORY, VALUE_EDITOR)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments or a missing key give an empty category, which matches neither value:
        // the title stays unchanged and the button does nothing.
        category =
            arguments?.getString(KEY_CATEGORY)
                ?: ""
        if (category == VALUE_CREATIVE) {
            activity?.title = getString(R.string.creative_invite)
        } else if (category == VALUE_EDITOR) {
            activity?.title = getString(R.string.editor_invite)
        }
        return inflater
            .inflate(R.layout.fragment_invite_upload_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.btn_review_status).setOnClickListener {

            // Both pages get the base URL and the current access token as a query parameter; they
            // differ only in type and comment, 2 for creative and 1 for editor.
            when {
                category == VALUE_CREATIVE -> {
                    WebViewActivity.startWebViewActivity(
                        context,
                        "${RestManager.getBaseUrl()}/page/contractPhotographer/index?type=2&m=1&comment=2&onlyContent=true&access_token=${User.getAccessToken()}"
                    )
                }

                category == VALUE_EDITOR -> {
                    WebViewActivity.startWebViewActivity(
                        context,
                        "${RestManager.getBaseUrl()}/page/contractPhotographer/index?type=1&m=1&comment=1&onlyContent=true&access_token=${User.getAccessToken()}"
                    )
                }
            }
        }
    }
}
