/*
 * Feeds a RecyclerView with PersonalGallery cards: each holder wraps a newly built
 * ProfileV3GalleryItemCardView, and onBindViewHolder hands it the gallery at that position. bind
 * replaces the list, bindNext appends a page and clear empties it. Each of these three calls
 * redraws every row through notifyDataSetChanged.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.view.ProfileV3GalleryItemCardView;

import java.util.ArrayList;
import java.util.List;

public class ProfileV3GalleryAdapter extends RecyclerView.Adapter<ProfileV3GalleryAdapter.ProfileV3GalleryViewHolder> {

    private Context mContext;

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Starts empty, so getItemCount returns 0 before any bind.
     */
    private List<PersonalGallery> mData = new ArrayList<>();

    public ProfileV3GalleryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ProfileV3GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProfileV3GalleryItemCardView view = new ProfileV3GalleryItemCardView(mContext);
        return new ProfileV3GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileV3GalleryViewHolder holder, int position) {
        ProfileV3GalleryItemCardView view = (ProfileV3GalleryItemCardView) holder.itemView;
        view.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void bind(List<PersonalGallery> list) {
        // Stores the caller's list object itself, not a copy, so later bindNext and clear calls
        // change that same list.
        mData = list;
        notifyDataSetChanged();
    }

    public void bindNext(List<PersonalGallery> list) {
        // Appends after the current items, so 20 loaded plus a page of 20 gives 40. A full refresh
        // follows rather than a range-insert notice.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public class ProfileV3GalleryViewHolder extends RecyclerView.ViewHolder {

        public ProfileV3GalleryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
