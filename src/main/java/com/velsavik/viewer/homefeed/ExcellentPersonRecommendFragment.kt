/*
 * Lists recommended people from the /search/user endpoint, ordered by recommend time with 20 per
 * request, on top of the ListFragment base. setupRecyclerView wires an ExcellentPersonRankAdapter
 * to a click listener whose callbacks open the share dialog, follow or unfollow through the view
 * model, open a resource detail screen, or open a profile. setupObserver listens on the RxBus for
 * Bundle events until the view is destroyed. Each such event patches the matching person's follow,
 * block or special-follow fields in place, then refreshes only that row.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.listfragment.ListFragment
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.Resource.ResourceType
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.viewer.gallery.SetActivity
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.focusview.FocusViewActivityBuilder
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.sharesdk.ShareExcellentPersonCardFragment
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import com.trello.rxlifecycle.android.FragmentEvent

class ExcellentPersonRecommendFragment : ListFragment<People>() {

    companion object {

        /**
         * Attaches the given arguments; makeArgs currently supplies an empty Bundle.
         */
        @JvmStatic
        fun newInstance(args: Bundle): ExcellentPersonRecommendFragment {
            val fragment = ExcellentPersonRecommendFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(
        ): Bundle {
            return Bundle()
        }
    }

    /**
     * Handles the follow and unfollow requests raised by the row buttons, scoped to this fragment.
     */
    private val viewModel: ExcellentPersonViewModel by viewModels { ExcellentPersonViewModelFactory("") }


    /**
     * Given to the adapter in setupRecyclerView, so every position here is a row index in that
     * adapter.
     */
    private val clickListener = object : ExcellentPersonItemView.ClickListener {
        override fun shareClick(position: Int) {
            val adapter = listAdapter as ExcellentPersonRankAdapter
            val people = adapter!!.items[position]
            // The share link is the REST base URL plus the person's id, e.g. id "42" gives
            // "<base>/42".
            val s = RestManager.getBaseUrl() + "/" + people.id
            val parent = parentFragment
            // The rank type is only known when this fragment sits inside an
            // ExcellentPersonFragment; otherwise null is passed to the share arguments.
            val parentAfter = if ((parent is ExcellentPersonFragment)) parent else null
            ShareDialogActivity.newInstance(requireContext(), ShareDialogActivity.makeArgsExcellentPersonRecommend(
                ShareExcellentPersonCardFragment.VALUE_RECOMMEND_TYPE, parentAfter?.getRankType(), people.statDate, s))
        }

        override fun followClick(position: Int) {
            // Reads the person from the list view model's current data rather than from the
            // adapter, and returns quietly if no data has loaded yet or the entry is null.
            val dataResponse = listViewModel.listItemsLiveData.value
            if (dataResponse == null || dataResponse!!.data == null) {
                return
            }
            val people = dataResponse!!.data?.get(position)
            if (people == null) {
                return
            }
            // Someone already followed needs a confirmation dialog before the update runs; a new
            // follow goes straight to the view model.
            if (people!!.isUserFolloweeState) {
                DialogUtil.dialogFollow(context, "确定不再关注此人？", "不再关注", "手滑点错") { dialog -> viewModel.updateFollow(people, position)
                }
            } else {
                viewModel.updateFollow(people, position)
            }
        }

        override fun photoClick(resource: Resource) {
            showResourceDetail(resource)
        }

        override fun gotoUserDetailInfo(position: Int, id: String) {
            HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java,
                ProfileFragment.makeArgs(id))
        }
    }

    /**
     * 设置列表适配器
     */
    override fun setupRecyclerView() {
        val adapter = ExcellentPersonRankAdapter(0)
        adapter.setItemClickListener(clickListener)
        listAdapter = adapter
        // Uses view!!, so this must run only after the fragment's view exists.
        val recyclerView = view!!.findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
        recyclerView.adapter = listAdapter as ExcellentPersonRankAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }


    fun showResourceDetail(photo: Resource) {
        // Resources still under review, whether photo or video, open nothing.
        if (photo.isAuditing || photo.isVideoAuditing) {
            return
        }
        val resourceType = ResourceType.valueOf(photo.resourceType)
        // Each resource type opens its own screen; any other type is ignored.
        when (resourceType) {
            ResourceType.PHOTO -> FocusViewActivityBuilder.builder().fragment(this).photoId(photo.id).onePhoto(photo).build()
            ResourceType.GALLERY -> SetActivity.startInstance(requireContext(), photo.id)
            ResourceType.GROUP_PHOTO -> GroupPhotoDetailActivity.startInstance(requireContext(),
                photo.id)
            ResourceType.GRAPHIC -> GraphicDetailActivity.startInstance(this, photo.id)
            ResourceType.VIDEO -> VideoPlayerActivity.builder().fragment(this).resource(photo).build()
            else -> {
            }
        }
    }

    /**
     * 设置数据观察者对象
     */
    override fun setupObserver() {
        super.setupObserver()
        // The binding to DESTROY_VIEW ends this subscription with the view, so the handler never
        // touches a destroyed list.
        RxBus.getInstance().toObserverable(Bundle::class.java).compose(bindUntilEvent<Bundle>(FragmentEvent.DESTROY_VIEW)).subscribe(
            { bundle ->
                if (bundle.containsKey("followPeopleId")) {
                    val followPeopleId = bundle.getString("followPeopleId")
                    val adapter = listAdapter as ExcellentPersonRankAdapter?
                    val items = adapter!!.items
                    var index = -1
                    // A linear search by id, stopping at the first match; ids not in the current
                    // list are ignored.
                    for (i in items.indices) {
                        if (items[i].id == followPeopleId) {
                            index = i
                            break
                        }
                    }
                    if (index == -1) {
                        return@subscribe
                    }
                    // The keys are checked in this order and only the first one present is
                    // applied.
                    if (bundle.containsKey("followState")) {
                        val isFollow = bundle.getBoolean("followState")
                        // A follow change also clears special follow, and moves the follower count
                        // by one, e.g. 10 becomes 11 on follow and 9 on unfollow.
                        items[index].setUserfolloweeFocus(false)
                        items[index].isUserFolloweeState = isFollow
                        if (isFollow) {
                            items[index].userFollowedCount = items[index].userFollowedCount + 1
                        } else {
                            items[index].userFollowedCount = items[index].userFollowedCount - 1
                        }
                    } else if (bundle.containsKey("followAddBlackList")) {
                        val addBlack = bundle.getBoolean("followAddBlackList")
                        // Blocking someone you follow drops their follower count by one but leaves
                        // the follow flag as it is; unblocking clears both follow flags without
                        // changing the count.
                        items[index].block = if (addBlack) 1 else 0
                        if (addBlack) {
                            if (items[index].isUserFolloweeState) {
                                items[index].userFollowedCount = items[index].userFollowedCount - 1
                            }
                        } else {
                            items[index].isUserFolloweeState = false
                            items[index].isUserFollowedState = false
                        }
                    } else if (bundle.containsKey("specialFollow")) {
                        val isSpecialFollow = bundle.getBoolean("specialFollow")
                        items[index].setUserfolloweeFocus(isSpecialFollow)
                    }
                    // Only the changed row is redrawn, with a payload of 1 passed along with the
                    // change.
                    val adapter1 = listAdapter as ExcellentPersonRankAdapter?
                    adapter1!!.notifyItemChanged(index, 1)
                }
            },
            ActionThrowable()
        )
    }

    //获取api地址
    override fun getEndpoint(): String {
        return "/search/user"
    }

    //地址接口参数
    override fun getQueryMap(): RestQueryMap {
        // Pairs of key and value: sorted by recommendTime, with a size of 20.
        return RestQueryMap("orderby",
            "recommendTime",
            "size",
            20)
    }
}
