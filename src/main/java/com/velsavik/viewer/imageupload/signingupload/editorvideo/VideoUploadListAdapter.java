/*
 * Holds the list of videos being uploaded and shows each as a VideoUploadListItemCardView row,
 * passing one shared click listener to every row. Callers find a row by file path (or position)
 * and push in a state code, byte progress, total size and error text; setVideoFileState turns
 * these into the percent, the "done/total" size text and the error fields on the VideoFile, then
 * the row is redrawn. Once an item has state 3, later state-1 progress updates no longer change
 * it, and isAllFinished reports whether every item has reached state 3.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.view.VideoUploadListItemCardView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VideoUploadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoFile> mVideoFiles = new ArrayList<>();
    private Context mContext;
    private VideoUploadListItemCardView.OnVideoItemClickListener mOnVideoItemClickListener;

    public VideoUploadListAdapter(Context context, List<VideoFile> videoFiles, VideoUploadListItemCardView.OnVideoItemClickListener onVideoItemClickListener) {
        this.mContext = context;
        // Keeps the caller's list itself, not a copy, so the field's initial ArrayList is
        // discarded and later edits to that list show up after a notify call.
        this.mVideoFiles = videoFiles;
        this.mOnVideoItemClickListener = onVideoItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is the same card type, which the cast in onBindViewHolder
        // relies on.
        VideoUploadListItemCardView view = new VideoUploadListItemCardView(mContext);
        view.setMOnVideoItemClickListener(mOnVideoItemClickListener);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoUploadListItemCardView view = (VideoUploadListItemCardView) viewHolder.itemView;
        view.bind(mVideoFiles.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mVideoFiles.size();
    }

    /**
     * Returns the first index whose path matches, or -1; TextUtils.equals treats two nulls as
     * equal, and with duplicate paths only the first item is ever updated.
     */
    private int getPositionByPath(String path) {
        for (int i = 0; i < mVideoFiles.size(); i++) {
            if (TextUtils.equals(path, mVideoFiles.get(i).getPath())) return i;
        }
        return -1;
    }

    public void updateState(String path, int state, long progress, long size, String errorMessage) {
        int position = getPositionByPath(path);
        if (position > -1) {
            setVideoFileState(state, progress, size, errorMessage, mVideoFiles.get(position));
            notifyItemChanged(position);
        }
    }

    /**
     * The duplicate flag and message are set before setVideoFileState, so a state 4 or 5 update
     * then overwrites that message with errorMessage.
     */
    public void updateState(String path, int state, long progress, long size, String errorMessage, String repeatName) {
        int position = getPositionByPath(path);
        if (position > -1) {
            VideoFile videoFile = mVideoFiles.get(position);
            if (!TextUtils.isEmpty(repeatName)) {
                videoFile.setRepeat(true);
                videoFile.setErrorMessage("与" + repeatName + "重复");
            }
            setVideoFileState(state, progress, size, errorMessage, videoFile);
            notifyItemChanged(position);
        }
    }

    /**
     * No bounds check: an out-of-range position throws from List.get.
     */
    public void updateState(int position, int state, long progress, long size, String errorMessage) {
        setVideoFileState(state, progress, size, errorMessage, mVideoFiles.get(position));
        notifyItemChanged(position);
    }

    /**
     * Changes the item's data without redrawing, so the caller must notify the adapter afterwards.
     */
    public void updateStateWithoutNotify(String path, int state, long progress, long size, String errorMessage) {
        int position = getPositionByPath(path);
        if (position > -1) {
            setVideoFileState(state, progress, size, errorMessage, mVideoFiles.get(position));
        }
    }

    private void setVideoFileState(int state, long progress, long size, String errorMessage, VideoFile videoFile) {
        // A state-1 update on an item already in state 3 leaves the state unchanged; any other
        // update overwrites it.
        if (state != 1 || videoFile.getState() != 3) videoFile.setState(state);

        if (state == 3) {
            videoFile.setProgressPercent(1.0f);
            // Uses the stored size for both halves, e.g. size 2048 gives "2.00KB/2.00KB" at 100%.
            videoFile.setProgress(getSizeString(videoFile.getSize()) + "/" + getSizeString(videoFile.getSize()));
        } else if (videoFile.getState() != 3 && state == 1) {
            videoFile.setSize(size);
            // Float division, so a size of 0 gives NaN or Infinity instead of an exception; e.g.
            // progress 512 of size 2048 gives 0.25 and "512B/2.00KB".
            videoFile.setProgressPercent(progress * 1.0f / size);
            videoFile.setProgress(getSizeString(progress) + "/" + getSizeString(size));
        } else if (state == 4) {
            videoFile.setSize(size);
            videoFile.setErrorMessage(errorMessage);
        } else if (state == 5) {
            videoFile.setSize(size);
            videoFile.setErrorMessage(errorMessage);
        }
    }

    /**
     * Picks the largest unit below the value and keeps two decimals with HALF_DOWN rounding, e.g.
     * 1536 gives "1.50KB" and 1000 gives "1000B".
     */
    private String getSizeString(long size) {
        if (BigDecimal.valueOf(size).compareTo(BigDecimal.valueOf(1024)) < 0) {
            return size + "B";
        }
        if (BigDecimal.valueOf(size).compareTo(BigDecimal.valueOf(1024 * 1024)) < 0) {
            return BigDecimal.valueOf(size).divide(
                    new BigDecimal(1024), 2, BigDecimal.ROUND_HALF_DOWN) + "KB";
        }
        if (BigDecimal.valueOf(size).compareTo(BigDecimal.valueOf(1024 * 1024 * 1024)) < 0) {
            return BigDecimal.valueOf(size).divide(
                    new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_DOWN) + "MB";
        }
        return BigDecimal.valueOf(size).divide(
                new BigDecimal(1024 * 1024 * 1024), 2, BigDecimal.ROUND_HALF_DOWN) + "GB";
    }

    public boolean isAllFinished() {
        // An empty or null list counts as not finished.
        if (mVideoFiles == null || mVideoFiles.isEmpty()) {
            return false;
        }
        for (VideoFile videoFile : mVideoFiles) {
            if (videoFile.getState() != 3) {
                return false;
            }
        }
        return true;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
