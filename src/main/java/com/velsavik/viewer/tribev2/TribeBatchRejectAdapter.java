/*
 * Shows a tribe's resources in a RecyclerView and tracks which ones the user has picked by id.
 * Tapping a card toggles its id in mPhotoIds, rebinds that card, then notifies the listener. The
 * owning fragment reads the live selection through getPhotoIds. Pages of data come in through
 * bind, which replaces the list, and bindNext, which appends to it.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.tribev2.view.TribeBatchRejectCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeBatchRejectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Selected ids in tap order. Toggling keeps each id at most once, and the list is not cleared
     * when bind swaps in new data.
     */
    private List<String> mPhotoIds = new ArrayList<>();
    private List<Resource> mResources = new ArrayList<>();

    private TribeBatchRejectAdapterListener mTribeBatchRejectAdapterListener;

    public TribeBatchRejectAdapter(Context context, TribeBatchRejectAdapterListener tribeBatchRejectAdapterListener){
        this.context = context;
        this.mTribeBatchRejectAdapterListener = tribeBatchRejectAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TribeBatchRejectCardView tribeBatchRejectCardView = new TribeBatchRejectCardView(context);
        return new TribeBatchRejectViewHolder(tribeBatchRejectCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Resource resource = mResources.get(position);
        TribeBatchRejectCardView view = (TribeBatchRejectCardView)holder.itemView;
        // The card draws its selected state from whether this resource's id is currently in the
        // selection.
        view.bind(resource, mPhotoIds.contains(resource.getId()));
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    public void bind(List<Resource> resources){
        // The caller's list is kept by reference, so a later bindNext appends into that same list
        // object.
        this.mResources = resources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resources){
        this.mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public class TribeBatchRejectViewHolder extends RecyclerView.ViewHolder{
        public TribeBatchRejectViewHolder(@NonNull View itemView) {
            super(itemView);
            // throttleFirst passes the first tap and drops any further taps in the next second, so
            // a double tap does not select and then deselect.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    int position = getAdapterPosition();
                    // A holder that is being removed or not yet laid out has no adapter position,
                    // and indexing with NO_POSITION would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Resource resource = mResources.get(position);
                    if(mPhotoIds.contains(resource.getId())){
                        mPhotoIds.remove(resource.getId());
                        // Only this row is rebound, which refreshes its selected look without
                        // redrawing the grid.
                        notifyItemChanged(position);
                    }else{
                        mPhotoIds.add(resource.getId());
                        notifyItemChanged(position);
                    }
                    // The listener runs after the toggle, so it sees the updated selection.
                    if(mTribeBatchRejectAdapterListener != null){
                        mTribeBatchRejectAdapterListener.onPhotoClick();
                    }
                }
            }, new ActionThrowable());
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change the selection.
     */
    public List<String> getPhotoIds() {
        return mPhotoIds;
    }

    public interface TribeBatchRejectAdapterListener{
        void onPhotoClick();
    }
}
