/*
 * Lets the user pick works for a topic and submit them as recommended. initLoadData first fetches
 * the topic's categories. On a "200" status with a non-empty list, it puts the topic id and the
 * first category's resourceType into mQueryMap, then subscribes and loads mRestBinder, and its
 * subscriber binds results into the grid adapter. Picking another category overwrites resourceType
 * in the same map and refreshes the binder. The finish button sends the checked ids through
 * addToRecommend, and on success it closes the host activity with RESULT_OK.
 */
package com.velsavik.viewer.shared.topic;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTopicWorksSelectorBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.topic.TopicWorksCategory;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicWorksSelectorFragment extends DataBindingBaseFragment<FragmentTopicWorksSelectorBinding> {
    private static final String CLASS_NAME = "com.velsavik.viewer.shared.topic.TopicWorksSelectorFragment";
    public static final int REQUEST_NEXT_PAGE = 9430;
    /**
     * Prefixing the key with the class name keeps it distinct from other extras that may share the
     * bundle.
     */
    private static final String KEY_TOPIC_ID = TopicWorksSelectorFragment.class.getName() + ".KEY_TOPIC_ID";

    private String mTopicId;
    private TopicWorksCategoryAdapter mCategoryAdapter;
    private TopicWorksSelectorAdapter mSelectorAdapter;
    private RestBinder<Resource> mRestBinder;
    private RestQueryMap mQueryMap;

    /**
     * onUpdate replaces the whole grid and recomputes the finish label, while onAppend only adds a
     * further page and leaves the current selection alone.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {

        @Override
        public void onUpdate(List<Resource> value) {
            // The selection is cleared before the new list is bound, so the count shown by
            // updateFinishButton starts from zero for the new list.
            mSelectorAdapter.clearSelected();
            mSelectorAdapter.bind(value);
            updateFinishButton();
        }

        @Override
        public void onAppend(List<Resource> value) {
            mSelectorAdapter.bindNext(value);
        }
    };

    /**
     * Pass the bundle from makeArgs so that initBundle finds the topic id under KEY_TOPIC_ID.
     */
    public static TopicWorksSelectorFragment newInstance(Bundle args) {
        TopicWorksSelectorFragment fragment = new TopicWorksSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String topicId) {
        Bundle args = new Bundle();
        args.putString(KEY_TOPIC_ID, topicId);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // If the key is absent this is null, and the value is later sent as the "id" query
        // parameter in every request.
        mTopicId = bundle.getString(KEY_TOPIC_ID);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_works_selector;
    }

    @Override
    public void finishCreateView() {
        // The guide overlay stays visible until the flag is set, either by its own button or in
        // onDestroyView.
        if (!App.getInstance().getConfigPreferences().isTopicSelectOpened()) {
            mBinding.rlGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initRecyclerView() {
        // A category pick rewrites resourceType in mQueryMap and refreshes the binder, then flips
        // the category list's visibility through toggleCategory.
        mCategoryAdapter = new TopicWorksCategoryAdapter(activity, category -> {
            mQueryMap.put("resourceType", category.getResourceType());
            mRestBinder.refresh();
            toggleCategory();
            updateTitle(category);
            updateFinishButton();
            // Each recognised resourceType logs its own event, and other values log nothing.
            if (category.getResourceType() == 0) {
                PxLogUtil.addAliLog("conversation_settings_recommend_singlepic_class");
            } else if (2 == category.getResourceType()) {
                PxLogUtil.addAliLog("conversation_settings_recommend_combinedpic_class");
            } else if (4 == category.getResourceType()) {
                PxLogUtil.addAliLog("conversation_settings_recommend_video_class");
            } else if (3 == category.getResourceType()) {
                PxLogUtil.addAliLog("conversation_settings_recommend_article_class");
            }
        });

        mBinding.recyclerViewCategory.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.recyclerViewCategory.setAdapter(mCategoryAdapter);

        // A tap on a card opens a detail screen chosen by resourceType, while the check control
        // toggles selection instead.
        mSelectorAdapter = new TopicWorksSelectorAdapter(activity, new TopicWorksSelectorListener() {
            @Override
            public void onClick(Resource resource, int position) {
                if (resource.getResourceType() == 0) {
                    // Only this branch passes the binder's state with pagination and
                    // REQUEST_NEXT_PAGE, so the detail screen can page through the same list. The
                    // other types open a single item by id or by resource.
                    FocusViewActivity.builder()
                            .fragment(TopicWorksSelectorFragment.this)
                            .photoId(resource.getId())
                            .restBinderItem(mRestBinder.toItem())
                            .shouldPaginate(true)
                            .requestCode(REQUEST_NEXT_PAGE)
                            .build();
                    PxLogUtil.addAliLog("conversation_settings_recommend_singlepic_detail");
                } else if (resource.getResourceType() == 2) {
                    GroupPhotoDetailActivity.startInstance(getContext(), resource.getId());
                    PxLogUtil.addAliLog("conversation_settings_recommend_combinedpic_detail");
                } else if (resource.getResourceType() == 3) {
                    GraphicDetailActivity.builder()
                            .fragment(TopicWorksSelectorFragment.this)
                            .graphicId(resource.getId())
                            .build();
                    PxLogUtil.addAliLog("conversation_settings_recommend_article_detail");
                } else if (resource.getResourceType() == 4) {
                    VideoPlayerActivity.builder()
                            .fragment(TopicWorksSelectorFragment.this)
                            .category(VideoPlayerActivity.VALUE_CATEGORY_FEED)
                            .resource(resource)
                            .build();
                    PxLogUtil.addAliLog("conversation_settings_recommend_video_detail");
                }
            }

            @Override
            public void onCheck(Resource resource, int position) {
                // updateFinishButton must run after checkItem so the label shows the new count.
                mSelectorAdapter.checkItem(position);
                updateFinishButton();
            }
        });
        // Four columns, so ordinary cards sit four to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 3 spans the whole row
                if (mSelectorAdapter.getItemViewType(position) == 3) {
                    return 4;
                }
                return 1;
            }
        });
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setAdapter(mSelectorAdapter);
        // Spacing is 2dp, converted to pixels for the current screen density.
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(MeasUtils.dpToPx(2.0F)));
    }

    @Override
    protected void initListener() {
        // Each click stream keeps only the first event in every 200 ms window, so a quick double
        // tap runs the action once. Errors go to ActionThrowable.
        RxView.clicks(mBinding.ivBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    activity.onBackPressed();
                    PxLogUtil.addAliLog("conversation_settings_recommend_back");
                    },
                        new ActionThrowable());
        // The title and the mask both toggle the category list, so tapping the mask closes the
        // open list.
        RxView.clicks(mBinding.tvTitle)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> toggleCategory(),
                        new ActionThrowable());
        RxView.clicks(mBinding.rlMask)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> toggleCategory(),
                        new ActionThrowable());
        // Every end-of-list signal asks the binder for the next indexed page.
        EndlessOnScrollObservable.create(mBinding.recyclerView)
                .getObservable()
                .subscribe(integer -> mRestBinder.loadNext(),
                        new ActionThrowable());
        RxView.clicks(mBinding.tvFinish)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // With nothing checked, a tap on finish only logs the event and sends no
                    // request.
                    if (mSelectorAdapter.getSelectedIdsCount() > 0) {
                        addToRecommend();
                    }
                    PxLogUtil.addAliLog("conversation_settings_recommend_done");
                    },
                        new ActionThrowable());
        RxView.clicks(mBinding.ivGuideKnown)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The flag is saved before the overlay is hidden, so the guide stays off on
                    // later visits.
                    App.getInstance().getConfigPreferences().setTopicSelectOpened(true);
                    mBinding.rlGuide.setVisibility(View.GONE);
                },
                        new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        mQueryMap = new RestQueryMap();
        // The binder pages through a "page" index parameter. The id and resourceType parameters go
        // into mQueryMap only after the categories arrive, and subscribe and load are called only
        // then.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/community/topics/sponsor/notRecommend/{id}/all")
                .params(mQueryMap)
                .restSubscriber(mRestSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();

        RestQueryMap queryMap = new RestQueryMap(
                "id" , mTopicId);
        RestManager.getInstance().getTopicNotRecommend(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // The status is compared as the string "200". Any other status toasts the
                    // server message, but only if one is present.
                    if ("200".equals(result.getStatus())) {
                        mCategoryAdapter.bind(result.getData());
                        // A null or empty category list leaves the grid unloaded and the title
                        // unchanged.
                        if (result.getData() != null && result.getData().size() > 0) {
                            mQueryMap.put("id", mTopicId);
                            // The first category becomes the initial query, and the same category
                            // sets the title below.
                            mQueryMap.put("resourceType", result.getData().get(0).getResourceType());
                            // subscribe attaches mRestSubscriber before load starts the first
                            // request.
                            mRestBinder.subscribe();
                            mRestBinder.load();
                            updateTitle(result.getData().get(0));
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                },
                        new ActionThrowable());
    }

    /**
     * Shows or hides the category list and its mask together, based on the list's current
     * visibility.
     */
    private void toggleCategory() {
        if (mBinding.recyclerViewCategory.getVisibility() == View.VISIBLE) {
            mBinding.recyclerViewCategory.setVisibility(View.GONE);
            mBinding.rlMask.setVisibility(View.GONE);
        } else {
            mBinding.recyclerViewCategory.setVisibility(View.VISIBLE);
            mBinding.rlMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A resourceType without a branch leaves the previous title in place.
     */
    private void updateTitle(TopicWorksCategory category) {
        if (category.getResourceType() == 0) {
            mBinding.tvTitle.setText("单图");
        } else if (category.getResourceType() == 2) {
            mBinding.tvTitle.setText("组图");
        } else if (category.getResourceType() == 3) {
            mBinding.tvTitle.setText("专栏");
        } else if (category.getResourceType() == 4) {
            mBinding.tvTitle.setText("视频");
        }
    }

    /**
     * For example, with three items checked the label gets "(3)" appended, and with zero it shows
     * the bare text.
     */
    private void updateFinishButton() {
        if (mSelectorAdapter.getSelectedIdsCount() > 0) {
            mBinding.tvFinish.setText("完成(" + mSelectorAdapter.getSelectedIdsCount() + ")");
        } else {
            mBinding.tvFinish.setText("完成");
        }
    }

    private void addToRecommend() {
        String selectedIds = mSelectorAdapter.getSelectedIds();
        // The topic id, the selected ids string from the adapter and del=false go out in a single
        // request.
        RestQueryMap queryMap = new RestQueryMap(
                "id" , mTopicId,
                "resIds" , selectedIds,
                "del", "false");
        RestManager.getInstance().getTopicRecommend(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // Only a "200" status sets RESULT_OK and finishes the activity. Any other
                    // status just toasts, so the screen and its selection stay in place.
                    if ("200".equals(result.getStatus())) {
                        ToastUtil.toast("设置推荐作品成功");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        ToastUtil.toast("设置推荐作品失败");
                    }
                },
                        new ActionThrowable());
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen marks the guide as seen even when its button was never tapped.
        ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
        if (!configPreferences.isTopicSelectOpened()) {
            configPreferences.setTopicSelectOpened(true);
        }
        super.onDestroyView();
        // Unsubscribing the binder here stops its subscriber once the view is gone.
        mRestBinder.unsubscribe();
    }
}
