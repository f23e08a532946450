/*
 * Lists the current user's galleries in a paged list so the user can put one photo into a gallery,
 * take it out of one, or create a new gallery and have the photo added to it. startInstance packs
 * the photo and the source page into the intent, and initView reads them back. initView then
 * builds a RestBinder for the gallery list, sets up the adapter and starts loading, and more pages
 * are fetched as the list scrolls. Row taps from the adapter and gallery-creation events from
 * RxBus both end in the same add or delete request, which closes the screen on success. The
 * RestBinder is released in onDestroy, while the other subscriptions end through bindToLifecycle.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentAddToGalleryBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.functions.Action1;

public class AddToGalleryActivity extends DataBindingBaseActivity<FragmentAddToGalleryBinding> {

    /**
     * startInstance stores the photo and the source page under these keys, and initView reads the
     * same keys.
     */
    private static final String KEY_PHOTO = AddToGalleryActivity.class.getName() + ".KEY_PHOTO";
    private static final String KEY_SOURCE_PAGE = AddToGalleryActivity.class.getName() + ".KEY_SOURCE_PAGE";
    private static final String CLASS_NAME = "com.ixnoto.viewer.shared.galleries.AddToGalleryActivity";

    private String mPhotoId;
    private String mUserId;

    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private AddToGalleryAdapter mGalleriesAdapter;
    private EndlessOnScrollObservable mScrollListener;

    private Resource mPhoto;
    private Tracking.Page mSourcePage;

    /**
     * Receives RestBinder results: onUpdate replaces the adapter's list and onAppend adds later
     * pages to its end. Both use mGalleriesAdapter, so the adapter must exist before any load
     * starts.
     */
    private RestSubscriber<PersonalGallery> mRestSubscriber = new RestSubscriber<PersonalGallery>() {
        @Override
        public void onUpdate(List<PersonalGallery> usersGalleries) {
            mGalleriesAdapter.bind(usersGalleries);
        }

        @Override
        public void onAppend(List<PersonalGallery> usersGalleries) {
            mGalleriesAdapter.bindNext(usersGalleries);
        }
    };

    /**
     * The photo and the page are Serializable values packed into one bundle, which goes into the
     * intent under the KEY_REST_BINDER extra. photo must be non-null, because initView calls getId
     * on it.
     */
    public static void startInstance(Context context, Resource photo, Tracking.Page sourcePage) {
        Intent intent = new Intent(context, AddToGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHOTO, photo);
        bundle.putSerializable(KEY_SOURCE_PAGE, sourcePage);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_to_gallery;
    }

    @Override
    public void initView(Bundle bundle) {
        // These casts match the types startInstance wrote. A missing photo makes the getId call
        // below throw.
        mPhoto = (Resource) bundle.getSerializable(KEY_PHOTO);
        mSourcePage = (Tracking.Page) bundle.getSerializable(KEY_SOURCE_PAGE);
        mPhotoId = mPhoto.getId();
        mUserId = User.getCurrentUserId();
        // Order matters here: subscribeObservers uses the RestBinder and the RecyclerView adapter
        // that the two calls before it create.
        setupRestBinder();
        setupRecyclerView();
        subscribeObservers();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Opening the create screen does not add the photo by itself. The new gallery comes back
        // through the RxBus subscription below.
        mBinding.flNew.setOnClickListener(v -> {
            CreateGalleryActivity.startInstance(this, CreateGalleryActivity.makeArgs(true, false, 0));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBinding.ivClose.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Listens for bundles posted on the shared bus while this screen is alive. bindToLifecycle
        // ends the subscription together with the activity.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(bundle -> {
                    if ("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals(bundle.getString("operation"))) {
                        onBackPressed();
                    } else if (bundle.containsKey("personalGallery")) {
                        PersonalGallery personalGallery = (PersonalGallery) bundle.getSerializable("personalGallery");
                        mGalleriesAdapter.bindNext(personalGallery);
                        savePhotoToGallery(personalGallery);
                    }
                }, new ActionThrowable());
    }

    /**
     * Sends the photo id as addIds for this gallery. Only a status of exactly the string "200"
     * counts as success: it shows a confirmation toast, records the add in both trackers and
     * closes the screen. Any other status shows the server's message if there is one and otherwise
     * does nothing, leaving the screen open. For example, status "403" with no message gives the
     * user no feedback.
     */
    private void savePhotoToGallery(final PersonalGallery gallery) {
        RestManager.getInstance().getGalleryUploadPics(new RestQueryMap("galleryId", gallery.getId(), "addIds", mPhotoId))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    if ("200".equals(jsonObject.getString("status"))) {
                        ToastUtil.toast("已添加到影集");
                        PxSensors.trackAddToGalleryClick(mPhoto, gallery.getId());
                        ViewsLogger.INSTANCE.logAddToGallery(mSourcePage, mPhoto, gallery.getId());
                        onBackPressed();
                    } else if (jsonObject.containsKey("message")) {
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                }, new ActionThrowable());
    }

    /**
     * Makes the same request as savePhotoToGallery but with deleteIds, so it takes the photo out
     * of the gallery. Success shows a toast and closes the screen, with no tracking calls.
     */
    private void deletePhotoFromGallery(final PersonalGallery gallery) {
        RestManager.getInstance().getGalleryUploadPics(new RestQueryMap("galleryId", gallery.getId(), "deleteIds", mPhotoId))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    if ("200".equals(jsonObject.getString("status"))) {
                        ToastUtil.toast("该作品已移除");
                        onBackPressed();
                    } else if (jsonObject.containsKey("message")) {
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                }, new ActionThrowable());
    }

    /**
     * Every page request sends the same user and photo ids plus fixed imgsize and size values. The
     * page number goes in the "page" parameter that the builder below names.
     */
    private static RestQueryMap buildQueryMap(String userId, String photoId) {
        return new RestQueryMap("userId", userId, "photoId", photoId, "imgsize", "p2,p4", "size", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mUserId, mPhotoId);

        mRestBinder = RestBinder.<PersonalGallery>builder()
                .endpoint("/user-details/%s/set")
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        mGalleriesAdapter = new AddToGalleryAdapter(this, new AddToGalleryAdapter.OnNewGalleryClickListener() {
            @Override
            public void onGalleryClick(PersonalGallery gallery) {
                // When the current user did not upload the photo and the gallery's resource type
                // is 1, the add waits for a confirmation dialog. Only the positive button saves,
                // and cancelling just dismisses. In every other case the photo is saved at once.
                if (!User.isCurrentUserId(mPhoto.getUploaderId()) && (gallery.getResourceType() == 1)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddToGalleryActivity.this)
                            .setTitle(R.string.add_photo_to_my_personal_set)
                            .setMessage(R.string.add_photo_to_my_personal_set_will_cancel_the_label).setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                            .setPositiveButton(R.string.add_to_gallery, (dialog, which) -> {
                                dialog.dismiss();
                                savePhotoToGallery(gallery);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    savePhotoToGallery(gallery);
                }
            }

            @Override
            public void onGalleryDeleteClick(PersonalGallery gallery) {
                deletePhotoFromGallery(gallery);
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mGalleriesAdapter);
    }

    private void subscribeObservers() {
        // Each value from the scroll observable asks the binder for the next page. This
        // subscription is tied to the activity lifecycle like the others.
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener.getObservable()
                .compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mRestBinder.loadNext();
                    }
                });

        // subscribe is called before load, so the binder already has mRestSubscriber attached when
        // the first results arrive.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        mRestBinder.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        // The RestBinder is not bound to the lifecycle, so it is unsubscribed here before the base
        // class tears down.
        unsubscribeObservers();
        super.onDestroy();
    }
}
