/*
 * Shows one list of contest works or inspiration-set photos, fetched page by page through a
 * RestBinder whose subscriber fills the works adapter and toggles the empty view. Arguments from
 * makeArgs are read into fields by initData. onCreateView then builds the adapter and layout
 * manager, builds the query and binder, and only after that starts the endless-scroll subscription
 * and the first load, because that step uses both the binder and the list. For the select data
 * type a time bar is shown, and the range picked there is written into the same query map before a
 * refresh. Item clicks open the photo, group or video viewer. In my-works a long click can open
 * the quit screen, whose result sends the quit request.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.velsavik.viewer.tribev2.TribeTimePickDialogFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class ContestV3WorksPhotosFragment extends BaseFragment {

    private static final String CLASS_NAME = ContestV3WorksPhotosFragment.class.getName();
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_ID = CLASS_NAME + ".KEY_CONTEST_ID";
    public static final String KEY_CONTEST_CATEGORY_ID = CLASS_NAME + ".KEY_CONTEST_CATEGORY_ID";
    public static final String KEY_DATATYPE = CLASS_NAME + ".KEY_DATATYPE";
    public static final String KEY_CONTEST_STATE = CLASS_NAME + ".KEY_CONTEST_STATE";
    public static final String KEY_IS_ADMIN = CLASS_NAME + ".KEY_IS_ADMIN";
    public static final String KEY_VERSION = CLASS_NAME + ".KEY_VERSION";
    public static final String KEY_IS_GRAPHIC = CLASS_NAME + ".KEY_IS_GRAPHIC";
    /**
     * These data-type values are plain strings compared with the KEY_DATATYPE argument, unlike the
     * class-prefixed bundle keys above.
     */
    public static final String KEY_SELECT_WORKS = "selectWorks";
    public static final String KEY_INSPIRATION_WROKS = "inspirationWorks";
    public static final String KEY_ALL_WROKS = "allWorks";
    public static final String KEY_MY_WORKS = "myWorks";
    public static final String KEY_SELECT = "select";
    public static final String KEY_INSPIRATION_SET_ID = CLASS_NAME + ".KEY_INSPIRATION_SET_ID";
    /**
     * The two request codes let onActivityResult tell a focus-view return from a quit-screen
     * return.
     */
    private static final int REQUEST_CODE = 9988;
    private static final int REQUEST_CODE_CONTEST_QUIT = 9989;

    private Unbinder mUnbinder;

    private boolean isGraphic;

    /**
     * Receives the binder's page callbacks: onUpdate replaces the list, onAppend adds the next
     * page, and onRemove empties it.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(final List<Resource> resources) {
            mContestV3WorksPhotosAdapter.bind(resources);
            // An empty first result shows the empty view; INVISIBLE hides it again while keeping
            // its layout space.
            if (resources.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                llEmptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(final List<Resource> resources) {
            mContestV3WorksPhotosAdapter.bindNext(resources);
        }

        @Override
        public void onRemove(final List<Resource> resources) {
            // Clears the whole adapter whatever resources are passed in.
            mContestV3WorksPhotosAdapter.clear();
        }

    };

    /**
     * Kept as a field so selectTime can add time bounds to the same map and hand it back to the
     * binder.
     */
    private RestQueryMap mQueryMap;

    private String mEndpoint;
    private Subscription mPageSubscription;

    private RestBinder mRestBinder;
    private Bundle restBundle;
    private String mContestId;
    private String mContestCategroyId;
    private String mDataType;
    private String mInspirationSetId;
    private int mContestState;
    private int mVersion;
    private boolean                         mIsAdmin;
    private EndlessOnScrollObservable mScrollListener;
    private ContestV3WorksPhotosAdapter mContestV3WorksPhotosAdapter;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.cl_time)
    ConstraintLayout mClTime;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;

    /**
     * Both are 0 until the picker first reports a range, and they are passed to the picker as the
     * current selection.
     */
    private long mStartTime;
    private long mEndTime;

    public static ContestV3WorksPhotosFragment newInstance(Bundle args) {
        ContestV3WorksPhotosFragment fragment = new ContestV3WorksPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建传递数据
     *
     * @param contestId      竞赛ID
     * @param categoryId     比赛分类ID
     * @param dataType       数据类型
     * @param contestState   比赛状态
     * @return 传递的数据
     */
    public static Bundle makeArgs(String contestId, String categoryId, String dataType, int contestState) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTEST_ID, contestId);
        args.putString(KEY_CONTEST_CATEGORY_ID, categoryId);
        args.putString(KEY_DATATYPE, dataType);
        args.putInt(KEY_CONTEST_STATE, contestState);
        return args;
    }

    /**
     * 创建传递初始数据
     *
     * @param contestId           竞赛ID
     * @param inspirationSetId    竞赛灵感ID
     * @param categoryId          比赛分类ID
     * @param dataType            数据类型
     * @param contestState        比赛状态
     * @param isAdmin             是否是管理员
     * @param version             比赛版本
     * @param isGraphic           是否是图案竞赛
     * @return 传递的数据
     */
    public static Bundle makeArgs(String contestId, String inspirationSetId, String categoryId,
                                  String dataType, int contestState, boolean isAdmin, int version, boolean isGraphic) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTEST_ID, contestId);
        args.putString(KEY_INSPIRATION_SET_ID, inspirationSetId);
        args.putString(KEY_CONTEST_CATEGORY_ID, categoryId);
        args.putString(KEY_DATATYPE, dataType);
        args.putInt(KEY_CONTEST_STATE, contestState);
        args.putBoolean(KEY_IS_ADMIN, isAdmin);
        args.putInt(KEY_VERSION, version);
        args.putBoolean(KEY_IS_GRAPHIC, isGraphic);
        return args;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is kept as restBundle so onSaveInstanceState can store it and
        // onCreateView can reread it after recreation.
        restBundle = getArguments();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_works_photos, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation the saved copy replaces the arguments, and every field is read again
        // from it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // The adapter must exist before the binder is built, and both must exist before
        // subscribeObservers, which loads through the binder into the list.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        if (KEY_SELECT.equals(mDataType)) {
            mClTime.setVisibility(View.VISIBLE);
        } else {
            mClTime.setVisibility(View.GONE);
        }
        initListeners();
        return view;
    }

    private void initData() {
        mContestId = restBundle.getString(KEY_CONTEST_ID);
        mInspirationSetId = restBundle.getString(KEY_INSPIRATION_SET_ID);
        mContestCategroyId = restBundle.getString(KEY_CONTEST_CATEGORY_ID);
        mDataType = restBundle.getString(KEY_DATATYPE);
        mContestState = restBundle.getInt(KEY_CONTEST_STATE);
        mIsAdmin = restBundle.getBoolean(KEY_IS_ADMIN, false);
        // The four-argument makeArgs sets no version, admin or graphic flag, so those fall back to
        // 4, false and false, and the inspiration set id is null.
        mVersion = restBundle.getInt(KEY_VERSION, 4);
        isGraphic = restBundle.getBoolean(KEY_IS_GRAPHIC, false);
    }

    /**
     * 组装Map
     */
    private RestQueryMap buildQueryMap(String contestId, String contestCategroyId, String dataType) {
        //dataType: myWorks：我的作品;allWorks:全部作品 selectWorks : 精选作品 select
        return new RestQueryMap("contestId", contestId, "contestCategoryId", contestCategroyId,
                "resourceType", "0,2,3,4", "dataType", dataType, "size", 20);
    }

    /**
     * Gallery queries ask for the p2 and p4 image sizes, 20 items per page like the works query.
     */
    private RestQueryMap buildGalleryQueryMap(String galleryId) {
        return new RestQueryMap("galleryId", galleryId, "imgsize", "p2,p4", "size", 20);
    }

    // 绑定初始数据
    private void setupRestBinder() {
        // Only inspirationWorks reads from the gallery query; every other data type uses the
        // contest works query.
        if (KEY_INSPIRATION_WROKS.equals(mDataType)) {
            mQueryMap = buildGalleryQueryMap(mInspirationSetId);
        } else {
            mQueryMap = buildQueryMap(mContestId, mContestCategroyId, mDataType);
            // Select mode queries with dataType allWorks instead of select and adds the admin flag
            // as the string "true" or "false".
            if (KEY_SELECT.equals(mDataType)) {
                // 管理员身份
                mQueryMap.put("admin", String.valueOf(mIsAdmin));
                mQueryMap.put("dataType", KEY_ALL_WROKS);
            }
        }
        // The inspiration endpoint contains a %s placeholder, while the works endpoint is fixed.
        if (KEY_INSPIRATION_WROKS.equals(mDataType)) {
            mEndpoint = "/set/%s/photos";
        } else {
            mEndpoint = "/contest/v3/data/works";
        }
        // Pages are requested by index through the "page" query parameter, with forceNewResponse
        // set on every load.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        // 创建adapter
        mContestV3WorksPhotosAdapter = new ContestV3WorksPhotosAdapter(getActivity(), new ContestV3WorksPhotosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Resource resource, int position) {
                // Items in state 1 ignore clicks.
                if (1 == resource.getState()) {
                    return;
                } else {
                    int resourceType = resource.getResourceType();
                    if (2 == resourceType) {
                        GroupPhotoDetailActivity.startInstance(getContext(),
                                resource.getId(), "contest",
                                mContestId, mIsAdmin, mVersion);
                    } else if (0 == resourceType) {
                        // The viewer gets the binder's item so it can keep paging, and
                        // REQUEST_CODE lets it report back the page it reached.
                        FocusViewActivity.builder()
                                .fragment(ContestV3WorksPhotosFragment.this)
                                .photoId(resource.getId())
                                .restBinderItem(mRestBinder.toItem())
                                .shouldPaginate(true)
                                .fromType("contest")
                                .fromResourceId(mContestId)
                                .isContestAdmin(mIsAdmin)
                                .contestVersion(mVersion)
                                .requestCode(REQUEST_CODE)
                                .build();
                    } else if (4 == resourceType) {
                        VideoPlayerActivity.builder()
                                .fragment(ContestV3WorksPhotosFragment.this)
                                .category(VideoPlayerActivity.VALUE_CATEGORY_DEFUALT)
                                .fromType("contest")
                                .fromResourceId(mContestId)
                                .resource(resource)
                                .setContestAdmin(mIsAdmin)
                                .contestVersion(mVersion)
                                .build();
                    }
                }
            }

            @Override
            public void onItemLongClick(Resource resource, int position) {
                // Long click acts only in myWorks and only while the contest state is 102. The map
                // carries contestId and worksId to the quit screen.
                if (KEY_MY_WORKS.equals(mDataType)) {
                    if (102 == mContestState) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("contestId", mContestId);
                        map.put("worksId", resource.getId());
                        ContestV3QuitActivity.startInstance(ContestV3WorksPhotosFragment.this, map, REQUEST_CODE_CONTEST_QUIT);
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mContestV3WorksPhotosAdapter);

        // Graphic contests use a single linear column; all others use the Greedo row layout.
        if (isGraphic) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            final GreedoLayoutManager layoutManager = new GreedoLayoutManager(mContestV3WorksPhotosAdapter);
            mRecyclerView.setLayoutManager(layoutManager);
            // Rows are capped at a third of the screen height. For example, a 1920-pixel-tall
            // display gives a maximum row height of 640.
            final int maxRowHeight = getContext().getResources().getDisplayMetrics().heightPixels / 3;
            layoutManager.setMaxRowHeight(maxRowHeight);

            // A 4 dp gap is converted to pixels for the current display and applied between Greedo
            // cells.
            int margin = MeasUtils.dpToPx(4.0F, getActivity());
            mRecyclerView.addItemDecoration(new GreedoSpacingItemDecoration(margin));
        }

    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        // Each emission from the endless-scroll observable, which fires as the list nears its end,
        // requests the binder's next page.
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(final Integer integer) {
                mRestBinder.loadNext();
            }
        });

        // The binder is subscribed first, then the first page is requested.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void initListeners() {
        // throttleFirst drops taps in the 200 ms after an accepted one, so a quick double tap
        // opens a single picker.
        RxView.clicks(mTvStartTime)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    selectTime(true);
                }, new ActionThrowable());
        RxView.clicks(mTvEndTime)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    selectTime(false);
                }, new ActionThrowable());
    }

    /**
     * isStartTime only tells the dialog which end is being edited; its listener always returns
     * both ends.
     */
    private void selectTime(boolean isStartTime) {
        TribeTimePickDialogFragment timePickSelectTimeDialogFragment = TribeTimePickDialogFragment.newInstance(
                TribeTimePickDialogFragment.makeArgs(mStartTime, mEndTime, isStartTime));
        timePickSelectTimeDialogFragment.setTribeTimePickSelectTimeListener((startTime, endTime) -> {
            mStartTime = startTime;
            mEndTime = endTime;
            mTvStartTime.setText(getTime(mStartTime));
            mTvEndTime.setText(getTime(mEndTime));

            // The new bounds go into the shared query map. The scroll listener is reset so endless
            // paging starts over, and refresh reloads the list with the new params.
            mQueryMap.put("startTime", mStartTime);
            mQueryMap.put("endTime", mEndTime);
            mRestBinder.setParams(mQueryMap);
            mScrollListener.reset();
            mRestBinder.refresh();
        });
        timePickSelectTimeDialogFragment.show(getChildFragmentManager(), null);
    }

    private String getTime(long timeMill) {
        // The pattern prints a literal ":00" in place of minutes, so a time of 14:37 shows as
        // 14:00. Calendar.getInstance uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");
        Date date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMill);
        date = calendar.getTime();
        return simpleDateFormat.format(date);
    }

    private void unsubscribeObservers() {
        // Each field is checked for null before it is unsubscribed.
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    /**
     * Does nothing until onCreateView has set up the binder and the scroll listener.
     */
    public void onfresh() {
        if (mRestBinder != null && mScrollListener != null) {
            mScrollListener.reset();
            mRestBinder.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under KEY_REST_BINDER, which is the key onCreateView reads back.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are dropped before ButterKnife clears the view fields they feed.
        unsubscribeObservers();
        mUnbinder.unbind();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // A missing extra defaults to 1, which leaves paging alone. Any other value moves
                // the binder's next page so scrolling continues after the last page viewed.
                final int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
                if (nextPage != 1) {
                    if (mRestBinder != null) {
                        mRestBinder.setNextPage(nextPage);
                    }
                }
            } else if (requestCode == REQUEST_CODE_CONTEST_QUIT) {
                if (data == null) {
                    return;
                }
                Bundle extras = data.getBundleExtra(ContestV3QuitActivity.KEY_REST_BINDER);
                if (extras == null) {
                    return;
                }
                // Expects the serialized map under KEY_PARAMS_MAP to hold contestId and worksId as
                // strings.
                Map<String, Object> params = (Map<String, Object>) extras.getSerializable(ContestV3QuitActivity.KEY_PARAMS_MAP);
                String contestId = (String) params.get("contestId");
                String worksId = (String) params.get("worksId");
                if (TextUtils.isEmpty(contestId) || TextUtils.isEmpty(worksId)) {
                    return;
                }
                RestManager.getInstance().getContestV3Quit(new RestQueryMap("contestId", contestId, "worksId", worksId))
                        .subscribe(jsonObject -> {
                            // A toast is shown only for status "200"; other statuses are silent,
                            // and errors go to ActionThrowable.
                            if ("200".equals(jsonObject.getString("status"))) {
                                ToastUtil.toast(getResources().getString(R.string.zuopintuisaichenggong));
                            }
                        }, new ActionThrowable());
            }
        }
    }

}
