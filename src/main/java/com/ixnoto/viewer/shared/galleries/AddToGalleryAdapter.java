/*
 * Shows a list of galleries as rows with a title, a privacy marker, a check mark, two thumbnails,
 * a photo count and a type icon, and turns a tap on a row into one of two listener callbacks. bind
 * replaces the list, the bindNext overloads extend it and clear empties it, and each of these
 * calls redraws every row. Rows whose gallery reports isPictureSetedState show the check mark and
 * send taps to onGalleryDeleteClick, and all other rows go to onGalleryClick. The same flag
 * therefore decides both what a row draws and what a tap on it does.
 */
package com.ixnoto.viewer.shared.galleries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.gallery.SetType;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.gallery.SetActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AddToGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows before the first bind. bind swaps in the caller's
     * list itself, and both bindNext overloads then change that list in place, so it must be
     * mutable.
     */
    private List<PersonalGallery> mGalleries = new ArrayList<>();
    private Context context;
    private OnNewGalleryClickListener mOnNewGalleryClickListener;

    public AddToGalleryAdapter(Context context, OnNewGalleryClickListener newGalleryClickListener) {
        this.context = context;
        mOnNewGalleryClickListener = newGalleryClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddToGalleryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.add_to_gallery_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddToGalleryViewHolder viewHolder = (AddToGalleryViewHolder) holder;
        PersonalGallery gallery = mGalleries.get(position);
        viewHolder.mGalleryTitle.setText(HtmlUtil.unescapeHtml(gallery.getTitle()));
        // Each visibility is set in both branches because holders are reused, and a recycled row
        // would otherwise keep the previous gallery's state. The private marker uses INVISIBLE so
        // it keeps its space, while the check mark uses GONE so it frees it.
        if (gallery.getPrivacy() == 2) {
            viewHolder.mPrivateIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mPrivateIndicator.setVisibility(View.INVISIBLE);
        }
        if (gallery.isPictureSetedState()) {
            viewHolder.mIvCheckBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvCheckBox.setVisibility(View.GONE);
        }
        // Both thumbnail views load the same P2 URL and show pxGrey until the image arrives.
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP2(gallery.getUrl()), viewHolder.mThumbnail, R.color.pxGrey);
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP2(gallery.getUrl()), viewHolder.mThumbnailBottom, R.color.pxGrey);
        // The count is formatted into the n_photos_count string, so that resource needs one format
        // placeholder that fits the getSetSetCount value.
        viewHolder.mPhotosCount.setText(String.format(context.getString(R.string.n_photos_count), gallery.getSetSetCount()));
        if (SetActivity.getSetType(gallery.getResourceType()) == SetType.MY_PERSONAL_SET) {
            viewHolder.mGalleryType.setImageResource(R.mipmap.icon_my_personal_set);
        } else {
            viewHolder.mGalleryType.setImageResource(R.mipmap.icon_normal_set);
        }
    }

    @Override
    public int getItemCount() {
        return mGalleries.size();
    }

    /**
     * Keeps a reference to newGalleries rather than a copy, so later changes the caller makes to
     * that list appear in the adapter.
     */
    public void bind(List<PersonalGallery> newGalleries) {
        mGalleries = newGalleries;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the rows already shown.
     */
    public void bindNext(List<PersonalGallery> moreGalleries) {
        mGalleries.addAll(moreGalleries);
        notifyDataSetChanged();
    }

    /**
     * Inserts one gallery at position 0, so a newly created gallery appears above the loaded ones.
     */
    public void bindNext(PersonalGallery personalGallery) {
        mGalleries.add(0, personalGallery);
        notifyDataSetChanged();
    }

    public void clear() {
        mGalleries.clear();
        notifyDataSetChanged();
    }

    public class AddToGalleryViewHolder extends RecyclerView.ViewHolder {
        private TextView mGalleryTitle;
        private ImageView mPrivateIndicator;
        private ImageView mIvCheckBox;
        private ImageView mThumbnail;
        private ImageView mThumbnailBottom;
        private ImageView mGalleryType;
        private TextView mPhotosCount;

        public AddToGalleryViewHolder(View itemView) {
            super(itemView);
            mGalleryTitle = itemView.findViewById(R.id.textview_title);
            mPrivateIndicator = itemView.findViewById(R.id.imageview_private);
            mThumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            mThumbnailBottom = itemView.findViewById(R.id.imageview_thumbnail_bottom);
            mIvCheckBox = itemView.findViewById(R.id.iv_checkbox);
            mGalleryType = itemView.findViewById(R.id.image_view_type);
            mPhotosCount = itemView.findViewById(R.id.text_view_photo_count);

            // throttleFirst passes the first tap and drops any others within the next second. For
            // example, taps at 0 ms, 400 ms and 1200 ms call the listener for the first and third
            // only.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (mOnNewGalleryClickListener != null) {
                                // The position is read at tap time, not bind time, so it matches
                                // the current list. NO_POSITION means the row is not tied to an
                                // item at that moment, and the tap is ignored.
                                int position = getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                PersonalGallery gallery = mGalleries.get(position);
                                // The same flag that shows the check mark decides whether the tap
                                // removes the photo or adds it.
                                if (gallery.isPictureSetedState()) {
                                    mOnNewGalleryClickListener.onGalleryDeleteClick(gallery);
                                } else {
                                    mOnNewGalleryClickListener.onGalleryClick(gallery);
                                }
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Implementers must supply the two row callbacks that come first below.
     */
    public interface OnNewGalleryClickListener {
        void onGalleryClick(PersonalGallery gallery);

        void onGalleryDeleteClick(PersonalGallery gallery);

        /** The screens that offer creating a gallery open it here; this adapter has no row that calls it. */
        default void onNewGalleryClick() {
        }
    }
}
