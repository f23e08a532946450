/*
 * A RecyclerView adapter listing photo Resources, each row showing a cover, the uploader's avatar
 * and nickname, a title and a navigation control. Row taps and navigation taps go to
 * OnPhotoClickListener with the resource and its adapter position. bind replaces the data,
 * bindNext appends to it and clear empties it, each followed by a full notifyDataSetChanged.
 * getIndexCurrentPosition finds a photo's position by id. The inner ViewHolder reads the adapter's
 * mPhotos at tap time, so taps always resolve against the current list.
 */
package com.velsavik.viewer.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class InformationOnMapPhotoAdapter extends RecyclerView.Adapter<InformationOnMapPhotoAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so getItemCount and clear work before the first bind.
     */
    private List<Resource> mPhotos = new ArrayList<>();
    private Context mContext;
    private OnPhotoClickListener mOnPhotoClickListener;

    public InformationOnMapPhotoAdapter(Context context, OnPhotoClickListener onPhotoClickListener) {
        mContext = context;
        mOnPhotoClickListener = onPhotoClickListener;
    }

    @NonNull
    @Override
    public InformationOnMapPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_on_map_photo_card_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InformationOnMapPhotoAdapter.ViewHolder holder, int position) {
        Resource photoAODetail = mPhotos.get(position);
        holder.bind(photoAODetail);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so it must not be null, because
     * getItemCount would throw.
     */
    public void bind(List<Resource> photoAODetails) {
        mPhotos = photoAODetails;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> photoAODetails) {
        // Appends into the currently held list, which after bind is the caller's own list, so the
        // caller sees the added items too.
        mPhotos.addAll(photoAODetails);
        notifyDataSetChanged();
    }

    public void clear() {
        mPhotos.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Resource> getPhotos() {
        return mPhotos;
    }

    /**
     * A linear scan returns the first index whose id equals photoId, or -1 if none matches or
     * photoId is null or empty; for example, ids [a, b, c] with "b" gives 1.
     */
    public int getIndexCurrentPosition(String photoId) {
        if (TextUtils.isEmpty(photoId)) {
            return -1;
        }
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).getId().equals(photoId)) {
                return i;
            }
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private AvatarImageView ivAvatar;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvNavigation;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNavigation = itemView.findViewById(R.id.tv_navigation);
            // Listeners are set once per holder, not on each bind, so the position is looked up at
            // tap time; the one-second throttle drops repeated taps.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (null != mOnPhotoClickListener) {
                        int adapterPosition = getAdapterPosition();
                        // NO_POSITION means the holder was removed or a layout is pending;
                        // returning avoids calling mPhotos.get(-1).
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        Resource resource = mPhotos.get(adapterPosition);
                        mOnPhotoClickListener.onPhotoClick(resource, adapterPosition);
                    }
                }
            }, new ActionThrowable());
            // Subscribing makes tvNavigation clickable, so it consumes its own taps, which go to
            // onNavigationClick instead of the row handler.
            RxView.clicks(tvNavigation).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (null != mOnPhotoClickListener) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        Resource resource = mPhotos.get(adapterPosition);
                        mOnPhotoClickListener.onNavigationClick(resource, adapterPosition);
                    }
                }
            }, new ActionThrowable());
        }

        public void bind(Resource resource) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resource.getUrl()), ivCover,
                    R.color.pxGrey);
            // Uploader info may be null, and then the avatar falls back to its default image.
            if (resource.getUploaderInfo() != null) {
                ivAvatar.bind(resource.getUploaderInfo().getAvatar());
            } else {
                ivAvatar.defaultRes();
            }
            if (!TextUtils.isEmpty(resource.getTitle())) {
                tvTitle.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
            } else {
                // An empty title shows a fixed placeholder instead of a blank.
                tvTitle.setText("无题");
            }
            if (resource.getUploaderInfo() != null && !TextUtils.isEmpty(resource.getUploaderInfo().getNickName())) {
                tvName.setText(HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName()));
            } else {
                // Cleared explicitly so a recycled row does not keep the previous uploader's name.
                tvName.setText("");
            }
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(Resource resource, int position);

        void onNavigationClick(Resource resource, int position);
    }
}
