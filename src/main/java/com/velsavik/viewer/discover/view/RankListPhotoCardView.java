/*
 * Fills a card for one ranked photo: the cover, the uploader's avatar and nickname, and a 1-based
 * rank number. Tapping the avatar opens the uploader's profile in a new
 * HeadlessFragmentStackActivity. Filling the card needs the list position, so bind(DataItem, int)
 * does the work and the one-argument bind is left empty.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewRankListBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RankListPhotoCardView extends ItemCardView<ItemCardViewRankListBinding> {
    /**
     * Written by bind and read by the avatar click handler; null before the first bind, so early
     * taps are ignored.
     */
    private Resource mResource;

    public RankListPhotoCardView(Context context) {
        super(context);
    }

    public RankListPhotoCardView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    public RankListPhotoCardView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Subscribed once in init, with a one-second throttle against repeat taps. The uploader id
        // is read from whatever resource is bound at the moment of the tap.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mResource != null){
                            HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class,
                                    ProfileFragment.makeArgs(mResource.getUploaderId()));
                        }
                    }
                });
    }

    public void bind(DataItem dataItem, int pos) {
        // The cast is unchecked, so any other DataItem type throws ClassCastException.
        mResource = (Resource) dataItem;
        mBinding.ivCover.bind(ImgUrlUtil.getP2(mResource.getUrl()));
        // A null uploader info gives the default avatar here and an empty name below, so no
        // earlier uploader's details stay on the card.
        if (mResource.getUploaderInfo() != null){
            mBinding.ivAvatar.bind(mResource.getUploaderInfo().getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }
        if (mResource.getUploaderInfo() == null || TextUtils.isEmpty(mResource.getUploaderInfo().getNickName())) {
            mBinding.tvName.setText("");
        } else {
            // The nickname goes through HtmlUtil.fromHtml before being shown.
            mBinding.tvName.setText(HtmlUtil.fromHtml(mResource.getUploaderInfo().getNickName()));
        }
        // pos is 0-based, so position 0 shows "1".
        mBinding.tvNumber.setText(String.valueOf(pos + 1));
    }

    /**
     * Intentionally empty; rows must be bound through bind(DataItem, int) so the rank number can
     * be set.
     */
    @Override
    public void bind(DataItem dataItem) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_rank_list;
    }
}
