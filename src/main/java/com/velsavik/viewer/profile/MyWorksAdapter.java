/*
 * Grid adapter for a user's uploaded photos with single selection. Every cell is a MyWorksCardView
 * of the same fixed size. bind replaces the data and bindNext appends a page. A click on a cell
 * checks that photo and unchecks all others. The getSelected methods scan for the checked photo
 * and return its id or its image URL.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.profile.view.MyWorksCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MyWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Resource> mPhotos = new ArrayList<>();
    /**
     * Width handed to every card at creation; computed by MyWorksFragment from the screen width
     * and the column count.
     */
    private final int mItemSize;

    public MyWorksAdapter(Context context, int itemSize) {
        this.mContext = context;
        this.mItemSize = itemSize;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyWorksCardView view = new MyWorksCardView(mContext, mItemSize);

        return new MyWorksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((MyWorksCardView) holder.itemView).bind(mPhotos.get(position));
    }


    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public void bind(List<Resource> photos) {
        // Keeps the caller's list itself, not a copy, so later bindNext calls append into that
        // same list object.
        mPhotos = photos;
        notifyDataSetChanged();

    }

    public void bindNext(List<Resource> photos) {
        mPhotos.addAll(photos);
        notifyDataSetChanged();

    }


    /**
     * Returns the first checked photo's id, or "" when nothing is checked. The click handler keeps
     * at most one checked at a time.
     */
    public String getSelectedPhotoId() {
        for (int i = 0; i < mPhotos.size(); i++) {
            Resource photo = mPhotos.get(i);
            if (photo.isChecked()) {
                return photo.getId();
            }
        }
        return "";

    }

    public String getSelectedPhotoImageUrl() {

        for (int i = 0; i < mPhotos.size(); i++) {
            Resource photo = mPhotos.get(i);
            if (photo.isChecked()) {
                return ImgUrlUtil.getP4(photo.getUrl());
            }
        }
        return "";
    }

    public class MyWorksViewHolder extends RecyclerView.ViewHolder {

        public MyWorksViewHolder(View itemView) {
            super(itemView);

            // On click, every photo is unchecked and only the one at the clicked adapter position
            // is checked. If the position is NO_POSITION (-1), no index matches, so all end up
            // unchecked.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int position = getAdapterPosition();
                            for (int i = 0; i < mPhotos.size(); i++) {
                                Resource photo = mPhotos.get(i);
                                photo.setChecked(false);
                                if (position == i) {
                                    photo.setChecked(true);
                                }
                            }
                            // A full refresh is needed because the previously checked card,
                            // wherever it is, must redraw as unchecked.
                            notifyDataSetChanged();
                        }
                    }, new ActionThrowable());
        }
    }

}
