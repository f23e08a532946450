/*
 * Feeds a grid of personal galleries to a RecyclerView, with one PersonalGalleryCardView per item.
 * getNewGallery turns each PersonalGallery into a Gallery, both when a card is bound and when it
 * is clicked, and uses the adapter's nickname as the uploader name. The list is replaced,
 * extended, prepended to or cleared through bind, bindNext and clear. Each of these redraws every
 * row with notifyDataSetChanged.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalGalleriesAdapter extends RecyclerView.Adapter<PersonalGalleriesAdapter.PersonalGalleryViewHolder> {

    private FragmentActivity activity;
    private OnPersonalGalleryClickListener mOnGalleryClickListener;
    /**
     * Starts empty, so getItemCount returns 0 before the first bind. After bind this field holds
     * the caller's own list object, so bindNext and clear change that list as well.
     */
    private List<PersonalGallery> mPersonalGalleries = new ArrayList<>();
    /**
     * May be null, in which case getNewGallery uses "~" as the uploader nickname.
     */
    private String nickName;

    public PersonalGalleriesAdapter(FragmentActivity activity, String nickName, OnPersonalGalleryClickListener galleryClickListener) {
        this.activity = activity;
        mOnGalleryClickListener = galleryClickListener;
        this.nickName = nickName;

    }

    @Override
    public PersonalGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card type, so viewType is ignored. The card inflates its own
        // content, so nothing is inflated here.
        PersonalGalleryCardView galleryCardView = new PersonalGalleryCardView(parent.getContext());
        return new PersonalGalleryViewHolder(galleryCardView);
    }

    @Override
    public void onBindViewHolder(PersonalGalleryViewHolder holder, final int position) {
        final PersonalGalleryCardView galleryCardView = (PersonalGalleryCardView) holder.itemView;
        galleryCardView.bind(getNewGallery(mPersonalGalleries.get(position)));
        // The avatar is hidden after bind, because bind may give it a placeholder image and a
        // profile click listener, and cards in this list show only the gallery.
        galleryCardView.setAvaterImageViewInvisible();
        galleryCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnGalleryClickListener) {
                    // Builds a new Gallery from the item at the position captured when the card
                    // was bound, rather than reusing the one passed to the card.
                    Gallery newGallery = getNewGallery(mPersonalGalleries.get(position));
                    mOnGalleryClickListener.onGalleryClick(galleryCardView, newGallery, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPersonalGalleries.size();
    }

    public void bind(List<PersonalGallery> galleries) {
        // Stores the passed list itself, not a copy. A null list would make getItemCount throw.
        mPersonalGalleries = galleries;
        notifyDataSetChanged();
    }

    public void bindNext(List<PersonalGallery> galleries) {
        mPersonalGalleries.addAll(galleries);
        notifyDataSetChanged();
    }
    public void bindNext(PersonalGallery gallery) {
        // Inserts a single gallery at index 0, which moves every existing item down by one. For
        // example, the item at 0 becomes 1.
        mPersonalGalleries.add(0,gallery);
        notifyDataSetChanged();
    }

    public void clear() {
        mPersonalGalleries.clear();
        notifyDataSetChanged();
    }

    public interface OnPersonalGalleryClickListener {
        void onGalleryClick(View view, Gallery gallery, int position);
    }

    public class PersonalGalleryViewHolder extends RecyclerView.ViewHolder {

        public PersonalGalleryViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Copies id, uploader id, title, url, privacy and count into a new Gallery on each call. The
     * UploaderInfo it attaches is given only a nickname.
     */
    private Gallery getNewGallery(PersonalGallery personalGallery){
        Gallery gallery = new Gallery();
        gallery.setId(personalGallery.getId());
        gallery.setUploaderId(personalGallery.getUploaderId());
        UploaderInfo info = new UploaderInfo();
        if(nickName!=null){
            info.setNickName(nickName);
        }else{
            info.setNickName("~");
        }
        gallery.setTitle(personalGallery.getTitle());
        gallery.setUploaderInfo(info);
        gallery.setUrl(personalGallery.getUrl());
        gallery.setPrivacy(personalGallery.getPrivacy());
        gallery.setSetSetCount(personalGallery.getSetSetCount());
        return gallery;
    }
}
