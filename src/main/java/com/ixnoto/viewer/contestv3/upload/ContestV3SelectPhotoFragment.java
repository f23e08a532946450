/*
 * Lists resources from the contest's joinable endpoint, page by page, for the given contest id and
 * resource type, and submits the chosen ones to a contest category. Resource type "3" sends every
 * path to ContestSelectGraphicAdapter in a linear list; every other type uses
 * ContestV3SelectPhotoAdapter in a Greedo grid. Arguments are read in onCreate, or from the saved
 * bundle in onCreateView. The recycler view, RestBinder and scroll paging are then set up in that
 * order, since the binder's subscriber writes into the adapter and the paging listener calls the
 * binder. The done menu item posts the selected ids and, on status "200", logs each submitted
 * resource and closes the activity.
 */
package com.ixnoto.viewer.contestv3.upload;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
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
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ContestV3SelectPhotoFragment extends BaseFragment {

    private static final String CLASS_NAME = ContestV3SelectPhotoFragment.class.getName();
    /**
     * Key under which the argument bundle is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";

    private static final String KEY_CONTESTID = CLASS_NAME + ".KEY_CONTESTID";
    private static final String KEY_CONTEST_NAME = CLASS_NAME + ".KEY_CONTEST_NAME";
    private static final String KEY_RESOURCE_TYPE = CLASS_NAME + ".KEY_RESOURCE_TYPE";
    private static final String KEY_CONTEST_CATEGORY_ID = CLASS_NAME + ".KEY_CONTEST_CATEGORY_ID";


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ContestV3SelectPhotoAdapter mContestV3SelectPhotoAdapter;
    private ContestSelectGraphicAdapter mSelectGraphicAdapter;
    private Bundle restBundle;
    private RestBinder mRestBinder;
    private String mEndpoint;
    private RestQueryMap mQueryMap;

    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;

    private String mContestId;
    private String mContestNAME;
    private String mResourceType;
    private String mContestCategoryId;

    private Unbinder mUnbinder;


    public static ContestV3SelectPhotoFragment newInstance(Bundle bundle) {
        ContestV3SelectPhotoFragment contestV3WorksFragment =
                new ContestV3SelectPhotoFragment();
        contestV3WorksFragment.setArguments(bundle);
        return contestV3WorksFragment;
    }

    /**
     * Builds the bundle that newInstance sets as arguments; initData reads back the same four
     * keys.
     */
    public static Bundle makeArgs(String contestId, String contestName, String resourceType, String contestCategoryId) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTESTID, contestId);
        args.putString(KEY_CONTEST_NAME, contestName);
        args.putString(KEY_RESOURCE_TYPE, resourceType);
        args.putString(KEY_CONTEST_CATEGORY_ID, contestCategoryId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads from this bundle, so the fragment needs arguments built by makeArgs.
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_select_photo, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation, the saved copy of the arguments is read again before the adapter and
        // query map are built from it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        mToolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mToolbar.inflateMenu(R.menu.menu_upload_form);
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_item_done) {
                // Ids come from whichever adapter exists, and both branches require a category id;
                // without one, ids stays empty and nothing is sent.
                String ids = "";
                if (mContestV3SelectPhotoAdapter != null && !TextUtils.isEmpty(mContestCategoryId)) {
                    ids = ListToStringUtil.getListToStrings(mContestV3SelectPhotoAdapter.getPhotoIds());
                }
                if (mSelectGraphicAdapter != null && !TextUtils.isEmpty(mContestCategoryId)) {
                    ids = ListToStringUtil.getListToStrings(mSelectGraphicAdapter.getSelectIds());
                }

                // With nothing selected, the item is consumed and no request is made.
                if (TextUtils.isEmpty(ids)) {
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }


                // Submits the joined ids to the chosen category; the result is handled
                // asynchronously in the subscriber below.
                RestManager
                        .getInstance()
                        .getContestV3JoinWithExist(new RestQueryMap(
                                "photoIds", ids,
                                "contestCategoryId", mContestCategoryId))
                        .subscribe(jsonObject -> {
                            if ("200".equals(jsonObject.getString("status"))) {
                                ToastUtil.showToast(R.string.tupiancansaichenggong);
                                //上报上传成功日志
                                logUploadSuccess();
                                // The user may have left the screen before the answer came.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                // Any other status shows the server's message and keeps the screen
                                // open so the user can retry.
                                ToastUtil.toast(jsonObject.getString("message"));
                            }
                        }, throwable -> PxNetErrorUtils.onError(throwable));
                SensorsDataAutoTrackHelper.trackMenuItem(this,item);
                return true;
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this,item);
            // Menu items other than done are left unhandled.
            return false;
        });

        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();

        return view;
    }

    /**
     * Copies the four arguments into fields; mResourceType drives the adapter choice throughout
     * the fragment.
     */
    private void initData() {
        mContestId = restBundle.getString(KEY_CONTESTID);
        mContestNAME = restBundle.getString(KEY_CONTEST_NAME);
        mResourceType = restBundle.getString(KEY_RESOURCE_TYPE);
        mContestCategoryId = restBundle.getString(KEY_CONTEST_CATEGORY_ID);
    }

    /**
     * Logs one contest submission for each selected resource found in the current adapter list.
     * Photos and videos pass a count of 1; group photos and graphics pass the resource's photo
     * count.
     */
    private void logUploadSuccess() {
        Tracking.ResourceType itemType;
        List<String> photoIds;
        List<Resource> resources = new ArrayList<>();
        // mResourceType must be numeric or parseInt throws. Type "3" reads ids and resources from
        // the graphic adapter, and other types read from the photo adapter, matching the adapter
        // setupRecyclerView created.
        int type = Integer.parseInt(mResourceType);
        if (String.valueOf(3).equals(mResourceType)) {
            photoIds = mSelectGraphicAdapter.getSelectIds();
        } else {
            photoIds = mContestV3SelectPhotoAdapter.getPhotoIds();
        }
        switch (type) {
            case 0:
                itemType = Tracking.ResourceType.PHOTO;
                resources = mContestV3SelectPhotoAdapter.getResources();
                break;
            case 2:
                itemType = Tracking.ResourceType.GROUP_PHOTO;
                resources = mContestV3SelectPhotoAdapter.getResources();
                break;
            case 3:
                itemType = Tracking.ResourceType.GRAPHIC;
                resources = mSelectGraphicAdapter.getResources();
                break;
            case 4:
                itemType = Tracking.ResourceType.VIDEO;
                resources = mContestV3SelectPhotoAdapter.getResources();
                break;
            // An unknown type is labelled as a photo but leaves resources empty, so nothing is
            // logged.
            default:
                itemType = Tracking.ResourceType.PHOTO;
        }
        //上报上传成功日志
        for (Resource resource : resources) {
            String id = resource.getId();
            // Only resources whose ids were selected are logged; unselected ones in the list are
            // skipped.
            if (photoIds.contains(id)) {
                if (itemType == Tracking.ResourceType.PHOTO || itemType == Tracking.ResourceType.VIDEO) {
                    ViewsLogger.INSTANCE.logContestSubmit(
                            id,//上传的资源id
                            itemType,//资源类型
                            1,//组照张数
                            mContestId,//大赛id
                            mContestCategoryId,
                            mContestNAME,
                            true);//是否成功
                } else {
                    ViewsLogger.INSTANCE.logContestSubmit(
                            id,//上传的资源id
                            itemType,//资源类型
                            resource.getPhotoCount(),//组照张数
                            mContestId,//大赛id
                            mContestCategoryId,
                            mContestNAME,
                            true);//是否成功
                }
            }
        }
    }

    /**
     * Requests 20 items per page; the page number itself is supplied by RestBinder.
     */
    private static RestQueryMap buildQueryMap(String contestId, String resourceType) {
        return new RestQueryMap(
                "contestId", contestId,
                "resourceType", resourceType,
                "size", 20
        );
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mContestId, mResourceType);
        mEndpoint = "/contest/v3/data/joinable";

        // Indexed pagination uses the query parameter "page", and every response goes to
        // mRestSubscriber.
        mRestBinder = RestBinder
                .<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * onUpdate replaces the adapter contents and shows the empty view only when the update has no
     * items; onAppend adds later pages without touching the empty view.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> update) {

            // resource type 3 is a graphic
            if (String.valueOf(3).equals(mResourceType)) {
                mSelectGraphicAdapter.bind(update);
            } else {
                mContestV3SelectPhotoAdapter.bind(update);
            }
            if (update.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the empty view but keeps its space in the layout.
                llEmptyView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAppend(List<Resource> append) {
            if (String.valueOf(3).equals(mResourceType)) {
                mSelectGraphicAdapter.bindNext(append);
            } else {
                mContestV3SelectPhotoAdapter.bindNext(append);
            }
        }
    };

    /**
     * Only one of the two adapters is created, so every later branch on type "3" must agree with
     * this one to avoid using a null adapter.
     */
    private void setupRecyclerView() {

        if (String.valueOf(3).equals(mResourceType)) {
            mSelectGraphicAdapter = new ContestSelectGraphicAdapter(getContext());
            mRecyclerView.setAdapter(mSelectGraphicAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mContestV3SelectPhotoAdapter = new ContestV3SelectPhotoAdapter(getActivity());
            mRecyclerView.setAdapter(mContestV3SelectPhotoAdapter);
            GreedoLayoutManager layoutManager =
                    new GreedoLayoutManager(mContestV3SelectPhotoAdapter);
            mRecyclerView.setLayoutManager(layoutManager);
            // Caps row height at a third of the screen height; a 2400-pixel-tall display gives
            // rows of at most 800 pixels.
            layoutManager
                    .setMaxRowHeight(
                            getContext().getResources().getDisplayMetrics().heightPixels
                                    / 3);
            // 4 dp of spacing between tiles, converted to pixels for the decoration.
            int greedoSpacing = MeasUtils.dpToPx(4.0F, getActivity());
            mRecyclerView.addItemDecoration(new GreedoSpacingItemDecoration(greedoSpacing));
        }

    }

    /**
     * Each event from the endless scroll observable loads the next page; the emitted page number
     * is not used. The binder is subscribed first and then loads the first page.
     */
    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer page) {
                mRestBinder.loadNext();
            }
        });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Called from onDestroyView, so scroll events and binder results stop reaching the views once
     * the view is gone.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_upload_form, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are saved only when they exist, so a later restore can find them under
        // KEY_REST_BINDER.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions end before the views are unbound, so no late page is bound into cleared
        // fields.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

}
