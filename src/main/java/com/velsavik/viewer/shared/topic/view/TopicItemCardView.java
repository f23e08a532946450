/*
 * Card for one topic in a list. bind shows the topic name after "# " and the sponsor nickname
 * followed by a suffix. Either field is cleared when its data is missing, so a reused card shows
 * no stale text. Clicks on the card pass at most once per 200 ms and go to
 * TopicListener.onItemClick with the last bound topic.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.viewer.shared.topic.TopicListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class TopicItemCardView extends ItemCardView<ItemCardViewTopicBinding> {

    /**
     * Topic from the latest bind, passed as it is to onItemClick; it is null before the first
     * bind.
     */
    private Topic mItem;
    private TopicListener mTopicListener;

    public TopicListener getTopicListener() {
        return mTopicListener;
    }

    public void setTopicListener(TopicListener topicListener) {
        mTopicListener = topicListener;
    }

    public TopicItemCardView(@NonNull Context context) {
        super(context);
    }

    public TopicItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        // The listener is checked at click time, so setTopicListener may be called after init;
        // stream errors go to ActionThrowable.
        RxView.clicks(mBinding.getRoot())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mTopicListener != null) {
                        mTopicListener.onItemClick(mItem);
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        mItem = (Topic) item;
        // The topic name is shown without HTML unescaping, unlike the nickname below.
        if (!TextUtils.isEmpty(mItem.getTopicName())) {
            mBinding.tvTopic.setText("# " + mItem.getTopicName());
        } else {
            mBinding.tvTopic.setText("");
        }
        // Needs both sponsor info and a non-empty nickname; the nickname is HTML-unescaped before
        // the suffix is added.
        if (mItem.getSponsorUserInfo() != null && !TextUtils.isEmpty(mItem.getSponsorUserInfo().getNickName())) {
            mBinding.tvCreator.setText(HtmlUtil.unescapeHtml(mItem.getSponsorUserInfo().getNickName()) + " 发起");
        } else {
            mBinding.tvCreator.setText("");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_topic;
    }
}
