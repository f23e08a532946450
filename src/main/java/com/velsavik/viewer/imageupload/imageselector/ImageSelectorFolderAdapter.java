/*
 * Feeds a folder picker list in which row 0 is a synthetic all-images entry and row n shows folder
 * n-1 of mImageFolders. The all-images row adds up the image counts of every folder and uses the
 * first folder's cover. lastSelected holds the highlighted row: setSelectIndex changes it and
 * getView shows the indicator only on that row. Row views are recycled through a ViewHolder that
 * is stored as the view's tag.
 */
package com.velsavik.viewer.imageupload.imageselector;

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
import com.velsavik.sdk.models.imageupload.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorFolderAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageFolder> mImageFolders = new ArrayList<>();
    private LayoutInflater mInflater;

    int mImageSize;
    /**
     * Row whose indicator is shown; starts at 0, the all-images row.
     */
    int lastSelected = 0;

    public ImageSelectorFolderAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageSize = mContext.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 重新设置文件夹数据
     */
    public void setData(List<ImageFolder> imageFolders) {
        // A non-empty list is adopted as it is, and null or empty clears the current list, so
        // mImageFolders is never null for getCount and getView.
        if (imageFolders != null && !imageFolders.isEmpty()) {
            mImageFolders = imageFolders;
        } else {
            mImageFolders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the all-images entry, so an empty folder list still shows one row with
        // a total of 0.
        return mImageFolders.size() + 1;
    }

    @Override
    public ImageFolder getItem(int position) {
        // Row 0 has no backing folder and returns null; other rows shift down by one.
        if (position == 0) return null;
        return mImageFolders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder constructor attaches itself as the tag of a new row view, and a recycled
        // view reads it back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_card_view_image_selector_folder, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            if (position == 0) {
                holder.tvName.setText(R.string.folder_all);
                holder.tvPath.setText("/sdcard");
                // For example, folders with 12 and 30 images show 42 followed by the photo-unit
                // string.
                holder.tvSize.setText(String.format("%d%s", getTotalImageSize(), mContext.getResources().getString(R.string.photo_unit)));
                // The all-images cover comes from the first folder; with no folders the cover view
                // is left unchanged.
                if (mImageFolders.size() > 0) {
                    ImageFolder imageFolder = mImageFolders.get(0);
                    if (imageFolder.getCover() != null && !TextUtils.isEmpty(imageFolder.getCover().getPath())) {
                        File cover = new File(imageFolder.getCover().getPath());
                        PxImageLoader.getSharedInstance().load(Uri.fromFile(cover), holder.ivCover,
                                300,
                                300,
                                R.drawable.default_error);
                    } else {
                        holder.ivCover.setImageResource(R.drawable.default_error);
                    }
                }
            } else {
                holder.bindData(getItem(position));
            }
            // INVISIBLE keeps the indicator's space in the layout, so row contents do not move
            // when the selection changes.
            if (lastSelected == position) {
                holder.ivIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.ivIndicator.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Adds up getImageFiles().size() over every folder and gives 0 for an empty list.
     */
    private int getTotalImageSize() {
        int result = 0;
        if (mImageFolders != null && mImageFolders.size() > 0) {
            for (ImageFolder imageFolder : mImageFolders) {
                result += imageFolder.getImageFiles().size();
            }
        }
        return result;
    }

    /**
     * An unchanged index returns early and skips the full redraw.
     */
    public void setSelectIndex(int i) {
        if (lastSelected == i) {
            return;
        }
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
            view.setTag(this);
        }

        void bindData(ImageFolder data) {
            // Guards against the null that getItem returns for row 0, although getView handles row
            // 0 on its own.
            if (data == null) return;
            tvName.setText(data.getName());
            tvPath.setText(data.getPath());
            // Shows the bare count without the unit used on the all-images row; a null image list
            // leaves the field blank.
            if (data.getImageFiles() != null) {
                tvSize.setText(String.valueOf(data.getImageFiles().size()));
            } else {
                tvSize.setText("");
            }
            // Covers load from the local file path at 300x300 with default_error as the fallback,
            // and a folder without a cover path shows default_error directly.
            if (data.getCover() != null && !TextUtils.isEmpty(data.getCover().getPath())) {
                File cover = new File(data.getCover().getPath());
                PxImageLoader.getSharedInstance().load(Uri.fromFile(cover), ivCover,
                        300,
                        300,
                        R.drawable.default_error);
            } else {
                ivCover.setImageResource(R.drawable.default_error);
            }
        }

    }
}
