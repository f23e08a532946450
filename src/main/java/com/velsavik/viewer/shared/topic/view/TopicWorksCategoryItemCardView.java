/*
 * Card for one category of a topic's works. bind loads the category cover and builds a title from
 * the resource type code and the category size. A throttled click on the card hands the bound
 * category to TopicWorksCategoryListener.onCategoryClick.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicWorksCategoryBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.TopicWorksCategory;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.topic.TopicWorksCategoryListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class TopicWorksCategoryItemCardView extends ItemCardView<ItemCardViewTopicWorksCategoryBinding> {

    /**
     * Category from the latest bind, read by the click handler; it is null before the first bind.
     */
    private TopicWorksCategory mItem;
    private TopicWorksCategoryListener mListener;

    public void setListener(TopicWorksCategoryListener listener) {
        this.mListener = listener;
    }

    public TopicWorksCategoryItemCardView(@NonNull Context context) {
        super(context);
    }

    public TopicWorksCategoryItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicWorksCategoryItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        // Clicks within 200 ms of a passed one are dropped; the listener is read at click time, so
        // setListener may follow init.
        RxView.clicks(mBinding.getRoot())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onCategoryClick(mItem);
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        final TopicWorksCategory category = (TopicWorksCategory) item;
        this.mItem = category;
        // The cover URL goes through ImgUrlUtil.getP1 before loading into ivCover.
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP1(category.getUrl()), mBinding.ivCover, R.color.pxGrey);
        // Type codes 0, 2, 4 and 3 each pick a fixed label followed by the size in parentheses;
        // for example type 2 with size 5 gives that label plus "(5)". Any other code leaves the
        // title text as it was.
        if (category.getResourceType() == 0) {
            mBinding.tvTitle.setText("单图(" + category.getSize() + ")");
        } else if (category.getResourceType() == 2) {
            mBinding.tvTitle.setText("组图(" + category.getSize() + ")");
        } else if (category.getResourceType() == 4) {
            mBinding.tvTitle.setText("视频(" + category.getSize() + ")");
        } else if (category.getResourceType() == 3) {
            mBinding.tvTitle.setText("专栏(" + category.getSize() + ")");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_topic_works_category;
    }
}
