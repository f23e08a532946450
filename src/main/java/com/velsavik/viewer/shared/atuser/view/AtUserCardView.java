/*
 * Shows one user as a clickable card. bind casts the data item to People, keeps it in mPeople, and
 * fills the avatar, nickname and badge views from it. init subscribes to clicks on the card layout
 * and passes the stored People to the registered listener, so a click only reports a user once
 * bind has run and a listener is set.
 */
package com.velsavik.viewer.shared.atuser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewAtUserBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.AvatarUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AtUserCardView extends ItemCardView<ItemCardViewAtUserBinding> {

    private People mPeople;
    private AtUserCardViewListener mAtUserCardViewListener;

    public void setAtUserCardViewListener(AtUserCardViewListener atUserCardViewListener) {
        mAtUserCardViewListener = atUserCardViewListener;
    }

    public AtUserCardView(Context context) {
        super(context);
    }

    public AtUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtUserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap reports one item click. ActionThrowable receives any error from the stream.
        RxView.clicks(mBinding.clLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Both checks are needed because a click can arrive before a listener is
                // registered or before bind has stored a People; such clicks are dropped.
                if (AtUserCardView.this.mAtUserCardViewListener != null && mPeople != null) {
                    AtUserCardView.this.mAtUserCardViewListener.onItemClick(mPeople);
                }
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem data) {
        // The cast throws ClassCastException if the item is not a People.
        People people = (People) data;
        mPeople = people;
        mBinding.ivAvatar.bind(ImgUrlUtil.getA1(people.getAvatar()));
        // A null or empty nickname sets empty text explicitly, so a card bound a second time does
        // not keep the previous user's name.
        if (!TextUtils.isEmpty(people.getNickName())) {
            mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(people.getNickName()));
        } else {
            mBinding.tvNickname.setText("");
        }
        AvatarUtil.setSignPeople(people.getGicCreativeId(), people.getGicEditorialId(), mBinding.ivBadge);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_at_user;
    }

    public interface AtUserCardViewListener {
        void onItemClick(People data);
    }
}
