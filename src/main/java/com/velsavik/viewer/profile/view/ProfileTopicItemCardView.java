/*
 * Shows one topic card with a cover, title and work count, and opens the topic detail screen on
 * tap. bind stores the TopicItem in mTopicItem. The click subscription is set up once in init and
 * reads that field later, so each rebind only changes which topic a tap acts on, and a tap before
 * any bind does nothing. The item's log state picks which analytics event is sent after
 * navigating.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileTopicBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.topic.TopicDetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ProfileTopicItemCardView extends ItemCardView<ItemCardViewProfileTopicBinding> {

    private TopicItem mTopicItem;

    public ProfileTopicItemCardView(Context context) {
        super(context);
    }

    public ProfileTopicItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileTopicItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // throttleFirst passes the first tap and drops any further taps in the next 200 ms, so a
        // quick double tap opens the detail screen once.
        RxView.clicks(mBinding.clTopic)
                .throttleFirst(200L,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mTopicItem != null) {
                            goToDetail(mTopicItem);
                            // State 1 logs "myprofile_topic" and state 2 logs "profile_topic". Any
                            // other value sends no event.
                            if (1 == mTopicItem.getLogState()) {
                                PxLogUtil.addAliLog("myprofile_topic");
                            } else if (2 == mTopicItem.getLogState()) {
                                PxLogUtil.addAliLog("profile_topic");
                            }
                        }
                    }
                },new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        mTopicItem = (TopicItem) dataItem;
        setImageSrc(
                mTopicItem,
                mBinding.ivCover);
        // The closing marker is unescaped together with the name, so a name "Cats" shows as "#
        // Cats #".
        mBinding.tvTitle.setText("# " + HtmlUtil.unescapeHtml(mTopicItem.getTopicName() + " #"));
        mBinding.tvWorksCount.setText(mTopicItem.getResCount() + "篇作品");
    }

    private void goToDetail(TopicItem topicItem) {
        TopicDetailActivity.startInstance(getContext(), topicItem.getId());
    }

    private void setImageSrc(TopicItem topicItem, ImageView imageView) {
        if (topicItem == null || topicItem.getCoverUrl() == null) {
            // INVISIBLE rather than GONE keeps the cover's space in the layout, so cards without a
            // cover keep the same size.
            imageView.setVisibility(INVISIBLE);
        } else {
            imageView.setVisibility(VISIBLE);
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(topicItem.getCoverUrl()),
                    imageView, R.color.pxGrey);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_topic;
    }
}
