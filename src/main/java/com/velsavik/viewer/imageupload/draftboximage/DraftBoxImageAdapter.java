/*
 * Shows draft images as a grid of card views and lets a tap on a card reopen that draft in the
 * editor. Every card gets the delete listener passed to the constructor, so delete requests go to
 * the owner while taps are handled here. A tap is throttled to one per second; it launches the
 * editor with the tapped draft and, when the context is a FragmentActivity, finishes it and posts
 * a finish message on the RxBus for the image selector. The bind method replaces the list,
 * bindNext appends to it, and removeItem drops one entry and renumbers the cards after it.
 */
package com.velsavik.viewer.imageupload.draftboximage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.imageupload.DraftBoxImage;
import com.velsavik.viewer.imageupload.draftboximage.view.DraftBoxImageCardView;
import com.velsavik.viewer.imageupload.imageselector.ImageSelectorActivity;
import com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After bind this field holds the caller's own list, not a copy, so bindNext and removeItem
     * change that list and it must support modification.
     */
    private List<DraftBoxImage> mDraftBoxImages = new ArrayList<>();
    private Context mContext;
    private DraftBoxImageCardViewListener mDraftBoxImageCardViewListener;

    public DraftBoxImageAdapter(Context context, DraftBoxImageCardViewListener draftBoxImageCardViewListener) {
        mContext = context;
        mDraftBoxImageCardViewListener = draftBoxImageCardViewListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // There is only one view type, so the view type argument is ignored and each cell is a new
        // card built with the adapter's context.
        DraftBoxImageCardView draftBoxImageCardView = new DraftBoxImageCardView(mContext);
        return new ViewHolder(draftBoxImageCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DraftBoxImageCardView draftBoxImageCardView = (DraftBoxImageCardView) viewHolder.itemView;
        // The card keeps this index for its delete button until it is bound again, so indexes must
        // be refreshed when items shift.
        draftBoxImageCardView.bind(mDraftBoxImages.get(i), i);
        draftBoxImageCardView.setDraftBoxImageCardViewListener(mDraftBoxImageCardViewListener);
    }

    @Override
    public int getItemCount() {
        return mDraftBoxImages.size();
    }

    public void bind(List<DraftBoxImage> draftBoxImages) {
        mDraftBoxImages = draftBoxImages;
        notifyDataSetChanged();
    }

    /**
     * Appends a page and redraws every item rather than signalling an inserted range.
     */
    public void bindNext(List<DraftBoxImage> draftBoxImages) {
        mDraftBoxImages.addAll(draftBoxImages);
        notifyDataSetChanged();
    }

    /**
     * Removes an entry and rebinds every entry that moved down so its card reports the right
     * index. With five items, removing index 1 leaves four and rebinds indexes 1 to 3. Removing
     * the last index leaves nothing after it, so no range is sent. An index outside the list
     * throws.
     */
    public void removeItem(int position) {
        mDraftBoxImages.remove(position);
        notifyItemRemoved(position);
        if (position != mDraftBoxImages.size()) {
            notifyItemRangeChanged(position, mDraftBoxImages.size() - position);
        }
    }

    /**
     * Returns the live list, which the owner uses to read the remaining count after a removal.
     */
    public List<DraftBoxImage> getDraftBoxImages() {
        return mDraftBoxImages;
    }

    /**
     * This is an inner class, so its click handler reads the adapter's current list and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The click stream is subscribed once per holder, and throttleFirst ignores further
            // taps for one second after an accepted one, so a double tap opens only one editor.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int adapterPosition = getAdapterPosition();
                            // A holder with no adapter position, for example one being removed,
                            // ignores the tap.
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            DraftBoxImage draftBoxImage = mDraftBoxImages.get(adapterPosition);
                            EditorUploadActivity.startInstance(mContext,
                                    EditorUploadActivity.makeArgs(EditorUploadActivity.KEY_CATEGORY_DRAFT_BOX, draftBoxImage));
                            if (mContext instanceof FragmentActivity) {
                                ((FragmentActivity) mContext).finish();
                                // Tell the image selector to close as well
                                Bundle bundle = new Bundle();
                                bundle.putString(ImageSelectorActivity.RXBUS_CATEGORY, ImageSelectorActivity.RXBUS_FINISH);
                                RxBus.getInstance().post(bundle);
                            }
                        }
                    });
        }
    }

    /**
     * Receives the card's bound index and the id of its draft when that card's delete button is
     * tapped.
     */
    public interface DraftBoxImageCardViewListener {
        void onDeleteDraftBoxImage(int position, String draftBoxId);
    }
}
