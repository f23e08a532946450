/*
 * A ViewPager adapter that builds one page per key in mStrings, each with a title at the same
 * index in titles. The PUBLISHED and DRAFT keys each produce a graphic content card bound to the
 * user and the matching resource list. Each page is created fresh when the pager asks for it and
 * removed when it is dropped. The page view is also the key object the pager tracks.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.app.mobile.App;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.view.ProfileV3GraphicContentCardView;

import java.util.List;

public class ProfileV3GraphicPagerAdapter extends PagerAdapter {

    private Context mContext;
    private UserInfo mUserInfo;
    private List<String> mStrings;
    private View.OnClickListener mOnClickListener;
    private List<Resource> publishedList;
    private List<Resource> draftList;

    private boolean mEdit;

    /**
     * String resource ids indexed like mStrings; it must hold at least getCount entries or
     * getPageTitle goes out of bounds.
     */
    private int[] titles;

    public void setTitles(int[] titles) {
        this.titles = titles;
    }

    public int[] getTitles() {
        return titles;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public ProfileV3GraphicPagerAdapter(Context context, UserInfo userInfo, List<String> strings, int[] titles, List<Resource> publishedList, List<Resource> draftList, boolean edit) {
        mContext = context;
        mUserInfo = userInfo;
        mStrings = strings;
        mEdit = edit;
        this.titles = titles;
        this.publishedList = publishedList;
        this.draftList = draftList;
    }

    @Override
    public int getCount() {
        if (mStrings.isEmpty()) {
            return 0;
        }
        return mStrings.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Whichever branch runs, the title is titles[position] resolved through the application's
        // resources rather than mContext.
        if (User.isCurrentUserId(mUserInfo.getId()) && !User.is500pxUser(mUserInfo.getId())) {
            return App.getInstance().getResources().getString(titles[position]);
        }
        return App.getInstance().getResources().getString(titles[position]);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Works because instantiateItem returns the added view itself as the page object.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        // Copies the container's layout params so the card fills the pager, then adds it before
        // returning it as the key.
        if ("PUBLISHED".equals(mStrings.get(position))) {
            ProfileV3GraphicContentCardView graphicContentCardView = new ProfileV3GraphicContentCardView(context);
            graphicContentCardView.setLayoutParams(container.getLayoutParams());
            graphicContentCardView.bind(mUserInfo, publishedList, mEdit);
            container.addView(graphicContentCardView);
            return graphicContentCardView;
        }

        if ("DRAFT".equals(mStrings.get(position))) {
            ProfileV3GraphicContentCardView graphicContentDraftCardView = new ProfileV3GraphicContentCardView(context);
            graphicContentDraftCardView.setLayoutParams(container.getLayoutParams());
            graphicContentDraftCardView.bind(mUserInfo, draftList, mEdit);
            container.addView(graphicContentDraftCardView);
            return graphicContentDraftCardView;
        }
        // Any other key adds no view and returns null as the page object.
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
