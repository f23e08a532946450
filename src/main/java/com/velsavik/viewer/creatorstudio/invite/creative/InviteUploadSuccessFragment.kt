/*
 * Shows a confirmation screen after an invite upload: it sets the host activity's title from a
 * category stored in its arguments and opens a web view from a button. Callers build the arguments
 * with makeArgsCreative or makeArgsEditor and pass them to newInstance. onCreateView reads the
 * category before inflating the layout, and onViewCreated attaches the button listener once the
 * view exists.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.Credentials
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.webview.WebViewActivity

class InviteUploadSuccessFragment : BaseFragment() {

    companion object {
        private const val CLASS_NAME = "InviteUploadSuccessFragment"
        /**
         * The key and both values are prefixed with CLASS_NAME, so KEY_CATEGORY is
         * "InviteUploadSuccessFragment.KEY_CATEGORY".
         */
        private const val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        private const val VALUE_CREATIVE = "$CLASS_NAME.VALUE_CREATIVE"
        private const val VALUE_EDITOR = "$CLASS_NAME.VALUE_EDITOR"

        @JvmStatic
        fun newInstance(args: Bundle): InviteUploadSuccessFragment {
            val fragment = InviteUploadSuccessFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgsCreative(): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, VALUE_CREATIVE)
            return bundle
        }

        @JvmStatic
        fun makeArgsEditor(): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, VALUE_EDITOR)
            return bundle
        }
    }

    private lateinit var category: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the arguments or the key are missing, the category becomes an empty string. That
        // matches neither value, so the activity title is left as it was.
        category = arguments?.getString(KEY_CATEGORY) ?: ""
        if (category == VALUE_CREATIVE) {
            activity?.title = getString(R.string.creative_invite)
        } else if (category == VALUE_EDITOR) {
            activity?.title = getString(R.string.editor_invite)
        }
        return inflater.inflate(R.layout.fragment_invite_upload_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btn_review_status).setOnClickListener {
            // The URL is built inside the click handler, so User.getAccessToken() is read on each
            // tap, not when the view is created.
            val reviewUrl = "${
                Credentials.creatorstudioUrl()
            }/api/redirect/licensing/all?access_token=${User.getAccessToken()}"
            WebViewActivity.startWebViewActivity(context, reviewUrl)
        }
    }
}
