/*
 * Shows the resources of one tribe in a justified photo grid and lets the user page through them,
 * narrow them to a time range and open each one in a detail screen. Data flows from a RestBinder
 * on the tribe admin listing endpoint into mRestSubscriber, which drops already-seen ids via
 * deleteRepeat and passes the rest to TribeManagementWorkAdapter. Pull-to-refresh and the time
 * pickers both clear the seen-id set and reset the endless scroll before refreshing, so a new
 * first page is not filtered against old ids. Detail screens report rejections through
 * onActivityResult, which removes those items, and an RxBus listener updates the wonderful flag in
 * place.
 */
package com.velsavik.viewer.tribev2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.databinding.FragmentTribeManagementWorkBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.Subscription;
import rx.functions.Action1;

public class TribeManagementWorkFragment extends DataBindingBaseFragment<FragmentTribeManagementWorkBinding> {

    /**
     * Request codes sent with each detail-screen launch in onPhotoClick and matched in
     * onActivityResult to read that screen's result.
     */
    public static final int REQUEST_FOCUS = 8010;
    public static final int REQUEST_GROUP_PHOTO = 8011;
    public static final int REQUEST_GRAPHIC = 8012;
    private TribeManagementWorkAdapter mPhotoAdapter;
    private RestBinder mRestBinder;
    public static final String CLASS_NAME = "com.velsavik.viewer.tribev2.TribeManagementWorkFragment";
    /**
     * Bundle key built from the class name; makeArgs writes it and initBundle reads it.
     */
    private static final String KEY_TRIBE_ID = TribeManagementWorkFragment.class.getName() + ".KEY_TRIBE_ID";
    private String mTribeId;
    private EndlessOnScrollObservable mScrollObservable;
    private Subscription rxBusSubscription;
    /**
     * Bounds of the selected time range in epoch milliseconds, as getTime formats them. They are
     * filled from the Pair in onOtherObject or from the time picker.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * 已加载作品的id集合，用于去重
     */
    protected HashSet<String> mDeleteRepeatSet = new HashSet<>();

    public static TribeManagementWorkFragment newInstance(Bundle args) {
        TribeManagementWorkFragment fragment = new TribeManagementWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pairs with newInstance: the tribe id stored here is read back in initBundle.
     */
    public static Bundle makeArgs(String tribeId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBE_ID, tribeId);
        return bundle;
    }


    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_tribe_management_work;
    }

    /**
     * 作品重复处理
     *
     * @return 返回重复处理后的数据
     */
    protected List<Resource> deleteRepeat(List<Resource> resources) {
        // Keeps the first occurrence of each id not yet in mDeleteRepeatSet, in input order, and
        // records it; with the set holding a, the input [a, b, b] yields [b]. The set persists
        // across pages until refresh or a new time range clears it.
        List<Resource> repeatList = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Resource photo = resources.get(i);
            if (!mDeleteRepeatSet.contains(photo.getId())) {
                repeatList.add(photo);
                mDeleteRepeatSet.add(photo.getId());
            }
        }

        return repeatList;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both time labels open the same picker, and the boolean tells it which end of the range
        // is being edited; throttleFirst ignores repeat taps within a second.
        RxView.clicks(mBinding.tvStartTime).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        selectTime(true);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvEndTime).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        selectTime(false);
                    }
                }, new ActionThrowable());
    }

    private void selectTime(boolean isStart) {
        TribeTimePickDialogFragment fragment = TribeTimePickDialogFragment.newInstance(TribeTimePickDialogFragment.makeArgs(mStartTime, mEndTime, isStart));
        fragment.setTribeTimePickSelectTimeListener(new TribeTimePickDialogFragment.TribeTimePickSelectTimeListener() {
            @Override
            public void onTimeSelect(long startTime, long endTime) {
                mStartTime = startTime;
                mEndTime = endTime;
                // These labels use hour granularity, while the range read in onOtherObject is
                // shown to the minute.
                mBinding.tvStartTime.setText(getTime(mStartTime, false));
                mBinding.tvEndTime.setText(getTime(mEndTime, false));
                mBinding.swipeLayout.setRefreshing(true);
                // Replaces the query params entirely, adding beginTime and endTime to the tribe id
                // and the page size of 20.
                mRestBinder.setParams(new RestQueryMap("tribeId", mTribeId, "beginTime",
                        mStartTime, "endTime", mEndTime, "size", 20));
                // The seen ids are cleared and the scroll trigger reset before refresh, so the new
                // first page is not dropped as duplicates of the old range.
                mDeleteRepeatSet.clear();
                mScrollObservable.reset();
                mRestBinder.refresh();
            }
        });
        fragment.show(getChildFragmentManager(), null);
    }

    /**
     * With granularityToMinutes false, the pattern prints a literal :00 for the minutes, so 14:37
     * shows as 14:00; formatting uses the device's default time zone.
     */
    private String getTime(long time, boolean granularityToMinutes) {
        SimpleDateFormat simpleDateFormat;
        if (granularityToMinutes) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");
        }
        return simpleDateFormat.format(time);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        Context context = getContext();
        mPhotoAdapter = new TribeManagementWorkAdapter(context, new TribeManagementWorkAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(View view, Resource resource, int position) {
                // resource type 2 is a group photo, 3 is a graphic
                if (2 == resource.getResourceType()) {
                    // Each resource type opens its own detail screen, with the tribe as the source
                    // and a distinct request code, so onActivityResult knows which helper reads
                    // the result.
                    GroupPhotoDetailActivity.startInstance(TribeManagementWorkFragment.this, resource.getId(), true, "tribe", mTribeId, REQUEST_GROUP_PHOTO);
                } else if (3 == resource.getResourceType()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(GraphicDetailActivity.KEY_FROM_TYPE, "tribe");
                    map.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, mTribeId);
                    map.put(GraphicDetailActivity.KEY_SHOW_REJECT_PHOTO, true);
                    GraphicDetailActivity.builder()
                            .fragment(TribeManagementWorkFragment.this)
                            .graphicId(resource.getId())
                            .paramsMap(map)
                            .requestCode(REQUEST_GRAPHIC)
                            .build();
                } else {
                    // Single photos open in the focus view, which is given this list's binder
                    // state via toItem, with pagination turned off.
                    FocusViewActivity.builder()
                            .fragment(TribeManagementWorkFragment.this)
                            .photoId(resource.getId())
                            .restBinderItem(mRestBinder.toItem())
                            .shouldPaginate(false)
                            .fromType("tribe")
                            .fromResourceId(mTribeId)
                            .fromTribeManagement(true)
                            .requestCode(REQUEST_FOCUS)
                            .build();
                }
            }
        });
        mBinding.recyclerView.setAdapter(mPhotoAdapter);
        // The Greedo layout asks the adapter, as its size calculator delegate, for the aspect
        // ratios used to pack each row.
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mPhotoAdapter);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // Rows are capped at a third of the screen height; a display 1920 px tall gives rows at
        // most 640 px high.
        int rowHeight = activity.getResources().getDisplayMetrics().heightPixels / 3;
        layoutManager.setMaxRowHeight(rowHeight);
        // The 4 dp spacing between tiles is converted to pixels for the current display.
        int margins = MeasUtils.dpToPx(4, getActivity());
        GreedoSpacingItemDecoration itemDecoration = new GreedoSpacingItemDecoration(margins);
        mBinding.recyclerView.addItemDecoration(itemDecoration);

        // Each emission of the endless-scroll observable asks the binder for the next page, whose
        // items reach onAppend.
        mScrollObservable = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollObservable.getObservable().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mRestBinder.loadNext();
            }
        });

        //下拉刷新
        OnRefreshObservable.create(mBinding.swipeLayout)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        refresh();
                    }
                }, new ActionThrowable());

        // Indexed pagination sends the page number in a query parameter named page, with 20 items
        // per page. mTribeId must already be set by initBundle, and mRestSubscriber, as a field
        // initializer, already exists at this point.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/community/tribe/admin/v3/listResources")
                .restSubscriber(mRestSubscriber)
                .params(new RestQueryMap("tribeId", mTribeId, "size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
        mRestBinder.subscribe();
        mRestBinder.load();

        // The adapter needs the binder's list identifier for removeItem, so this can run only
        // after the binder is built.
        mPhotoAdapter.setListIdentifier(mRestBinder.getListIdentifier());

        // Unlike the scroll and refresh streams, this subscription is not bound to the lifecycle;
        // it is released in onDestroyView.
        rxBusSubscription = RxBus.getInstance().toObserverable(Bundle.class)
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        if (RxBusUtil.isOperation(bundle, "wonderfulChanged")) {
                            //加精状态变化，更新data
                            String resourceId = bundle.getString("resourceId");
                            // Events from other screens change the wonderful flag of matching
                            // items in place, without a reload.
                            boolean isWonderful = bundle.getBoolean("isWonderful");
                            mPhotoAdapter.updatePhoto(resourceId, isWonderful);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Uses the same reset sequence as the time picker but keeps the current params, including any
     * chosen time range.
     */
    private void refresh() {
        mDeleteRepeatSet.clear();
        mScrollObservable.reset();
        mRestBinder.refresh();
    }

    /**
     * onUpdate replaces the adapter's list and onAppend extends it, both after deduplication;
     * onOtherObject reads a Pair as the start and end of the time range.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> resources) {
            super.onUpdate(resources);
            mBinding.swipeLayout.setRefreshing(false);
            // The empty view follows the raw page, before duplicates are removed; INVISIBLE keeps
            // its space in the layout.
            if (resources.isEmpty()) {
                mBinding.llEmptyView.setVisibility(View.VISIBLE);
            } else {
                mBinding.llEmptyView.setVisibility(View.INVISIBLE);
            }
            mPhotoAdapter.bind(deleteRepeat(resources));
        }

        @Override
        public void onAppend(List<Resource> resources) {
            super.onAppend(resources);
            mPhotoAdapter.bindNext(deleteRepeat(resources));
        }

        @Override
        public void onOtherObject(Object object) {
            super.onOtherObject(object);
            if (object instanceof Pair) {
                Pair pair = (Pair) object;
                // The two values are taken as start and end times in milliseconds and are shown to
                // the minute.
                mStartTime = (long) pair.getFirst();
                mEndTime = (long) pair.getSecond();
                mBinding.tvStartTime.setText(getTime(mStartTime, true));
                mBinding.tvEndTime.setText(getTime(mEndTime, true));
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
        rxBusSubscription.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results that carry data are handled; a cancelled detail screen changes
        // nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // Each branch reads the reject flag and the id with the helpers of the screen launched
        // under that code. removeItem then drops the item from the grid and from the list stored
        // in Jackie.
        if (requestCode == REQUEST_FOCUS) {
            boolean isReject = FocusViewActivity.getIntentIsReject(data);
            if (isReject && mPhotoAdapter != null) {
                String photoId = FocusViewActivity.getIntentPhotoId(data);
                mPhotoAdapter.removeItem(photoId);
            }
        } else if (requestCode == REQUEST_GRAPHIC) {
            boolean isReject = GraphicDetailActivity.getIntentIsReject(data);
            if (isReject) {
                String graphicId = GraphicDetailActivity.getIntentGraphicId(data);
                mPhotoAdapter.removeItem(graphicId);
            }
        } else if (requestCode == REQUEST_GROUP_PHOTO) {
            if (GroupPhotoDetailActivity.getIntentIsReject(data)) {
                String groupPhotoId = GroupPhotoDetailActivity.getIntentGroupPhotoId(data);
                mPhotoAdapter.removeItem(groupPhotoId);
            }
        }
    }
}
