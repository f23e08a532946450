/*
 * Supplies a horizontal strip of video frame thumbnails with a half-screen spacer before and after
 * it. Adapter positions run header 0, frames 1 to n, then footer n + 1. The frame list is sized up
 * front with nulls, and bind later fills it in place. The caller reads that same list to map a
 * position back to its frame.
 */
package com.velsavik.viewer.uploadv2.worksupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSettingCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BODY = 2;
    private static final int TYPE_FOOTER = 3;

    private Context mContext;
    /**
     * One slot per frame. Its size is fixed by the constructor and never changes afterwards, so
     * every position mapping below depends on it.
     */
    private List<Bitmap> mListBitmap = new ArrayList<>();
    private int mDeviceWidth;

    /**
     * Pre-fills needFrameCount null slots so the strip has its full length before any frame is
     * decoded; with 15 frames the adapter reports 17 items.
     */
    public VideoSettingCoverAdapter(Context context, int needFrameCount) {
        mContext = context;
        for (int i = 0; i < needFrameCount; i++) {
            mListBitmap.add(null);
        }
        mDeviceWidth = MeasUtils.getDeviceWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Header and footer take half the screen width so the first and last frame can reach the center line
        if (TYPE_HEADER == viewType) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_setting_cover_left, parent, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mDeviceWidth / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
        } else if (TYPE_FOOTER == viewType) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_setting_cover_right, parent, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mDeviceWidth / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_setting_cover_body, parent, false);
        }
        return new VideoSettingCoverViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only body positions carry an image, and the slot index is position minus one: position 1
        // shows slot 0, while the header and footer are left untouched.
        if (position > 0 && position < mListBitmap.size() + 1) {
            ImageView imageView = holder.itemView.findViewById(R.id.iv_video_setting_cover);
            Bitmap bitmap = mListBitmap.get(position - 1);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }else{
                // A slot that is still null shows a solid colour instead of a recycled view's
                // previous image.
                imageView.setImageResource(R.color.pxBlack);
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == mListBitmap.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        return mListBitmap.size() + 2;
    }

    /**
     * Copies frames into the existing slots by index rather than replacing the list, so the item
     * count stays the same; a shorter input leaves the remaining slots null.
     */
    public void bind(List<Bitmap> listBitmap) {
        for (int i = 0; i < listBitmap.size(); i++) {
            mListBitmap.set(i, listBitmap.get(i));
        }
        notifyDataSetChanged();
    }

    public class VideoSettingCoverViewHolder extends RecyclerView.ViewHolder {

        public VideoSettingCoverViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees frames as soon as bind has
     * stored them.
     */
    public List<Bitmap> getListBitmap() {
        return mListBitmap;
    }
}
