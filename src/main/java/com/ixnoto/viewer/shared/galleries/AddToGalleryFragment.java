/*
 * Lets the user add a photo to one of their personal galleries, remove it from one, or start
 * creating a new gallery. The photo travels serialized in the bundle from makeArgs and is read by
 * initBundle. finishCreateView then builds the REST binder and the adapter before subscribing and
 * loading, because loading delivers pages through mRestSubscriber straight into the adapter.
 * Scrolling near the end of the list requests further pages. An RxBus listener either closes the
 * screen or appends a gallery it receives and saves the photo into it. A successful add or remove
 * also closes the screen.
 */
package com.ixnoto.viewer.shared.galleries;

import androidx.appcompat.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentAddToGalleryBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.functions.Action1;

public class AddToGalleryFragment extends DataBindingBaseFragment<FragmentAddToGalleryBinding> {
    private static final String CLASS_NAME = "com.ixnoto.viewer.shared.galleries.AddToGalleryFragment";
    /**
     * The key is prefixed with the class name so it won't collide with other extras that share the
     * bundle.
     */
    private static final String KEY_PHOTO = CLASS_NAME + ".KEY_PHOTO";

    private AddToGalleryAdapter mGalleriesAdapter;

    private RestBinder mRestBinder;
    private EndlessOnScrollObservable mScrollListener;

    private String mUserId;
    private RestQueryMap mQueryMap;
    private String mPhotoId;
    private Resource mPhoto;
    
    /**
     * onUpdate replaces the adapter's contents with a fresh page, and onAppend adds a following
     * page. Both need mGalleriesAdapter to exist, which holds because setupRecyclerView runs
     * before subscribeObservers starts loading.
     */
    private RestSubscriber<PersonalGallery> mRestSubscriber = new RestSubscriber<PersonalGallery>() {
        @Override
        public void onUpdate(List<PersonalGallery> galleries) {
            mGalleriesAdapter.bind(galleries);
        }

        @Override
        public void onAppend(List<PersonalGallery> galleries) {
            mGalleriesAdapter.bindNext(galleries);
        }
    };

    public static AddToGalleryFragment newInstance(Bundle bundle) {
        AddToGalleryFragment fragment = new AddToGalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the photo under KEY_PHOTO, where initBundle reads it back. Pass the result to
     * newInstance.
     */
    public static Bundle makeArgs(Resource photo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHOTO, photo);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mPhoto = (Resource) bundle.getSerializable(KEY_PHOTO);
        // The bundle must carry the photo. A missing key leaves mPhoto null, and getId then throws
        // NullPointerException.
        mPhotoId = mPhoto.getId();
        mUserId = User.getCurrentUserId();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_to_gallery;
    }

    @Override
    public void finishCreateView() {
        setupRestBinder();
        setupRecyclerView();
        subscribeObservers();
    }

    protected void initToolBar() {
        super.initToolBar();
        mBinding.topToolbar.setTitle(getString(R.string.galleries));

        // The back icon is set on the action bar when one exists and again directly on the
        // toolbar, so the toolbar shows it even if getSupportActionBar returns null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_normal);
        }

        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands navigation to the activity's back handling, then reports the click to the
                // analytics helper.
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    protected void initListener() {
        super.initListener();
        // Listens for Bundle events on the shared bus. bindToLifecycle ends the subscription
        // together with the fragment, so the handler never touches a torn-down view.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(bundle -> {
                            // The finish operation just closes the screen. Any other bundle that
                            // carries a personalGallery appends that gallery to the list and saves
                            // the photo into it at once, and the screen then closes if the save
                            // succeeds.
                            if ("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals
                                    (bundle.getString("operation"))) {
                                activity.onBackPressed();
                            } else {
                                if (bundle.containsKey("personalGallery")) {
                                    PersonalGallery personalGallery = (PersonalGallery) bundle.getSerializable("personalGallery");
                                    mGalleriesAdapter.bindNext(personalGallery);
                                    savePhotoToGallery(personalGallery);
                                }
                            }
                        }

                        , new ActionThrowable());
    }

    /**
     * Sends the photo id as addIds. deletePhotoFromGallery uses the same endpoint with deleteIds,
     * so the parameter name picks the operation. On status "200" it shows a confirmation, records
     * an analytics event with the gallery id and goes back. Any other status shows the server
     * message if one exists and stays silent otherwise. Request errors go to ActionThrowable.
     */
    private void savePhotoToGallery(PersonalGallery personalGallery) {
        RestManager.getInstance()
                .getGalleryUploadPics(new RestQueryMap("galleryId",personalGallery.getId(),"addIds",mPhotoId))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    if ("200".equals(jsonObject.getString("status"))) {// 添加成功
                        ToastUtil.toast("已添加到影集");
                        PxSensors.trackAddToGalleryClick(mPhoto,personalGallery.getId());
                        activity.onBackPressed();
                    } else if (jsonObject.containsKey("message")) {
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                },new ActionThrowable());
    }

    /**
     * Mirrors savePhotoToGallery with deleteIds instead of addIds, and records no analytics event
     * on success.
     */
    private void deletePhotoFromGallery(PersonalGallery personalGallery) {
        RestManager.getInstance()
                .getGalleryUploadPics(new RestQueryMap("galleryId",personalGallery.getId(),"deleteIds",mPhotoId))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    if ("200".equals(jsonObject.getString("status"))) {// 删除成功
                        ToastUtil.toast("该作品已移除");
                        activity.onBackPressed();
                    } else if (jsonObject.containsKey("message")) {
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                },new ActionThrowable());
    }

    private static RestQueryMap buildQueryMap(String userId,String photoId) {
        // For userId "u1" and photoId "p9" the map holds userId=u1, photoId=p9, the fixed imgsize
        // value and size=20, so each request asks for 20 galleries.
        return new RestQueryMap("userId", userId, "photoId", photoId,"imgsize", "p2,p4", "size", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mUserId,mPhotoId);
        // The binder keeps mQueryMap as its base parameters, pages with the query parameter named
        // page, and sends results to mRestSubscriber, which fills the adapter.
        mRestBinder =
                RestBinder.<PersonalGallery>builder()
                        .endpoint("/user-details/%s/set")
                        .restSubscriber(mRestSubscriber)
                        .params(mQueryMap)
                        .isIndexedPagination(true)
                        .forceNewResponse(true)
                        .nextPageQueryParamName("page")
                        .build();
    }

    private void setupRecyclerView() {
        mGalleriesAdapter =
                new AddToGalleryAdapter(activity,new AddToGalleryAdapter.OnNewGalleryClickListener() {

                    @Override
                    public void onNewGalleryClick() {
                        // The empty string, flags and 0 go unchanged to
                        // CreateTribeGalleryActivity.makeArgs, whose meaning is defined there.
                        CreateTribeGalleryActivity.startInstance(getActivity(), CreateTribeGalleryActivity.makeArgs("", true, false, 0));
                    }

                    @Override
                    public void onGalleryClick(PersonalGallery personalGallery) {
                        // Tapping a gallery row adds the photo to it. The row's delete action
                        // removes the photo from that gallery instead.
                        savePhotoToGallery(personalGallery);
                    }

                    @Override
                    public void onGalleryDeleteClick(PersonalGallery personalGallery) {
                        deletePhotoFromGallery(personalGallery);
                    }
                });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(mGalleriesAdapter);
    }

    private void subscribeObservers() {
        mScrollListener =
                EndlessOnScrollObservable.create(mBinding.recyclerView);

        // Each emission asks the binder for the next page. The emitted position is not used, and
        // bindToLifecycle stops the stream with the fragment.
        mScrollListener
                .getObservable()
                .compose(bindToLifecycle())
                .subscribe(
                        new Action1<Integer>() {
                            @Override
                            public void call(Integer lastVisibleItemPosition) {
                                mRestBinder.loadNext();
                            }
                        });

        // The binder is subscribed before load is called, so the first page is requested only
        // after mRestSubscriber is attached.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        mRestBinder.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Releases the binder's subscription before the base class tears the view down, so later
        // responses cannot reach the adapter of a destroyed list.
        unsubscribeObservers();
        super.onDestroyView();
    }
}
