/*
 * Supplies a ViewPager's pages as plain views rather than fragments: for each position it reads
 * the type key in mStrings, builds the matching card view, binds it to mUserInfo and mEdit, adds
 * it to the container and returns the view itself as the page key. The profile, all, like and
 * transpond keys all share the photo card, which also gets the key and the photo click listener;
 * gallery and topic keys each get their own card. Page titles are string resource ids in titles,
 * read at the same position as mStrings.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.view.ProfileV3WorksCardView;
import com.velsavik.viewer.profile.view.ProfileV3WorksGalleryCardView;
import com.velsavik.viewer.profile.view.ProfileV3WorksPhotoNewCardView;
import com.velsavik.viewer.profile.view.ProfileWorksTopicCardView;

import java.util.List;

/**
 * description ： 用户信息vp适配器
 */
public class ProfileV3PagerAdapter extends PagerAdapter {
    private Context mContext;
    private UserInfo mUserInfo;
    /**
     * String resource ids, one per page, indexed by the same position as mStrings.
     */
    private int[] titles;
    /**
     * Type keys, one per page; the list size is the page count and its order is the page order.
     */
    private List<String> mStrings;
    /**
     * Handed only to photo cards, never to gallery or topic cards.
     */
    private ProfileV3WorksPhotoNewCardView.OnPhotoClickListener mOnPhotoClickListener;

    public UserInfo getMUserInfo() {
        return mUserInfo;
    }

    /**
     * Cards read the user only inside instantiateItem, so a new value reaches only pages created
     * after this call.
     */
    public void setMUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    /**
     * Passed to bind on every card type.
     */
    private boolean mEdit;

    public void setTitles(int[] titles) {
        this.titles = titles;
    }

    public int[] getTitles() {
        return titles;
    }

    public void setOnPhotoClickListener(ProfileV3WorksPhotoNewCardView.OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    public ProfileV3PagerAdapter(Context context, UserInfo userInfo, List<String> strings, int types[], boolean editable, ProfileV3WorksPhotoNewCardView.OnPhotoClickListener onPhotoClickListener) {
        mContext = context;
        mUserInfo = userInfo;
        mStrings = strings;
        mEdit = editable;
        titles = types;
        mOnPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public int getCount() {
        if (mStrings.isEmpty()) {
            return 0;
        } else {
            return mStrings.size();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the resource id at this position, e.g. position 1 shows the string whose id is
        // titles[1].
        return mContext.getResources().getString(titles[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the added view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        // Four keys share one photo card type; the key goes to bind so the card knows which list
        // it shows.
        if (ProfileV3WorksCardView.TYPE_PROFILE.equals(mStrings.get(position)) || ProfileV3WorksCardView.TYPE_ALL.equals(mStrings.get(position)) || ProfileV3WorksCardView.TYPE_LIKE.equals(mStrings.get(position)) || ProfileV3WorksCardView.TYPE_TRANSPOND.equals(mStrings.get(position))) {
            ProfileV3WorksPhotoNewCardView profileWorksPhotoNewCardView = new ProfileV3WorksPhotoNewCardView(context);
            profileWorksPhotoNewCardView.bind(mUserInfo, mStrings.get(position),mEdit);
            profileWorksPhotoNewCardView.setOnPhotoClickListener(mOnPhotoClickListener);
            // Each card takes the container's own layout params.
            profileWorksPhotoNewCardView.setLayoutParams(container.getLayoutParams());
            container.addView(profileWorksPhotoNewCardView);
            return profileWorksPhotoNewCardView;
        } else if (ProfileV3WorksCardView.TYPE_GALLERY.equals(mStrings.get(position))) {
            ProfileV3WorksGalleryCardView profileWorksGalleryCardView = new ProfileV3WorksGalleryCardView(context);
            profileWorksGalleryCardView.bind(mUserInfo,mEdit);
            profileWorksGalleryCardView.setLayoutParams(container.getLayoutParams());
            container.addView(profileWorksGalleryCardView);
            return profileWorksGalleryCardView;
        } else if (ProfileV3WorksCardView.TYPE_TOPIC.equals(mStrings.get(position))) {
            ProfileWorksTopicCardView profileWorksTopicCardView = new ProfileWorksTopicCardView(context);
            profileWorksTopicCardView.bind(mUserInfo,mEdit);
            profileWorksTopicCardView.setLayoutParams(container.getLayoutParams());
            container.addView(profileWorksTopicCardView);
            return profileWorksTopicCardView;
        }
        // A key matching none of the types adds no view and yields null.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only delegates.
        super.setPrimaryItem(container, position, object);
    }
}
