/*
 * Drives a RecyclerView that shows one header view at adapter position 0 and then one
 * SingleImageCardView per ImageInfo, so a card at adapter position p reads mImageInfos.get(p - 1).
 * The listener built in the constructor is handed to every card through ViewHolder. It handles
 * caption editing, bulk descriptions, confirmed removal, swaps with a neighbour, adding images
 * through the image selector, and forwarding re-upload requests to the host. Upload progress,
 * finish and description changes edit the shared list and send the UP_PROGRESS payload, so only
 * the card's data is refreshed. The host receives removals and re-uploads through
 * OnEditorUploadAdapterListener.
 */
package com.velsavik.viewer.imageupload.signingupload.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.imageupload.ImageInfo;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.imageselector.ImageSelectorActivity;
import com.velsavik.viewer.imageupload.signingupload.SigningUploadCaptionsFragment;
import com.velsavik.viewer.imageupload.signingupload.editor.view.SingleImageCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EditorUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Position 0 is always the header type, and every other position is a card.
     */
    private static final int TYPE_HEADERVIEW = 0;
    private static final int TYPE_BODY = 1;
    /**
     * Number of rows ahead of the images, which turns an adapter position into a list index:
     * position 3 reads index 2.
     */
    private static final int HEAD_VIEW_SIZE = 1;
    // Payload for partial card refreshes
    private static final int UP_PROGRESS = 1;
    private Context mContext;
    private View mHeaderView;
    private EditorUploadAdapterCardViewListener mEditorUploadAdapterCardViewListener;
    private OnEditorUploadAdapterListener mOnEditorUploadAdapterListener;
    /**
     * Non-null only while a server delete is running; dismissProgressDialog nulls it, so a second
     * dismiss does nothing.
     */
    private ProgressDialog mProgressDialog;

    public EditorUploadAdapter(Context context, View headerView, OnEditorUploadAdapterListener listener) {
        mContext = context;
        mHeaderView = headerView;
        mOnEditorUploadAdapterListener = listener;
        // One listener instance serves every card, and each callback receives the card's adapter
        // position rather than its list index.
        mEditorUploadAdapterCardViewListener = new EditorUploadAdapterCardViewListener() {
            @Override
            public void onSingleCaptionsClick(int position, String caption, String descr) {
                // Passes the adapter position, along with the current caption and description, to
                // the caption screen.
                FragmentNavigationUtils.pushFragment(context, SigningUploadCaptionsFragment.class,
                        SigningUploadCaptionsFragment.makeArgs(EditorUploadActivity.RXBUS_SINGLE_IMAGE, caption, descr, position));
            }

            @Override
            public void onAllSingleCaptionsClick(String descr) {
                String title = "请确认是否将以下文字覆盖其他图片的分说明";
                String captionContent;
                String textString;
                // Three cases: an empty text asks whether to clear every description and applies
                // ""; text longer than 20 characters is shown as its first 20 plus "..." but
                // applied in full; shorter text is shown and applied as is. For example, a
                // 25-character text displays 20 characters and sets all 25.
                if (TextUtils.isEmpty(descr)) {
                    title = "提示";
                    captionContent = "当前说明为空，请确认是否清空全部图片的分说明？";
                    textString = "";
                } else if (descr.length() > 20) {
                    captionContent = descr.substring(0, 20) + "...";
                    textString = descr;
                } else {
                    captionContent = descr;
                    textString = descr;
                }
                final String sb = textString;
                DialogUtil.showTitleDialog(context, title, captionContent, new CallBack() {
                    @Override
                    public void getJsonObject(Object object) {
                        // Descriptions change only when the dialog's callback fires.
                        setAllSingileImageDescr(sb);
                    }
                });
            }

            @Override
            public void onRemoveItemClick(int position) {
                // Removal waits for this confirmation, and checkRemoveItem may then need a server
                // call before the card goes.
                DialogUtil.showTitleDialog(context, "提示", "请确认是否要删除此图", new CallBack() {
                    @Override
                    public void getJsonObject(Object object) {
                        ImageInfo imageInfo = mImageInfos.get(position - HEAD_VIEW_SIZE);
                        checkRemoveItem(position);
                    }
                });
            }

            @Override
            public void onMoveUp(int position) {
                // Both moves swap with the neighbouring adapter position through
                // onMovedItemUpOrDown.
                onMovedItemUpOrDown(position, position - 1);
            }

            @Override
            public void onMoveDown(int position) {
                onMovedItemUpOrDown(position, position + 1);
            }

            @Override
            public void onAddCard(final int position) {
                // The selector may pick 200 minus the current count, so 150 images leave 50. The
                // current paths go in as already selected, and the new picks are placed after this
                // card at position + 1.
                if (mImageInfos.size() <= 200) {
                    ArrayList<String> selectedImages = new ArrayList<>();
                    for (int i = 0; i < mImageInfos.size(); i++) {
                        selectedImages.add(mImageInfos.get(i).getImagePath());
                    }
                    ImageSelectorActivity.builder()
                            .context(context)
                            .category(ImageSelectorActivity.CATEGORY_EDITOR_UPLOAD)
                            .defaultCount(200 - selectedImages.size())
                            .userSelectedImages(selectedImages)
                            .userSelectedPosition(position + 1)
                            .build();

                } else {
                    ToastUtil.toast("不可添加，图片数已达上限");
                }
            }

            @Override
            public void anewUpload(String imagePath) {
                // Forwarded only when a host listener exists and the path is non-empty.
                if (mOnEditorUploadAdapterListener != null && !TextUtils.isEmpty(imagePath)) {
                    mOnEditorUploadAdapterListener.anewUpload(imagePath);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header view instance is returned for type 0, while each card holder gets a new
        // card view.
        View view = viewType == TYPE_HEADERVIEW ? mHeaderView : new SingleImageCardView(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_BODY) {
            SingleImageCardView view = (SingleImageCardView) holder.itemView;
            // The flags mark the first card (position 1) and the last card (position equal to the
            // list size, since the count is size + 1). With 4 images the cards sit at positions 1
            // to 4 and the last is 4.
            view.bind(mImageInfos.get(position - HEAD_VIEW_SIZE), position, position == HEAD_VIEW_SIZE, position == mImageInfos.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload does a full bind; any payload only refreshes the card's data through
        // updateData and leaves the position and first/last flags unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_BODY) {
                SingleImageCardView view = (SingleImageCardView) holder.itemView;
                view.updateData(mImageInfos.get(position - HEAD_VIEW_SIZE));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted, so an empty list still shows one row.
        return mImageInfos.size() + HEAD_VIEW_SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADERVIEW;
        } else {
            return TYPE_BODY;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Only cards get the shared listener; the header view is not a SingleImageCardView.
            if (itemView instanceof SingleImageCardView) {
                SingleImageCardView view = (SingleImageCardView) itemView;
                view.setEditorUploadAdapterCardViewListener(mEditorUploadAdapterCardViewListener);
            }
        }
    }

    private List<ImageInfo> mImageInfos = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so later edits here also change that list.
     */
    public void bind(List<ImageInfo> infos) {
        mImageInfos = infos;
        notifyDataSetChanged();
    }

    public void bind(ImageInfo info, int position) {
        // Here position is used directly as a list index, with no header offset.
        mImageInfos.add(position, info);
        notifyDataSetChanged();
    }

    public void bindInsert(List<ImageInfo> infos, int position) {
        // The position is an adapter position: position 3 inserts the new images starting at list
        // index 2.
        mImageInfos.addAll(position - HEAD_VIEW_SIZE, infos);
        notifyDataSetChanged();
    }

    /**
     * Marks the image as uploading again by clearing success and finish, then refreshes only that
     * card.
     */
    public void updateProgress(int position, int progress) {
        ImageInfo imageInfo = mImageInfos.get(position - HEAD_VIEW_SIZE);
        imageInfo.setProgress(progress);
        imageInfo.setSuccess(false);
        imageInfo.setFinish(false);
        notifyItemChanged(position, UP_PROGRESS);
    }

    public int getItemPosition(String path) {
        for (int i = 0; i < mImageInfos.size(); i++) {
            ImageInfo imageInfo = mImageInfos.get(i);
            // Returns the adapter position (index + 1) of the first matching path, or -1; an empty
            // path never matches.
            if (!TextUtils.isEmpty(path) && path.equals(imageInfo.getImagePath())) {
                return i + HEAD_VIEW_SIZE;
            }
        }
        return -1;
    }

    public void setImageInfoId(String imagePath,String id) {
        for (int i = 0; i < mImageInfos.size(); i++) {
            ImageInfo imageInfo = mImageInfos.get(i);
            // Only the first image with this path gets the id; checkRemoveItem later sends that id
            // as draftPictureId.
            if (imageInfo.getImagePath().equals(imagePath)) {
                imageInfo.setId(id);
                break;
            }
        }
    }

    public void updateFinish(int position, boolean success) {
        ImageInfo imageInfo = mImageInfos.get(position - HEAD_VIEW_SIZE);
        // A finished upload shows no progress, whether or not it succeeded.
        imageInfo.setProgress(0);
        imageInfo.setFinish(true);
        imageInfo.setSuccess(success);
        notifyItemChanged(position, UP_PROGRESS);
    }

    public void setSingileImageDescr(int position, String descr) {
        mImageInfos.get(position - HEAD_VIEW_SIZE).setDescr(descr);
        notifyItemChanged(position, UP_PROGRESS);
    }

    public void setAllSingileImageDescr(String descr) {
        for (int i = 0; i < mImageInfos.size(); i++) {
            mImageInfos.get(i).setDescr(descr);
        }
        // The range starts after the header and covers every card.
        notifyItemRangeChanged(HEAD_VIEW_SIZE, mImageInfos.size(), UP_PROGRESS);
    }

    public void checkRemoveItem(int position) {
        ImageInfo imageInfo = mImageInfos.get(position - HEAD_VIEW_SIZE);
        //未通过的逻辑
        if (!imageInfo.isPxEnough() || imageInfo.isRepeat()) {
            removeItem(position);
        } else {
            String draftPictureId = imageInfo.getId();
            // Without an id, nothing is removed and nothing is shown.
            if (TextUtils.isEmpty(draftPictureId)) return;
            presentProgressDialog("正在删除此图片...");
            RestManager.getInstance()
                    .getDraftBoxPhotoDelete(new RestQueryMap("draftPictureId", draftPictureId))
                    .subscribe(result -> Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    dismissProgressDialog();
                                    if ("200".equals(result.getStatus())) {
                                        removeItem(position);
                                    } else {
                                        ToastUtil.toast("服务异常，删除失败");
                                    }
                                }
                            }), e -> {
                        dismissProgressDialog();
                        ToastUtil.toast("最远的距离是没有网络，请检查网络是否正常");
                    });
        }
    }

    final void removeItem(int position) {
        // The image is removed first so the range notifications below use the new size.
        mImageInfos.remove(position - HEAD_VIEW_SIZE);
        notifyItemRemoved(position);
        // True when the removed card was the last one: with 3 images, removing position 3 leaves
        // size 2, and 2 + 1 equals 3.
        if (position == mImageInfos.size() + HEAD_VIEW_SIZE) {
            if (position > HEAD_VIEW_SIZE) {
                // This refreshes the card that is now last so its last flag rebinds. In the
                // example the start is 3 - 1 = 2 and the count is 2 + 1 - 3 + 1 = 1, which is
                // position 2 only. It is skipped when the only card was removed.
                notifyItemRangeChanged(position - HEAD_VIEW_SIZE, mImageInfos.size() + HEAD_VIEW_SIZE - position + 1);
            }
        } else {
            // Cards after the removed one shift up and rebind with their new positions. With 3
            // images, removing position 1 refreshes 2 + 1 - 1 = 2 rows starting at position 1.
            notifyItemRangeChanged(position, mImageInfos.size() + HEAD_VIEW_SIZE - position);
        }
        if (null != mOnEditorUploadAdapterListener) {
            // The host learns whether any image is left.
            mOnEditorUploadAdapterListener.removeItem(mImageInfos.isEmpty());
        }
    }

    public void onMovedItemUpOrDown(int fromPosition, int toPosition) {
        // Adapter positions are converted to list indexes for the swap. The refresh covers both
        // rows so each rebinds its position and first/last flags: moving 2 to 3 refreshes 2 rows
        // from position 2.
        Collections.swap(mImageInfos, fromPosition - HEAD_VIEW_SIZE, toPosition - HEAD_VIEW_SIZE);
        notifyItemMoved(fromPosition, toPosition);
        if (fromPosition < toPosition) {
            notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
        } else {
            notifyItemRangeChanged(toPosition, fromPosition - toPosition + 1);
        }
    }

    /**
     * Card-level actions, implemented once in the constructor and set on each card by ViewHolder.
     */
    public interface EditorUploadAdapterCardViewListener {
        void onSingleCaptionsClick(int position, String title, String descr);

        void onAllSingleCaptionsClick(String descr);

        void onRemoveItemClick(int position);

        void onMoveUp(int position);

        void onMoveDown(int position);

        void onAddCard(int position);

        void anewUpload(String imagePath);
    }

    /**
     * Host callbacks for a finished removal (with whether the list is now empty) and for re-upload
     * requests.
     */
    public interface OnEditorUploadAdapterListener {
        void removeItem(boolean isEmpty);

        void anewUpload(String imagePath);
    }

    private void presentProgressDialog(String reminder) {
        // A new dialog is created on every call and replaces the stored one.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(reminder);
        mProgressDialog.show();
    }

    final void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

    }
}
