/*
 * Lets a user reorder a gallery's photos, pick a cover and remove photos, then saves the new
 * order. A RestBinder loads pages of photos into TribeManageGalleryOrderAdapter through
 * mRestSubscriber, and an endless-scroll observable asks it for each next page. The adapter
 * reports cover and delete taps back here; each one calls the server and updates the adapter only
 * on success. Finish sends the ids of the changed range as the new order, posts an RxBus event and
 * closes, and onDestroy releases the paging and binder subscriptions.
 */
package com.velsavik.viewer.tribe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityGalleryOrderBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.gallery.SimpleItemTouchHelperCallback;
import com.velsavik.viewer.gallery.StartDragListener;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class TribeManageGalleryOrderActivity extends DataBindingBaseActivity<ActivityGalleryOrderBinding> {

    public static final String CLASS_NAME = TribeManageGalleryOrderActivity.class.getName();
    public static final String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";
    public static final String KEY_COVER_URL = CLASS_NAME + ".KEY_COVER_URL";
    private TribeManageGalleryOrderAdapter mAdapter;
    private String mGalleryId;
    private String mCoverUrl;
    private Subscription mPageSubscription;
    private EndlessOnScrollObservable mScrollListener;
    private RestBinder<Resource> mRestBinder;

    /**
     * Both values travel inside one Bundle stored under KEY_REST_BINDER, a key this class does not
     * declare; initView reads them back by KEY_GALLERY_ID and KEY_COVER_URL from the Bundle it is
     * given.
     */
    public static void startInstance(Context context, String galleryId, String coverUrl) {
        Intent intent = new Intent(context, TribeManageGalleryOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GALLERY_ID, galleryId);
        bundle.putString(KEY_COVER_URL, coverUrl);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // mCoverUrl must be set before setupRecyclerView hands it to the adapter constructor, and
        // the adapter must exist before initRestBinder, because mRestSubscriber writes every page
        // into mAdapter.
        mGalleryId = savedInstanceState.getString(KEY_GALLERY_ID);
        mCoverUrl = savedInstanceState.getString(KEY_COVER_URL);
        setupRecyclerView();
        initRestBinder();
        subscribeObservers();

        // throttleFirst lets one click through per second, so a double tap does not send the order
        // twice. With no recorded change the screen simply closes; otherwise it closes only after
        // updatePhotoOrder succeeds.
        RxView.clicks(mBinding.tvFinish).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mAdapter.isChanged()) {
                    updatePhotoOrder(mAdapter.getChangedIds());
                } else {
                    finish();
                }

            }
        }, new ActionThrowable());

        // Close leaves without sending the order, but cover and delete changes were already sent
        // when they were made.
        RxView.clicks(mBinding.ivClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    public void setupRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TribeManageGalleryOrderAdapter(this, mCoverUrl, new TribeManageGalleryOrderAdapter.GalleryOrderAdapterListener() {
            @Override
            public void setCover(Resource resource, int position) {
                onSetCover(resource, position);
            }

            @Override
            public void deletePhoto(Resource resource, int position) {
                onDeletePhotoClick(resource, position);
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);
        // The ItemTouchHelper callback is built around the adapter, which handles each move in
        // onItemMove; the drag listener below lets the adapter start a drag as soon as a card is
        // touched.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mBinding.recyclerView);

        mAdapter.setDragListener(new StartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                helper.startDrag(viewHolder);
            }
        });
    }

    private void initRestBinder() {
        // size sets 20 photos per page; paging is indexed, the page number goes out as the page
        // parameter, and pages after the first are requested by loadNext from the scroll observer.
        RestQueryMap map = new RestQueryMap("galleryId", mGalleryId, "imgsize", "p2,p4", "size", 20);
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/set/%s/photos")
                .restSubscriber(mRestSubscriber)
                .params(map)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();

        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * position is the adapter index at tap time and is reused when the response arrives. Only
     * status "200" changes the view: the returned url.baseUrl becomes the cover and every other
     * item is unchecked; other statuses give no feedback, and errors go to ActionThrowable.
     */
    private void onSetCover(Resource resource, final int position) {
        RestQueryMap restQueryMap = new RestQueryMap("galleryId", mGalleryId, "photoId", resource.getId());
        RestManager.getInstance().getGallayCover(restQueryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("设置成功");
                            String baseUrl = jsonObject.getJSONObject("url").getString("baseUrl");
                            mAdapter.setCover(position, baseUrl);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Deletion happens only after confirmation; both buttons record the dialog click for
     * analytics.
     */
    private void onDeletePhotoClick(final Resource resource, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete_resource_from_today_set)
                .setPositiveButton(R.string.sure_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete(resource.getId(), position);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create().show();
    }

    /**
     * On "200" the row at the position captured when the dialog opened is removed locally;
     * otherwise the server's message is shown.
     */
    private void doDelete(String id, final int position) {
        RestQueryMap restQueryMap = new RestQueryMap("resourceId", id, "setId", mGalleryId);
        RestManager.getInstance().deleteTodaySetResource(restQueryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("移出成功");
                            mAdapter.deleteItem(position);
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * ids is the comma-separated list from getChangedIds, sent as sortIds. On "200" a Bundle with
     * operation updateGalleryDetail goes out on RxBus for any subscriber handling it, and only
     * then does the screen close; any other status keeps it open.
     */
    private void updatePhotoOrder(String ids) {
        RestManager.getInstance().getGalleryUploadPics(new RestQueryMap("galleryId", mGalleryId, "sortIds", ids))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("更新成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("operation", "updateGalleryDetail");
                            RxBus.getInstance().post(bundle);
                            finish();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Each emission requests the next page and ignores the Integer value; the subscription is kept
     * so onDestroy can end it.
     */
    public void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mRestBinder.loadNext();
            }
        });
    }

    private void unsubscribeObservers() {
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    /**
     * The field is initialized when the activity is constructed, so it exists before
     * initRestBinder passes it to the builder. onUpdate replaces the adapter's list, onAppend adds
     * a page, and onRemove empties it.
     */
    RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> resources) {
            mAdapter.bind(resources);
        }

        @Override
        public void onAppend(List<Resource> resources) {
            mAdapter.bindNext(resources);
        }

        @Override
        public void onRemove(List<Resource> resources) {
            mAdapter.clear();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps page callbacks from reaching the adapter of a
        // closing screen.
        unsubscribeObservers();
        super.onDestroy();
    }
}
