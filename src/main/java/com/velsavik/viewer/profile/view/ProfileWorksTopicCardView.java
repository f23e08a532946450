/*
 * Shows a user's topics in a vertical RecyclerView through a ProfileTopicAdapter created in init.
 * bind caps how many topics are handed to the adapter from the user's height limit, then forces
 * the list to that exact height. The count comes from integer division: (limit + 16dp) / 88dp. For
 * example, at one pixel per dp with a 300 px limit, that is 316 / 88 = 3 topics.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewProfileWorksTopicBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.ProfileTopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileWorksTopicCardView extends ItemCardView<ViewProfileWorksTopicBinding> {

    private ProfileTopicAdapter mAdapter;

    public ProfileWorksTopicCardView(Context context) {
        super(context);
    }

    public ProfileWorksTopicCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileWorksTopicCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_profile_works_topic;
    }

    @Override
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mAdapter = new ProfileTopicAdapter(getContext());
        mBinding.recyclerView.setAdapter(mAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        // Auto-measure lets the list size itself to its rows while it sits in a wrap-content card.
        layout.setAutoMeasureEnabled(true);
        mBinding.recyclerView.setLayoutManager(layout);
    }

    private List<TopicItem> mData = new ArrayList<>();

    private UserInfo mUserInfo;
    private boolean mEdit;

    public void bind(UserInfo userInfo, boolean edit) {
        mUserInfo = userInfo;
        mEdit = edit;

        List<TopicItem> adapterTopics = userInfo.getAdapterTopics();

        // With no topic list, bind returns early and the adapter keeps whatever it last showed.
        if (adapterTopics == null) {
            return;
        }

        int total = adapterTopics.size();
        mData = adapterTopics;

        /**
         * 设置最大高度了
         * 隐藏多余的
         * 剩下的不隐藏
         */
        if (mUserInfo.getAdapterHeightLimit() > 0) {
            int height = (mUserInfo.getAdapterHeightLimit() + MeasUtils.dpToPx(16.0F, getContext()))
                    / MeasUtils.dpToPx(88.0F, getContext());
            // The cap only shrinks the count; if the height fits more topics than exist, all of
            // them are shown.
            if (height < total) {
                total = height;
            }
        }

        if (total != adapterTopics.size()) {
            if (mAdapter != null) {
                // subList is a view of the user's list, not a separate copy.
                mAdapter.bind(adapterTopics.subList(0, total));
            }
        } else {
            if (mAdapter != null) {
                mAdapter.bind(adapterTopics);
            }
        }

        if (mUserInfo.getAdapterHeightLimit() > 0) {
            // The list height is set to the limit itself, not to the number of rows times the row
            // height.
            mBinding.recyclerView.getLayoutParams().height = mUserInfo.getAdapterHeightLimit();
            mBinding.recyclerView.requestLayout();
        }
    }

    @Override
    public void bind(DataItem data) {

    }
}
