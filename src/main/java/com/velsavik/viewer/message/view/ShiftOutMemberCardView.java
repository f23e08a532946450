package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemShiftOutMemberCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ShiftOutMemberCardView extends ItemCardView<ItemShiftOutMemberCardViewBinding> {

    private GroupChatUser mGroupChatUser;
    private int position;
    private ShiftOutMemberCardViewListener mShiftOutMemberCardViewListener;

    public ShiftOutMemberCardView(final Context context) {
        super(context);
    }

    public ShiftOutMemberCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftOutMemberCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (mGroupChatUser != null && mShiftOutMemberCardViewListener != null) {
                            if (mGroupChatUser.isSelectItem()) {
                                mBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_festival_unchecked);
                                mGroupChatUser.setSelectItem(false);
                            } else {
                                mBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_festival_checked);
                                mGroupChatUser.setSelectItem(true);
                            }
                            mShiftOutMemberCardViewListener.onClickItem(position, mGroupChatUser);
                        }
                    }
                }, new ActionThrowable());
    }

    public void bind(DataItem item, int position, ShiftOutMemberCardViewListener shiftOutMemberCardViewListener) {
        GroupChatUser groupChatUser = (GroupChatUser) item;
        mGroupChatUser = groupChatUser;
        this.position = position;
        this.mShiftOutMemberCardViewListener = shiftOutMemberCardViewListener;
        mBinding.ivAvatar.bind(groupChatUser.getAvatar());
        
        if (!TextUtils.isEmpty(groupChatUser.getNickName())) {
            
            String nickName = HtmlUtil.unescapeHtml(groupChatUser.getNickName());

            if (nickName.length() > 11) {
                nickName = nickName.substring(0, 11) + "...";
            }
            
            mBinding.tvName.setText(nickName);
        }else{
            mBinding.tvName.setText("");
        }
        
        if(groupChatUser.isSelectItem()){
            mBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_festival_checked);
        }else{
            mBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_festival_unchecked);
        }
    }

    @Override
    public void bind(DataItem item) {

    }

    public interface ShiftOutMemberCardViewListener{
        void onClickItem(int position, GroupChatUser groupChatUser);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_shift_out_member_card_view;
    }

}
