/*
 * Feeds a two-column grid of ranked photo cards, optionally followed by one footer card that shows
 * the ranking item itself. bind replaces the photo list and bindNext appends to it, and both force
 * a full rebind. The footer sits at the index equal to the photo count, and it appears only when
 * the constructor flag is set and at least one photo exists. getSpanSize lets the grid's span
 * lookup stretch the footer across both columns. Taps on photo cards are throttled and reported to
 * the listener with the photo and its adapter position.
 */
package com.velsavik.viewer.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.discover.view.RankListFooterCardView;
import com.velsavik.viewer.discover.view.RankListPhotoCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DiscoverRankListPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_NORMAL marks photo cards and TYPE_OTHER marks the single footer card.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_OTHER = 1;
    private Context mContext;
    private DiscoverPhotoItem mDiscoverPhotoItem;
    private DiscoverRankListPhotoAdapterListener mDiscoverRankListPhotoAdapterListener;
    private List<Resource> mPhotos = new ArrayList<>();
    private boolean mVisibilityFooterCardView;

    public DiscoverRankListPhotoAdapter(Context context, DiscoverPhotoItem photoItem, boolean visibilityFooterCardView, DiscoverRankListPhotoAdapterListener discoverRankListPhotoAdapterListener) {
        mContext = context;
        mDiscoverPhotoItem = photoItem;
        mVisibilityFooterCardView = visibilityFooterCardView;
        mDiscoverRankListPhotoAdapterListener = discoverRankListPhotoAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one holder class, which attaches click handling only when the view
        // is a photo card, so the footer never reports taps.
        ItemCardView itemCardView;
        if (viewType == TYPE_OTHER) {
            itemCardView = new RankListFooterCardView(mContext);
        } else {
            itemCardView = new RankListPhotoCardView(mContext);
        }
        return new RankListPhotoViewHolder(itemCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            final RankListPhotoCardView itemView = (RankListPhotoCardView) holder.itemView;
            itemView.bind(mPhotos.get(position),position);
        } else {
            final RankListFooterCardView itemView = (RankListFooterCardView) holder.itemView;
            itemView.bind(mDiscoverPhotoItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the slot just past the last photo. For example, with 10 photos and the
        // flag set, position 10 is the footer and positions 0 to 9 are photos.
        if (mPhotos.size() == position && mVisibilityFooterCardView) return TYPE_OTHER;
        return TYPE_NORMAL;
    }

    public int getSpanSize(int position) {
        // A span of 2 equals the column count the fragment gives its GridLayoutManager, so the
        // footer fills a whole row.
        return getItemViewType(position) == TYPE_OTHER ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // An empty photo list yields zero items even when the flag is set, so the footer never
        // shows on its own.
        if (mPhotos.size() == 0) return 0;
        int size = mPhotos.size();
        if (mVisibilityFooterCardView) size++;
        return size;
    }

    public void bind(List<Resource> photos) {
        // The caller's list is stored as is, so a later bindNext appends into that same list
        // object.
        mPhotos = photos;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> photos) {
        mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    public class RankListPhotoViewHolder extends RecyclerView.ViewHolder {

        public RankListPhotoViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof RankListPhotoCardView) {
                // throttleFirst lets the first click through and drops any further clicks within
                // the following second, so a fast double tap reaches the listener once.
                RxView.clicks(itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (mDiscoverRankListPhotoAdapterListener != null) {
                                    int position = getAdapterPosition();
                                    // The position is NO_POSITION while the holder is detached
                                    // from the data, and returning here avoids calling
                                    // mPhotos.get(-1).
                                    if (position == RecyclerView.NO_POSITION) return;
                                    mDiscoverRankListPhotoAdapterListener.onClick(mPhotos.get(position), position);
                                }
                            }
                        });
            }
        }
    }

    public interface DiscoverRankListPhotoAdapterListener {
        void onClick(Resource photo,int position);
    }
}
