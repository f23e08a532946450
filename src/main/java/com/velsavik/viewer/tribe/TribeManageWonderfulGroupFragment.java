/*
 * Lists a tribe's wonderful groups for one photo and lets the user add the photo to a group,
 * remove it, or create a new group. makeArgs packs the tribe and photo ids, and initBundle reads
 * them back. finishCreateView builds the recycler view and adapter, then a RestBinder that loads
 * page-indexed results into the adapter through mRestSubscriber and loads the next page when the
 * list is scrolled to its end. Add, delete and create go through RestManager. A successful add or
 * delete posts a "wonderfulChanged" RxBus event, while a new group or a failed add resets paging
 * and reloads the list.
 */
package com.velsavik.viewer.tribe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTribeManageWonderfulGroupBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.SnackbarUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeManageWonderfulGroupFragment extends DataBindingBaseFragment<FragmentTribeManageWonderfulGroupBinding> {

    private static final String CLASS_NAME = TribeManageWonderfulGroupFragment.class.getName();
    /**
     * Argument keys are prefixed with the class name.
     */
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private static final String KEY_PHOTO_ID = CLASS_NAME + ".KEY_RESOURCE_ID";

    private TribeManageWonderfuGrouplAdapter mAdapter;

    private String mTribeId;
    private String mPhotoId;

    private RestBinder mRestBinder;
    private EndlessOnScrollObservable mScrollListener;

    /**
     * args should come from makeArgs so that initBundle finds both ids.
     */
    public static TribeManageWonderfulGroupFragment newInstance(Bundle args) {
        TribeManageWonderfulGroupFragment fragment = new TribeManageWonderfulGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String tribeId, String photoId) {
        Bundle args = new Bundle();
        args.putString(KEY_TRIBE_ID, tribeId);
        args.putString(KEY_PHOTO_ID, photoId);
        return args;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe_manage_wonderful_group;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing key leaves the id null.
        mTribeId = bundle.getString(KEY_TRIBE_ID);
        mPhotoId = bundle.getString(KEY_PHOTO_ID);
    }

    @Override
    public void finishCreateView() {
        // mRestSubscriber passes results to mAdapter, and paging calls mScrollListener, so both
        // must exist before setupRestBinder starts loading.
        setupRecyclerView();
        setupRestBinder();
    }

    @Override
    protected void initToolBar() {
        mBinding.topToolbar.setTitle("加入精选集");
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is handed to the host activity.
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Done closes the whole host activity, and repeat taps within a second are dropped.
        RxView.clicks(mBinding.tvDone).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                activity.finish();
            }
        }, new ActionThrowable());
    }

    private void setupRestBinder() {
        // Requests 20 groups per page for this tribe and photo, with the photo id sent as
        // resourceId. Further pages use an indexed "page" parameter.
        mRestBinder = RestBinder
                .<TribeGalleryWonderfulGroup>builder()
                .endpoint("/community/tribe/admin/v3/listTribeWonderfulGroups")
                .restSubscriber(mRestSubscriber)
                .params(new RestQueryMap("tribeId", mTribeId, "resourceId", mPhotoId, "groupType", "group", "imgSize", "p2,p4", "size", 20))
                .nextPageQueryParamName("page")
                .isIndexedPagination(true).forceNewResponse(true)
                .build();
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    public void setupRecyclerView() {
        // Each end-of-list signal loads the next page; the stream is tied to the fragment
        // lifecycle.
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener
                .getObservable()
                .compose(TribeManageWonderfulGroupFragment.this.bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // mRestBinder is built after this method returns, but signals only arrive
                        // once the user scrolls.
                        mRestBinder.loadNext();
                    }
                });

        // Maps adapter actions to the create dialog and to the add and delete requests, using the
        // group id.
        mAdapter = new TribeManageWonderfuGrouplAdapter(getContext(), new TribeManageWonderfuGrouplAdapter.OnTribeManageWonderGroupListener() {
            @Override
            public void onNewWonderfulClick() {
                createWonderfulGroupAlertDialog();
            }

            @Override
            public void onAddWonderfulGroupClick(TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup) {
                addWonderfulGroup(tribeGalleryWonderfulGroup.getId());
            }

            @Override
            public void onDeleteWonderfulGroupClick(TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup) {
                deleteWonderfulGroup(tribeGalleryWonderfulGroup.getId());
            }

        });
        mBinding.recyclerView.setAdapter(mAdapter);
        // A grid with one span, which lays rows out as a single column.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    /**
     * onUpdate handles the first page and every refresh by replacing the adapter's list and
     * toggling the empty view. onAppend adds later pages and leaves the empty view alone.
     */
    private RestSubscriber<TribeGalleryWonderfulGroup> mRestSubscriber = new RestSubscriber<TribeGalleryWonderfulGroup>() {
        @Override
        public void onUpdate(List<TribeGalleryWonderfulGroup> objects) {
            // The empty view shows when the first page has no groups. The adapter is still bound,
            // so the create row remains.
            if (objects.isEmpty()) {
                mBinding.llEmptyView.setVisibility(View.VISIBLE);
                mBinding.tvEmptyText.setText("暂无数据");
            } else {
                mBinding.llEmptyView.setVisibility(View.GONE);
            }
            mAdapter.bind(objects);
        }

        @Override
        public void onAppend(List<TribeGalleryWonderfulGroup> objects) {
            mAdapter.bindNext(objects);
        }
    };

    private void createWonderfulGroupAlertDialog() {
        // Inflated with a null parent because the dialog hosts the view.
        ConstraintLayout mView = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout
                .alert_dialog_create_wonderful_group, null);
        final EditText etCreate = mView.findViewById(R.id.et_create);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("创建一个新的精选集");
        builder.setView(mView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The title is sent as typed, with no trimming or empty check here.
                createWonderfulGroup(etCreate.getText().toString());
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    private void createWonderfulGroup(String title) {
        RestManager.getInstance().createTribeWonderfulGroup(new RestQueryMap("tribeId", mTribeId, "title", title))
                .compose(TribeManageWonderfulGroupFragment.this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // Status is compared as the string "200". On success paging is reset
                        // before the refresh, so the list reloads from the first page and includes
                        // the new group.
                        if ("200".equals(jsonObject.getString("status"))) {
                            mScrollListener.reset();
                            mRestBinder.refresh();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    private void addWonderfulGroup(String path) {
        // path is the group id; the photo id is sent as resourceIds.
        RestManager.getInstance().getTribeaddResourceToWonderfulGroups(new RestQueryMap("tribeId", mTribeId, "tribeWonderfulGroupId", path, "resourceIds", mPhotoId))
                .compose(TribeManageWonderfulGroupFragment.this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            SnackbarUtil.make(mBinding.getRoot(), "成功加入该精选集", R.color.pxGreen, R.color.pxWhite);
                            // Reads the adapter's flags, which the row click has already updated.
                            postWonderfulChanged();
                        } else {
                            // On failure a message is shown only if the response has one. The list
                            // is reloaded so the rows match the server again.
                            if (jsonObject.containsKey("message"))
                                ToastUtil.toast(jsonObject.getString("message"));
                            mScrollListener.reset();
                            mRestBinder.refresh();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error also reloads the list so the check marks match the
                        // server, then the error goes to ActionThrowable.
                        mScrollListener.reset();
                        mRestBinder.refresh();
                        new ActionThrowable().call(throwable);
                    }
                });
    }

    private void deleteWonderfulGroup(String path) {
        RestManager.getInstance().getTribeCancelWonderfulGroups(new RestQueryMap("tribeId", mTribeId, "tribeWonderfulGroupId", path, "resourceIds", mPhotoId))
                .compose(TribeManageWonderfulGroupFragment.this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The snackbar uses pxRed here, where add uses pxGreen.
                        if ("200".equals(jsonObject.getString("status"))) {
                            SnackbarUtil.make(mBinding.getRoot(), "已从该精选集中删除", R.color.pxRed, R.color.pxWhite);
                            postWonderfulChanged();
                        } else {
                            // A failed delete shows the response message if there is one and does
                            // not reload the list.
                            if (jsonObject.containsKey("message"))
                                ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Sends the photo id and whether any loaded group is still chosen under the "wonderfulChanged"
     * operation.
     */
    private void postWonderfulChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("resourceId", mPhotoId);
        bundle.putBoolean("isWonderful", mAdapter.isWonderful());
        RxBusUtil.postOperation("wonderfulChanged", bundle);
    }


    @Override
    public void onDestroyView() {
        // Ends the RestBinder subscription when the view goes away; the other streams use
        // bindToLifecycle.
        mRestBinder.unsubscribe();
        super.onDestroyView();
    }
}
