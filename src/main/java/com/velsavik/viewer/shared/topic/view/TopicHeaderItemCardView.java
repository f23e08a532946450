/*
 * Header card for a topic detail page. bind copies a TopicDetail into the title, sponsor avatar
 * and nickname, three count lines, the description and a sponsor-only edit link. A description
 * that lays out to more than two lines is clamped to two, with a toggle that switches between two
 * and ten lines. Avatar and edit clicks are throttled and forwarded to TopicDetailHeaderListener
 * using the detail stored by the latest bind. setWithViewPager ties the embedded tab strip to a
 * ViewPager.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicHeaderBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.TopicDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TopicHeaderItemCardView extends ItemCardView<ItemCardViewTopicHeaderBinding> {

    /**
     * Set by bind and read by the click handlers; it is null before the first bind, which the
     * avatar and edit handlers check for.
     */
    private TopicDetail mTopicDetail;
    private TopicDetailHeaderListener mTopicDetailHeaderListener;

    public void setTopicDetailHeaderListener(TopicDetailHeaderListener topicDetailHeaderListener) {
        this.mTopicDetailHeaderListener = topicDetailHeaderListener;
    }

    public TopicHeaderItemCardView(@NonNull Context context) {
        super(context);
    }

    public TopicHeaderItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHeaderItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        // The avatar click fires only when a listener is set, a detail is bound and it has sponsor
        // info; stream errors go to ActionThrowable.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mTopicDetailHeaderListener != null && mTopicDetail != null
                                && mTopicDetail.getSponsorUserInfo() != null) {
                            mTopicDetailHeaderListener.onAvatarClick(mTopicDetail.getSponsorUserInfo().getId());
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvAll)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The current max-lines value is the toggle state: exactly 2 means collapsed,
                    // so it expands to 10 and the link text changes; any other value collapses to
                    // 2. Each direction logs its own event.
                    if (mBinding.tvDescription.getMaxLines() == 2) {
                        mBinding.tvDescription.setMaxLines(10);
                        mBinding.tvAll.setText("收起");
                        PxLogUtil.addAliLog("conversation_details_more");
                    } else {
                        mBinding.tvDescription.setMaxLines(2);
                        mBinding.tvAll.setText("全部");
                        PxLogUtil.addAliLog("conversation_details_fold");
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvEdit)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Passes the current description, possibly empty, to the listener; the event
                    // is logged even when no listener or detail is set.
                    if (mTopicDetailHeaderListener != null && mTopicDetail != null) {
                        mTopicDetailHeaderListener.onEditDescriptionClick(mTopicDetail.getDescription());
                    }
                    PxLogUtil.addAliLog("conversation_details_edit");
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        TopicDetail topicDetail = (TopicDetail) item;
        this.mTopicDetail = topicDetail;
        // The topic name is HTML-unescaped and wrapped between "# " and " #".
        mBinding.tvTitle.setText("# " + HtmlUtil.unescapeHtml(topicDetail.getTopicName()) + " #");
        // Avatar and nickname are written only when sponsor info exists; otherwise those views are
        // left as they were.
        if (mTopicDetail.getSponsorUserInfo() != null) {
            mBinding.ivAvatar.bind(topicDetail.getSponsorUserInfo().getAvatar());
            mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(topicDetail.getSponsorUserInfo().getNickName()));
        }

        // The counts are concatenated as they are, each with a fixed unit suffix.
        mBinding.tvWorksCount.setText(topicDetail.getResCount() + "篇作品");
        mBinding.tvPvCount.setText(topicDetail.getPageviews() + "次浏览");
        mBinding.tvUserCount.setText(topicDetail.getUserCount() + "人参与");

        mBinding.tvCreate.setVisibility(VISIBLE);
        mBinding.tvDot.setVisibility(VISIBLE);
        mBinding.tvDot2.setVisibility(VISIBLE);
        // An empty description hides the text view, and the toggle link keeps whatever visibility
        // it had.
        if (TextUtils.isEmpty(topicDetail.getDescription())) {
            mBinding.tvDescription.setVisibility(GONE);
        } else {
            mBinding.tvDescription.setVisibility(VISIBLE);
            mBinding.tvDescription.setText(topicDetail.getDescription());
            // The line count is known only after layout, so the check is posted to run once the
            // text is measured; if the layout is still null, nothing changes. Example: text
            // wrapping to 4 lines shows the toggle and clamps to 2, while text wrapping to 2 hides
            // it.
            mBinding.tvDescription.post(() -> {
                Layout layout = mBinding.tvDescription.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 2) {
                        mBinding.tvAll.setVisibility(VISIBLE);
                        mBinding.tvDescription.setMaxLines(2);
                    } else {
                        mBinding.tvAll.setVisibility(GONE);
                    }
                }
            });
        }
        // The edit link appears only when the sponsor is the current user; with an empty
        // description it shows prompt text, otherwise its text is cleared.
        if (topicDetail.getSponsorUserInfo() != null
                && User.isCurrentUserId(topicDetail.getSponsorUserInfo().getId())) {
            mBinding.tvEdit.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(topicDetail.getDescription())) {
                mBinding.tvEdit.setText("点击编辑  ");
            } else {
                mBinding.tvEdit.setText("");
            }
        } else {
            mBinding.tvEdit.setVisibility(GONE);
        }
    }

    /**
     * Needs mBinding, so it can be called only after init has inflated the layout.
     */
    public void setWithViewPager(ViewPager viewPager) {
        mBinding.tabLayout.setViewPager(viewPager);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_topic_header;
    }

    /**
     * Callbacks for header interactions; the card calls them only when a listener is set.
     */
    public interface TopicDetailHeaderListener {

        /**
         * 点击头像
         *
         * @param userId
         */
        void onAvatarClick(String userId);

        /**
         * 点击编辑描述
         *
         * @param description
         */
        void onEditDescriptionClick(String description);
    }
}
