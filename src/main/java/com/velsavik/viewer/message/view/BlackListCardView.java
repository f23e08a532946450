/*
 * Row view for one blocked person. bind stores the person and the list position, then fills the
 * avatar and the name. The two throttled click streams set up in init read those stored values. A
 * tap on the row opens that person's profile, and a tap on the delete view hands the id and
 * position to the registered listener. Both taps do nothing until bind has run, and delete also
 * needs a listener.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemBlackListCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class BlackListCardView extends ItemCardView<ItemBlackListCardViewBinding> {

    private People mPeople;
    /**
     * This is the position given to bind, passed back unchanged in onClickDelete so the caller can
     * locate the row. It stays stale if the list shifts and the row is not bound again.
     */
    private int position;

    public BlackListCardView(Context context) {
        super(context);
    }

    public BlackListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);

        RxView.clicks(mBinding.rlLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPeople != null)
                            HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mPeople.getId()));
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mBlackListCardViewListener != null && mPeople != null) {
                            mBlackListCardViewListener.onClickDelete(mPeople.getId(), position);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * people must be non-null, because its fields are read directly. An empty or null nickname
     * clears the name text, so a recycled row never keeps the previous person's name.
     */
    public void bind(People people, int position) {
        this.mPeople = people;
        this.position = position;

        mBinding.ivAvatar.bind(ImgUrlUtil.getA1(people.getAvatar()));

        if (!TextUtils.isEmpty(people.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
        } else {
            mBinding.tvName.setText("");
        }
    }

    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_black_list_card_view;
    }

    /**
     * The list owner implements this to act on a delete. The view itself sends no request.
     */
    public interface BlackListCardViewListener {
        void onClickDelete(String id, int position);
    }

    /**
     * A null listener, or one never set, makes delete taps do nothing.
     */
    private BlackListCardViewListener mBlackListCardViewListener;

    public void setBlackListCardViewListener(BlackListCardViewListener blackListCardViewListener) {
        this.mBlackListCardViewListener = blackListCardViewListener;
    }
}
