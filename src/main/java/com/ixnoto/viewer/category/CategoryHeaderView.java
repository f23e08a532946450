/*
 * Compound header that inflates its own layout, shows a cover image and title, and fetches details
 * for a cover photo in the background so that tapping the cover can open a single-photo focus
 * view. bind() loads the picture and title at once and starts the detail request. The click
 * handler acts only after that request has stored a result. A request cut off by detaching from
 * the window is retried on reattach, because mPendingPhotoId survives the detach while the
 * subscription is cleared.
 */
package com.ixnoto.viewer.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;

import rx.Subscription;
import rx.functions.Action1;

public class CategoryHeaderView extends RelativeLayout {

    @BindView(R.id.imageview_cover)
    ImageView ivPic;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    private Unbinder mUnbinder;
    /**
     * Set only by a successful detail response and null until then, so clicks on the cover do
     * nothing before that.
     */
    private ResourceDetail mResourceDetail;
    /**
     * Holds the active or last detail request. It stays non-null after the request finishes and is
     * cleared only on detach, which is how onAttachedToWindow recognizes a load interrupted by a
     * detach.
     */
    private Subscription mDetailSubscription;
    /**
     * Photo id of a request still in flight. Either callback clears it, so a non-null value after
     * a detach means the load never completed.
     */
    private String mPendingPhotoId;

    public CategoryHeaderView(Context context) {
        super(context);
        init(null, 0);
    }

    public CategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CategoryHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot makes the inflated layout children of this view, which
        // ButterKnife.bind(this) then searches for the cover and title views.
        inflater.inflate(R.layout.category_header_view, this, true);
        mUnbinder = ButterKnife.bind(this);
    }

    public void bind(String pic, String title, String coverPhotoId) {
        PxImageLoader.getSharedInstance().load(pic, ivPic, R.color.pxGrey);
        tvTitle.setText(title);
        loadPhotoDetails(coverPhotoId);
    }

    private void loadPhotoDetails(String coverPhotoId) {
        if (TextUtils.isEmpty(coverPhotoId)) {
            return;
        }
        RestQueryMap restQueryMap = new RestQueryMap("photoId", coverPhotoId, "imgsize", "p2,p4");
        // Cancel any earlier request so that a late response for a previous cover cannot overwrite
        // mResourceDetail for the new one.
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        mPendingPhotoId = coverPhotoId;
        mDetailSubscription = RestManager.getInstance().getPhotoDetails(restQueryMap).subscribe(new Action1<ResourceDetail>() {
            @Override
            public void call(ResourceDetail resourceDetail) {
                mPendingPhotoId = null;
                mResourceDetail = resourceDetail;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mPendingPhotoId = null;
                // Errors are ignored; the cover simply stays non-clickable.
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Example: bind() starts a load and the view is detached before the response arrives.
        // onDetachedFromWindow nulls the subscription while mPendingPhotoId keeps the id, so on
        // reattach both checks pass and the same id is fetched again.
        if (mPendingPhotoId != null && mDetailSubscription == null) {
            loadPhotoDetails(mPendingPhotoId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
            mDetailSubscription = null;
        }
    }

    @OnClick(R.id.imageview_cover)
    public void onClickCover(View view) {
        if (mResourceDetail != null) {
            startFocusViewActivity(mResourceDetail);
        }
    }

    /**
     * Copies the fields the focus view needs from the detail into a fresh Resource and passes it
     * as the only photo, with pagination off so the viewer shows just this cover.
     */
    private void startFocusViewActivity(ResourceDetail mResourceDetail) {
        Resource resource = new Resource();
        resource.setId(mResourceDetail.getId());
        resource.setUrl(mResourceDetail.getUrl());
        resource.setTitle(mResourceDetail.getTitle());
        resource.setUploaderInfo(mResourceDetail.getUploaderInfo());
        resource.setResourceType(mResourceDetail.getResourceType());
        resource.setCommentCount(mResourceDetail.getCommentCount());
        resource.setPictureLikeedCount(mResourceDetail.getPictureLikeedCount());
        FocusViewActivity.builder()
            .context(getContext())
            .photoId(resource.getId())
            .shouldPaginate(false)
            .onePhoto(resource)
            .build();
    }
}
