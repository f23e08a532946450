/*
 * Lists a tribe's detail cards in a `RecyclerView`, with a single shared header view at position 0
 * and one card per `TribeV2IndexData` entry after it. Each entry's type is inferred from which of
 * its lists is non-null, checked in a fixed priority order. That type picks the card view class in
 * `onCreateViewHolder` and the bind call in `onBindViewHolder`. `bind` replaces the list with the
 * non-empty entries and an optional dynamic entry in front, and `addData` inserts single entries
 * relative to the contest card. Both refresh the whole list.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.tribev2.TribeV2IndexData;
import com.velsavik.viewer.tribev2.view.TribeAllWorkCardView;
import com.velsavik.viewer.tribev2.view.TribeContestListCardView;
import com.velsavik.viewer.tribev2.view.TribeGraphicListCardView;
import com.velsavik.viewer.tribev2.view.TribeMemberListCardView;
import com.velsavik.viewer.tribev2.view.TribeSetListCardView;
import com.velsavik.viewer.tribev2.view.TribeV2DetailHeaderView;

import java.util.ArrayList;
import java.util.List;

public class TribeV2DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by `getItemViewType`. Some pairs share a view class and differ only
     * in the data and mode number they bind.
     */
    private final static int ITEM_TYPE_HEADER_VIEW = 1;
    private final static int ITEM_TYPE_MEMBER = 2;
    private final static int ITEM_TYPE_RECOMMEND_MEMBER = 3;
    private final static int ITEM_TYPE_SET = 4;
    private final static int ITEM_TYPE_WONDERFUL_SET = 5;
    private final static int ITEM_TYPE_CONTEST = 6;
    private final static int ITEM_TYPE_WORKS = 7;
    private final static int ITEM_TYPE_PHOTOGRAPHY_INTERVIEW = 8;
    private final static int ITEM_TYPE_SALES_LIST = 9;
    /**
     * Used for entries whose checked lists are all null. An entry holding only a
     * `tribeDynamicList` lands here and gets a plain empty `View`.
     */
    private final static int ITEM_TYPE_DEFULT = 10;

    private Context mContext;
    private TribeV2DetailHeaderView mTribeV2DetailHeaderView;

    /**
     * Offset between adapter positions and list indexes: position p shows entry p - 1, and the
     * item count is the list size plus one.
     */
    private int mHeaderViewSize = 1;
    private List<TribeV2IndexData> mTribeV2IndexDatas;
    private TribeV2DetailAdapterListener mTribeV2DetailAdapterListener;
    /**
     * Held separately so that every `bind` can put it back at the front after rebuilding the list.
     */
    private TribeV2IndexData mTribeV2IndexDataDynamic;
    private TribeV2 mTribeV2;

    public interface TribeV2DetailAdapterListener {

        void onOpenAllCardViewClick();

    }

    public TribeV2DetailAdapter(Context context, TribeV2DetailHeaderView tribeV2DetailHeaderView, TribeV2DetailAdapterListener tribeV2DetailAdapterListener) {
        mTribeV2IndexDatas = new ArrayList<>();
        mContext = context;
        mTribeV2DetailHeaderView = tribeV2DetailHeaderView;
        mTribeV2DetailAdapterListener = tribeV2DetailAdapterListener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ITEM_TYPE_HEADER_VIEW) {
            // The header type reuses the one `TribeV2DetailHeaderView` instance passed in, instead
            // of inflating a new view.
            view = mTribeV2DetailHeaderView;
        } else if (viewType == ITEM_TYPE_MEMBER) {
            view = new TribeMemberListCardView(mContext);
        } else if (viewType == ITEM_TYPE_RECOMMEND_MEMBER) {
            view = new TribeMemberListCardView(mContext);
        } else if (viewType == ITEM_TYPE_SET) {
            view = new TribeSetListCardView(mContext);
        } else if (viewType == ITEM_TYPE_WONDERFUL_SET) {
            view = new TribeSetListCardView(mContext);
        } else if (viewType == ITEM_TYPE_CONTEST) {
            view = new TribeContestListCardView(mContext);
        } else if (viewType == ITEM_TYPE_WORKS) {
            view = new TribeAllWorkCardView(mContext);
        } else if (viewType == ITEM_TYPE_PHOTOGRAPHY_INTERVIEW) {
            view = new TribeGraphicListCardView(mContext);
        } else if (viewType == ITEM_TYPE_SALES_LIST) {
            view = new TribeGraphicListCardView(mContext);
        } else {
            view = new View(mContext);
        }
        return new TribeV2DetailViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, which the activity binds directly, so nothing from the list is
        // bound here.
        if (position <= 0) {
            return;
        }

        TribeV2IndexData tribeV2IndexData = mTribeV2IndexDatas.get(position - mHeaderViewSize);
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_TYPE_MEMBER) {
            TribeMemberListCardView tribeMemberListCardView = (TribeMemberListCardView) holder.itemView;
            // The trailing number passed to the card is 1 for members and 2 for recommended
            // members. The set and graphic cards likewise get 1 or 2 depending on which list they
            // show.
            tribeMemberListCardView.bind(mTribeV2, tribeV2IndexData.getMembers(), 1);
            tribeMemberListCardView.setTribeV2DetailAdapterListener(mTribeV2DetailAdapterListener);
        } else if (itemViewType == ITEM_TYPE_RECOMMEND_MEMBER) {
            TribeMemberListCardView tribeMemberListCardView = (TribeMemberListCardView) holder.itemView;
            tribeMemberListCardView.bind(mTribeV2, tribeV2IndexData.getRecommendMembers(), 2);
            tribeMemberListCardView.setTribeV2DetailAdapterListener(mTribeV2DetailAdapterListener);
        } else if (itemViewType == ITEM_TYPE_SET) {
            TribeSetListCardView tribeSetListCardView = (TribeSetListCardView) holder.itemView;
            tribeSetListCardView.bind(mTribeV2, tribeV2IndexData.getWonderfulSets(), 1);
            tribeSetListCardView.setTribeV2DetailAdapterListener(mTribeV2DetailAdapterListener);
        } else if (itemViewType == ITEM_TYPE_WONDERFUL_SET) {
            TribeSetListCardView tribeSetListCardView = (TribeSetListCardView) holder.itemView;
            tribeSetListCardView.bind(mTribeV2, tribeV2IndexData.getWonderfulGroups(), 2);
            tribeSetListCardView.setTribeV2DetailAdapterListener(mTribeV2DetailAdapterListener);
        } else if (itemViewType == ITEM_TYPE_CONTEST) {
            TribeContestListCardView tribeContestListCardView = (TribeContestListCardView) holder.itemView;
            tribeContestListCardView.bind(mTribeV2, tribeV2IndexData.getContests(), 2);
            tribeContestListCardView.setTribeV2DetailAdapterListener(mTribeV2DetailAdapterListener);
        } else if (itemViewType == ITEM_TYPE_WORKS) {
            TribeAllWorkCardView tribeAllWorkCardView = (TribeAllWorkCardView) holder.itemView;
            // the works card can be built from graphics alone, without photos
            if (tribeV2IndexData.getPhotos() != null) {
                // Sets the flag on the resource objects themselves, so the change stays in the
                // shared data and is repeated on every rebind.
                for (Resource resource : tribeV2IndexData.getPhotos()) {
                    resource.setShowPrivate(true);
                }
            }
            tribeAllWorkCardView.bind(mTribeV2, tribeV2IndexData.getPhotos(), tribeV2IndexData.getGraphics(), false);
        } else if (itemViewType == ITEM_TYPE_PHOTOGRAPHY_INTERVIEW) {
            TribeGraphicListCardView tribeGraphicListCardView = (TribeGraphicListCardView) holder.itemView;
            tribeGraphicListCardView.bind(mTribeV2, tribeV2IndexData.getPhotoGraphyInterview(), 1);
        } else if (itemViewType == ITEM_TYPE_SALES_LIST) {
            TribeGraphicListCardView tribeGraphicListCardView = (TribeGraphicListCardView) holder.itemView;
            tribeGraphicListCardView.bind(mTribeV2, tribeV2IndexData.getSalesList(), 2);
        }
    }

    @Override public int getItemCount() {
        // An empty list still yields one item, the header.
        return mTribeV2IndexDatas.size() + mHeaderViewSize;
    }

    /**
     * Takes effect only at the next `bind`, not immediately.
     */
    public void setTribeDynamic(TribeV2IndexData tribeV2IndexData) {
        mTribeV2IndexDataDynamic = tribeV2IndexData;

    }

    /**
     * Builds a new list, not an in-place edit, so the adapter never shows a half-filtered list.
     * For example, with input [members, empty, contests] and a dynamic entry set, the result is
     * [dynamic, members, contests].
     */
    public void bind(List<TribeV2IndexData> list, TribeV2 tribeV2) {
        List<TribeV2IndexData> cacheTribeV2IndexData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TribeV2IndexData tribeV2IndexData = list.get(i);
            // Keeps entries with at least one of the nine card lists non-null, the same lists
            // `getItemViewType` checks. Entries with none of them would render as blank views.
            if (tribeV2IndexData.getMembers() != null || tribeV2IndexData.getRecommendMembers() != null || tribeV2IndexData.getWonderfulSets() != null ||
                    tribeV2IndexData.getWonderfulGroups() != null || tribeV2IndexData.getContests() != null || tribeV2IndexData.getGraphics() != null ||
                    tribeV2IndexData.getPhotos() != null || tribeV2IndexData.getPhotoGraphyInterview() != null || tribeV2IndexData.getSalesList() != null) {
                cacheTribeV2IndexData.add(tribeV2IndexData);
            }
        }
        if (mTribeV2IndexDataDynamic != null) {
            cacheTribeV2IndexData.add(0, mTribeV2IndexDataDynamic);
        }

        mTribeV2IndexDatas = cacheTribeV2IndexData;
        mTribeV2 = tribeV2;
        notifyDataSetChanged();
    }

    /**
     * Inserts next to the first entry whose contests are non-null. With [members, contests,
     * photos], index 1 inserts at 1 giving [members, new, contests, photos], and index 2 inserts
     * at 2 giving [members, contests, new, photos]. With no contest entry, the new entry goes to
     * the end.
     */
    public void addData(TribeV2IndexData tribeV2IndexData, int index) {
        int contestPosition = -1;
        for (int i = 0; i < mTribeV2IndexDatas.size(); i++) {
            if (mTribeV2IndexDatas.get(i).getContests() != null) {
                contestPosition = i;
                break;
            }
        }
        if (contestPosition == -1) {
            mTribeV2IndexDatas.add(tribeV2IndexData);
        } else if (contestPosition == (mTribeV2IndexDatas.size() - 1)) {
            if (1 == index) {
                mTribeV2IndexDatas.add(contestPosition, tribeV2IndexData);
            } else {
                mTribeV2IndexDatas.add(tribeV2IndexData);
            }
        } else if (1 == index) {
            mTribeV2IndexDatas.add(contestPosition, tribeV2IndexData);
        } else {
            mTribeV2IndexDatas.add(contestPosition + 1, tribeV2IndexData);
        }


        // Redraws the whole list instead of notifying one inserted item.
        notifyDataSetChanged();
    }

    /**
     * Checks the lists in a fixed order and the first non-null one wins. For example, an entry
     * with both members and contests is shown as a member card.
     */
    @Override public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_HEADER_VIEW;
        } else {
            TribeV2IndexData tribeV2IndexData = mTribeV2IndexDatas.get(position - mHeaderViewSize);
            List<People> members = tribeV2IndexData.getMembers();
            List<People> recommendMembers = tribeV2IndexData.getRecommendMembers();
            List<TribeSet> wonderfulSets = tribeV2IndexData.getWonderfulSets();
            List<TribeSet> wonderfulGroups = tribeV2IndexData.getWonderfulGroups();
            List<ContestV3> contests = tribeV2IndexData.getContests();
            List<Resource> photos = tribeV2IndexData.getPhotos();
            List<Resource> graphics = tribeV2IndexData.getGraphics();
            List<Resource> photoGraphyInterview = tribeV2IndexData.getPhotoGraphyInterview();
            List<Resource> salesList = tribeV2IndexData.getSalesList();
            List<Resource> tribeDynamicList = tribeV2IndexData.getTribeDynamicList();
            if (members != null) {
                return ITEM_TYPE_MEMBER;
            } else if (recommendMembers != null) {
                return ITEM_TYPE_RECOMMEND_MEMBER;
            } else if (wonderfulSets != null) {
                return ITEM_TYPE_SET;
            } else if (wonderfulGroups != null) {
                return ITEM_TYPE_WONDERFUL_SET;
            } else if (contests != null) {
                return ITEM_TYPE_CONTEST;
            } else if (photos != null || graphics != null) {
                // Photos alone, graphics alone, or both all map to the same works card.
                return ITEM_TYPE_WORKS;
            } else if (photoGraphyInterview != null) {
                return ITEM_TYPE_PHOTOGRAPHY_INTERVIEW;
            } else if (salesList != null) {
                return ITEM_TYPE_SALES_LIST;
            } else {
                return ITEM_TYPE_DEFULT;
            }
        }
    }

    /**
     * Plain holder: each card view carries its own binding, so the holder only wraps the item
     * view.
     */
    static public class TribeV2DetailViewHolder extends RecyclerView.ViewHolder {

        public TribeV2DetailViewHolder(View itemView) {
            super(itemView);
        }


    }

}
