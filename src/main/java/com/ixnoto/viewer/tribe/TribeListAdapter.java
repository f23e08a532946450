/*
 * Shows a list of tribes, building one of two card views depending on the mode passed to the
 * constructor. In personal mode with showTop on, cards get a shared listener. Tapping the pin
 * control opens a confirm dialog, then sends a REST request to pin that tribe. On success it posts
 * a refresh bundle on RxBus and moves the tribe to the front of the local list. bind swaps in a
 * new backing list, while bindNext, clear and pinning change whichever list is currently held.
 */
package com.ixnoto.viewer.tribe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.tribe.view.TribeCardView;
import com.ixnoto.viewer.tribe.view.TribePersonCardView;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TribeListAdapter extends RecyclerView.Adapter<TribeListAdapter.TribeListViewHolder> {
    /**
     * TYPE_TRIBE_CARD_VIEW_LIST_ALL builds TribeCardView items; any other mode value builds
     * TribePersonCardView items, both when creating and when binding views.
     */
    public final static int TYPE_TRIBE_CARD_VIEW_LIST_ALL = 1;//全部部落
    public final static int TYPE_TRIBE_CARD_VIEW_LIST_MY = 2;//我的部落
    private Context context;
    private List<TribeV2> mTribes = new ArrayList<>();
    private int mTypeTribeCardView;
    /**
     * Read only while binding, so a change reaches rows only once they are rebound.
     */
    private boolean showTop = false;
    private TribePersonCardView.TribeTopListener mTribeTopListener;


    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public TribeListAdapter(Context context, int mTypeTribeCardView) {
        this.context = context;
        this.mTypeTribeCardView = mTypeTribeCardView;
        // One listener shared by every person card; it only opens the confirm dialog, and the
        // network call waits for the dialog's callback.
        mTribeTopListener = new TribePersonCardView.TribeTopListener() {
            @Override
            public void makeTop(TribeV2 tribe) {
                showDialog(tribe);
                PxLogUtil.addAliLog("profilemyself-group-top-click");
            }
        };
    }

    @Override
    public TribeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout mCardView;
        // The viewType argument is ignored; the view class depends only on the adapter mode, which
        // must match the cast in onBindViewHolder.
        if (mTypeTribeCardView == TYPE_TRIBE_CARD_VIEW_LIST_ALL) {
            mCardView = new TribeCardView(context);
        } else {
            mCardView = new TribePersonCardView(context);
        }

        return new TribeListViewHolder(mCardView);
    }

    @Override
    public void onBindViewHolder(TribeListViewHolder holder, final int position) {
        if (mTypeTribeCardView == TYPE_TRIBE_CARD_VIEW_LIST_ALL) {
            TribeCardView cardView = ((TribeCardView) holder.itemView);
            cardView.bind(mTribes.get(position));
        } else {
            TribePersonCardView cardView = ((TribePersonCardView) holder.itemView);
            cardView.bind(mTribes.get(position));
            if (showTop) {
                cardView.setMTribeTopListener(mTribeTopListener);
            }
            // The first row never gets the pin control: with showTop on, position 0 gets false and
            // every later position gets true, which fits pinning moving a tribe to index 0.
            cardView.setShowTop(showTop && position > 0);
        }
    }

    @Override
    public int getItemCount() {
        return mTribes.size();
    }

    public void bind(List<TribeV2> mTribes) {
        // Keeps the caller's list by reference, so later bindNext, clear and pin reordering also
        // change that caller's list.
        this.mTribes = mTribes;
        notifyDataSetChanged();
    }

    public void bindNext(List<TribeV2> mTribes) {
        // Appends to the list last passed to bind, which must therefore be modifiable.
        this.mTribes.addAll(mTribes);
        notifyDataSetChanged();
    }

    public void clear() {
        mTribes.clear();
        notifyDataSetChanged();
    }

    public class TribeListViewHolder extends RecyclerView.ViewHolder {

        public TribeListViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void showDialog(TribeV2 tribe) {
        // topTribe runs only from this callback, so no request is sent until DialogUtil invokes
        // it.
        DialogUtil.showCreativeUploadOnBackPressed(context, "置顶", "是否置顶", new CallBack() {
            @Override
            public void getJsonObject(Object obj) {
                topTribe(tribe);
            }
        });
    }

    /**
     * 置顶
     */
    private void topTribe(TribeV2 tribe) {
        RestManager.getInstance().getTopMyTribe(new RestQueryMap("tribeId", tribe.getId()))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // Only the string status "200" counts as success; any other value,
                        // including a missing one, shows the failure toast, while request errors
                        // go to ActionThrowable.
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            // The bundle with operation "refreshProfileTribe" lets other RxBus
                            // subscribers refresh their tribe data.
                            Bundle bundle = new Bundle();
                            bundle.putString("operation", "refreshProfileTribe");
                            RxBus.getInstance().post(bundle);
                            // remove then add moves the tribe to index 0, e.g. [A, B, C] pinning C
                            // gives [C, A, B]; if the tribe is not found, remove does nothing and
                            // it is still inserted at the front.
                            mTribes.remove(tribe);
                            mTribes.add(0, tribe);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.toast("置顶失败");
                        }
                    }
                }, new ActionThrowable());
    }
}
