/*
 * Shows one people category from a DiscoverPhotoItem: title, subtitle, a cover and a badge picked
 * by the category string. bind casts the DataItem to DiscoverPhotoItem and keeps it in
 * mDiscoverPhotoItem. The category "markUser" gets a fixed cover from resources instead of a
 * loaded one, and categories that match none of the tests fall back to the avatar's defaultRes.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverPeopleBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class DiscoverPeopleCardView extends ItemCardView<ItemCardViewDiscoverPeopleBinding> {

    public DiscoverPeopleCardView(Context context) {
        super(context);
    }

    public DiscoverPeopleCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverPeopleCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_people;
    }

    private DiscoverPhotoItem mDiscoverPhotoItem;
    @Override
    public void bind(DataItem dataItem) {
        // Input that is not a DiscoverPhotoItem throws ClassCastException, and null input fails at
        // the next getter call.
        mDiscoverPhotoItem = (DiscoverPhotoItem)dataItem;

        mBinding.tvTitle.setText(mDiscoverPhotoItem.getPeopleCategoryTitle());
        mBinding.tvSubTitle.setText(mDiscoverPhotoItem.getPeopleCategorySubTitle());
        // Calling equals on the literal means a null category fails the match instead of throwing.
        if("markUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivCover.setImageResource(R.mipmap.icon_mark_cover);
        }else {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(mDiscoverPhotoItem.getBaseUrl()), mBinding.ivCover, R.color.pxGrey);
        }
        // Only one badge is chosen. For example, "hotUser" fails the first two tests and gets the
        // hot badge, while null or an unknown value such as "otherUser" reaches defaultRes.
        if("nearbyUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivAvatar.bind(R.mipmap.icon_badge_people_nearby_large);
        }else if("newUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivAvatar.bind(R.mipmap.icon_badge_people_fresh_large);
        }else if("hotUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivAvatar.bind(R.mipmap.icon_badge_people_hot_large);
        }else if("recUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivAvatar.bind(R.mipmap.icon_badge_people_recommend_large);
        }else if("hotsaleUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivAvatar.bind(R.mipmap.icon_badge_people_sale_large);
        }else if("markUser".equals(mDiscoverPhotoItem.getPeopleCategory())){
            mBinding.ivAvatar.bind(R.mipmap.icon_mask);
        }else{
            mBinding.ivAvatar.defaultRes();
        }
    }
}
