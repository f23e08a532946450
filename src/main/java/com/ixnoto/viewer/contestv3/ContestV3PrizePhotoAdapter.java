/*
 * Fills a RecyclerView with ContestV3PrizePhotoCardView rows built from a list of Resource items.
 * Each bind passes the card its item, its position and the click listener. It also decides, by
 * comparing the item with the one before it, whether the card shows its prize name as a heading.
 * The owning fragment replaces the list with bind, appends pages with bindNext and empties it with
 * clear, and each of these redraws every row.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.contestv3.view.ContestV3PrizePhotoCardView;
import com.velsavik.sdk.models.resource.Resource;

import java.util.ArrayList;
import java.util.List;

public class ContestV3PrizePhotoAdapter extends RecyclerView.Adapter<ContestV3PrizePhotoAdapter.PhotoViewHolder> {

    private Context context;
    private ContestV3PrizePhotoAdapterListener contestV3PrizePhotoAdapterListener;
    /**
     * Starts as an empty ArrayList. After bind it is the caller's own list object, which bindNext
     * and clear then change in place.
     */
    private List<Resource> mPhotos;

    public ContestV3PrizePhotoAdapter(Context context,ContestV3PrizePhotoAdapterListener contestV3PrizePhotoAdapterListener) {
        this.context = context;
        this.mPhotos = new ArrayList<>();
        this.contestV3PrizePhotoAdapterListener = contestV3PrizePhotoAdapterListener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is a new card built in code, so viewType is not used and no layout is
        // inflated.
        ContestV3PrizePhotoCardView view = new ContestV3PrizePhotoCardView(context);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // The listener and the heading are set again on every bind because RecyclerView reuses
        // card views across positions.
        Resource resource = mPhotos.get(position);
        ((ContestV3PrizePhotoCardView) holder.itemView).bind(resource,position);
        ((ContestV3PrizePhotoCardView) holder.itemView).setContestV3PrizePhotoAdapterListener(contestV3PrizePhotoAdapterListener);
        ((ContestV3PrizePhotoCardView) holder.itemView).setVisibilityPrizeName(isVisibilityPrize(position),resource.getPrizeName());
    }

    // The prize name is shown on the first item and wherever it differs from the previous item's
    private boolean isVisibilityPrize(int position){

        // Example with prize names A, A, B, empty, B: positions 0 and 2 show a heading and
        // position 1 repeats A. Positions 3 and 4 stay hidden because one of the two names
        // compared is empty.
        if(0 == position ){
            return true;
        }

        Resource resource = mPhotos.get(position);
        Resource resourcePre = mPhotos.get(position - 1);
        if(!TextUtils.isEmpty(resourcePre.getPrizeName()) && !TextUtils.isEmpty(resource.getPrizeName())){
            if(resource.getPrizeName().equals(resourcePre.getPrizeName())){
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    /**
     * No copy is made, so the list passed in becomes the backing list.
     */
    public void bind(List<Resource> photos) {
        this.mPhotos = photos;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> photos) {
        mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    public void clear() {
        mPhotos.clear();
        notifyDataSetChanged();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ContestV3PrizePhotoFragment implements this interface, and each method opens a detail screen
     * for the tapped Resource.
     */
    public interface ContestV3PrizePhotoAdapterListener {

        //普通图片点击
        void onItemClickListener(int position,Resource resource);

        //组图图片点击
        void onItemGroupPhotoClickListener(int position,Resource resource);

        //动态图片点击
        void onItemGraphicClickListener(int position,Resource resource);

    }

}
