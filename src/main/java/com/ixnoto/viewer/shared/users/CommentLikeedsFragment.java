/*
 * Shows, in a full-screen dialog, the paged list of users who liked one comment, together with a
 * like count. setupRestBinder configures requests to /community/comment/likerList using the stored
 * id as commentId and 20 entries per page. Results flow through mRestSubscriber into
 * CommentLikeedsAdapter, replacing the list on a fresh load and appending later pages. Scrolling
 * to the end emits through EndlessOnScrollObservable, which asks the binder for the next page. The
 * scroll subscription and the binder are both released in onDestroyView.
 */
package com.ixnoto.viewer.shared.users;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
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

import java.util.List;

import rx.Subscription;

public class CommentLikeedsFragment extends DataBindingBaseDialogFragment<FragmentPictureLikeedsBinding> {
    private static final String CLASS_NAME = CommentLikeedsFragment.class.getName();
    /**
     * The value stored under this key is the id sent as commentId in every request.
     */
    private static final String KEY_PHOTO_ID = CLASS_NAME + ".KEY_RESOURCE_ID";

    private String mPhotoId;

    private CommentLikeedsAdapter mPictureLikeedsAdapter;
    private Subscription mPageSubscription;

    /**
     * Receives the binder's results: onUpdate replaces the adapter's list, onAppend adds a page,
     * and an Integer extra becomes the like-count text while other objects are ignored. It calls
     * mPictureLikeedsAdapter, so initRecyclerView must have run before results arrive.
     */
    private RestSubscriber<PictureLikeeds.PictureLikeedsEntity> mRestSubscriber = new RestSubscriber<PictureLikeeds.PictureLikeedsEntity>() {
        @Override
        public void onUpdate(List<PictureLikeeds.PictureLikeedsEntity> data) {
            mPictureLikeedsAdapter.bind(data);
        }

        @Override
        public void onAppend(List<PictureLikeeds.PictureLikeedsEntity> data) {
            mPictureLikeedsAdapter.bindNext(data);
        }

        @Override
        public void onOtherObject(Object object) {
            if (object instanceof Integer) {
                int count = (int) object;
                mBinding.tvLikeCount.setText(count + "点赞");
            }
        }
    };

    private RestBinder mRestBinder;

    /**
     * Only the id goes into the arguments, and initBundle reads it back into mPhotoId.
     */
    public static CommentLikeedsFragment newInstance(String photoId) {
        CommentLikeedsFragment commentLikeedsFragment = new CommentLikeedsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_ID, photoId);
        commentLikeedsFragment.setArguments(bundle);
        return commentLikeedsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, com.anji.captcha.R.style.AppTheme);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mPhotoId = bundle.getString(KEY_PHOTO_ID);
    }

    @Override
    protected void initRecyclerView() {
        FragmentActivity activity = getActivity();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mPictureLikeedsAdapter = new CommentLikeedsAdapter(activity, this);
        mBinding.recyclerView.setAdapter(mPictureLikeedsAdapter);
        mBinding.recyclerView.addItemDecoration(
                new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initListener() {
        // Each end-of-list emission calls loadNext. The lambda reads mRestBinder when it fires, so
        // the binder built in initLoadData must exist by the first emission.
        mPageSubscription = EndlessOnScrollObservable
                .create(mBinding.recyclerView)
                .getObservable()
                .subscribe(integer -> mRestBinder.loadNext());
    }

    @Override
    protected void initLoadData() {
        // The binder is built here rather than in a field initializer because it needs mPhotoId
        // from the arguments. subscribe attaches mRestSubscriber before load issues the first
        // request.
        setupRestBinder();
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void setupRestBinder() {
        // With indexed pagination, later pages are requested through the page query parameter,
        // while commentId and size stay the same on every request.
        mRestBinder = RestBinder.<PictureLikeeds.PictureLikeedsEntity>builder()
                .endpoint("/community/comment/likerList")
                .restSubscriber(mRestSubscriber)
                .params(new RestQueryMap("commentId", mPhotoId, "size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * Stops scroll-driven paging and the binder's updates so that nothing reaches the adapter or
     * binding after the view is gone. Both fields must already be set by the time this runs.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_picture_likeeds;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, so the title bar is removed
        // right after the base dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window is sized here because the dialog exists by now. MATCH_PARENT in both
        // directions makes the dialog fill the screen, and windowAnimations sets the fade used
        // when it shows and hides.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeObservers();
    }

}
