/*
 * Feeds a list of tribes into TribeCardView rows and shows a prize name only on the first row of
 * each run of equal prize names. bind replaces the list, bindNext extends it and clear empties it,
 * and each is followed by a full rebind.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.tribe.view.TribeCardView;
import com.velsavik.sdk.models.tribev2.TribeV2;

import java.util.ArrayList;
import java.util.List;

public class ContestV3PrizeTribeAdapter extends
        RecyclerView.Adapter<ContestV3PrizeTribeAdapter.ContestV3PrizeTribeViewHolder> {

    private List<TribeV2> mTribes  = new ArrayList<>();
    private Context context;

    public ContestV3PrizeTribeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ContestV3PrizeTribeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder's view is a card built in code rather than inflated from a layout, and
        // onBindViewHolder casts itemView back to it.
        TribeCardView tribeView = new TribeCardView(context);
        return new ContestV3PrizeTribeAdapter.ContestV3PrizeTribeViewHolder(tribeView);
    }

    @Override
    public void onBindViewHolder(@NonNull ContestV3PrizeTribeViewHolder holder, int position) {
        TribeCardView tribeView = (TribeCardView) holder.itemView;
        TribeV2 mTribeV2 = mTribes.get(position);
        tribeView.bind(mTribeV2);
        tribeView.setVisibilityPrizeName(isVisibilityPrize(position),mTribeV2.getPrizeName());
    }

    /**
     * Row 0 always shows. A later row shows only if both its own prize name and the previous one
     * are non-empty and they differ. For names A, A, B, empty: rows 0 and 2 show, row 1 repeats A,
     * and row 3 is empty. For empty then C, row 1 stays hidden because its predecessor is empty.
     */
    private boolean isVisibilityPrize(int position) {
        //第一个直接显示
        if (position == 0) {
            return true;
        } else {
            TribeV2 mTribeV2 = mTribes.get(position);
            TribeV2 tribeV2 = mTribes.get(position - 1);

            if(TextUtils.isEmpty(tribeV2.getPrizeName())){
                return false;
            }
            //当前的奖品不为空 并且和前一个名称不一样 则显示
            if (!TextUtils.isEmpty(mTribeV2.getPrizeName())){
                if(!mTribeV2.getPrizeName().equals(tribeV2.getPrizeName())) return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mTribes.size();
    }

    public void bind(List<TribeV2> tribes){
        // Keeps the caller's list by reference without copying it, so later bindNext and clear
        // calls change that same list object.
        mTribes = tribes;
        notifyDataSetChanged();
    }

    public void bindNext(List<TribeV2> tribes) {
        mTribes.addAll(tribes);
        notifyDataSetChanged();
    }

    public void clear() {
        mTribes.clear();
        notifyDataSetChanged();
    }


    public class ContestV3PrizeTribeViewHolder extends RecyclerView.ViewHolder {

        public ContestV3PrizeTribeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
