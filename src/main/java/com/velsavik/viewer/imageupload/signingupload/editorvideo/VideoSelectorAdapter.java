/*
 * Backs a RecyclerView of local videos, optionally preceded by one draft-box entry at adapter
 * position 0, so every lookup into mVideoFiles subtracts one when mIsShowDraft is set. bind
 * replaces the list after dropping videos whose names are already in the editor upload list, and
 * it clears the selection. Selection lives in mSelectedVideoFiles: setSelectedMulti toggles an
 * item, and setSelectedSingle swaps out a previous choice. Both refresh only the affected rows
 * with a payload, so the payload overload of onBindViewHolder updates just the check state. Taps
 * are passed out through VideoSelectorAdapterListener, except a tap on the draft entry, which
 * opens the draft box screen when the network is connected.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.draftboxvideo.DraftBoxVideoFragment;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.view.VideoSelectorCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VideoSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private VideoSelectorAdapterListener mVideoSelectorAdapterListener;
    private VideoSelectorCardView.VideoSelectorCardViewListener mVideoSelectorCardViewListener;
    private static final int TYPE_DRAFT = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * After bind this is the caller's own list, not a copy, so getVideoFiles hands out the same
     * list that bind trimmed.
     */
    private List<VideoFile> mVideoFiles = new ArrayList<>();
    /**
     * Membership is tested with List.contains, so matching relies on VideoFile.equals.
     */
    private List<VideoFile> mSelectedVideoFiles = new ArrayList<>();
    private boolean mIsShowDraft;
    /**
     * Holds names compared against VideoFile.getName in bind; it stays an empty list when the
     * constructor receives null.
     */
    private ArrayList<String> mEditorUploadSelectedImageList = new ArrayList<>();

    public VideoSelectorAdapter(Context context, boolean isShowDraft, ArrayList<String> editorUploadSelectedImageList,
                                VideoSelectorAdapterListener listener) {
        mContext = context;
        mIsShowDraft = isShowDraft;
        mVideoSelectorAdapterListener = listener;
        if (editorUploadSelectedImageList != null) {
            mEditorUploadSelectedImageList = editorUploadSelectedImageList;
        }
        // Shared by every card; it turns the adapter position into a data index but still reports
        // the adapter position. For example, with the draft shown, the card at position 3 reads
        // mVideoFiles[2] and passes 3.
        mVideoSelectorCardViewListener = new VideoSelectorCardView.VideoSelectorCardViewListener() {
            @Override
            public boolean onClickCheck(int position) {

                if (mIsShowDraft) {
                    VideoFile videoFile = mVideoFiles.get(position - 1);
                    return mVideoSelectorAdapterListener.onClickCheckMark(videoFile, position);
                } else {
                    VideoFile videoFile = mVideoFiles.get(position);
                    return mVideoSelectorAdapterListener.onClickCheckMark(videoFile, position);
                }
            }
        };
    }

    public interface VideoSelectorAdapterListener {

        void onClickItem(VideoFile videoFile, int position);

        /**
         * 点击选中按钮
         */
        boolean onClickCheckMark(VideoFile videoFile, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // The draft row is inflated from a layout, while a normal row is a VideoSelectorCardView
        // built in code.
        if (type == TYPE_DRAFT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_card_view_image_draft, viewGroup, false);
        } else {
            view = new VideoSelectorCardView(mContext);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // The draft row has no per-item data, so it is left as inflated.
        if (TYPE_NORMAL == getItemViewType(position)) {
            VideoSelectorCardView cv = (VideoSelectorCardView) viewHolder.itemView;
            VideoFile videoFile;
            if (mIsShowDraft) {
                videoFile = mVideoFiles.get(position - 1);
            } else {
                videoFile = mVideoFiles.get(position);
            }
            // The checked state is derived from membership in the selection, not stored on the
            // view.
            cv.bind(videoFile, mSelectedVideoFiles.contains(videoFile), position);
            // The listener is set on every bind because the card may be a recycled view.
            cv.setVideoSelectorCardViewListener(mVideoSelectorCardViewListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (TYPE_NORMAL == getItemViewType(position)) {
            // An empty payload means a full rebind. Any payload, such as the 1 sent by the
            // setSelected methods, refreshes only the selected state.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                // 局部刷新
                VideoSelectorCardView cv = (VideoSelectorCardView) holder.itemView;
                VideoFile videoFile;
                if (mIsShowDraft) {
                    videoFile = mVideoFiles.get(position - 1);
                } else {
                    videoFile = mVideoFiles.get(position);
                }
                cv.selected(mSelectedVideoFiles.contains(videoFile));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the draft entry.
        if (mIsShowDraft) {
            return mVideoFiles.size() + 1;
        } else {
            return mVideoFiles.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsShowDraft && position == 0) {
            return TYPE_DRAFT;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * 多选模式下  加入 或从已选列表中删除
     */
    public void setSelectedMulti(VideoFile item) {
        // Toggles the item: it is removed if already selected, otherwise added.
        if (mSelectedVideoFiles.contains(item)) {
            mSelectedVideoFiles.remove(item);
        } else {
            mSelectedVideoFiles.add(item);
        }

        // getItemPosition returns -1 when the path is not in the current list, and then no row is
        // refreshed.
        int position = getItemPosition(item.getPath());
        if (position > -1) {
            // The payload 1 routes the update to the partial-refresh bind.
            notifyItemRangeChanged(position, 1, 1);
        }
    }


    /**
     * 单选模式下  更换已选列表
     */
    public void setSelectedSingle(VideoFile item) {
        if (mSelectedVideoFiles.contains(item)) {
            mSelectedVideoFiles.remove(item);
        } else {
            // When one item is already selected, it is dropped before the new one is added.
            if (mSelectedVideoFiles.size() == 1) {
                // 单选 替换已选项
                VideoFile selectedItem = mSelectedVideoFiles.get(0);
                int itemPos = getItemPosition(selectedItem.getPath());
                // If the old item is no longer in the current list it is not removed, and the
                // selection then holds both items.
                if (itemPos != -1) {
                    mSelectedVideoFiles.remove(selectedItem);
                    notifyItemRangeChanged(itemPos, 1, 1);
                }
            }
            mSelectedVideoFiles.add(item);
        }

        int position = getItemPosition(item.getPath());
        if (position > -1) {
            notifyItemRangeChanged(position, 1, 1);
        }
    }

    /**
     * Clears the selection and then maps each path to a loaded video, skipping paths with no
     * match. Rows are redrawn only when at least one path matched.
     */
    public void setDefaultSelected(ArrayList<String> defaultSelected) {
        mSelectedVideoFiles.clear();
        for (String path : defaultSelected) {
            VideoFile image = getImageFileByPath(path);
            if (image != null) {
                mSelectedVideoFiles.add(image);
            }
        }

        if (!mSelectedVideoFiles.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // throttleFirst lets the first click through and drops further clicks within the next
            // second. Errors go to ActionThrowable.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mVideoSelectorAdapterListener != null) {
                        // view 所处adapter中的位置
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (mIsShowDraft) {
                            if (pos == 0) {
                                // 草稿
                                if (!NetworkUtil.isNetworkConnected()) {
                                    ToastUtil.toast("无网络连接");
                                    return;
                                }
                                // Position 0 with drafts shown is the draft entry, which opens the
                                // draft box instead of reporting an item.
                                FragmentNavigationUtils.pushFragment(mContext,
                                        DraftBoxVideoFragment.class, DraftBoxVideoFragment.makeArgs(), false);
                            } else {
                                // 视频位置
                                mVideoSelectorAdapterListener.onClickItem(mVideoFiles.get(pos - 1), (pos - 1));
                            }
                        } else {
                            // Without the draft row, the adapter position equals the data index.
                            mVideoSelectorAdapterListener.onClickItem(mVideoFiles.get(pos), pos);
                        }
                    }
                }
            }, new ActionThrowable());
        }
    }

    /**
     * Returns the first video with an equal path, or null.
     */
    private VideoFile getImageFileByPath(String path) {
        for (VideoFile item : mVideoFiles) {
            if (item.getPath().equals(path)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns an adapter position, adding 1 for the draft row. With drafts shown, a match at index
     * 2 yields 3.
     */
    private int getItemPosition(String path) {
        for (int j = 0; j < mVideoFiles.size(); j++) {
            VideoFile data = mVideoFiles.get(j);
            if (data.getPath().equals(path)) {
                return (j + (mIsShowDraft ? 1 : 0));
            }
        }
        return -1;
    }

    public void bind(ArrayList<VideoFile> videoFiles) {
        // Any earlier selection is dropped on every rebind.
        mSelectedVideoFiles.clear();
        if (videoFiles != null && !videoFiles.isEmpty()) {
            // 移除名称已在编辑上传列表中的视频
            for (int i = 0; i < mEditorUploadSelectedImageList.size(); i++) {
                String editorUploadSelectedImage = mEditorUploadSelectedImageList.get(i);
               int j = 0;
               for (; j < videoFiles.size(); j++) {
                if (editorUploadSelectedImage.equals(videoFiles.get(j).getName())) {
                break;
                }
                }
                // 没有遍历完，说明已经找到待移除的项
                if (j<videoFiles.size()) {
                videoFiles.remove(j);
                }
            }
            // The caller's list, already modified above, is kept by reference.
            mVideoFiles = videoFiles;
        } else {
            // A null or empty input clears the list held from the previous bind.
            mVideoFiles.clear();
        }
        notifyDataSetChanged();

    }

    public List<VideoFile> getVideoFiles() {
        return mVideoFiles;
    }

    public List<VideoFile> getSelectedVideoFiles() {
        return mSelectedVideoFiles;
    }

}
