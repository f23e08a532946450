/*
 * Presents a list of DraftBoxPhoto items as rows, each a newly created
 * VideoUploadListItemCardView. The single click listener given to the constructor is handed to
 * every row, and each bind passes the item together with its adapter position. The list is kept by
 * reference, not copied, so item count and contents follow the caller's list.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;

import java.util.List;

public class VideoUploadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<DraftBoxPhoto> mVideoFiles;
    private VideoUploadListItemCardView.OnVideoItemClickListener mOnVideoItemClickListener;



    public VideoUploadListAdapter(Context context, List<DraftBoxPhoto> videoFiles,
                                  VideoUploadListItemCardView.OnVideoItemClickListener listener) {
        mContext = context;
        mVideoFiles = videoFiles;
        mOnVideoItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every view type gets the same card; the type argument is ignored.
        VideoUploadListItemCardView itemCardView = new VideoUploadListItemCardView(mContext);
        itemCardView.setMOnVideoItemClickListener(mOnVideoItemClickListener);
        return new VideoViewHolder(itemCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's itemView is always the card created in onCreateViewHolder, so this cast
        // holds.
        VideoUploadListItemCardView itemCardView = (VideoUploadListItemCardView) viewHolder.itemView;
        itemCardView.bind(mVideoFiles.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mVideoFiles.size();
    }

    /**
     * Holds the card only; all binding goes through itemView in onBindViewHolder.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
