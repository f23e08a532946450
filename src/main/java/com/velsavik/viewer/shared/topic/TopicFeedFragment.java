/*
 * Shows one category of a topic's works as a paged list, with item actions and, for the topic's
 * sponsor, controls for managing its recommended works. The arguments bundle supplies the category
 * and topic, and finishCreateView turns them into a RestBinder query whose results flow through
 * mRestSubscriber into TopicFeedAdapter. Scrolling to the end asks the binder for the next page,
 * while item clicks open detail screens under distinct request codes. onActivityResult then
 * patches the matching adapter rows by resource id or refreshes the list. finishCreateView reads
 * mTopicDetail's id, so initBundle must have run before it.
 */
package com.velsavik.viewer.shared.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mobile.App;
import com.ixnoto.viewer.contestv3.ContestV3DetailActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTopicFeedBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.video.ListPlayer;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.resource.ContestInfo;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.topic.TopicDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.EditResourceUtils;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.homefeed.OnFeedExtendListener;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Views are reached through mBinding, the generated FragmentTopicFeedBinding for
 * R.layout.fragment_topic_feed, which holds the recycler view and the empty-page views.
 */
public class TopicFeedFragment extends DataBindingBaseFragment<FragmentTopicFeedBinding> {
    private static final String CLASS_NAME = TopicFeedFragment.class.getName();

    /**
     * Each request code is matched in onActivityResult to decide how to read the returned intent;
     * REQUEST_CODE_RECOMMEND is checked apart from the others.
     */
    public static final int REQUEST_NEXT_PAGE = 2230;
    public static final int REQUEST_CODE_GROUP_PHOTO = 2231;
    public static final int REQUEST_CODE_GRAPHIC = 2232;
    public static final int REQUEST_CODE_VIDEO = 2233;
    public static final int REQUEST_CODE_COMMENT = 2234;
    public static final int REQUEST_CODE_RECOMMEND = 2235;
    /**
     * Keys and category values are prefixed with the class name so they stay distinct from other
     * entries in a shared bundle.
     */
    public static final String KEY_TOPIC_DETAIL = CLASS_NAME + ".KEY_TOPIC_DETAIL";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    /**
     * Only HOT, RECOMMEND, VIDEO and NEW add a label to the query in finishCreateView;
     * OTHER_TOPIC, MY_TOPIC, null or any other value request the topic's works with no label.
     */
    public static final String VALUE_CATEGORY_OTHER_TOPIC = CLASS_NAME + ".VALUE_CATEGORY_OTHER_TOPIC";
    public static final String VALUE_CATEGORY_MY_TOPIC = CLASS_NAME + ".VALUE_CATEGORY_TOPIC";
    public static final String VALUE_CATEGORY_HOT = CLASS_NAME + ".VALUE_CATEGORY_HOT";
    public static final String VALUE_CATEGORY_RECOMMEND = CLASS_NAME + ".VALUE_CATEGORY_RECOMMEND";
    public static final String VALUE_CATEGORY_VIDEO = CLASS_NAME + ".VALUE_CATEGORY_VIDEO";
    public static final String VALUE_CATEGORY_NEW = CLASS_NAME + ".VALUE_CATEGORY_NEW";
    private String mCategory;

    private TopicDetail mTopicDetail;

    /**
     * Built in finishCreateView; refreshData checks it for null, but the other uses assume it
     * already exists.
     */
    private RestBinder mRestBinder;
    private TopicFeedAdapter mTopicFeedAdapter;
    /**
     * Feeds the adapter: onUpdate passes the list to bind and decides footer, empty page and
     * guide, while onAppend passes later pages to bindNext.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> data) {
            // The footer is hidden only for the sponsor on the recommend tab, so that tab's list
            // ends without a footer.
            if (isSponsor() && VALUE_CATEGORY_RECOMMEND.equals(mCategory)) {
                mTopicFeedAdapter.setShowFooter(false);
            } else {
                mTopicFeedAdapter.setShowFooter(true);
            }
            if (!data.isEmpty()) {
                // Hiding the empty page first brings the list back after an earlier empty
                // recommend result had replaced it.
                hideEmpty();
                mTopicFeedAdapter.bind(data);

                //引导入口
                if (isSponsor() && VALUE_CATEGORY_HOT.equals(mCategory)) {
                    ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
                    boolean topicManageOpened = configPreferences.isTopicManageOpened();
                    boolean topicAddRecommendOpened = configPreferences.isTopicAddRecommendOpened();
                    //热门显示添加引导
                    if (topicManageOpened && !topicAddRecommendOpened) {
                        mTopicFeedAdapter.showTopicRecommendGuide();
                        configPreferences.setTopicAddRecommendOpened(true);
                    }

                }
            } else {
                // An empty result does not rebind the adapter, so any rows already shown stay;
                // only the sponsor's recommend tab switches to the empty page.
                if (isSponsor() && VALUE_CATEGORY_RECOMMEND.equals(mCategory)) {
                    //显示推荐空白页
                    setupEmpty();
                }
            }
        }

        @Override
        public void onAppend(List<Resource> data) {
            // Empty appended pages are ignored; after bindNext the whole list is redrawn with
            // notifyDataSetChanged.
            if (!data.isEmpty()) {
                mTopicFeedAdapter.bindNext(data);
                mTopicFeedAdapter.notifyDataSetChanged();
            }
        }
    };

    public String getCategory() {
        return mCategory;
    }

    /**
     * Expected to receive a bundle built by makeArgs, whose keys initBundle reads back.
     */
    public static TopicFeedFragment newInstance(Bundle args) {
        TopicFeedFragment fragment = new TopicFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The topic is stored with putSerializable, so TopicDetail travels as a Serializable and comes
     * back cast in initBundle.
     */
    public static Bundle makeArgs(String category, TopicDetail topicDetail) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putSerializable(KEY_TOPIC_DETAIL, topicDetail);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mCategory = bundle.getString(KEY_CATEGORY);
        mTopicDetail = (TopicDetail) bundle.getSerializable(KEY_TOPIC_DETAIL);
    }

    @Override
    public void finishCreateView() {
        // Requests 20 works per page for this topic; for example, VALUE_CATEGORY_HOT yields id,
        // size=20 and label=mostPopular.
        RestQueryMap queryMap = new RestQueryMap("id", mTopicDetail.getId(), "size", 20);
        if (VALUE_CATEGORY_HOT.equals(mCategory)) {
            queryMap.put("label", "mostPopular");
        } else if (VALUE_CATEGORY_RECOMMEND.equals(mCategory)) {
            queryMap.put("label", "recommend");
        } else if (VALUE_CATEGORY_VIDEO.equals(mCategory)) {
            queryMap.put("label", "video");
        } else if (VALUE_CATEGORY_NEW.equals(mCategory)) {
            queryMap.put("label", "upToDate");
        }

        // Pages are requested by a "page" query parameter with indexed pagination, and every
        // response is delivered to mRestSubscriber.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/community/topics/details/{id}/all")
                .params(queryMap)
                .restSubscriber(mRestSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    @Override
    protected void initRecyclerView() {
        // The item spacing is 16dp converted to pixels for the current screen density.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        int innerSpacing = MeasUtils.dpToPx(16.0f, getContext());
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(innerSpacing, false));
        // Stays null unless the current user is the topic's sponsor, using the same test as
        // isSponsor; the adapter then receives no recommend callbacks.
        OnTopicRecommendListener listener = null;
        if (mTopicDetail != null && mTopicDetail.getSponsorUserInfo() != null && User.isCurrentUserId(mTopicDetail.getSponsorUserInfo().getId())) {
            //当前用户是话题发起人时 作品显示添加到推荐的按钮
            listener = new OnTopicRecommendListener() {
                @Override
                public void onAddToRecommendClick(Resource resource) {
                    addToRecommend(resource);
                }

                @Override
                public void onRemoveFromRecommendClick(Resource resource) {
                    removeFromRecommend(resource);
                }
            };
        }


        // The adapter's callbacks route each kind of item click to its detail screen or action;
        // the recycler view is passed in as well.
        mTopicFeedAdapter = new TopicFeedAdapter(getContext(), listener, new OnFeedExtendListener() {
            @Override
            public void onGroupPhotoClick(Resource resource) {
                GroupPhotoDetailActivity.startInstance(TopicFeedFragment.this, resource.getId(), REQUEST_CODE_GROUP_PHOTO);
            }

            @Override
            public void onGalleryClick(Resource resource) {}

            @Override
            public void onPhotoClick(Resource resource) {
                // The focus view gets a copy of the binder state and pagination enabled, so it can
                // keep paging; the page it reaches returns under REQUEST_NEXT_PAGE.
                FocusViewActivity.VoidBuilder builder = FocusViewActivity.builder();
                builder.fragment(TopicFeedFragment.this)
                        .photoId(resource.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .requestCode(REQUEST_NEXT_PAGE);
                builder.build();
            }

            @Override
            public void onGraphicClick(Resource resource) {
                // Works without uploader info are not opened.
                if (resource.getUploaderInfo() == null) {
                    return;
                }
                GraphicDetailActivity.VoidBuilder builder = GraphicDetailActivity.builder();
                builder.fragment(TopicFeedFragment.this)
                        .graphicId(resource.getId())
                        .requestCode(REQUEST_CODE_GRAPHIC);
                builder.build();
            }


            @Override
            public void onVideoClick(Resource resource) {
                VideoPlayerActivity.builder().fragment(TopicFeedFragment.this)
                        .category(VideoPlayerActivity.VALUE_CATEGORY_FEED)
                        .resource(resource)
                        .requestCode(REQUEST_CODE_VIDEO)
                        .build();
            }

            @Override
            public void onCommentClick(Resource resource) {
                // A work that is no longer in the adapter (position -1) opens no comments, so the
                // returned count always has a row to update.
                int requestPosition = mTopicFeedAdapter.getResourceCurrentPosition(resource.getId());
                if (requestPosition == -1) {
                    return;
                }
                CommentsActivity.startInstance(TopicFeedFragment.this, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_TOPIC, resource, resource.getCommentCount()), REQUEST_CODE_COMMENT);

            }

            @Override
            public void onDeleteClick(Resource resource) {
                // The row is removed by id inside the delete callback without checking its flag.
                EditResourceUtils.delete(activity, resource, isDeleted -> {
                    mTopicFeedAdapter.removeItem(resource.getId());
                });
            }

            @Override
            public void onFollowClick(Resource resource) {
                if (resource.getUploaderInfo() == null) {
                    return;
                }
                // The followee state is set before the request is sent, so the row shows as
                // followed immediately.
                resource.getUploaderInfo().setUserFolloweeState(true);
                RestManager.getInstance().getFollowPeople(true, resource.getUploaderInfo().getId())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(result -> {
                            // On status "200" the follower count is raised by one and a snackbar
                            // naming the user, with the HTML-unescaped nickname, offers an undo.
                            if ("200".equals(result.getStatus())) {
                                String nickname = "@" + HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName());
                                resource.getUploaderInfo().setUserFollowedCount(resource.getUploaderInfo().getUserFollowedCount() + 1);
                                String content = "已关注" + nickname;
                                Snackbar followSnackBar = Snackbar.make(mBinding.getRoot(), content, Snackbar.LENGTH_LONG);
                                followSnackBar.setAction("撤销", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Undo sends the unfollow without waiting for its result,
                                        // then reverts the count and the state locally and redraws
                                        // the list before recording the click.
                                        RestManager.getInstance().getFollowPeople(false, resource.getUploaderInfo().getId())
                                                .subscribe(unfollowResult -> {}, new ActionThrowable());
                                        resource.getUploaderInfo().setUserFollowedCount(resource.getUploaderInfo().getUserFollowedCount() - 1);
                                        resource.getUploaderInfo().setUserFolloweeState(false);
                                        mTopicFeedAdapter.notifyDataSetChanged();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                // Styles the snackbar by finding its text view through the
                                // library's snackbar_text id: white action and text on a blue
                                // background.
                                followSnackBar.setActionTextColor(getResources().getColor(R.color.pxWhite));
                                View view = followSnackBar.getView();
                                view.setBackgroundColor(getResources().getColor(R.color.pxBlue));
                                TextView tv = view.findViewById(R.id.snackbar_text);
                                tv.setTextColor(getResources().getColor(R.color.pxWhite));
                                followSnackBar.show();
                                mTopicFeedAdapter.notifyDataSetChanged();
                            } else {
                                // Any other status shows the server's message, and the optimistic
                                // followee state is left as set.
                                ToastUtil.toast(result.getMessage());
                            }
                        }, new ActionThrowable());
            }

            @Override
            public FeedViewModel.FeedType feedType() {
                // Identifies this list to the shared feed code as the topic feed.
                return FeedViewModel.FeedType.TOPIC_FEED;
            }

            @Override
            public void onContestTagClick(ContestInfo contestInfo) {
                // The contest detail is opened from a ContestV3 carrying only the id, along with
                // the winner and excellent values from the tag.
                ContestV3 contestV3 = new ContestV3();
                contestV3.setId(contestInfo.getId());
                ContestV3DetailActivity.startInstance(requireContext(), contestV3, contestInfo.getWinner(), contestInfo.getExcellent());
            }
        }, mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(mTopicFeedAdapter);
    }

    @Override
    protected void initListener() {
        // Each end-of-list event requests the next page; results arrive through onAppend.
        EndlessOnScrollObservable.create(mBinding.recyclerView)
                .getObservable()
                .subscribe(aVoid -> {
                    mRestBinder.loadNext();
                });

        // throttleFirst keeps only the first tap in any 200 ms window, so rapid taps open one
        // selector, whose OK result triggers refreshData.
        RxView.clicks(mBinding.tvPick)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_RECOMMEND,
                            TopicWorksSelectorFragment.class,
                            TopicWorksSelectorFragment.makeArgs(mTopicDetail.getId()));

                    PxLogUtil.addAliLog("conversation_details_recommend_select_recommend");

                }, new ActionThrowable());

    }

    @Override
    protected void initLoadData() {
        // The subscriber is attached before the first load is issued, so the first page reaches
        // onUpdate.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    public void refreshData() {
        // Null-guarded so the host may call it before finishCreateView has built the binder.
        if (mRestBinder != null) {
            mRestBinder.refresh();
        }
    }

    /**
     * 滚动到数据列表顶部
     */
    public void scrollToTop() {
        mBinding.recyclerView.smoothScrollToPosition(0);
    }

    public ArrayList<Resource> getFirstTwoItems() {
        // Delegates to the adapter; assumes initRecyclerView has already created it.
        return mTopicFeedAdapter.getFirstTwoItems();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_feed;
    }

    private void setupEmpty() {
        // INVISIBLE keeps the list's layout space while the empty page is shown on top.
        mBinding.recyclerView.setVisibility(View.INVISIBLE);
        mBinding.clEmpty.setVisibility(View.VISIBLE);
        // The hint interpolates the topic's participant count and work count.
        mBinding.tvHint.setText("你发起的话题已有" + mTopicDetail.getUserCount() + "人" + mTopicDetail.getResCount() + "篇作品参与，\n快去推荐一些让他们看看你的品位~");
        mBinding.tvHint.setVisibility(View.VISIBLE);
        // Shows up to three avatars by list size: for example, size 2 shows avatar1, ivMore and
        // avatar2, while size 0 shows none and no ivMore.
        if (mTopicDetail.getTopicUserInfoList().size() > 0) {
            mBinding.ivAvatar1.setVisibility(View.VISIBLE);
            mBinding.ivAvatar1.bind(mTopicDetail.getTopicUserInfoList().get(0).getAvatar());
            mBinding.ivMore.setVisibility(View.VISIBLE);
        }
        if (mTopicDetail.getTopicUserInfoList().size() > 1) {
            mBinding.ivAvatar2.setVisibility(View.VISIBLE);
            mBinding.ivAvatar2.bind(mTopicDetail.getTopicUserInfoList().get(1).getAvatar());
        }
        if (mTopicDetail.getTopicUserInfoList().size() > 2) {
            mBinding.ivAvatar3.setVisibility(View.VISIBLE);
            mBinding.ivAvatar3.bind(mTopicDetail.getTopicUserInfoList().get(2).getAvatar());
        }
        mBinding.tvPick.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses every visibility change setupEmpty makes, so the two can alternate across updates.
     */
    private void hideEmpty() {
        mBinding.recyclerView.setVisibility(View.VISIBLE);

        mBinding.clEmpty.setVisibility(View.GONE);
        mBinding.tvHint.setVisibility(View.GONE);
        mBinding.ivAvatar1.setVisibility(View.GONE);
        mBinding.ivMore.setVisibility(View.GONE);
        mBinding.ivAvatar2.setVisibility(View.GONE);
        mBinding.ivAvatar3.setVisibility(View.GONE);
        mBinding.tvPick.setVisibility(View.GONE);
    }

    /**
     * Sends del=false for this work; on "200" a TopicDetailActivity host reloads its data and
     * refreshes its fragments, while other hosts only get the toast.
     */
    public void addToRecommend(Resource resource) {
        RestManager.getInstance().getTopicRecommend(new RestQueryMap("id", mTopicDetail.getId(), "resIds", resource.getId(), "del", "false"))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    String status = jsonObject.getStatus();
                    if ("200".equals(status)) {
                        ToastUtil.toast("已添加");
                        if (activity instanceof TopicDetailActivity) {
                            ((TopicDetailActivity) activity).initLoadData();
                            ((TopicDetailActivity) activity).refreshFragments();
                        }
                    } else {
                        ToastUtil.toast("添加失败");
                    }
                }, new ActionThrowable());
        // The event is logged as soon as the request is issued, whatever its outcome.
        PxLogUtil.addAliLog("conversation_details_point_add");
    }


    /**
     * Same request as addToRecommend but with del=true, and the same host refresh on "200".
     */
    public void removeFromRecommend(Resource resource) {
        RestManager.getInstance().getTopicRecommend(new RestQueryMap("id", mTopicDetail.getId(), "resIds", resource.getId(), "del", "true"))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    String status = jsonObject.getStatus();
                    if ("200".equals(status)) {
                        ToastUtil.toast("已移出");
                        if (activity instanceof TopicDetailActivity) {
                            ((TopicDetailActivity) activity).initLoadData();
                            ((TopicDetailActivity) activity).refreshFragments();
                        }
                    } else {
                        ToastUtil.toast("移出失败");
                    }
                }, new ActionThrowable());
        PxLogUtil.addAliLog("conversation_details_recommend_delete");
    }

    /**
     * Returns false when the topic or its sponsor info is missing, so callers need no null checks.
     */
    private boolean isSponsor() {
        TopicDetail topicDetail = mTopicDetail;
        if (topicDetail == null || topicDetail.getSponsorUserInfo() == null) {
            return false;
        }
        return User.isCurrentUserId(topicDetail.getSponsorUserInfo().getId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The shared ListPlayer is destroyed on every visibility change, whether the page becomes
        // visible or hidden.
        ListPlayer.get().destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback of the shared ListPlayer follows the fragment lifecycle: resumed here, paused
        // in onPause, destroyed with the view.
        ListPlayer.get().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ListPlayer.get().pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListPlayer.get().destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in initLoadData, so the binder delivers no more results after
        // destruction.
        mRestBinder.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only when the screen returned RESULT_OK with an intent; otherwise the
        // list is left as it is.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_NEXT_PAGE) {
                int nextPageResult = FocusViewActivity.getNextPageResultFromIntent(data);
                String photoId = FocusViewActivity.getPhotoIdResultFromIntent(data);
                // A returned page other than 1 becomes the binder's next page; for example, 3
                // makes the next scroll-triggered load fetch page 3.
                if (nextPageResult != 1 && mRestBinder != null) {
                    mRestBinder.setNextPage(nextPageResult);

                    // Scrolls back to the photo last viewed in the focus view when it is still in
                    // the list.
                    int requestPosition = mTopicFeedAdapter.getFeedDataCurrentPosition(photoId);
                    if (requestPosition > -1) {
                        mBinding.recyclerView.scrollToPosition(requestPosition);
                        mTopicFeedAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == REQUEST_CODE_GROUP_PHOTO) {
                // Copies the like, comment and transpond state from the detail screen onto the row
                // with the returned id.
                mTopicFeedAdapter.updateResource(
                        GroupPhotoDetailActivity.getIntentGroupPhotoId(data),
                        GroupPhotoDetailActivity.getIntentLikeCount(data),
                        GroupPhotoDetailActivity.getIntentIsLike(data),
                        GroupPhotoDetailActivity.getIntentCommentCount(data),
                        GroupPhotoDetailActivity.getIntentTranspondCount(data),
                        GroupPhotoDetailActivity.getIntentIsTranspond(data)
                );
            } else if (requestCode == REQUEST_CODE_GRAPHIC) {
                mTopicFeedAdapter.updateResource(
                        GraphicDetailActivity.getIntentGraphicId(data),
                        GraphicDetailActivity.getIntentLikeCount(data),
                        GraphicDetailActivity.getIntentIsLike(data),
                        GraphicDetailActivity.getIntentCommentCount(data),
                        GraphicDetailActivity.getIntentTranspondCount(data),
                        GraphicDetailActivity.getIntentIsTranspond(data)
                );
            } else if (requestCode == REQUEST_CODE_VIDEO) {
                String videoId = VideoPlayerActivity.getIntentVideoId(data);
                mTopicFeedAdapter.updateResource(
                        videoId,
                        VideoPlayerActivity.getIntentLikeCount(data),
                        VideoPlayerActivity.getIntentIsLike(data),
                        VideoPlayerActivity.getIntentCommentCount(data),
                        VideoPlayerActivity.getIntentTranspondCount(data),
                        VideoPlayerActivity.getIntentIsTranspond(data)
                );
            } else if (requestCode == REQUEST_CODE_COMMENT) {
                // Only the comment count of the matching row is changed.
                String resourceId = CommentsActivity.getIntentResourceId(data);
                int commentCount = CommentsActivity.getIntentCommentCount(data);
                mTopicFeedAdapter.updateResourceCommentCount(resourceId, commentCount);
            }
        }

        // Checked separately from the block above, so an OK result from the selector refreshes the
        // list even without a returned intent.
        if (requestCode == REQUEST_CODE_RECOMMEND && resultCode == Activity.RESULT_OK) {
            refreshData();

        }
    }
}
