/*
 * Runs a full-screen dialog listing the users who liked one photo, with a close button and a
 * like-count label. newInstance puts the photo id into the arguments, and initBundle reads it
 * back. A RestBinder fetches pages of 20 from the photo's liked endpoint. mRestSubscriber sends
 * the first page to the adapter's bind, later pages to bindNext, and an Integer extra to the
 * like-count text. Reaching the end of the list asks the binder for the next page. onDestroyView
 * unsubscribes both the scroll stream and the binder, so both must have been set up by then.
 */
package com.ixnoto.viewer.shared.users;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentPictureLikeedsBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.recyclerview.DividerItemDecoration;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.picturelikeeds.PictureLikeeds;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.Subscription;

public class PictureLikeedsFragment extends DataBindingBaseDialogFragment<FragmentPictureLikeedsBinding> {
    private final static String CLASS_NAME = "com.ixnoto.viewer.shared.users.PictureLikeedsFragment";
    /**
     * The key is prefixed with the class name so it cannot clash with other entries in the
     * arguments bundle.
     */
    private final static String KEY_PHOTO_ID = PictureLikeedsFragment.class.getName()+".KEY_RESOURCE_ID";

    private String mPhotoId;

    private RestBinder mRestBinder;

    private Subscription mPageSubscription;

    private PictureLikeedsAdapter mPictureLikeedsAdapter;

    /**
     * Receives the binder's results. onUpdate replaces the adapter data and onAppend adds a page.
     */
    private RestSubscriber<PictureLikeeds.PictureLikeedsEntity> mRestSubscriber =
            new RestSubscriber<PictureLikeeds.PictureLikeedsEntity>() {

        @Override
        public void onUpdate(List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsList) {
            mPictureLikeedsAdapter.bind(pictureLikeedsList);
        }

        @Override
        public void onAppend(List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsList) {
            mPictureLikeedsAdapter.bindNext(pictureLikeedsList);
        }

        @Override
        public void onOtherObject(Object otherObject) {
            // Only an Integer is treated as the like count. Any other extra object is ignored.
            if (otherObject instanceof Integer){
                int likeCount = (int)otherObject;
                mBinding.tvLikeCount.setText(likeCount + "点赞");
            }
        }
    };

    /**
     * The photo id goes into the fragment arguments rather than a field, so it is available again
     * when the framework recreates the fragment.
     */
    public static PictureLikeedsFragment newInstance(String photoId){
        PictureLikeedsFragment pictureLikeedsFragment = new PictureLikeedsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_ID,photoId);
        pictureLikeedsFragment.setArguments(bundle);
        return pictureLikeedsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The style is set before the base class builds the view and dialog.
        setStyle(DialogFragment.STYLE_NORMAL, com.anji.captcha.R.style.AppTheme);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_picture_likeeds;
    }

    @Override
    protected void initBundle(Bundle args) {
        mPhotoId = args.getString(KEY_PHOTO_ID);
    }

    @Override
    protected void initRecyclerView() {
        FragmentActivity context = getActivity();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Passes this fragment so the adapter can dismiss the dialog before opening a profile.
        mPictureLikeedsAdapter = new PictureLikeedsAdapter(context,this);
        mBinding.recyclerView.setAdapter(mPictureLikeedsAdapter);
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(context,1));
    }

    @Override
    protected void initListener() {
        // Each end-of-scroll emission requests the next page. The lambda reads mRestBinder only
        // when it fires, so the binder must have been built by then.
        mPageSubscription = EndlessOnScrollObservable.create(mBinding.recyclerView).getObservable()
                .subscribe(visibleItemCount -> mRestBinder.loadNext());

        mBinding.closeImageView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initLoadData() {
        setupRestBinder();
        // subscribe comes before load, so the subscriber is attached when the first page is
        // requested.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Requests page size 20 with the photo id in the query map, and uses indexed pagination that
     * sends the page number as the "page" parameter.
     */
    private void setupRestBinder(){
        mRestBinder = RestBinder.<PictureLikeeds.PictureLikeedsEntity>builder()
                .endpoint("/res/relation/{photoId}/liked")
                .restSubscriber(mRestSubscriber)
                .params(new RestQueryMap("photoId",mPhotoId,"size",20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }
    /**
     * Stops the end-of-scroll paging and the binder's delivery. Both fields must be non-null here.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar must be removed before the dialog's content is set, so it is done right
        // after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expands the dialog window to fill the screen and gives it a fade animation. This runs
        // after the base setup, when the dialog and its window exist.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops scroll paging and REST callbacks from reaching the adapter or
        // mBinding after the view is gone.
        unsubscribeObservers();
    }
}
