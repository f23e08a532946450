/*
 * A screen where the user picks keywords for a draft photo and sends the chosen list back to the
 * hosting activity. Its arguments come from makeArgs and feed AddKeywordsViewModel through
 * AddKeywordsFactory. The view model loads suggestions, and the observer shows them in one tag
 * list. Tapping a suggestion moves it into the applied tag list. Confirm returns the view model's
 * applied list as an activity result, which callers read with getAppliedKeywords.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.tags.TagsRecyclerView
import com.velsavik.core.app.ui.view.BallsPulseIndicatorView
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ToastUtil

class AddKeywordsFragment : BaseFragment() {

    private lateinit var viewModel: AddKeywordsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_keywords, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The draft photo id is required; the double-bang throws if the arguments or the id are
        // missing, so the fragment must be created with makeArgs.
        val draftPhotoId = arguments?.getString(KEY_DRAFT_PHOTO_ID)!!
        val title = arguments?.getString(KEY_TITLE)
        val appliedKeywords = arguments?.getStringArrayList(KEY_APPLIED_KEYWORDS)
        // The factory runs only when no view model exists yet for this fragment, so the arguments
        // seed the keyword state just once.
        viewModel = ViewModelProviders.of(this, AddKeywordsFactory(draftPhotoId, title, appliedKeywords)).get(AddKeywordsViewModel::class.java)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.confirm_text_view).setOnClickListener {
            selectedAppliedSuggestedKeywords()
        }

        // The applied list is capped at 35 tags, matching the check in the suggestion tap handler
        // below.
        requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).setLimitTag35(true)
        requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).bindString(viewModel.appliedKeywordsList)

        requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).setSuggestionTagsView(true)
        // Moves a tapped suggestion into the applied keywords, up to 35 keywords
        requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).setOnTagClickListener { position, item ->

            if (requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).tags.size < 35) {
                // The tag is removed by its index in the suggestion list and then added to the
                // applied list, so it never shows in both.
                requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).removeTag(position)
                requireView().findViewById<TagsRecyclerView>(R.id.applied_keywords_recycler_view).bind(item)
            } else {
                // At the cap the tap changes nothing and only shows a message.
                ToastUtil.toast("最多可添加35个关键词")
            }
        }

        initObserver()
    }

    private fun initObserver() {
        // Loading shows the indicator. Success hides it and fills the suggestion list. Error only
        // hides it, and any other status is ignored.
        viewModel.suggestedKeywordsLiveData.observe(this) {
            when (it.status) {
                ApiResponse.Status.LOADING_INITIAL_PAGE -> requireView().findViewById<BallsPulseIndicatorView>(R.id.suggested_keywords_loading_indicator).visibility = View.VISIBLE
                ApiResponse.Status.SUCCESS -> {
                    requireView().findViewById<BallsPulseIndicatorView>(R.id.suggested_keywords_loading_indicator).visibility = View.GONE
                    requireView().findViewById<TagsRecyclerView>(R.id.suggested_keywords_recycler_view).bindString(it.data)
                }
                ApiResponse.Status.ERROR -> requireView().findViewById<BallsPulseIndicatorView>(R.id.suggested_keywords_loading_indicator).visibility = View.GONE
                else -> {}
            }
        }
    }

    /**
     * Sends a copy of the view model's applied keywords back with RESULT_OK under the same key
     * that getAppliedKeywords reads, then closes the activity.
     */
    private fun selectedAppliedSuggestedKeywords() {
        val returnIntent = Intent()
        returnIntent.putStringArrayListExtra(KEY_APPLIED_KEYWORDS, ArrayList(viewModel.appliedKeywordsList))
        activity?.setResult(Activity.RESULT_OK, returnIntent)
        activity?.finish()
    }

    companion object {

        private val CLASS_NAME = "AddKeywordsFragment"

        /**
         * Keys are prefixed with the class name so they do not clash with other extras in the same
         * bundle or intent.
         */
        private val KEY_DRAFT_PHOTO_ID = "$CLASS_NAME.KEY_DRAFT_PHOTO_ID"
        private val KEY_TITLE = "$CLASS_NAME.KEY_DRAFT_TITLE"
        private val KEY_APPLIED_KEYWORDS = "$CLASS_NAME.KEY_APPLIED_KEYWORDS"

        @JvmStatic
        fun newInstance(args: Bundle) = AddKeywordsFragment().apply {
            arguments = args
        }

        @JvmStatic
        fun makeArgs(draftPhotoId: String, title: String?, appliedKeywords: List<String>?): Bundle {
            return Bundle().apply {
                putString(KEY_DRAFT_PHOTO_ID, draftPhotoId)
                putString(KEY_TITLE, title)
                if (appliedKeywords != null) {
                    putStringArrayList(KEY_APPLIED_KEYWORDS, ArrayList(appliedKeywords))
                }
            }
        }

        @JvmStatic
        fun getAppliedKeywords(intent: Intent): ArrayList<String>? {
            return intent.getStringArrayListExtra(KEY_APPLIED_KEYWORDS)
        }
    }
}
