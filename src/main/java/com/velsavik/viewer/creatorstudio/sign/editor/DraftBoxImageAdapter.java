/*
 * Feeds draft boxes into a grid of DraftBoxImageCardView items, one card per DraftBox in list
 * order. The owner fills the list with bind, extends it with bindNext when a further page arrives,
 * and calls removeItem after a deletion succeeds. Tapping a card opens the upload editor for that
 * draft. The delete icon on a card is forwarded to the listener given at construction, which each
 * bound card receives.
 */
package com.velsavik.viewer.creatorstudio.sign.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.utils.RxBusUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to bind itself rather than a copy, so bindNext and removeItem also
     * change the caller's list.
     */
    private List<DraftBox> mDraftBoxImages = new ArrayList<>();

    private Context mContext;

    private DraftBoxImageCardViewListener mDraftBoxImageCardViewListener;

    public DraftBoxImageAdapter(Context context,
                                DraftBoxImageCardViewListener draftBoxImageCardViewListener) {
        this.mContext = context;
        this.mDraftBoxImageCardViewListener = draftBoxImageCardViewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new DraftBoxImageCardView(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DraftBoxImageCardView view = (DraftBoxImageCardView) viewHolder.itemView;
        // The card keeps this position and reports it back on delete, so positions must be rebound
        // whenever earlier items are removed.
        view.bind(mDraftBoxImages.get(position), position);
        view.setDraftBoxImageCardViewListener(mDraftBoxImageCardViewListener);
    }

    @Override
    public int getItemCount() {
        return mDraftBoxImages.size();
    }

    public void bind(List<DraftBox> imageInfos) {
        mDraftBoxImages = imageInfos;
        notifyDataSetChanged();
    }

    public void bindNext(List<DraftBox> appendList) {
        mDraftBoxImages.addAll(appendList);
        notifyDataSetChanged();
    }

    /**
     * After a removal, later items shift up by one while their cards still hold the old positions,
     * so the range from position to the end is rebound to refresh them. For example, removing
     * position 1 from 5 items leaves 4 and rebinds 3 items starting at position 1.
     */
    public void removeItem(int position) {
        mDraftBoxImages.remove(position);
        notifyItemRemoved(position);
        if(position!=mDraftBoxImages.size()){ // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, this.mDraftBoxImages.size() - position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // throttleFirst lets the first tap through and drops further taps for one second, so a
            // double tap cannot open the editor twice.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // 展开草稿页
                    int adapterPosition = getAdapterPosition();
                    // The holder has no adapter position while its item is being removed or before
                    // layout, so a tap in that window is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DraftBox draftBox = mDraftBoxImages.get(adapterPosition);
                    EditorSignUploadActivity.startInstance(mContext, EditorSignUploadActivity.makeArgs(EditorSignUploadActivity.CATEGORY_DRAFT_BOX, draftBox.getId()));
                    // 关闭当前页面及媒体选择器
                    if(mContext instanceof FragmentActivity){
                        FragmentActivity fragmentActivity =(FragmentActivity)mContext;
                        fragmentActivity.finish();
                        RxBusUtil.postOperation("closeMediaSelector");
                    }
                }
            });
        }
    }

    public List<DraftBox> getDraftBoxImages(){
        return mDraftBoxImages;
    }

    public interface DraftBoxImageCardViewListener {

        void onDeleteDraftBoxImage(int position, String draftBoxId);
    }

}
