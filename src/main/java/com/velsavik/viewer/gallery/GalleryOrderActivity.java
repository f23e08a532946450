/*
 * Lets the user reorder, delete and pick the cover of a gallery's photos before saving. initView
 * reads the gallery id and cover URL, builds the list with drag support, and starts a paged
 * RestBinder whose subscriber feeds pages into GalleryOrderAdapter; a scroll observable asks for
 * further pages. Cover and delete actions from the adapter each send their own request and update
 * the adapter when the status is "200". Finish sends the changed id range as one sort request,
 * posts a refresh event on RxBus and closes. onDestroy releases the scroll and binder
 * subscriptions.
 */
package com.velsavik.viewer.gallery;

import android.content.Context;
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
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class GalleryOrderActivity extends DataBindingBaseActivity<ActivityGalleryOrderBinding> {

    public static final String CLASS_NAME = GalleryOrderActivity.class.getName();
    /**
     * Keys are prefixed with the full class name so they differ from other classes' keys, e.g.
     * com.velsavik.viewer.gallery.GalleryOrderActivity.KEY_GALLERY_ID.
     */
    public static final String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";
    public static final String KEY_COVER_URL = CLASS_NAME + ".KEY_COVER_URL";
    /**************************************************************************************************
     * Variables
     ***************************************************************************************************/

    private GalleryOrderAdapter mAdapter;
    private String mGalleryId;
    /**
     * Subscription to scroll-driven page requests; it is released in unsubscribeObservers.
     */
    private Subscription mPageSubscription;
    private EndlessOnScrollObservable mScrollListener;

    private RestBinder<Resource> mRestBinder;
    /**
     * Base URL of the cover when the screen opened; the adapter compares each photo's base URL
     * against it to show the checked state.
     */
    private String mCoverUrl;

    /**************************************************************************************************
     * Initialization
     ***************************************************************************************************/

    RestSubscriber<Resource> mRestSubscriber
            = new RestSubscriber<Resource>() {

        // A fresh first page replaces the adapter's list. The adapter keeps this list object, and
        // later moves and deletes change it in place.
        @Override
        public void onUpdate(List<Resource> resources) {
            mAdapter.bind(resources);
        }

        @Override
        public void onAppend(List<Resource> resources) {
            // Later pages are appended behind the rows already shown, including any the user has
            // reordered.
            mAdapter.bindNext(resources);
        }

        @Override
        public void onRemove(List<Resource> resources) {
            mAdapter.clear();
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
        }
    };

    /**************************************************************************************************
     * Newstance
     ***************************************************************************************************/

    public static void startInstance(Context context, String galleryId, String coverUrl) {
        // Both values travel in one Bundle stored under the inherited KEY_REST_BINDER extra.
        // initView reads the same two keys back out of the Bundle it is given.
        Intent intent = new Intent(context, GalleryOrderActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_GALLERY_ID, galleryId);
        bundle.putString(KEY_COVER_URL, coverUrl);

        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }


    /**************************************************************************************************
     * Lifecycle
     ***************************************************************************************************/

    @Override
    public void initView(Bundle savedInstanceState) {
        mGalleryId = savedInstanceState.getString(KEY_GALLERY_ID);
        mCoverUrl = savedInstanceState.getString(KEY_COVER_URL);
        // Order matters: mCoverUrl is read first because the adapter takes it in its constructor,
        // the adapter must exist before the binder's first response reaches mRestSubscriber, and
        // mRestBinder must exist before a scroll event calls loadNext.
        setupRecyclerView();
        initRestBinder();
        subscribeObservers();

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // sends a single sort request. When nothing was changed, the screen just closes.
        RxView.clicks(mBinding.tvFinish).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // If only a cover was picked, changed is true but no range was recorded, so an
                // empty id string is sent.
                if (mAdapter.isChanged()) {
                    updatePhotoOrder(mAdapter.getChangedIds());
                } else {
                    finish();
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }


    /**************************************************************************************************
     * UI
     ***************************************************************************************************/

    public void setupRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports cover and delete taps with the resource and its position at tap
        // time, and both are routed to the request methods below.
        mAdapter = new GalleryOrderAdapter(this, mCoverUrl, new GalleryOrderAdapter.GalleryOrderAdapterListener() {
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
        //构造拖拽帮助创建
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mBinding.recyclerView);

        // The adapter calls this on ACTION_DOWN on a card, so pressing a card starts a drag
        // through the helper.
        mAdapter.setDragListener(new StartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
    }


    /**************************************************************************************************
     * Rest
     ***************************************************************************************************/

    public void subscribeObservers() {
        //初始化ScrollListener
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        // Observe the ScrollListener
        mPageSubscription = mScrollListener
                .getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer page) {
                        // The emitted page number is not used; each event simply asks the binder
                        // for its next page.
                        mRestBinder.loadNext();
                    }
                });
    }

    private void unsubscribeObservers() {
        // Each is checked for null since either may not have been created.
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }

        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    private void initRestBinder() {
        // Requests 20 photos per page for this gallery, with both p2 and p4 image sizes.
        RestQueryMap restQueryMap = new RestQueryMap(
                "galleryId", mGalleryId,
                "imgsize", "p2,p4",
                "size", 20
        );

        // Pages are numbered and requested through the page query parameter.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/set/%s/photos")
                .restSubscriber(mRestSubscriber)
                .params(restQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
        // subscribe is called before load so mRestSubscriber is attached when the first page is
        // requested.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery_order;
    }

    /**************************************************************************************************
     * 设置封面
     ***************************************************************************************************/

    private void onSetCover(Resource resource, final int position) {
        RestQueryMap queryMap = new RestQueryMap(
                "galleryId", mGalleryId,
                "photoId", resource.getId()
        );
        // Only a "200" status updates the list. The new cover's base URL from the response becomes
        // the adapter's cover, and the row at the position given at tap time is marked checked.
        // Other statuses change nothing on screen, and errors go to ActionThrowable.
        RestManager.getInstance()
                .getGallayCover(queryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject result) {
                        if ("200".equals(result.getString("status"))) {
                            ToastUtil.toast("设置成功");
                            String baseUrl = result.getJSONObject("url").getString("baseUrl");
                            mAdapter.setCover(position, baseUrl);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * **********************************************************************************************
     * 删除
     * ***********************************************************************************************
     */
    private void onDeletePhotoClick(Resource resource, final int position) {

        // One photo id is sent per request. The row is removed only after the server confirms, at
        // the position the photo holds then, as earlier deletes or drags may have moved it.
        RestQueryMap queryMap = new RestQueryMap(
                "galleryId", mGalleryId,
                "deleteIds", resource.getId()
        );

        // Uses the same request as updatePhotoOrder, with deleteIds in place of sortIds.
        RestManager.getInstance()
                .getGalleryUploadPics(queryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        if ("200".equals(object.getString("status"))) {
                            ToastUtil.toast("删除成功");
                            int current = mAdapter.indexOf(resource);
                            if (current >= 0) {
                                mAdapter.deleteItem(current);
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    private void updatePhotoOrder(String ids) {
        RestQueryMap restQueryMap = new RestQueryMap(
                "galleryId", mGalleryId,
                "sortIds", ids);
        // On success, a Bundle with operation updateGalleryDetail is posted on RxBus for its
        // subscribers and the screen closes. On failure the screen stays open with the changes
        // still in place.
        RestManager.getInstance()
                .getGalleryUploadPics(restQueryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        if ("200".equals(object.getString("status"))) {
                            ToastUtil.toast("更新成功");

                            Bundle bundle = new Bundle();
                            bundle.putString("operation",
                                    "updateGalleryDetail");
                            RxBus.getInstance().post(bundle);

                            finish();
                        }
                    }
                }, new ActionThrowable());
    }



    /**************************************************************************************************
     * Lifecycle
     ***************************************************************************************************/

    @Override
    protected void onDestroy() {
        // Subscriptions are released before the base teardown so no page or scroll event reaches
        // this activity afterwards.
        unsubscribeObservers();
        super.onDestroy();
    }
}
