/*
 * Backs a grid of local images for picking, optionally led by one header cell that opens the draft
 * box or the camera. Whenever either flag is set, each adapter position is one greater than its
 * index in mImageFiles, and every lookup (binding, check clicks, item clicks, getItemPosition)
 * adds or subtracts that one. The host loads images through bind, which also clears the selection.
 * It then toggles the selection with setSelectedMulti or setSelectedSingle, or restores it from
 * paths with setDefaultSelected. These notify only the changed rows with a payload, so the payload
 * overload of onBindViewHolder redraws just the check state, and clicks go back to the host
 * through ImageSelectorAdapterListener.
 */
package com.velsavik.viewer.imageupload.imageselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.ImageFile;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.draftboximage.DraftBoxImageFragment;
import com.velsavik.viewer.imageupload.imageselector.view.ImageSelectorCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: only TYPE_NORMAL rows are backed by an ImageFile; the other two are the single
     * header cell at position 0.
     */
    private static final int TYPE_DRAFT = 0;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_NORMAL = 2;

    private Context mContext;

    /**
     * Images in display order; bind replaces this reference with the caller's list instead of
     * copying it.
     */
    private List<ImageFile> mImageFiles = new ArrayList<>();

    /**
     * Currently selected images, matched with List.contains and remove, so through
     * ImageFile.equals; bind clears it and setDefaultSelected rebuilds it from paths.
     */
    private List<ImageFile> mSelectedImageFiles = new ArrayList<>();

    private ImageSelectorCardView.ImageSelectorCardViewListener mImageSelectorCardViewListener;

    private boolean mIsShowDraft;
    private boolean mIsShowCamera;
    private ImageSelectorAdapterListener mImageSelectorAdapterListener;
    /**
     * Paths already picked in the editor; bind removes images with these paths from every
     * non-empty list it receives.
     */
    private ArrayList<String> mEditorUploadSelectedImageList = new ArrayList<>();

    public ImageSelectorAdapter(Context context, boolean isShowDraft, boolean isShowCamera,
                                ArrayList<String> editorUploadSelectedImageList,
                                ImageSelectorAdapterListener imageSelectorAdapterListener) {
        mContext = context;
        mIsShowDraft = isShowDraft;
        mIsShowCamera = isShowCamera;
        mImageSelectorAdapterListener = imageSelectorAdapterListener;
        // A null argument keeps the empty default, so bind can loop over this list without a null
        // check.
        if (editorUploadSelectedImageList != null) {
            mEditorUploadSelectedImageList = editorUploadSelectedImageList;
        }
        // One listener is shared by all cards. The card reports its adapter position, which is
        // shifted back by one before indexing mImageFiles when a header cell exists, while the
        // host still gets the unshifted position. For example, with the camera shown, position 3
        // reads mImageFiles.get(2) and reports 3.
        mImageSelectorCardViewListener = new ImageSelectorCardView.ImageSelectorCardViewListener() {
            @Override
            public void onClickCheck(int position) {
                if (mIsShowDraft || mIsShowCamera) {
                    ImageFile item = mImageFiles.get(position - 1);
                    mImageSelectorAdapterListener.onClickCheckMark(item, position);
                } else {
                    ImageFile item = mImageFiles.get(position);
                    mImageSelectorAdapterListener.onClickCheckMark(item, position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Header types inflate fixed layouts, while normal cells are built in code as
        // ImageSelectorCardView, which both onBindViewHolder overloads depend on when they cast
        // itemView.
        if (viewType == TYPE_DRAFT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_card_view_image_draft, parent, false);
        } else if (TYPE_CAMERA == viewType) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_card_view_image_camera, parent, false);
        } else {
            view = new ImageSelectorCardView(mContext);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header cells need no binding; for normal rows the position drops by one when a header
        // cell occupies position 0.
        if (TYPE_NORMAL == getItemViewType(position)) {
            boolean isSelected;
            ImageSelectorCardView cardView = (ImageSelectorCardView) holder.itemView;
            ImageFile item;
            if (mIsShowDraft || mIsShowCamera) {
                item = mImageFiles.get(position - 1);
            } else {
                item = mImageFiles.get(position);
            }
            isSelected = mSelectedImageFiles.contains(item);
            cardView.bind(item, isSelected, position);
            cardView.setImageSelectorCardViewListener(mImageSelectorCardViewListener);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (TYPE_NORMAL == getItemViewType(position)) {
            // An empty payload list means a full rebind. Any payload, such as the 1 sent by the
            // selection methods, only updates the check state through selected, without calling
            // bind again.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                boolean isSelected;
                ImageSelectorCardView cardView = (ImageSelectorCardView) holder.itemView;
                ImageFile item;
                if (mIsShowDraft || mIsShowCamera) {
                    item = mImageFiles.get(position - 1);
                } else {
                    item = mImageFiles.get(position);
                }
                isSelected = mSelectedImageFiles.contains(item);
                cardView.selected(isSelected);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header cell whenever either flag is set.
        if (mIsShowDraft || mIsShowCamera) {
            return mImageFiles.size() + 1;
        } else {
            return mImageFiles.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Draft takes precedence when both flags are set, so the camera cell then never appears
        // and the count still adds only one slot.
        if (mIsShowDraft && position == 0) {
            return TYPE_DRAFT;
        } else if (mIsShowCamera && position == 0) {
            return TYPE_CAMERA;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Toggles item with no limit on the selection size, then refreshes only its row with a
     * payload. An item whose path is not in mImageFiles changes the selection but triggers no
     * refresh.
     */
    public void setSelectedMulti(ImageFile item) {
        if (mSelectedImageFiles.contains(item)) {
            mSelectedImageFiles.remove(item);
        } else {
            mSelectedImageFiles.add(item);
        }
        int position = getItemPosition(item.getPath());
        if (position > -1) {
            notifyItemRangeChanged(position, 1, 1);
        }
    }

    /**
     * Treats item as the single selection. Tapping the selected item clears it. Tapping another
     * item first removes the current one, if its path is still listed, and refreshes that row
     * before adding item. For example, with A selected, tapping B refreshes A's row, selects B and
     * refreshes B's row.
     */
    public void setSelectedSingle(ImageFile item) {
        if (mSelectedImageFiles.contains(item)) {
            mSelectedImageFiles.remove(item);
        } else {
            if (mSelectedImageFiles.size() == 1) {
                ImageFile imageFile = mSelectedImageFiles.get(0);
                int position = getItemPosition(imageFile.getPath());
                if (position != -1) {
                    mSelectedImageFiles.remove(imageFile);
                    notifyItemRangeChanged(position, 1, 1);
                }
            }
            mSelectedImageFiles.add(item);
        }
        int position = getItemPosition(item.getPath());
        if (position > -1) {
            notifyItemRangeChanged(position, 1, 1);
        }
    }

    /**
     * Rebuilds the selection from paths and skips any path not found in mImageFiles, so bind has
     * to run first for anything to match. A full refresh happens only if the selection was
     * non-empty before or after the call, so an empty-to-empty call redraws nothing.
     */
    public void setDefaultSelected(ArrayList<String> selectedList) {
        boolean hadSelection = !mSelectedImageFiles.isEmpty();
        mSelectedImageFiles.clear();
        ImageFile item;
        for (String path : selectedList) {
            item = getImageFileByPath(path);
            if (item != null) {
                mSelectedImageFiles.add(item);
            }
        }
        if (hadSelection || !mSelectedImageFiles.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search that returns the first image with an equal path, or null.
     */
    private ImageFile getImageFileByPath(String path) {
        for (ImageFile imageFile : mImageFiles) {
            if (imageFile.getPath().equals(path)) {
                return imageFile;
            }
        }
        return null;
    }

    /**
     * Returns an adapter position, not a list index: the first matching index plus one when a
     * header cell exists, or -1 when no path matches. For example, index 4 with drafts shown gives
     * 5.
     */
    private int getItemPosition(String path) {
        for (int i = 0; i < mImageFiles.size(); i++) {
            ImageFile imageFile = mImageFiles.get(i);
            if (imageFile.getPath().equals(path)) {
                return i + ((mIsShowDraft || mIsShowCamera) ? 1 : 0);
            }
        }
        return -1;
    }

    /**
     * Replaces the grid contents and always clears the selection. Null or empty input empties the
     * current list instead of adopting the argument.
     */
    public void bind(List<ImageFile> imageFiles) {
        mSelectedImageFiles.clear();
        if (imageFiles == null || imageFiles.isEmpty()) {
            mImageFiles.clear();
        } else {
            // Drop images already selected in the editor
            String editorSelectedPath;
            // For each editor path, only the first image with that path is removed, and it is
            // removed from the caller's own list, which then becomes mImageFiles. Later duplicates
            // of the same path stay.
            for (int i = 0; i < mEditorUploadSelectedImageList.size(); i++) {
                editorSelectedPath = mEditorUploadSelectedImageList.get(i);
                int j = 0;
                while (j < imageFiles.size()) {
                    String path = imageFiles.get(j).getPath();
                    if (editorSelectedPath.equals(path)) {
                        break;
                    }
                    j++;
                }
                if (j < imageFiles.size()) {
                    imageFiles.remove(j);
                }
            }
            mImageFiles = imageFiles;
        }
        notifyDataSetChanged();
    }

    /**
     * Click handling lives in the holder: throttleFirst passes one click and drops any further
     * clicks within the next second.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(aVoid -> {
                        if (mImageSelectorAdapterListener != null) {
                            int position = getAdapterPosition();
                            // NO_POSITION means the holder has no current adapter position, for
                            // example while it is being removed, so the click is ignored.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            if (mIsShowDraft || mIsShowCamera) {
                                // Position 0 is the header cell. It needs a network connection,
                                // then opens the draft box fragment when drafts are shown and
                                // otherwise asks the host to open the camera.
                                if (position == 0) {
                                    if (!NetworkUtil.isNetworkConnected()) {
                                        ToastUtil.toast("无网络连接");
                                        return;
                                    }
                                    if (mIsShowDraft) {
                                        FragmentNavigationUtils.pushFragment(mContext, DraftBoxImageFragment.class, DraftBoxImageFragment.makeArgs(), false);
                                    } else {
                                        mImageSelectorAdapterListener.onClickCamera();
                                    }
                                } else {
                                    // Item clicks report the list index, unlike onClickCheckMark,
                                    // which receives the adapter position.
                                    mImageSelectorAdapterListener.onClickItem(mImageFiles.get(position - 1), position - 1);
                                }
                            } else {
                                mImageSelectorAdapterListener.onClickItem(mImageFiles.get(position), position);
                            }
                        }
                    }, new ActionThrowable());
        }
    }


    /**
     * Returns the live list rather than a copy; changes made through it bypass adapter
     * notifications.
     */
    public List<ImageFile> getImageFiles() {
        return mImageFiles;
    }

    public List<ImageFile> getSelectedImageFiles() {
        return mSelectedImageFiles;
    }

    public interface ImageSelectorAdapterListener {
        void onClickCheckMark(ImageFile item, int position);

        void onClickItem(ImageFile item, int position);

        void onClickCamera();
    }
}
