/*
 * Backs a RecyclerView whose position 0 is a single header view, followed by one
 * SingleVideoCardView per draft video, so every adapter position maps to list index position -
 * HEAD_VIEW_SIZE. Each card gets the shared EditorUploadAdapterCardViewListener in the ViewHolder
 * constructor. The card callbacks either handle the event here (caption dialogs, reordering,
 * deletion) or pass it on to the OnEditorUploadAdapterListener given at construction. Deleting
 * confirms with a dialog, calls the server, and only changes the list after a successful response.
 * Caption changes rebind with a non-empty payload so cards go through updateData rather than a
 * full bind.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.view.SingleVideoCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 编辑作品上传页,上传 Video 的 Adapter
 */
public class EditorVideoUploadAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private View mHeaderView;

    /**
     * Holds whatever list bind(List) hands in, as a reference and not a copy; the other bind and
     * remove methods change that same list.
     */
    private List<DraftBoxSaveInfoVideo> mDraftBoxSaveInfoVideos = new ArrayList<>();

    private OnEditorUploadAdapterListener mOnEditorUploadAdapterListener;

    private EditorUploadAdapterCardViewListener mEditorUploadAdapterCardViewListener;

    private static final int TYPE_HEADERVIEW = 0;

    private static final int TYPE_BODY = 1;

    private ProgressDialog mProgressDialog;

    private static final int HEAD_VIEW_SIZE = 1;

    public EditorVideoUploadAdapter(Context context,
            View headerView,
            OnEditorUploadAdapterListener l) {
        mContext = context;
        mHeaderView = headerView;
        mOnEditorUploadAdapterListener = l;
        // Card clicks arrive here carrying adapter positions, which already include the header
        // offset.
        mEditorUploadAdapterCardViewListener = new EditorUploadAdapterCardViewListener() {
            @Override
            public void onSingleCaptionsClick(int position,
                    String description,
                    String imageUrl) {
                // Opens the caption editor for one card, passing the adapter position so the
                // edited text can later be written back through setSingileImageDescr.
                FragmentNavigationUtils
                        .pushFragment(context,
                                SigningUploadVideoCaptionsFragment.class,
                                SigningUploadVideoCaptionsFragment.makeArgs("RXBUS_SINGLE_IMAGE",
                                        description,
                                        imageUrl,
                                        position));
            }

            @Override
            public void onAllSingleCaptionsClick(String captions) {
                // Text longer than 20 characters is shortened to its first 20 plus "..." for the
                // dialog only, while finalText keeps the full text to apply. Empty captions change
                // the dialog to a clear-all prompt, and confirming it sets every description to an
                // empty string.
                String desc = "请确认是否将以下文字覆盖其他图片的分说明";
                String text;
                if (TextUtils.isEmpty(captions)) {
                    desc = "提示";
                    captions = "当前说明为空，请确认是否清空全部图片的分说明？";
                    text = "";
                } else if (captions.length() > 20) {
                    text = captions;
                    captions = captions.substring(0, 20) + "...";
                } else {
                    text = captions;
                }
                String finalText = text;
                DialogUtil.showTitleDialog(context, desc, captions, new CallBack() {
                    @Override
                    public void getJsonObject(Object obj) {
                        setAllSingileImageDescr(finalText);
                    }
                });
            }

            @Override
            public void onRemoveItemClick(int position) {

                DialogUtil.showTitleDialog(context, "提示", "请确认是否要删除此视频", new CallBack() {
                    @Override
                    public void getJsonObject(Object obj) {
                        //首先判断服务器传来的ID是否为空,如果为空则不能通过该ID删除图片信息
                        if (!TextUtils.isEmpty(mDraftBoxSaveInfoVideos.get(position - HEAD_VIEW_SIZE)
                                .getId())) {
                            removeItem(position);
                        }
                    }
                });

            }

            @Override
            public void onMoveUp(int position) {
                // Up and down are both swaps with the neighbouring adapter position; the card
                // decides which of these it offers.
                onMovedItemUpOrDown(position, position - 1);
            }

            @Override
            public void onMoveDown(int position) {
                onMovedItemUpOrDown(position, position + 1);
            }

            @Override
            public void onAddCard(int position) {

                // A list of exactly 200 is refused by this check.
                if (mDraftBoxSaveInfoVideos.size() < 200) {

                    // The caller is expected to insert the new videos, for example through
                    // bindInsert with this adapter position.
                    mOnEditorUploadAdapterListener.onAddCard(position);
                } else {

                    ToastUtil.toast("不可添加，图片数已达上限");
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        View itemView;
        if (viewType == TYPE_HEADERVIEW) {
            // Every header view type returns the same View instance, which relies on there being
            // exactly one header.
            itemView = mHeaderView;
        } else {
            itemView = new SingleVideoCardView(mContext);
        }

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADERVIEW:
                // headerView
                break;
            case TYPE_BODY:
                // showLine is set for the first card only; showLoading is set for the last card,
                // because with three videos the cards sit at adapter positions 1 to 3 and the last
                // position equals the list size.
                boolean showLine = position == 1;
                boolean showLoading = position == mDraftBoxSaveInfoVideos.size();
                SingleVideoCardView singleImageCardView = (SingleVideoCardView) holder.itemView;
                singleImageCardView
                        .bind(mDraftBoxSaveInfoVideos.get(position - HEAD_VIEW_SIZE), position, showLine,
                                showLoading);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position,
            @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Any payload, such as the HEAD_VIEW_SIZE value
        // passed by the caption setters, only refreshes the card's data through updateData.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            int type = getItemViewType(position);
            switch (type) {
                case TYPE_HEADERVIEW:

                    break;
                case TYPE_BODY:
                    SingleVideoCardView singleVideoCardView = (SingleVideoCardView) holder.itemView;
                    singleVideoCardView.updateData(mDraftBoxSaveInfoVideos.get(position - HEAD_VIEW_SIZE));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted even when the list is empty, so the count is never below 1.
        return HEAD_VIEW_SIZE + mDraftBoxSaveInfoVideos.size();
    }

    public void bind(List<DraftBoxSaveInfoVideo> draftBoxSaveInfoVideos) {

        mDraftBoxSaveInfoVideos = draftBoxSaveInfoVideos;
        notifyDataSetChanged();
    }

    public void bind(DraftBoxSaveInfoVideo draftBoxSaveInfoVideo, int position) {

        // Here position is a list index with no header offset, unlike bindInsert, which takes an
        // adapter position and subtracts HEAD_VIEW_SIZE.
        mDraftBoxSaveInfoVideos.add(position, draftBoxSaveInfoVideo);
        notifyDataSetChanged();
    }

    public void bindInsert(List<DraftBoxSaveInfoVideo> draftBoxSaveInfoVideos, int position) {

        mDraftBoxSaveInfoVideos.addAll(position - HEAD_VIEW_SIZE, draftBoxSaveInfoVideos);
        notifyDataSetChanged();
    }

    public void setSingileImageDescr(int position, String captioning) {
        mDraftBoxSaveInfoVideos.get(position - 1).setDescription(captioning);
        // Passing HEAD_VIEW_SIZE as a payload makes the change go down the partial updateData
        // path; position here is an adapter position.
        notifyItemChanged(position, HEAD_VIEW_SIZE);
    }

    public void setAllSingileImageDescr(String captioning) {
        for (int i = 0; i < mDraftBoxSaveInfoVideos.size(); i ++) {
            mDraftBoxSaveInfoVideos.get(i)
                    .setDescription(captioning);
        }
        // Starts at adapter position 1 and covers all cards, skipping the header; each card gets
        // the partial payload bind.
        notifyItemRangeChanged(1,
                mDraftBoxSaveInfoVideos.size(),
                HEAD_VIEW_SIZE);
    }

    public void removeItem(int position) {
        String id = mDraftBoxSaveInfoVideos.get(position - 1)
                .getId();
        // A new progress dialog is shown before the request and dismissed on both the success and
        // the error path.
        presentProgressDialog("正在删除此视频...");
        RestManager.getInstance()
                .getDraftBoxVideoDelete(new RestQueryMap("draftPictureId", id))
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        // 延迟 500 毫秒后在主线程关闭加载对话框并处理结果
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        dismissProgressDialog();
                                        // A string status of "200" counts as success; any other
                                        // status leaves the list unchanged and only shows a toast.
                                        if ("200".equals(responseResult.getStatus())) {

                                            mDraftBoxSaveInfoVideos.remove(position - 1);
                                            notifyItemRemoved(position);

                                            // True when the removed card was the last one. For
                                            // example, with three cards and position 3 removed,
                                            // the size drops to 2, the condition holds, and the
                                            // range (2, 1) rebinds the new last card so its
                                            // showLoading flag turns on. Removing the only card
                                            // gives position 1, so there is nothing to refresh.
                                            if (position == mDraftBoxSaveInfoVideos.size() + 1) {
                                                // 全部删除\删除的是最后一项,重新刷新上面的item
                                                if (position > HEAD_VIEW_SIZE) {
                                                    notifyItemRangeChanged(position - 1,
                                                            mDraftBoxSaveInfoVideos.size() + 1 - position
                                                                    + 1);
                                                }
                                            } else {

                                                // Cards after the removed one have moved up by one
                                                // position. For example, removing position 1 of
                                                // three leaves two cards, and the range (1, 2)
                                                // rebinds both so their positions and showLine are
                                                // correct again.
                                                notifyItemRangeChanged(position,
                                                        mDraftBoxSaveInfoVideos.size() + 1 - position);
                                            }

                                            if (mOnEditorUploadAdapterListener != null) {
                                                // Tells the host whether the list is now empty,
                                                // after the item has been removed.
                                                mOnEditorUploadAdapterListener.removeItem(mDraftBoxSaveInfoVideos.isEmpty());
                                            }
                                        } else {

                                            ToastUtil.toast("服务异常，删除失败");
                                        }
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        ToastUtil.toast("最远的距离是没有网络，请检查网络是否正常");
                    }
                });
    }

    /**
     * 上下移动item位置
     */
    public void onMovedItemUpOrDown(int fromPosition,
            int toPosition) {

        // The swap uses list indices while the notify calls use adapter positions. The range
        // rebind that follows covers both ends, e.g. (2, 2) when moving 2 to 3, so the
        // position-based flags and stored positions on those cards are refreshed.
        Collections.swap(mDraftBoxSaveInfoVideos, fromPosition - HEAD_VIEW_SIZE, toPosition - HEAD_VIEW_SIZE);
        notifyItemMoved(fromPosition, toPosition);
        if (fromPosition < toPosition) {
            // 向下移动
            notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
        } else {
            // 向上移动
            notifyItemRangeChanged(toPosition, fromPosition - toPosition + 1);
        }
    }

    private void presentProgressDialog(String message) {
        // Each call creates a new dialog and keeps only the newest in mProgressDialog.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Setting the field to null afterwards makes a second dismiss call do nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

            // Only card views get the callback listener; the header view is left as it is.
            if (itemView instanceof SingleVideoCardView) {
                ((SingleVideoCardView) itemView)
                        .setEditorUploadAdapterCardViewListener(mEditorUploadAdapterCardViewListener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADERVIEW;
        } else {
            return TYPE_BODY;
        }
    }

    /**
     * Implemented only inside this adapter; cards report clicks with their bound adapter position.
     */
    public interface EditorUploadAdapterCardViewListener {

        /**
         * 单图分说明
         *
         * @param position
         * @param captioning
         * @param imageUrl
         */
        void onSingleCaptionsClick(int position,
                String captioning,
                String imageUrl);

        /**
         * 全部图片分说明
         *
         * @param captions
         */
        void onAllSingleCaptionsClick(String captions);

        void onRemoveItemClick(int position);

        void onMoveUp(int position);

        void onMoveDown(int position);

        void onAddCard(int position);
    }

    /**
     * Host callbacks: removeItem runs after a successful server delete, and onAddCard runs only
     * while the list holds fewer than 200 items.
     */
    public interface OnEditorUploadAdapterListener {

        void removeItem(boolean isListEmpty);

        void onAddCard(int position);
    }

}
