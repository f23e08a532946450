/*
 * Drives a RecyclerView of works being uploaded or edited. Each work bean gets one card, and a
 * single footer row follows the last work; an empty list shows no rows at all. Text beans get a
 * text card and every other bean gets a media card, and both are configured once at creation from
 * constructor state. Upload results arrive through updateAliyunUpload, which copies state onto the
 * matching beans; callers then refresh rows through the payload methods so only progress or the
 * operation bar is redrawn. Binding, inserting and deleting also run setCover and then report the
 * upload type to the listener.
 */
package com.velsavik.viewer.uploadv2.worksupload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.velsavik.sdk.aliyun.bean.AliyunUploadBean;
import com.velsavik.viewer.uploadv2.WorksUploadCardViewListener;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.velsavik.viewer.uploadv2.view.WorksUploadCardView;
import com.velsavik.viewer.uploadv2.view.WorksUploadTextCardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WorksUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: the footer code is chosen purely by position,
     * and the other two by the bean's file type.
     */
    private static final int TYPE_FOOTER_VIEW = 1;
    private static final int TYPE_IMAGE_OR_VIDEO_CARD = 2;
    private static final int TYPE_TEXT = 4;

    /**
     * Payload codes sent through notifyItemRangeChanged; the three-argument onBindViewHolder reads
     * the first payload as an int and redraws just the matching part of a card.
     */
    private static final int PAYLOAD_UPDATE_PROGRESS = 1;
    private static final int PAYLOAD_VISIBLE_OPERATION = 2;
    private static final int PAYLOAD_INVISIBLE_OPERATION = 3;

    /**
     * Values compared against mUploadOrEditorStatus; only the uploading value lets isAiVisible
     * turn on the AI flag.
     */
    public static final String CURRENT_UPLAODING_STATUS = "uploadingStatus";
    public static final String CURRENT_EDITORING_STATUS = "editoringStatus";
    //新作品上传及历史作品编辑列表集合
    private List<WorksUploadBean.WorksBean> mWorksBeanList = new ArrayList<>();
    private Context mContext;
    //新作品上传底部添加footerView
    private View mFooterView;
    /**
     * Set only in the constructor and passed to every card at creation, so a different mode needs
     * a new adapter.
     */
    private String mUploadOrEditorStatus;
    /**
     * Only media cards receive this flag; text cards are created without it.
     */
    private boolean isEditState;
    private WorksUploadType mWorksUploadType;
    private WorksUploadCardViewListener mWorksUploadCardViewListener;
    private WorksUploadTypeListener mWorksUploadTypeListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private OnFirstPhotoUploadedListener mOnFirstPhotoUploadedListener;

    /**
     * Only stores its arguments; the list starts empty, so getItemCount is 0 until bind supplies
     * works.
     */
    public WorksUploadAdapter(Context context,
                              View footerView,
                              String uploadOrEditorStatus,
                              WorksUploadCardViewListener worksUploadCardViewListener,
                              View.OnFocusChangeListener onFocusChangeListener,
                              WorksUploadTypeListener worksUploadTypeListener,
                              boolean isEditState,
                              WorksUploadType worksUploadType) {
        this.mContext = context;
        this.mFooterView = footerView;
        this.mUploadOrEditorStatus = uploadOrEditorStatus;
        this.mWorksUploadCardViewListener = worksUploadCardViewListener;
        this.mOnFocusChangeListener = onFocusChangeListener;
        this.mWorksUploadTypeListener = worksUploadTypeListener;
        this.isEditState = isEditState;
        this.mWorksUploadType = worksUploadType;
    }

    public WorksUploadType getWorksUploadType() {
        return mWorksUploadType;
    }

    public void setOnFirstPhotoUploadedListener(OnFirstPhotoUploadedListener onFirstPhotoUploadedListener) {
        this.mOnFirstPhotoUploadedListener = onFirstPhotoUploadedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER_VIEW) {
            //底部添加footer
            view = mFooterView;
        } else if (viewType == TYPE_IMAGE_OR_VIDEO_CARD) {
            //多媒体
            WorksUploadCardView worksUploadCardView = new WorksUploadCardView(mContext);
            worksUploadCardView.setEditState(isEditState);
            worksUploadCardView.setUploadType(mWorksUploadType);
            worksUploadCardView.setWorksUploadCardViewListener(mWorksUploadCardViewListener);
            worksUploadCardView.setUploadOrEditorStatus(mUploadOrEditorStatus);
            view = worksUploadCardView;
        } else if (viewType == TYPE_TEXT) {
            WorksUploadTextCardView worksUploadTextCardView = new WorksUploadTextCardView(mContext);
            worksUploadTextCardView.setWorksUploadCardViewListener(mWorksUploadCardViewListener);
            worksUploadTextCardView.setFocusChangeListener(mOnFocusChangeListener);
            worksUploadTextCardView.setUploadOrEditorStatus(mUploadOrEditorStatus);
            view = worksUploadTextCardView;
        } else {
            view = new View(mContext);
        }
        return new WorksUploadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // A footer row has no bean behind it, since its position equals the list size, so it must
        // return before get(i) is called.
        int type = getItemViewType(i);
        if (type == TYPE_FOOTER_VIEW) {
            return;
        } else {
            WorksUploadBean.WorksBean bean = mWorksBeanList.get(i);
            if (type == TYPE_IMAGE_OR_VIDEO_CARD) {
                WorksUploadCardView worksUploadCardView = (WorksUploadCardView) viewHolder.itemView;
                // Position and list size are both passed to the card, so a row must be bound again
                // whenever either changes; the insert, delete and move methods do that through
                // notifyItemRangeChanged.
                worksUploadCardView.bind(bean, i, mWorksBeanList.size());
            } else if (type == TYPE_TEXT) {
                WorksUploadTextCardView worksUploadTextCardView = (WorksUploadTextCardView) viewHolder.itemView;
                worksUploadTextCardView.bind(bean, i, mWorksBeanList.size());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which is what notify calls made without a
        // payload produce.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //payloads不为空，则局部刷新进度或操作栏
            int payloadText = (int) payloads.get(0);
            int type = getItemViewType(position);
            if (type == TYPE_FOOTER_VIEW) {
                return;
            } else {
                WorksUploadBean.WorksBean bean = mWorksBeanList.get(position);
                if (type == TYPE_IMAGE_OR_VIDEO_CARD) {
                    WorksUploadCardView worksUploadCardView = (WorksUploadCardView) holder.itemView;
                    // Progress applies only to media cards; a text card receiving that payload
                    // does nothing.
                    if (PAYLOAD_UPDATE_PROGRESS == payloadText) {
                        worksUploadCardView.setProgress(bean);
                    } else if (PAYLOAD_VISIBLE_OPERATION == payloadText) {
                        worksUploadCardView.setOperationVisibility(View.VISIBLE);
                    } else if (PAYLOAD_INVISIBLE_OPERATION == payloadText) {
                        worksUploadCardView.setOperationVisibility(View.INVISIBLE);
                    }
                } else if (type == TYPE_TEXT) {
                    WorksUploadTextCardView worksUploadTextCardView = (WorksUploadTextCardView) holder.itemView;
                    if (PAYLOAD_VISIBLE_OPERATION == payloadText) {
                        worksUploadTextCardView.setOperationVisibility(View.VISIBLE);
                    } else if (PAYLOAD_INVISIBLE_OPERATION == payloadText) {
                        worksUploadTextCardView.setOperationVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: three works give four rows, with positions 0 to 2 for works and 3 for the
        // footer. Zero works give zero rows, so the footer disappears along with the list.
        if (!mWorksBeanList.isEmpty()) {
            return mWorksBeanList.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position is the list size, one past the last work.
        if (position == mWorksBeanList.size()) {
            return TYPE_FOOTER_VIEW;
        } else {
            WorksUploadBean.WorksBean worksBean = mWorksBeanList.get(position);
            if (FileTypeEnum.TEXT == worksBean.getType()) {
                return TYPE_TEXT;
            } else {
                return TYPE_IMAGE_OR_VIDEO_CARD;
            }
        }
    }

    /**
     * Leaves an existing cover untouched. Only when no bean is marked does it mark the first IMAGE
     * bean and refresh that row. Example: TEXT, VIDEO, IMAGE, IMAGE with no cover makes index 2
     * the cover; a list with no image gets no cover.
     */
    private void setCover() {
        boolean isValueAssertion = false;
        for (int i = 0; i < mWorksBeanList.size(); i++) {
            WorksUploadBean.WorksBean bean = mWorksBeanList.get(i);
            if (bean.isCover()) {
                isValueAssertion = true;
                break;
            }
        }
        if (!isValueAssertion) {
            for (int i = 0; i < mWorksBeanList.size(); i++) {
                WorksUploadBean.WorksBean bean = mWorksBeanList.get(i);
                if (FileTypeEnum.IMAGE == bean.getType()) {
                    //没有封面时，将第一张图片设为封面
                    bean.setCover(true);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void bind(List<WorksUploadBean.WorksBean> worksBeanList) {
        // Keeps the caller's list object itself, so later inserts, removes and swaps here also
        // change the list the caller holds.
        mWorksBeanList = worksBeanList;
        // The AI flag goes on the sole work only when the status is uploading and that work is an
        // image.
        if (isAiVisible()) {
            mWorksBeanList.get(0).setAiShow(true);
        }
        setCover();
        notifyDataSetChanged();
        currentUploadType();
    }

    public void bindNext(int index, List<WorksUploadBean.WorksBean> worksBeanList) {
        // Adding works ends the single-image case, so the AI flag on the first work is cleared
        // before the insert; the list must not be empty here.
        mWorksBeanList.get(0).setAiShow(false);
        mWorksBeanList.addAll(index, worksBeanList);
        setCover();
        notifyDataSetChanged();
        currentUploadType();
    }

    /**
     * Counts IMAGE and VIDEO beans, giving the same result as getImageOrVideoCount.
     */
    public int getImageAndVideo() {
        int count = 0;
        for (WorksUploadBean.WorksBean worksBean : mWorksBeanList) {
            if (FileTypeEnum.IMAGE == worksBean.getType() || FileTypeEnum.VIDEO == worksBean.getType()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Both lookup maps are rebuilt on every call, so the cost grows with the number of works and
     * reports.
     */
    public void updateAliyunUpload(List<AliyunUploadBean> aliyunUploadBeanList) {
        if (aliyunUploadBeanList.size() == 0) {
            return;
        }
        HashMap<String, WorksUploadBean.WorksBean> worksHashMap = new HashMap<>(16);

        for (int i = 0; i < mWorksBeanList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = mWorksBeanList.get(i);
            // Each work can be found by its own upload id and, for a video with a cover, also by
            // the cover's upload id; both keys point to the same video bean. If two entries share
            // an id, the later one in the list wins.
            worksHashMap.put(worksBean.getAliyunUploadId(), worksBean);
            if (FileTypeEnum.VIDEO == worksBean.getType() && null != worksBean.getVideoCover()) {
                worksHashMap.put(worksBean.getVideoCover().getAliyunUploadId(), worksBean);
            }
        }

        // Reports are keyed by upload id, so repeated reports for one id collapse to the last one
        // in the list before anything is applied.
        HashMap<String, AliyunUploadBean> aliyunUploadBeanHashMap = new HashMap<>();
        for (int i = 0; i < aliyunUploadBeanList.size(); i++) {
            AliyunUploadBean aliyunUploadBean = aliyunUploadBeanList.get(i);
            aliyunUploadBeanHashMap.put(aliyunUploadBean.getAliyunUploadId(), aliyunUploadBean);
        }

        Collection<AliyunUploadBean> values = aliyunUploadBeanHashMap.values();
        for (AliyunUploadBean value : values) {
            String uploadId = value.getAliyunUploadId();
            WorksUploadBean.WorksBean worksBean = worksHashMap.get(uploadId);
            if (null == worksBean) {
                continue;
            }
            // The id is checked again because the map hit may have come through the cover key, and
            // a cover report must update the cover, not the video file. Example: for a video with
            // id v1 and cover id c1, a report for c1 skips this block and updates the cover below.
            if (uploadId.equals(worksBean.getAliyunUploadId())) {
                worksBean.setResourceId(value.getResourceId());
                worksBean.setUrl(value.getUrl());
                worksBean.setLookUrl(value.getLookUrl());
                worksBean.setUploadStateType(value.getUploadStateType());
                worksBean.setProgress(value.getProgress());
            }
            if (FileTypeEnum.VIDEO == worksBean.getType() && null != worksBean.getVideoCover()) {
                if (uploadId.equals(worksBean.getVideoCover().getAliyunUploadId())) {
                    WorksUploadBean.WorksBean.VideoCover videoCover = worksBean.getVideoCover();
                    videoCover.setResourceId(value.getResourceId());
                    videoCover.setUrl(value.getUrl());
                    videoCover.setLookUrl(value.getLookUrl());
                    videoCover.setUploadStateType(value.getUploadStateType());
                    videoCover.setProgress(value.getProgress());
                }
            }
            // Runs for each applied report, so the listener fires again every time a report for
            // the first work or its cover arrives in SUCCESS state.
            if (isFirstPhotoUploadSuccess(uploadId, worksBean)) {
                if (null != mOnFirstPhotoUploadedListener) {
                    // For a video, the cover image is reported as the first photo, so its look url
                    // id and local path are sent instead of the video file's.
                    String filePath = FileTypeEnum.VIDEO == worksBean.getType() ? worksBean.getVideoCover().getFilePath() : worksBean.getFilePath();
                    mOnFirstPhotoUploadedListener.onUploadSuccess((FileTypeEnum.VIDEO == worksBean.getType() ? worksBean.getVideoCover().getLookUrl() : worksBean.getLookUrl()).getId(), filePath);
                }
            }
        }
    }

    /**
     * Redraws only progress on every work row; the footer lies outside the range.
     */
    public void notifyData() {
        int count = mWorksBeanList.size();
        if (count > 0) {
            notifyItemRangeChanged(0, count, PAYLOAD_UPDATE_PROGRESS);
        }
    }

    /**
     * A status of zero shows the operation bar on every card, and any other status hides it.
     * Exceptions from the notify call are printed and swallowed.
     */
    public void notifyDataOperation(int uploadStatus) {
        try {
            int count = mWorksBeanList.size();
            if (count > 0) {
                if (uploadStatus == 0) {
                    notifyItemRangeChanged(0, count, PAYLOAD_VISIBLE_OPERATION);
                } else {
                    notifyItemRangeChanged(0, count, PAYLOAD_INVISIBLE_OPERATION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty text work at index and clears the AI flag, since a text work ends the
     * single-image case; the list must be non-empty.
     */
    public void addText(int index) {
        mWorksBeanList.get(0).setAiShow(false);
        WorksUploadBean.WorksBean worksBean = new WorksUploadBean.WorksBean();
        worksBean.setType(FileTypeEnum.TEXT);
        mWorksBeanList.add(index, worksBean);
        setCover();
        notifyItemInserted(index);
        // Rebinds every row from the new one to the last work, so shifted cards get their new
        // positions. Example: four works after an insert at index 1 give 5 rows, and 5 minus 1
        // minus 1 is 3, so rows 1 to 3 are rebound while the footer at 4 is left alone.
        notifyItemRangeChanged(index, getItemCount() - 1 - index);
        currentUploadType();
    }

    /**
     * 删除表项后，调用 notifyItemRangeChanged() 更新剩余的表项。
     */
    public void delete(int index) {
        // Indexes at or past the end are ignored; a negative index is not checked.
        if (index >= mWorksBeanList.size()) {
            return;
        }
        mWorksBeanList.remove(index);
        // Removing down to a single image restores the AI flag while uploading.
        if (isAiVisible()) {
            mWorksBeanList.get(0).setAiShow(true);
        }
        setCover();
        // The last work takes the footer row with it: an empty list shows no rows.
        notifyItemRangeRemoved(index, mWorksBeanList.isEmpty() ? 2 : 1);
        // With one or two works left, every work row is rebound; otherwise rebinding starts one
        // row above the removed slot. Example: after a removal at index 3, five works remain,
        // getItemCount is 6, and 6 minus 3 gives 3 rows, 2 to 4.
        if (mWorksBeanList.size() == 1) {
            notifyItemRangeChanged(0, 1);
        } else if (mWorksBeanList.size() == 2) {
            notifyItemRangeChanged(0, 2);
        } else {
            notifyItemRangeChanged(index - 1, getItemCount() - index);
        }
        currentUploadType();
    }

    public void moveUp(int index) {
        // Swaps with the previous work, so index must be at least 1. Both rows are then rebound
        // because their positions changed.
        Collections.swap(mWorksBeanList, index, index - 1);
        //notifyItemMoved来自动表现这一操作
        notifyItemMoved(index, index - 1);
        notifyItemRangeChanged(index - 1, 2);
    }

    public void moveDown(int index) {
        // Swaps with the next work, so index must be below the last work's index; the two affected
        // rows are then rebound.
        Collections.swap(mWorksBeanList, index, index + 1);
        notifyItemMoved(index, index + 1);
        notifyItemRangeChanged(index, 2);
    }

    /**
     * Marks only the bean at index as cover and clears all others; an index outside the list
     * clears every cover. It does not run setCover, and it redraws every row.
     */
    public void settingCover(int index) {
        for (int i = 0; i < mWorksBeanList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = mWorksBeanList.get(i);
            if (index == i) {
                worksBean.setCover(true);
            } else {
                worksBean.setCover(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reports the type given to the constructor; the adapter never changes it, so each call sends
     * the same value.
     */
    private void currentUploadType() {
        if (null != mWorksUploadTypeListener) {
            mWorksUploadTypeListener.uploadType(mWorksUploadType);
        }
    }

    /**
     * 判断图片、视频及视频封面是否都已不处于初始化或上传中状态
     */
    public boolean isAllUploadSuccess() {
        // Text works are skipped, and an empty list returns true. Any state other than INIT or
        // UPLOADING, not only SUCCESS, lets a work or cover pass.
        int size = mWorksBeanList.size();
        for (int i = 0; i < size; i++) {
            WorksUploadBean.WorksBean worksBean = mWorksBeanList.get(i);
            UploadStateType uploadStateType = worksBean.getUploadStateType();
            if (worksBean.getType() == FileTypeEnum.IMAGE) {
                if (uploadStateType == UploadStateType.INIT || uploadStateType == UploadStateType.UPLOADING) {
                    return false;
                }
            } else if (worksBean.getType() == FileTypeEnum.VIDEO) {
                if (uploadStateType == UploadStateType.INIT || uploadStateType == UploadStateType.UPLOADING) {
                    return false;
                }
                if (null != worksBean.getVideoCover()) {
                    UploadStateType videoCoverUploadStateType = worksBean.getVideoCover().getUploadStateType();
                    if (videoCoverUploadStateType == UploadStateType.INIT || videoCoverUploadStateType == UploadStateType.UPLOADING) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取图片或视频数量
     */
    public int getImageOrVideoCount() {
        int count = 0;
        int size = mWorksBeanList.size();
        for (int i = 0; i < size; i++) {
            WorksUploadBean.WorksBean worksBean = mWorksBeanList.get(i);
            if (worksBean.getType() == FileTypeEnum.IMAGE || worksBean.getType() == FileTypeEnum.VIDEO) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the notify calls.
     */
    public List<WorksUploadBean.WorksBean> getWorksBeanList() {
        return mWorksBeanList;
    }

    private boolean isAiVisible() {
        // Example: uploading status with one IMAGE work gives true, while a second work, a video,
        // or the editing status gives false.
        return CURRENT_UPLAODING_STATUS.equals(mUploadOrEditorStatus) && mWorksBeanList.size() == 1 && mWorksBeanList.get(0).getType() == FileTypeEnum.IMAGE;
    }

    /**
     * 设置首个作品的AI选中状态
     */
    public void setAiChecked(boolean aiChecked) {
        // The list must be non-empty; only row 0 is rebound.
        mWorksBeanList.get(0).setAiChecked(aiChecked);
        notifyItemChanged(0);
    }

    /**
     * 判断是否有AIGC作品
     */
    public boolean isContainAigcWorks() {
        // Stops at the first AIGC work; an empty list gives false.
        for (WorksUploadBean.WorksBean bean : mWorksBeanList) {
            if (bean.isAigc()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The image case needs the report id to equal the first work's own id, that work to be an
     * image, and its state to be SUCCESS. The video case needs the first work's cover id to match
     * and the cover, not the video file, to be in SUCCESS, so a finished video file never fires
     * it. The list is not empty here, since an empty list leaves worksHashMap empty and every
     * report is skipped earlier.
     */
    private boolean isFirstPhotoUploadSuccess(String uploadId, WorksUploadBean.WorksBean worksBean) {
        WorksUploadBean.WorksBean firstWorksBean = mWorksBeanList.get(0);
        boolean isPhotoFirstPhotoSuccess = uploadId.equals(firstWorksBean.getAliyunUploadId()) && FileTypeEnum.IMAGE == worksBean.getType() && worksBean.getUploadStateType() == UploadStateType.SUCCESS;
        boolean isVideoFirstPhotoSuccess = FileTypeEnum.VIDEO == worksBean.getType() && firstWorksBean.getVideoCover() != null && uploadId.equals(firstWorksBean.getVideoCover().getAliyunUploadId()) && worksBean.getVideoCover().getUploadStateType() == UploadStateType.SUCCESS;
        return isPhotoFirstPhotoSuccess || isVideoFirstPhotoSuccess;
    }

    /**
     * Called with the constructor's upload type after bind, bindNext, addText and delete.
     */
    public interface WorksUploadTypeListener {
        void uploadType(WorksUploadType worksUploadType);
    }

    /**
     * Adds nothing to the base holder; onBindViewHolder casts itemView to the card type chosen by
     * getItemViewType.
     */
    class WorksUploadViewHolder extends RecyclerView.ViewHolder {

        public WorksUploadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The first argument carries the id of the look url of the first image, or of the first
     * video's cover, rather than a resource id; the second carries that file's local path.
     */
    public interface OnFirstPhotoUploadedListener {
        void onUploadSuccess(String resourceId, String localPath);
    }
}
