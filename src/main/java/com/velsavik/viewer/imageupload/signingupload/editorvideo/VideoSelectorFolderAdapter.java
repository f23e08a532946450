/*
 * Feeds video folders to a list-style AdapterView, with an extra "all" row at position 0. That
 * row's count is the sum over all folders and its cover comes from the first folder, and row i
 * maps to folder i-1. lastSelected uses the same numbering to decide which row shows the
 * indicator. Rows reuse their views through a ViewHolder kept in the view's tag.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.imageupload.VideoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectorFolderAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoFolder> mVideoFolders = new ArrayList<>();
    private LayoutInflater mInflater;
    int mImageSize;

    /**
     * Index of the highlighted row, where 0 is the "all" row.
     */
    int lastSelected = 0;

    public VideoSelectorFolderAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageSize = mContext.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 设置数据集
     */
    public void setData(List<VideoFolder> videoFolders) {
        // Keeps the caller's list by reference; a null or empty input clears the current list.
        if (videoFolders != null && !videoFolders.isEmpty()) {
            mVideoFolders = videoFolders;
        } else {
            mVideoFolders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the folder count, so the count is at least 1 even with no folders.
        return mVideoFolders.size() + 1;
    }

    @Override
    public VideoFolder getItem(int position) {
        // The "all" row has no folder of its own.
        if (position == 0) return null;
        return mVideoFolders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_card_view_image_selector_folder, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled view carries the holder set as its tag by the ViewHolder constructor.
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            if (position == 0) {
                holder.tvName.setText(R.string.folder_all);
                holder.tvPath.setText("/sdcard");
                // For example, folders holding 3 and 5 videos give "8" followed by the unit
                // string.
                holder.tvSize.setText(String.format("%d%s", getTotalImageSize(), mContext.getResources().getString(R.string.photo_unit)));
                if (mVideoFolders.size() > 0) {
                    // The "all" row borrows the first folder's cover.
                    VideoFolder f = mVideoFolders.get(0);
                    if (f.getCover() == null ||
                            TextUtils.isEmpty(f.getCover().getPath())) {
                        holder.ivCover.setImageResource(R.drawable.default_error);
                    } else {
                        File imageFile = new File(f.getCover().getPath());
                        PxImageLoader.getSharedInstance().load(Uri.fromFile(imageFile), holder.ivCover, 300, 300, R.drawable.default_error);
                    }
                } else {
                    holder.ivCover.setImageResource(R.drawable.default_error);
                }
            } else {
                holder.bindData(getItem(position));
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so row layouts stay aligned.
            if (lastSelected == position) {
                holder.ivIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.ivIndicator.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    private int getTotalImageSize() {
        int result = 0;
        if (mVideoFolders != null && mVideoFolders.size() > 0) {
            for (VideoFolder f : mVideoFolders) {
                // Sums each folder's video list size.
                result += f.getVideoFiles().size();
            }
        }
        return result;
    }

    public void setSelectIndex(int i) {
        // Skips the redraw when the selection is unchanged.
        if (lastSelected == i) return;
        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }

    class ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvPath;
        TextView tvSize;
        ImageView ivIndicator;

        ViewHolder(View view) {
            ivCover = view.findViewById(R.id.iv_cover);
            tvName = view.findViewById(R.id.tv_name);
            tvPath = view.findViewById(R.id.tv_path);
            tvSize = view.findViewById(R.id.tv_size);
            ivIndicator = view.findViewById(R.id.iv_indicator);
            // Stored as the tag so getView can fetch it when the view is recycled.
            view.setTag(this);
        }

        void bindData(VideoFolder data) {
            if (data == null) return;
             tvName.setText(data.getName());

             tvPath.setText(data.getPath());

            // A folder without a video list shows a blank count instead of 0.
            if (data.getVideoFiles() != null) {
                tvSize.setText(String.valueOf(data.getVideoFiles().size()));
            } else {
                tvSize.setText("");
            }
            // The error image is used when there is no cover or its path is empty; otherwise the
            // file is loaded at 300×300.
            if (data.getCover() == null ||
                    TextUtils.isEmpty(data.getCover().getPath())) {
                ivCover.setImageResource(R.drawable.default_error);
            } else {
                File imageFile = new File(data.getCover().getPath());
                PxImageLoader.getSharedInstance().load(Uri.fromFile(imageFile), ivCover, 300, 300, R.drawable.default_error);
            }
        }
    }
}
