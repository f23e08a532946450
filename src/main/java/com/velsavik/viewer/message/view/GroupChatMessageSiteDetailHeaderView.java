/*
 * Header for a group chat's detail screen. bind stores the GroupChatDetail and fills the avatar,
 * the name and the two member-count texts. It also sets the visibility of the remove-members
 * entry. The four throttled click handlers from init read the stored detail to open the notice,
 * share, edit and remove-members screens. Every handler does nothing before bind has run, and the
 * edit handler also requires the current user to own the group.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemGroupChatMessageSiteDetailHeaderViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.message.CreateGroupChatFragment;
import com.velsavik.viewer.message.GroupChatIntroductionFragment;
import com.velsavik.viewer.message.ShareGroupChatFragment;
import com.velsavik.viewer.message.ShiftOutMemberFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GroupChatMessageSiteDetailHeaderView extends ItemCardView<ItemGroupChatMessageSiteDetailHeaderViewBinding> {

    private GroupChatDetail mGroupChatDetail;

    public GroupChatMessageSiteDetailHeaderView(Context context) {
        super(context);
    }

    public GroupChatMessageSiteDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatMessageSiteDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);

        RxView.clicks(mBinding.rlGroupNotice)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mGroupChatDetail != null) {
                            // The notice screen receives separate fields rather than the detail
                            // object. Here the avatar goes through ImgUrlUtil.getA1, while bind
                            // shows the raw avatar value.
                            HeadlessFragmentStackActivity.startInstance(getContext(), GroupChatIntroductionFragment.class,
                                    GroupChatIntroductionFragment.makeArgs(mGroupChatDetail.getId(), ImgUrlUtil.getA1(mGroupChatDetail.getAvatar()), mGroupChatDetail.getName(), mGroupChatDetail.getUpdatedTime(), mGroupChatDetail.getOwner(), mGroupChatDetail.getDescription()));
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlShareGroup)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mGroupChatDetail != null) {
                            HeadlessFragmentStackActivity.startInstance(getContext(), ShareGroupChatFragment.class, ShareGroupChatFragment.makeArgs(mGroupChatDetail));
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.rlLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only the owner opens the edit screen, and for anyone else a tap on the
                        // row does nothing. The screen is opened with
                        // CreateGroupChatFragment.KEY_FROM_UPDATE as its first argument, plus the
                        // id, the converted avatar and the name.
                        if (mGroupChatDetail != null && User.isCurrentUserId(mGroupChatDetail.getOwner())) {
                            HeadlessFragmentStackActivity.startInstance(getContext(), CreateGroupChatFragment.class, CreateGroupChatFragment.makeArgs(CreateGroupChatFragment.KEY_FROM_UPDATE, mGroupChatDetail.getId(), ImgUrlUtil.getA1(mGroupChatDetail.getAvatar()), mGroupChatDetail.getName()));
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvShiftOutMember)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mGroupChatDetail != null) {
                            // The id is wrapped in String.valueOf before it reaches
                            // ShiftOutMemberFragment.makeArgs.
                            HeadlessFragmentStackActivity.startInstance(getContext(), ShiftOutMemberFragment.class, ShiftOutMemberFragment.makeArgs(String.valueOf(mGroupChatDetail.getId())));
                        }
                    }
                }, new ActionThrowable());
    }

    public void bind(GroupChatDetail groupChatDetail) {
        mGroupChatDetail = groupChatDetail;

        mBinding.ivAvatar.bind(groupChatDetail.getAvatar());

        if (!TextUtils.isEmpty(groupChatDetail.getName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(groupChatDetail.getName()));
        } else {
            mBinding.tvName.setText("");
        }

        // With a user count of 37, the count view reads (37) and the text below ends in (37/200).
        // The 200 is a fixed literal in this line and is not read from the detail.
        String count = "(" + groupChatDetail.getUserCount() + ")";
        mBinding.tvCount.setText(count);

        String currentCountOrAllCount = "成员(" + groupChatDetail.getUserCount() + "/" + 200 +")";
        mBinding.tvCurrentCountOrAllCount.setText(currentCountOrAllCount);

        // INVISIBLE rather than GONE keeps the entry's layout space for non-owners. The click
        // handler does not check ownership, so this visibility is the only thing that keeps
        // non-owners away from it.
        if (User.isCurrentUserId(groupChatDetail.getOwner())) {
            mBinding.tvShiftOutMember.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvShiftOutMember.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_group_chat_message_site_detail_header_view;
    }
}
