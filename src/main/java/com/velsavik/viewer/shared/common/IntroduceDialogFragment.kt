/*
 * makeArgs stores a title and a url; onViewCreated shows the title, wires the close button and
 * loads the page, and onActivityCreated sizes the window and gives it a rounded white background.
 * Without a url the dialog shows only its title and an empty web view.
 */
package com.velsavik.viewer.shared.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.RestManager

/**
 * Shows one agreement or notice page in a dialog: its title above the web page. The url is either
 * a full address or a path of the site's /web pages (FEED_AGREEMENT_URL).
 */
class IntroduceDialogFragment : DialogFragment() {

    companion object {
        private const val CLASS_NAME = "IntroduceDialogFragment"
        private const val KEY_TITLE = "$CLASS_NAME.KEY_TITLE"
        private const val KEY_URL = "$CLASS_NAME.KEY_URL"

        /**
         * The licensing (feed) agreement, under the site's /web pages.
         */
        const val FEED_AGREEMENT_URL = "feed-agreement"

        @JvmStatic
        fun newInstance(args: Bundle): IntroduceDialogFragment =
            IntroduceDialogFragment().apply {
                arguments = args
            }

        @JvmStatic
        fun makeArgs(title: String, url: String) = Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_URL, url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, with the look taken from PxDialogTheme.
        setStyle(STYLE_NO_FRAME, R.style.PxDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_text_view).text = arguments?.getString(KEY_TITLE) ?: ""
        view.findViewById<ImageView>(R.id.close_image_view).setOnClickListener { dismiss() }
        // Stops here without loading anything when no url was given.
        val url = arguments?.getString(KEY_URL) ?: return
        view.findViewById<WebView>(R.id.web_view).apply {
            // With a WebViewClient set, links open inside this view instead of being handed to
            // another app.
            webViewClient = WebViewClient()
            // Anything starting with "http", "https" included, loads as is; "feed-agreement" loads
            // the base url followed by "/web/feed-agreement".
            loadUrl(if (url.startsWith("http")) url else RestManager.getBaseUrl() + "/web/" + url)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 24dp margins at the sides and 50dp above and below.
        val width = MeasUtils.getDeviceWidth(context) - MeasUtils.dpToPx(48f)
        val height = MeasUtils.getDeviceHeight(context) - MeasUtils.dpToPx(100f)
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius16_white)
    }
}
