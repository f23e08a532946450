/*
 * Lists resources as editable graphic cards, each with a check control that toggles selection.
 * Checking a resource whose open state is "private" first shows a notice dialog. After that, check
 * sets the resource's flag and adds or removes its id in the caller's photoIds list. It then
 * rebinds all rows and reports the resource and its index to the listener. bind, bindNext and
 * clear manage the backing list.
 */
package com.ixnoto.viewer.tribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.tribe.view.GraphicEditCardView;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeUploadGraphicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Resource> mResources = new ArrayList<>();
    /**
     * The caller's list, changed in place as the selection result; adds check contains first, so
     * an id is stored at most once.
     */
    private List<String> photoIds;
    private OnGraphicClickListener onGraphicClickListener;

    public TribeUploadGraphicAdapter(Context context, List<String> photoIds, OnGraphicClickListener onGraphicClickListener) {
        this.context = context;
        this.photoIds = photoIds;
        this.onGraphicClickListener = onGraphicClickListener;
    }

    @Override
    public TribeUploadGraphicAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GraphicEditCardView graphicEditCardView = new GraphicEditCardView(context);
        return new TribeUploadGraphicAdapterViewHolder(graphicEditCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GraphicEditCardView cardView = (GraphicEditCardView) holder.itemView;
        final Resource photo = mResources.get(position);
        cardView.bind(photo);
        // The check mark comes from the resource's own flag, so the selection survives recycling
        // and rebinding.
        cardView.setCheckVisibility(photo.isChecked());
        cardView.setNotCheckLike(true);
        // A new listener is set on each bind and captures this row's resource, so a recycled card
        // acts on whatever it last showed.
        cardView.setGraphicCheckCardViewListener(new GraphicCheckCardViewListener() {
            @Override
            public void onCheckClick(boolean state) {
                isPrivateGraphic(state, photo);
            }
        });
    }

    private void isPrivateGraphic(final boolean state, final Resource photo) {
        // state is the card's current checked state, so it is flipped: e.g. state true gives
        // false, an uncheck, which never shows the dialog.
        final boolean oppositeState = !state;
        // The notice appears only when a "private" resource goes from unchecked to checked;
        // otherwise the toggle is applied at once.
        if ("private".equals(photo.getOpenState()) && oppositeState) {
            DialogUtil.showTitleDialog(context, "提示", "该作品为私有作品，投稿进部落后其他用户可通过该部落浏览到该作品", new CallBack() {
                @Override
                public void getJsonObject(Object o) {
                    check(oppositeState, photo);
                }
            });
        } else {
            check(oppositeState, photo);
        }
    }

    private void check(boolean state, Resource photo) {
        photo.setChecked(state);
        if (state) {
            if (!photoIds.contains(photo.getId())) {
                photoIds.add(photo.getId());
            }
        } else {
            if (photoIds.contains(photo.getId())) {
                photoIds.remove(photo.getId());
            }
        }
        // Rebinding every row refreshes all check marks after the flag change.
        notifyDataSetChanged();
        if (onGraphicClickListener != null) {
            // The listener runs once the selection has been applied.
            onGraphicClickListener.onSelectGraphicClick(photo, mResources.indexOf(photo));
        }
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    /**
     * Keeps the given list by reference, so selection flags and later bindNext or clear calls act
     * on the caller's list.
     */
    public void bind(List<Resource> mResources) {
        this.mResources = mResources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> mResources) {
        this.mResources.addAll(mResources);
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }

    public class TribeUploadGraphicAdapterViewHolder extends RecyclerView.ViewHolder {

        public TribeUploadGraphicAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the live list, with check flags as the user left them.
     */
    public List<Resource> getGraphics() {
        return mResources;
    }

    public interface GraphicCheckCardViewListener {
        void onCheckClick(boolean state);
    }

    public interface OnGraphicClickListener {
        void onSelectGraphicClick(Resource resource, int position);
    }
}
