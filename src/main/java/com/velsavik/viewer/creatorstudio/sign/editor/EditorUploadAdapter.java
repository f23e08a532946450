/*
 * Lays out an editor list of draft photos below a single fixed header view that occupies position
 * 0. Each photo at adapter position p is list item p − 1 and is shown in a SingleImageCardView.
 * That card is handed the listener when its holder is made and is told at bind time whether it is
 * first or last. The editor drives the adapter through bind, setAllImageDescr and
 * onMovedItemUpOrDown, passing adapter positions rather than list indices.
 */
package com.velsavik.viewer.creatorstudio.sign.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditorUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADERVIEW = 0;

    private static final int TYPE_BODY = 1;

    /**
     * Number of rows before the first photo, used to convert between adapter positions and list
     * indices.
     */
    public static final int HEAD_VIEW_SIZE = 1;

    private List<DraftBoxPhoto> mImageInfos = new ArrayList<>();

    private View mHeaderView;

    private Context mContext;

    private EditorUploadAdapterCardViewListener mEditorUploadAdapterCardViewListener;

    public EditorUploadAdapter(Context context, View headerView,
                               EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener) {
        this.mContext = context;
        this.mHeaderView = headerView;
        this.mEditorUploadAdapterCardViewListener = editorUploadAdapterCardViewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns the same header view instance each time, which works because only position 0 has
        // the header type.
        View view = viewType==TYPE_HEADERVIEW ? mHeaderView : new SingleImageCardView(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        if(itemViewType==TYPE_BODY){
            SingleImageCardView singleImageCardView = (SingleImageCardView) viewHolder.itemView;
            // The first photo is at position 1, and the last is at the position equal to the list
            // size. With 3 photos at positions 1 to 3, position 3 equals size 3 and is marked
            // last.
            singleImageCardView.bind(mImageInfos.get(position-HEAD_VIEW_SIZE), position, position==HEAD_VIEW_SIZE, position==mImageInfos.size());
        }
    }

    @Override
    public int getItemCount() {
        return mImageInfos.size() + HEAD_VIEW_SIZE ;
    }

    public void bind(List<DraftBoxPhoto> imageInfos) {
        mImageInfos = imageInfos;
        notifyDataSetChanged();
    }

    public void setAllImageDescr(String descr) {
        for (int i = 0; i < mImageInfos.size(); i++) {
            DraftBoxPhoto draftBoxPhoto = mImageInfos.get(i);
            draftBoxPhoto.setDescription(descr);
        }
        // Rebinds every photo row starting after the header, so each card shows the new
        // description.
        notifyItemRangeChanged(HEAD_VIEW_SIZE, mImageInfos.size());
    }

    /**
     * Swaps the list items at fromPosition − 1 and toPosition − 1, then rebinds the whole span
     * between them so the first and last flags and stored positions follow the move. For example,
     * moving 2 to 3 swaps indices 1 and 2 and rebinds 2 items from position 2.
     */
    public void onMovedItemUpOrDown(int fromPosition, int toPosition){
        Collections.swap(mImageInfos, fromPosition-HEAD_VIEW_SIZE,toPosition-HEAD_VIEW_SIZE);
        this.notifyItemMoved(fromPosition, toPosition);
        if (fromPosition < toPosition) {
            notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
        } else {
            notifyItemRangeChanged(toPosition, fromPosition - toPosition + 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_HEADERVIEW;
        }
        return TYPE_BODY;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Only photo cards get the listener; the header holder is skipped.
            if(itemView instanceof SingleImageCardView){
                SingleImageCardView singleImageCardView = (SingleImageCardView) itemView;
                singleImageCardView.setEditorUploadAdapterCardViewListener(mEditorUploadAdapterCardViewListener);
            }
        }
    }

    public interface EditorUploadAdapterCardViewListener {

        void onMoveUp(int moveUpPosition);

        void onMoveDown(int moveDownPosition);

        void onAllSingleCaptionsClick(DraftBoxPhoto imageInfo);

        void onSingleCaptionsClick(int position, DraftBoxPhoto imageInfo);

        void onAddCard(int position);

        void onRemoveItemClick(DraftBoxPhoto currentImageInfo);

        void retry(DraftBoxPhoto draftBoxPhoto);

    }

}
