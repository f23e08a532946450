/*
 * Shows one tribe's detail screen: a header view followed by a list of cards. The header and card
 * list are built from a tribe-detail request and refreshed by pull-to-refresh, header callbacks
 * and RxBus events. The `mTribeV2` and `mDataBean` fields hold the latest loaded state, and
 * `setDetailInfo` pushes them into the header and the adapter whenever either changes. For one
 * specific tribe id, two extra group-photo requests add more cards. The release button chooses
 * works to upload, and `onActivityResult` hands the chosen paths to the upload fragment.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityTribev2DetailBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.tribev2.TribeV2Detail;
import com.velsavik.sdk.models.tribev2.TribeV2IndexData;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.tribev2.view.TribeV2DetailHeaderView;
import com.velsavik.viewer.uploadv2.TribeWorksUploadUtil;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TribeV2DetailActivity extends DataBindingBaseActivity<ActivityTribev2DetailBinding> {

    private static final String CLASS_NAME = TribeV2DetailActivity.class.getName();
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private static final String KEY_TRIBE = CLASS_NAME + ".KEY_TRIBE";
    /**
     * An RxBus `Bundle` event names its kind under `RXBUS_KEY_CATEGORY` with one of the three
     * value constants below. A sort-card event also carries the new tribe under
     * `RXBUS_KEY_SORT_CARD_SETTING_TRIBE`.
     */
    public static final String RXBUS_KEY_CATEGORY = CLASS_NAME + ".RXBUS_KEY_CATEGORY";
    public static final String RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING = CLASS_NAME + ".RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING";
    public static final String RXBUS_VALUE_CATEGORY_TRIBE_INFO_SETTING_SAVE_INFO = CLASS_NAME + ".RXBUS_VALUE_CATEGORY_TRIBE_INFO_SETTING_SAVE_INFO";
    public static final String RXBUS_VALUE_CATEGORY_TRIBE_SETTING_RECOMMEND_PEOPLE = CLASS_NAME + ".RXBUS_VALUE_CATEGORY_TRIBE_SETTING_RECOMMEND_PEOPLE";
    public static final String RXBUS_KEY_SORT_CARD_SETTING_TRIBE = CLASS_NAME + ".RXBUS_KEY_SORT_CARD_SETTING_TRIBE";
    /**
     * Ties the upload picker's result in `onActivityResult` back to the `onReleaseClick` call that
     * launched it.
     */
    private static final int REQUEST_CODE_CHOOSE_WORKS = 1401;

    /**
     * The args bundle travels as a single extra under the inherited `KEY_REST_BINDER` key, not as
     * separate extras.
     */
    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, TribeV2DetailActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Carries only the id, so the header stays unbound until the detail request succeeds.
     */
    public static Bundle makeArgs(String tribeId) {
        Bundle args = new Bundle();
        args.putString(KEY_TRIBE_ID, tribeId);
        return args;
    }

    /**
     * Also carries an already-known tribe, which lets `initView` draw the header before any
     * network call.
     */
    public static Bundle makeArgs(String tribeId, TribeV2 tribeV2) {
        Bundle args = new Bundle();
        args.putString(KEY_TRIBE_ID, tribeId);
        args.putSerializable(KEY_TRIBE, tribeV2);
        return args;
    }

    private String mTribeId;
    private TribeV2DetailAdapter mTribeV2DetailAdapter;
    private TribeV2DetailHeaderView mTribeV2DetailHeaderView;
    private TribeV2 mTribeV2;
    /**
     * Detail payload from the last successful load, or null before the first success.
     * `setDetailInfo` does nothing while this is null.
     */
    private TribeV2Detail.DataBean mDataBean;
    /**
     * Filled by the picker callback in `onReleaseClick` and read later in `onActivityResult`, so
     * an upload needs that click first.
     */
    private WorksUploadType mSelectedUploadType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribev2_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the same keys that `makeArgs` writes. The tribe is optional and may come back
        // null.
        mTribeId = savedInstanceState.getString(KEY_TRIBE_ID);
        mTribeV2 = (TribeV2) savedInstanceState.getSerializable(KEY_TRIBE);
        mTribeV2DetailHeaderView = new TribeV2DetailHeaderView(this);
        if (mTribeV2 != null) {
            // With no detail loaded yet, the join state and user role are passed as null and the
            // follow state as false.
            mTribeV2DetailHeaderView.bind(mTribeV2, null, null, false);
        }
    }

    @Override
    protected void initListener() {
        // Each pull on the swipe layout triggers a full reload of the detail.
        OnRefreshObservable.create(mBinding.swipeRefreshLayout).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                initLoadData();
            }
        });
        // `bindToLifecycle` ends this subscription with the activity, so events stop reaching a
        // finished screen. Bundles whose category matches none of the three values are ignored.
        RxBus.getInstance()
                .toObserverable(Bundle.class)
                .compose(this.<Bundle>bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String category =
                                bundle.getString(RXBUS_KEY_CATEGORY);
                        if (RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING.equals(category)) {
                            TribeV2 tribeV2 = (TribeV2) bundle.getSerializable(RXBUS_KEY_SORT_CARD_SETTING_TRIBE);
                            // Both guards are needed: without a tribe there is nothing to show,
                            // and without `mDataBean` the rebind would do nothing anyway.
                            if (tribeV2 == null) {
                                return;
                            }
                            if (mDataBean == null) {
                                return;
                            }
                            mTribeV2 = tribeV2;
                            // Rebinds from the event's tribe without reloading the detail. The new
                            // card order shows at once.
                            setDetailInfo(null);
                        } else if (RXBUS_VALUE_CATEGORY_TRIBE_INFO_SETTING_SAVE_INFO.equals(category)) {
                            // A saved info change and a recommend-people change both need fresh
                            // server data, so they reload instead of rebinding.
                            initLoadData();
                        }else if(RXBUS_VALUE_CATEGORY_TRIBE_SETTING_RECOMMEND_PEOPLE.equals(category)){
                            initLoadData();
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void initRecyclerView() {

        mTribeV2DetailHeaderView.setTribeV2DetailHeaderViewListener(new TribeV2DetailHeaderView
                .TribeV2DetailHeaderViewListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRefresh() {
                initLoadData();
            }

            @Override
            public void onReleaseClick() {
                // The lambda stores the upload type the user picks. The picker result then returns
                // through `REQUEST_CODE_CHOOSE_WORKS`.
                TribeWorksUploadUtil.uploadWorks(mTribeV2, REQUEST_CODE_CHOOSE_WORKS, TribeV2DetailActivity.this,
                        worksUploadType -> mSelectedUploadType = worksUploadType);
            }
        });
        mTribeV2DetailAdapter = new TribeV2DetailAdapter(this, mTribeV2DetailHeaderView, new TribeV2DetailAdapter
                .TribeV2DetailAdapterListener() {
            @Override
            public void onOpenAllCardViewClick() {
                // Opening the all-cards view from any card makes the header run its join action
                // for this tribe.
                mTribeV2DetailHeaderView.addJoin(mTribeId);
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mTribeV2DetailAdapter);
    }

    @Override
    protected void initLoadData() {

        // Fetches the detail by `tribeId` and always stops the refresh spinner first, on success
        // and on failure.
        RestManager.getInstance()
                .getTribeDetailApp(new RestQueryMap("tribeId", mTribeId))
                .compose(this.<TribeV2Detail>bindToLifecycle())
                .subscribe(new Action1<TribeV2Detail>() {
                    @Override
                    public void call(TribeV2Detail tribeV2Detail) {
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        if ("200".equals(tribeV2Detail.getStatus())) {
                            TribeV2Detail.DataBean dataBean = tribeV2Detail.getData();
                            // Stored even when null. A later `setDetailInfo` then skips drawing
                            // until a load returns data.
                            mDataBean = dataBean;
                            // The tribe is replaced and the screen redrawn only when the payload
                            // actually contains one.
                            if (dataBean != null && dataBean.getTribe() != null) {
                                mTribeV2 = dataBean.getTribe();
                                setDetailInfo(null);
                            }
                        } else {
                            // On a non-"200" status, the server's message is shown and the
                            // previous header and cards stay as they were.
                            ToastUtil.toast(tribeV2Detail.getMessage());
                        }

                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        // On a network error, the screen redraws from whatever was cached. Before
                        // any success this does nothing, because `mDataBean` is null.
                        setDetailInfo(null);
                    }
                });
    }

    /**
     * Every call in this class passes null, so the dynamic-list branch runs only for a non-null
     * argument. The header is bound before the adapter.
     */
    private void setDetailInfo(ListResult<Resource> resourceListResult) {
        if (mDataBean != null && mTribeV2 != null) {
            // Copies the join state onto the tribe object itself, so the cards bound from
            // `mTribeV2` see the same state as the header.
            mTribeV2.setJoinState(mDataBean.getJoinState());
            mTribeV2DetailHeaderView.bind(mTribeV2, mDataBean.getJoinState(), mDataBean.getUserRole(), mDataBean
                    .isFollowState());
            // Only for this one tribe id are the two extra group-photo requests issued. They start
            // before the adapter bind below, and their results are inserted into whatever list the
            // adapter holds when they arrive.
            if ("741abcc8f29448f3a46695dd0f7c6a92".equals(mTribeId)) {
                loadVisualChinaSigningData();
            } else if (resourceListResult != null) {
                TribeV2IndexData tribeV2IndexData = new TribeV2IndexData();
                tribeV2IndexData.setTribeDynamicList(resourceListResult.getData());
                // The dynamic entry only takes effect at the next `bind` call, which puts it first
                // in the list.
                mTribeV2DetailAdapter.setTribeDynamic(tribeV2IndexData);

            }

            // Rebuilds the whole card list from the tribe's index data. This drops any cards that
            // `addData` inserted earlier, but they are requested again on each run for the special
            // tribe.
            mTribeV2DetailAdapter.bind(mTribeV2.getIndexData(), mTribeV2);
        }
    }

    private void loadVisualChinaSigningData() {
        // Each of the two requests asks for at most five items.
        Integer size = 5;
        RestManager.getInstance()
                .getTribeWonderfulGroupPhotosList(new RestQueryMap("tribeId", mTribeId, "tribeWonderfulGroupId", "64cf1bd858fb4d799f5f0d4937ecb526", "size", size))
                .compose(this.<ListResult<Resource>>bindToLifecycle())
                .subscribe(new Action1<ListResult<Resource>>() {
                    @Override
                    public void call(ListResult<Resource> resourceListResult) {
                        // An empty result adds no card. Each non-empty result becomes its own card
                        // entry.
                        if (!resourceListResult.getData().isEmpty()) {
                            TribeV2IndexData tribeV2IndexData = new TribeV2IndexData();
                            tribeV2IndexData.setPhotoGraphyInterview(resourceListResult.getData());
                            // Index 1 places this card just before the contest card, if there is
                            // one.
                            mTribeV2DetailAdapter.addData(tribeV2IndexData, 1);
                        }
                    }
                }, new ActionThrowable());
        RestManager.getInstance()
                .getTribeWonderfulGroupPhotosList(new RestQueryMap("tribeId", mTribeId, "tribeWonderfulGroupId", "21625a25dc4d4614877294d37e12523f", "size", size))
                .compose(this.<ListResult<Resource>>bindToLifecycle())
                .subscribe(new Action1<ListResult<Resource>>() {
                    @Override
                    public void call(ListResult<Resource> resourceListResult) {
                        if (!resourceListResult.getData().isEmpty()) {
                            TribeV2IndexData tribeV2IndexData = new TribeV2IndexData();
                            tribeV2IndexData.setSalesList(resourceListResult.getData());
                            // Index 2 places this card just after the contest card. `addData`
                            // gives the same final order whichever response arrives first.
                            mTribeV2DetailAdapter.addData(tribeV2IndexData, 2);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && REQUEST_CODE_CHOOSE_WORKS == requestCode) {
            if (null != data) {
                List<String> pathResult = WorksUploadUtil.obtainPathResult(data);
                // An empty selection starts no upload. Otherwise the paths are copied into an
                // `ArrayList` for the fragment args, together with the stored upload type and the
                // tribe's id and name.
                if (!pathResult.isEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(this,
                            WorksUploadFragment.class,
                            WorksUploadFragment.makeTribeArgs(mSelectedUploadType, mTribeId, mTribeV2.getName(), new ArrayList<>(pathResult)));
                }
            }
        }
    }

}
