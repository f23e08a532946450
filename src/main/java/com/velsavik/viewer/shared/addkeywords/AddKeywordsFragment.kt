/*
 * Shows two tag lists for one image: keywords already applied, and keywords suggested by a request
 * the view model starts when it is created. onViewCreated reads the arguments built by makeArgs
 * and passes them through AddKeywordsFactory. The view model's LiveData then drives the loading
 * indicator and the suggested list. Tapping a suggestion moves it into the applied list, up to 35
 * tags. Confirming returns the view model's applied list to the calling activity, which reads it
 * back with getAppliedKeywords.
 */
package com.velsavik.viewer.shared.addkeywords

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.tags.TagsRecyclerView
import com.velsavik.core.app.ui.view.BallsPulseIndicatorView
import com.velsavik.core.rest.ApiResponse.Status
import com.velsavik.sdk.utils.ToastUtil

/**
 * Use the [AddKeywordsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AddKeywordsFragment : BaseFragment() {

    /**
     * Set in onViewCreated, and initObserver and the confirm handler read it, so neither may run
     * before then.
     */
    private lateinit var viewModel: AddKeywordsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_keywords, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to false and null. A null path makes the view model throw,
        // so the arguments should come from makeArgs.
        val isLocalImage = arguments?.getBoolean(KEY_IS_LOCAL_IMAGE) ?: false
        val imageFilePathOrUrl = arguments?.getString(KEY_IMAGE_FILE_PATH_OR_URL)
        val appliedKeywordsList = arguments?.getStringArrayList(KEY_APPLIED_KEYWORDS)
        val viewModelFactory = AddKeywordsFactory(isLocalImage, imageFilePathOrUrl, appliedKeywordsList)
        // The provider keeps one view model per fragment across configuration changes, so the
        // factory and its request run only when none exists yet.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AddKeywordsViewModel::class.java)


        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.confirm_text_view).setOnClickListener {
            selectedAppliedSuggestedKeywords()
        }


        requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).setLimitTag35(true)
        requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).bindString(viewModel.appliedKeywordsList)


        requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).setSuggestionTagsView(true)
        // A tapped suggestion moves into the applied list only while that list holds fewer than 35
        // tags. With 34 applied, the tap adds the 35th; with 35, the suggestion stays and a toast
        // is shown.
        requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).setOnTagClickListener { position, text ->
            if (requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).tags.size < 35) {
                requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).removeTag(position)
                requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).bind(text)
            } else {
                ToastUtil.toast("最多可添加35个关键词")
            }
        }

        initObserver()
    }

    private fun initObserver() {
        viewModel.suggestedKeywordsLiveData.observe(this, Observer {
            // Null emissions are ignored. An error only hides the indicator and leaves the
            // suggested list unbound, and other statuses change nothing.
            val response = it ?: return@Observer
            when (response.status) {
                Status.LOADING_INITIAL_PAGE -> {
                    requireView().findViewById<BallsPulseIndicatorView>(R.id.suggested_keywords_loading_indicator).visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    requireView().findViewById<BallsPulseIndicatorView>(R.id.suggested_keywords_loading_indicator).visibility = View.GONE
                    requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).bindString(response.data)
                }
                Status.ERROR -> {
                    requireView().findViewById<BallsPulseIndicatorView>(R.id.suggested_keywords_loading_indicator).visibility = View.GONE
                }
                else -> {
                }
            }
        })
    }

    private fun selectedAppliedSuggestedKeywords() {
        val resultIntent = Intent()
        // Sends the view model's list, the one bound to the applied view, copied into an ArrayList
        // as the extra requires, and then closes the host activity.
        resultIntent.putStringArrayListExtra(KEY_APPLIED_KEYWORDS, ArrayList(viewModel.appliedKeywordsList))
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()
    }

    companion object {

        /**
         * Each key is prefixed with the class simple name and is shared by makeArgs, onViewCreated
         * and the result intent.
         */
        private val CLASS_NAME = AddKeywordsFragment::class.java.simpleName
        private val KEY_IS_LOCAL_IMAGE = "$CLASS_NAME.KEY_LOCAL_IMAGE"
        private val KEY_IMAGE_FILE_PATH_OR_URL = "$CLASS_NAME.KEY_IMAGE_FILE_PATH"
        private val KEY_APPLIED_KEYWORDS = "$CLASS_NAME.KEY_APPLIED_KEYWORDS"


        @JvmStatic
        fun newInstance(args: Bundle): AddKeywordsFragment {
            val fragment = AddKeywordsFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(isLocalImage: Boolean, imageFilePathOrUrl: String, appliedKeywords: List<String>?): Bundle {
            val args = Bundle()
            args.putBoolean(KEY_IS_LOCAL_IMAGE, isLocalImage)
            args.putString(KEY_IMAGE_FILE_PATH_OR_URL, imageFilePathOrUrl)
            appliedKeywords?.let {
                args.putStringArrayList(KEY_APPLIED_KEYWORDS, ArrayList(it))
            }
            return args
        }


        @JvmStatic
        fun getAppliedKeywords(intent: Intent): List<String>? {
            return intent.getStringArrayListExtra(KEY_APPLIED_KEYWORDS)
        }
    }
}
