/*
 * Card showing a single contest's cover image and title, filled from a ContestV3 item;
 * TribeContestListCardView uses it as the item type of its horizontal list. Clicks on the whole
 * card are throttled during init.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeContestCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class TribeContestCardView extends ItemCardView<ItemTribeContestCardViewBinding> {

    /**
     * Keeps the contest from the most recent bind call.
     */
    private ContestV3  mContestV3;

    public TribeContestCardView(Context context) {
        super(context);
    }

    public TribeContestCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeContestCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
          // throttleFirst passes the first click and drops any further clicks for one second after
          // it; errors go to ActionThrowable.
          Observable<Void> objectObservable = RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS);

          objectObservable.subscribe(new Action1<Void>() {
              @Override
              public void call(Void aVoid) {
              }
          }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_contest_card_view;
    }

    @Override
    public void bind(DataItem model) {
        // The item must be a ContestV3, or the cast throws ClassCastException.
        ContestV3 contestV3 = (ContestV3) model;
        mContestV3 = contestV3;

        // The cover comes from the contest's app URL after ImgUrlUtil.getP2, with pxGrey as the
        // placeholder.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(contestV3.getAppUrl()), mBinding.ivCover,
                R.color.pxGrey);

        // A non-empty title is HTML-unescaped before display. A null or empty title sets empty
        // text, so a card bound again never shows an earlier contest's title.
        if (!TextUtils.isEmpty(contestV3.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(contestV3.getTitle()));
        } else {
            mBinding.tvTitle.setText("");
        }

    }
}
