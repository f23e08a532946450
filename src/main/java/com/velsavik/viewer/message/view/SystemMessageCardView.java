package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewSystemMessageBinding;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.message.MessageCategoryFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SystemMessageCardView extends ItemCardView<ItemCardViewSystemMessageBinding>{

    public static final String LIKE = "like";
    public static final String COMMENT = "comment";
    public static final String FOLLOW = "follow";
    public static final String ZUOPIN = "zuopin";
    public static final String AT = "at";

    private Message mMessage;

    public SystemMessageCardView(final Context context) {
        super(context);
    }

    public SystemMessageCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        RxView.clicks(mBinding.rlLayout).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startCategoryFragment();
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        Message message = (Message) item;
        mMessage = message;
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getA1(message.getAvatar()), mBinding.ivAvatar, R.color.pxGrey);
        
        if (!TextUtils.isEmpty(message.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(message.getNickName()));
        }else{
            mBinding.tvName.setText("");
        }
        
        int badgeNumber = mMessage.getUnreadTotal();
        if(badgeNumber > 0){
            mBinding.tvDot.setVisibility(VISIBLE);
            mBinding.tvDot.setText(String.valueOf(badgeNumber));
            if(badgeNumber > 99){
                mBinding.tvDot.setText("99+");
            }else {
                mBinding.tvDot.setText(String.valueOf(badgeNumber));
            }
        }else {
            mBinding.tvDot.setVisibility(INVISIBLE);
        }
    }

    private void startCategoryFragment(){
        if(mMessage == null){
            return;
        }
        String category = null;
        if(LIKE.equals(mMessage.getSenderType())){
            category = MessageCategoryFragment.VALUE_CATEGORY_LIKE;
        }else if(COMMENT.equals(mMessage.getSenderType())){
            category = MessageCategoryFragment.VALUE_CATEGORY_COMMENT;
        }else if(FOLLOW.equals(mMessage.getSenderType())){
            category = MessageCategoryFragment.VALUE_CATEGORY_FOLLOW;
        }else if(ZUOPIN.equals(mMessage.getSenderType())){
            category = MessageCategoryFragment.VALUE_CATEGORY_WORKS;
        }else if(AT.equals(mMessage.getSenderType())){
            category = MessageCategoryFragment.VALUE_CATEGORY_AT;
            PxLogUtil.addAliLog("message-click-mentioned-me");
        }else {
            return;
        }
        FragmentNavigationUtils.pushFragment(getContext(), MessageCategoryFragment.class, MessageCategoryFragment.makeArgs(category, Long.parseLong(mMessage.getId()), mMessage.getUserId(), mMessage.getSenderType(), mMessage.getNickName(), mMessage.getPush() == 0));
        mMessage.setUnreadTotal(0);
        mBinding.tvDot.setVisibility(INVISIBLE);
        RestManager.getInstance().getReadMessage(new RestQueryMap("id", mMessage.getId())).subscribeOn(Schedulers.io()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
            }
        }, new ActionThrowable());
        PxLogUtil.addAliLog("messages-list-words");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_system_message;
    }

}
