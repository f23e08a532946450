/*
 * Lists the user's tribes from the paged /tribe/myTribes endpoint and lets them tick the ones a
 * photo should go to. The caller passes the current selection as a joined id string and an
 * id-to-name map inside one nested Bundle. Both are handed to the adapter, which edits the same
 * list and map in place when a tick is tapped. Scroll events ask the RestBinder for the next page,
 * and its subscriber replaces, appends or clears the adapter's rows. Any call to finish hands the
 * selection back with RESULT_OK.
 */
package com.ixnoto.viewer.uploadphoto.addtribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class PhotoAddTribeActivity extends BaseActivity {
    private static final String CLASS_NAME = PhotoAddTribeActivity.class.getName();
    /**
     * Key of the nested Bundle that carries both selection values, both in the launch Intent and
     * in saved state.
     */
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_TRIBEIDS = CLASS_NAME + ".KEY_TRIBEIDS";
    public static final String KEY_TRIBE_NAMES = CLASS_NAME + ".KEY_TRIBE_NAMES";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    private ActionBar actionBar;
    private EndlessOnScrollObservable mScrollListener;
    private PhotoAddTribeAdapter mPhotoAddTribeAdapter;
    /**
     * Selected tribe ids. The adapter holds this same list object, so its taps change it directly.
     */
    private List<String> mTribeIdsList = new ArrayList<>();
    /**
     * Maps selected ids to tribe names. The adapter shares this map too and keeps it in step with
     * mTribeIdsList.
     */
    private Map<String, String> mTribeNameMap = new HashMap<>();
    private String mTribeIds;

    private RestQueryMap mQueryMap;
    private String mEndpoint;
    private Subscription mPageSubscription;
    private RestBinder mRestBinder;
    private Bundle restBundle;


    private Unbinder mUnbinder;

    /**
     * Starts the screen for a result. tribeNameMap must be Serializable at runtime or the cast
     * throws. The result comes back as top-level extras under KEY_TRIBEIDS and KEY_TRIBE_NAMES,
     * not inside the nested Bundle.
     */
    public static void startInstance(Activity activity, String tribeIds, Map<String, String> tribeNameMap, int requestCode) {
        Intent intent = new Intent(activity, PhotoAddTribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBEIDS, tribeIds);
        bundle.putSerializable(KEY_TRIBE_NAMES, (Serializable) tribeNameMap);
        intent.putExtra(KEY_REST_BINDER, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, except that the result is delivered to the fragment.
     */
    public static void startInstance(Fragment fragment, String tribeIds, Map<String, String> tribeNameMap, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PhotoAddTribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBEIDS, tribeIds);
        bundle.putSerializable(KEY_TRIBE_NAMES, (Serializable) tribeNameMap);
        intent.putExtra(KEY_REST_BINDER, bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_tribe);
        mUnbinder = ButterKnife.bind(this);
        // After recreation, the saved Bundle holds the edited selection, so it is used instead of
        // the launch Intent's original values.
        if (savedInstanceState == null) {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        } else {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        }
        // Order matters: initData fills the list and map the adapter is built with, and the
        // adapter and the RestBinder must both exist before subscribeObservers loads the first
        // page.
        initData();
        setupActionBar();
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
    }

    private void initData() {
        // A missing or empty id string leaves mTribeIdsList as the empty list it was initialised
        // with.
        mTribeIds = restBundle.getString(KEY_TRIBEIDS);
        if (!TextUtils.isEmpty(mTribeIds)) {
            mTribeIdsList = ListToStringUtil.getStringToList(mTribeIds);
        }
        mTribeNameMap = (Map<String, String>) restBundle.getSerializable(KEY_TRIBE_NAMES);
    }

    private RestQueryMap buildQuery() {
        // Asks for 20 tribes per page; the imgSize value is sent as given.
        return new RestQueryMap("imgSize", "p2,p4", "size", 20);
    }

    private void setupRestBinder() {
        mEndpoint = "/tribe/myTribes";
        mQueryMap = buildQuery();
        // The binder is typed to TribeV2 and reports results to mRestSubscriber; pages are
        // requested by index through the "page" query parameter.
        mRestBinder = RestBinder.<TribeV2>builder().endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPhotoAddTribeAdapter = new PhotoAddTribeAdapter(this, mTribeIdsList, mTribeNameMap);
        mRecyclerView.setAdapter(mPhotoAddTribeAdapter);
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);

        // Each event the scroll observable emits requests the next page; the emitted position is
        // not used.
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                mRestBinder.loadNext();
            }
        });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Called from onDestroy, so paging and the binder stop before the views are unbound.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    private void setupActionBar() {
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            //设置标题
            actionBar.setTitle(getResources().getString(R.string.zhanpiantougaodaobuluo));
            //返回键
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is overridden to set the result, so the toolbar's back arrow also returns
                // the selection.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the current, possibly edited selection, rebuilt from the shared list and map,
        // rather than the launch values.
        if (restBundle != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TRIBEIDS, ListToStringUtil.getListToStrings(mTribeIdsList));
            bundle.putSerializable(KEY_TRIBE_NAMES, (Serializable) mTribeNameMap);
            savedInstanceState.putBundle(KEY_REST_BINDER, bundle);
        }
    }

    /**
     * Feeds paging results into the adapter: onUpdate replaces the rows, onAppend adds a page and
     * onRemove clears them.
     */
    private RestSubscriber<TribeV2> mRestSubscriber = new RestSubscriber<TribeV2>() {
        @Override
        public void onUpdate(List<TribeV2> list) {
            // The empty view reflects only full refreshes; appended pages never change its
            // visibility.
            if (list.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                llEmptyView.setVisibility(View.INVISIBLE);
            }
            mPhotoAddTribeAdapter.bind(list);
        }

        @Override
        public void onAppend(List<TribeV2> list) {
            mPhotoAddTribeAdapter.bindNext(list);
        }

        @Override
        public void onRemove(List<TribeV2> list) {
            mPhotoAddTribeAdapter.clear();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    @Override
    public void finish() {
        // Joins the edited id list with ListToStringUtil, the helper that split the incoming
        // string in initData.
        mTribeIds = ListToStringUtil.getListToStrings(mTribeIdsList);
        Intent intent = new Intent();
        intent.putExtra(KEY_TRIBEIDS, mTribeIds);
        intent.putExtra(KEY_TRIBE_NAMES, (Serializable) mTribeNameMap);
        // RESULT_OK is set on every finish, including toolbar back, so callers always receive the
        // current selection.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
