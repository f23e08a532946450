/*
 * Card that shows only a topic name after "# ", cleared when the name is empty. Throttled clicks
 * on the whole card go to TopicListener.onNewClick with the last bound topic, rather than
 * onItemClick.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicNewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.viewer.shared.topic.TopicListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class TopicNewItemCardView extends ItemCardView<ItemCardViewTopicNewBinding> {

    /**
     * Topic from the latest bind; it is null before the first bind and is handed as it is to
     * onNewClick.
     */
    private Topic mItem;
    private TopicListener mTopicListener;

    public TopicListener getTopicListener() {
        return mTopicListener;
    }

    public void setTopicListener(TopicListener topicListener) {
        mTopicListener = topicListener;
    }

    public TopicNewItemCardView(@NonNull Context context) {
        super(context);
    }

    public TopicNewItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicNewItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        // The first click in any 200 ms window passes; the listener is read at click time and
        // errors go to ActionThrowable.
        RxView.clicks(mBinding.getRoot())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mTopicListener != null) {
                        mTopicListener.onNewClick(mItem);
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        mItem = (Topic) item;
        // Setting empty text for a missing name keeps a recycled card from showing the previous
        // topic's name.
        if (!TextUtils.isEmpty(mItem.getTopicName())) {
            mBinding.tvTopic.setText("# " + mItem.getTopicName());
        } else {
            mBinding.tvTopic.setText("");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_topic_new;
    }
}
