/*
 * Shows a web page inside a scrollable fragment. newInstance puts the URL into the arguments
 * bundle, and onViewCreated reads it back. The view's scroll events go to the shared
 * toolbar-hiding listener, and the WebView gets JavaScript, DOM storage, cache-first loading and a
 * bridge named "marklistener" before any page is loaded.
 */
package com.velsavik.viewer.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.ScrollableFragment
import com.velsavik.sdk.webview.MarkJavascriptInterface

class AmbassadorFragment : ScrollableFragment() {

    private val CLASS_NAME = AmbassadorFragment::class.java.simpleName
    /**
     * Built from the simple class name, giving "AmbassadorFragment.KEY_URL". newInstance can use
     * this instance property because apply runs with the new fragment as receiver.
     */
    private val KEY_URL = "$CLASS_NAME.KEY_URL"
    private var webViewUrl: String? = null

    companion object {
        fun newInstance(url: String) =
            AmbassadorFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_URL, url)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ambassador, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment was not made through newInstance, in which case the WebView stays
        // empty.
        webViewUrl = arguments?.getString(KEY_URL)

        // Scrolling of the nested scroll view is forwarded to one shared listener, so several
        // fragments drive the same toolbar.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())
        observeAndDispatchScrollEvents(requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view))

        requireView().findViewById<WebView>(R.id.web_view).run {
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
                // A cached copy is used whenever one exists, even if it is stale, and the network
                // is only used on a cache miss.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
        }

        requireView().findViewById<WebView>(R.id.web_view).run {
            addJavascriptInterface(
                MarkJavascriptInterface(requireContext()),
                "marklistener"
            )
        }

        // Loaded after the settings and the bridge, which a page only gets if they are in place
        // before its load starts.
        webViewUrl?.let {
            requireView().findViewById<WebView>(R.id.web_view).run {
                loadUrl(it)
            }
        }
    }
}
