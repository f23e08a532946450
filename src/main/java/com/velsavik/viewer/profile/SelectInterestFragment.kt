/*
 * Shows a two-column grid of interests fetched through SelectInterestViewModel, lets the user
 * toggle each one, and submits the chosen ids as one comma-separated string. The category argument
 * picks between two flows. For CATEGORY_FIRST_INT, skipping or submitting sets the
 * operateInterests preference, opens MainActivity on a discover tab and logs an event. For
 * CATEGORY_FOR_YOU, it returns a RESULT_OK intent whose KEY_HAS_SELECT extra tells the caller
 * whether a choice was saved. In both flows the host activity then finishes, and the submit button
 * stays disabled until at least one interest is liked.
 */
package com.velsavik.viewer.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.index.DiscoverCategoryEnum
import com.velsavik.sdk.models.setting.Interest
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.SharedPrefs
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.profile.view.InterestItemView
import kotlinx.android.synthetic.main.fragment_select_interest.view.*

class SelectInterestFragment : BaseFragment(), OnBackPressedListener {

    companion object {
        private val CLASS_NAME = "ProfileWorksFragment"
        private val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"


        /**
         * Boolean extra in the result intent: true after a successful submit, false on skip or
         * back press.
         */
        const val KEY_HAS_SELECT = "HAS_SELECT"


        /**
         * Values for the category argument; with any other value, back press just finishes the
         * activity.
         */
        const val CATEGORY_FIRST_INT = 0
        const val CATEGORY_FOR_YOU = 1

        /**
         * Builds the arguments that newInstance expects; the category is read back in
         * onViewCreated.
         */
        @JvmStatic
        fun makeArgs(category: Int): Bundle {
            return Bundle().apply {
                putInt(KEY_CATEGORY, category)
            }
        }


        @JvmStatic
        fun newInstance(args: Bundle) = SelectInterestFragment().also {
            it.arguments = args
        }
    }

    private var category: Int = CATEGORY_FIRST_INT

    private val viewModel: SelectInterestViewModel by viewModels()

    private var interestAdapter: SimpleDataItemAdapter<Interest, InterestItemView>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_interest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to CATEGORY_FIRST_INT when there is no bundle; getInt also returns 0, which
        // equals CATEGORY_FIRST_INT, when the key is absent.
        category = arguments?.getInt(KEY_CATEGORY) ?: CATEGORY_FIRST_INT
        if (category == CATEGORY_FIRST_INT) {
            // Reset on entering the first-time flow; it becomes true again only when the user
            // skips or submits.
            SharedPrefs.sharedInstance.operateInterests = false
        }

        val recyclerView = requireView().recycler_view
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(MeasUtils.dpToPx(16f), true))
        interestAdapter = SimpleDataItemAdapter(InterestItemView::class.java,
                recyclerView.context) { item, position ->
            val interest = item as Interest
            // Toggling mutates the Interest object held in the adapter's list, which is what
            // getLikeIds reads. The whole list is then redrawn, and the submit button is enabled
            // or disabled from the new selection.
            interest.liked = !interest.liked
            recyclerView.adapter?.notifyDataSetChanged()
            requireView().selected_text_view.isEnabled = getLikeIds().isNotEmpty()
        }
        recyclerView.adapter = interestAdapter
        recyclerView.setProgressBarView(requireView().load_view)
        recyclerView.setEmptyStateView(requireView().empty_state_view)
        // The retry button refetches and shows the loading view again; the interests observer then
        // binds the data or restores this error state.
        recyclerView.setErrorState(EmptyStateView.EmptyStateBuilder()
                .messageResId(R.string.no_net)
                .iconResId(R.mipmap.ic_noconnection)
                .buttonTextResId(R.string.retry)
                .buttonClickListener {
                    viewModel.requestInterests()
                    requireView().recycler_view.showLoadingView()
                }
                .build())

        requireView().jump_text_view.setOnClickListener {
            if (category == CATEGORY_FIRST_INT) {
                SharedPrefs.sharedInstance.operateInterests = true
                // Skip opens the RECOMMEND tab, whereas a successful submit opens FOR_YOU.
                MainActivity.startInstanceToDiscover(context, DiscoverCategoryEnum.RECOMMEND.tabName)
                PxLogUtil.addAliLog("registered_interest_skip")
            } else if (category == CATEGORY_FOR_YOU) {
                setResultData(false)
            }
            activity?.finish()
        }
        requireView().selected_text_view.setOnClickListener {
            viewModel.likeInterest(getLikeIds())
        }
        // Shown before the request so the grid has a visible state until the first LiveData value
        // arrives.
        requireView().recycler_view.showLoadingView()
        viewModel.requestInterests()
        viewModel.interestsLiveData.observe(this, Observer {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    interestAdapter?.bind(it.data)
                    // Recomputed after binding so the button matches any interests that arrive
                    // already liked.
                    requireView().selected_text_view.isEnabled = getLikeIds().isNotEmpty()
                }
                // Any status other than SUCCESS shows the error state with its retry button.
                ApiResponse.Status.ERROR -> requireView().recycler_view.showErrorState()
                else -> requireView().recycler_view.showErrorState()
            }
        })
        // Runs only after the server accepts the selection; the emitted value carries no data,
        // only the event matters.
        viewModel.likeInterestLiveData.observe(this, Observer {
            if (category == CATEGORY_FIRST_INT) {
                SharedPrefs.sharedInstance.operateInterests = true
                MainActivity.startInstanceToDiscover(context, DiscoverCategoryEnum.FOR_YOU.tabName)
                PxLogUtil.addAliLog("registered_interest_finish")
            } else if (category == CATEGORY_FOR_YOU) {
                setResultData(true)
            }
            ToastUtil.toast("选择成功！")
            activity?.finish()
        })
    }


    // Joins the ids of liked items with commas. For example, liked ids 3 and 7 build "3,7,", which
    // becomes "3,7" after removeSuffix. With nothing liked, or no adapter yet, it returns an empty
    // string, which callers use to disable submit.
    private fun getLikeIds(): String {
        val sb  = StringBuffer()
        interestAdapter?.items?.forEach {
            if (it.liked) {
                sb.append(it.id).append(",")
            }
        }
        return sb.removeSuffix(",").toString()
    }

    // Always returns true, so the press is consumed. In the first-time flow nothing else happens,
    // so the user can leave only by skipping or submitting.
    override fun onBackPressed(): Boolean {
        if (category == CATEGORY_FOR_YOU) {
            setResultData(false)
            activity?.finish()
        } else if (category == CATEGORY_FIRST_INT) {
        } else {
            activity?.finish()
        }
        return true
    }

    // Only sets the result, and callers finish the activity afterwards; does nothing when the
    // fragment is detached.
    private fun setResultData(hasSelect: Boolean) {
        val activity = activity
        if (activity != null) {
            val intent = Intent()
            intent.putExtra(KEY_HAS_SELECT, hasSelect)
            activity.setResult(Activity.RESULT_OK, intent)
        }
    }

}
