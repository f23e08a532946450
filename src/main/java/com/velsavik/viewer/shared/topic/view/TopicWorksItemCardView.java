/*
 * Renders one selectable work in a topic's works grid and reports taps to a
 * TopicWorksSelectorListener. bind(item, position) stores the Resource and its position in fields
 * that the two throttled click streams, set up once from init, read when they fire. Card taps go
 * to onClick and checkbox taps go to onCheck. The checkbox image follows isChecked only when bind
 * runs, so a change to that flag shows after the next bind.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicWorksBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.shared.topic.TopicWorksSelectorListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class TopicWorksItemCardView extends ItemCardView<ItemCardViewTopicWorksBinding> {

    /**
     * Last bound item and position; null and 0 until bind(item, position) runs, and a tap before
     * that passes those values to the listener.
     */
    private Resource mItem;
    private int mPosition;
    /**
     * Optional; while it is null every tap is dropped.
     */
    private TopicWorksSelectorListener mListener;

    public void setListener(TopicWorksSelectorListener listener) {
        this.mListener = listener;
    }

    public TopicWorksItemCardView(Context context) {
        super(context);
    }

    public TopicWorksItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicWorksItemCardView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        // Subscriptions are made once per view from init, so a reused view keeps them and only the
        // bound fields change between binds.
        initListeners();
    }

    private void initListeners() {
        // throttleFirst passes the first tap and drops the rest within 200 ms, so a quick double
        // tap reports once; stream errors go to ActionThrowable.
        RxView.clicks(mBinding.getRoot()).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    if (mListener != null) {
                        mListener.onClick(mItem, mPosition);
                    }
                }, new ActionThrowable());
        // The checkbox has its own stream, so a tap on it reports onCheck with the same item and
        // position.
        RxView.clicks(mBinding.ivCheckbox).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    if (mListener != null) {
                        mListener.onCheck(mItem, mPosition);
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_topic_works;
    }

    @Override
    public void bind(DataItem item) {

    }

    public void bind(DataItem item, int position) {
        // The cast throws ClassCastException if the item is not a Resource.
        Resource resource = (Resource) item;
        mItem = resource;
        mPosition = position;
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP1(resource.getUrl()), mBinding.ivCover, R.color.pxGrey);
        // Types 2 and 4 show their badges. Type 0 and any other type hide every badge.
        if (resource.getResourceType() == 2) {
            // The count badge shows the raw number, e.g. photoCount 5 shows "5".
            mBinding.tvGroupPhotoCount.setText(String.valueOf(resource.getPhotoCount()));
            mBinding.tvGroupPhotoCount.setVisibility(VISIBLE);
            mBinding.viewVideoGradient.setVisibility(GONE);
            mBinding.tvVideoTime.setVisibility(GONE);
        } else if (resource.getResourceType() == 4) {
            mBinding.tvGroupPhotoCount.setVisibility(GONE);
            // A missing videoInfo shows "00:00" rather than failing on the null.
            if (resource.getVideoInfo() != null) {
                mBinding.tvVideoTime
                        .setText(PxDateTimeUtil.getTimeDuration(resource.getVideoInfo().getTimeLong()));
            } else {
                mBinding.tvVideoTime.setText("00:00");
            }
            mBinding.viewVideoGradient.setVisibility(VISIBLE);
            mBinding.tvVideoTime.setVisibility(VISIBLE);
        } else {
            mBinding.tvGroupPhotoCount.setVisibility(GONE);
            mBinding.viewVideoGradient.setVisibility(GONE);
            mBinding.tvVideoTime.setVisibility(GONE);
        }
        // The image is set on both branches so a reused view never keeps the previous item's check
        // state.
        if (resource.isChecked()) {
            mBinding.ivCheckbox.setImageResource(R.mipmap.icon_topic_works_selected);
        } else {
            mBinding.ivCheckbox.setImageResource(R.mipmap.icon_topic_works_unselected);
        }
    }

}
