/*
 * Shows a tribe's home-page cards one per row and lets the user reorder them. bind keeps the
 * entries that have at least one non-null list. getItemViewType picks each row's card by the first
 * non-null list, and onBindViewHolder binds that list into the matching card view. Every card gets
 * the same move listener together with its position and first/last flags. A move swaps two entries
 * in the backing list, rebinds both rows and asks the scroll listener to follow.
 * getTribeV2IndexDatas hands the reordered list back to the caller.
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
import com.velsavik.viewer.tribev2.view.TribeMemberListCardView;
import com.velsavik.viewer.tribev2.view.TribeSetListCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TribeSortCardSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Row types. Their values only need to be distinct; the order in which getItemViewType tests
   * them decides which card an entry becomes.
   */
  private static final int ITEM_TYPE_MEMBER = 1;
  private static final int ITEM_TYPE_RECOMMEND_MEMBER = 2;
  private static final int ITEM_TYPE_SET = 3;
  private static final int ITEM_TYPE_WONDERFUL_SET = 4;
  private static final int ITEM_TYPE_CONTEST = 5;
  private static final int ITEM_TYPE_WORKS = 6;
  private static final int ITEM_TYPE_DEFULT = 7;
  private Context mContext;
  /**
   * Starts empty, so getItemCount is 0 until bind runs. bind replaces this reference rather than
   * filling it, and the getter returns it directly, so swaps made here show up in the caller's
   * copy of the reference.
   */
  private List<TribeV2IndexData> mTribeV2IndexDatas = new ArrayList<>();
  private TribeV2 mTribeV2;

  public TribeSortCardSettingAdapter(Context context, TribeV2 mTribeV2,TribeSortCardSettingScrollToPositonListener listener) {
    this.mContext = context;
    this.mTribeV2 = mTribeV2;
    this.tribeSortCardSettingScrollToPositonListener = listener;
  }

  /**
   * May be null; both move handlers check it before calling.
   */
  private TribeSortCardSettingScrollToPositonListener tribeSortCardSettingScrollToPositonListener;

  /**
   * One instance is shared by every bound card, and each card reports the adapter position it was
   * given at bind time.
   */
  private TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener = new TribeSortCardSettingAdapterListener() {
    @Override
    public void onMoveItemUp(int position) {
        // The first row cannot move up. Example: position 3 swaps with 2, the move animates, rows
        // 2 and 3 are rebound and the list scrolls to 2. The rebind is needed because each card
        // holds the position and first/last flags it was bound with; without it, the next tap
        // would report a stale position.
        if(position>0){
          Collections.swap(mTribeV2IndexDatas,position,position - 1);
          notifyItemMoved(position,position - 1);
          notifyItemRangeChanged(position - 1, 2);
          if(tribeSortCardSettingScrollToPositonListener!=null){
            tribeSortCardSettingScrollToPositonListener.onScrollToPosition(position - 1);
          }
        }
    }

    @Override
    public void onMoveItemDown(int position) {
      // The last row cannot move down. With 4 rows, position 3 is ignored, while position 1 swaps
      // with 2, rows 1 and 2 are rebound, and the list scrolls to 1.
      if(position< mTribeV2IndexDatas.size() - 1){
        Collections.swap(mTribeV2IndexDatas,position,position + 1);
        notifyItemMoved(position,position+1);
        notifyItemRangeChanged(position, 2);
        if(tribeSortCardSettingScrollToPositonListener!=null){
          tribeSortCardSettingScrollToPositonListener.onScrollToPosition(position);
        }
      }
    }
  };

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    // Member and recommended-member rows share one card class, as do the two set types. The int
    // passed to bind tells the variants apart. Any other type gets an empty View.
    if(viewType == ITEM_TYPE_MEMBER){
      view = new TribeMemberListCardView(mContext);
    } else if(viewType == ITEM_TYPE_RECOMMEND_MEMBER){
      view = new TribeMemberListCardView(mContext);
    } else if(viewType == ITEM_TYPE_SET){
      view = new TribeSetListCardView(mContext);
    } else if(viewType == ITEM_TYPE_WONDERFUL_SET){
      view = new TribeSetListCardView(mContext);
    } else if(viewType == ITEM_TYPE_CONTEST){
      view = new TribeContestListCardView(mContext);
    }
    else if(viewType == ITEM_TYPE_WORKS){
      view = new TribeAllWorkCardView(mContext);
    } else {
      view = new View(mContext);
    }
    return new TribeSortCardSettingViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int index = position;
    TribeV2IndexData tribeV2IndexData = mTribeV2IndexDatas.get(index);
    boolean first = false;
    boolean last = false;
    // With a single row, the card is both first and last.
    if(position == 0 ){
      first = true;
    }
    if(position == mTribeV2IndexDatas.size() - 1){
      last = true;
    }
    // The type is worked out again from the data. The casts below hold because onCreateViewHolder
    // built the view from this same value. A row of the default type is left unbound.
    int itemViewType = getItemViewType(position);
    if (itemViewType == ITEM_TYPE_MEMBER) {
      TribeMemberListCardView cardView = (TribeMemberListCardView) holder.itemView;
      cardView.bind(mTribeV2,tribeV2IndexData.getMembers(),1);
      cardView.setSortingSettingsParams(true,position,first,last,tribeSortCardSettingAdapterListener);
    }else if (itemViewType == ITEM_TYPE_RECOMMEND_MEMBER) {
      TribeMemberListCardView cardView = (TribeMemberListCardView) holder.itemView;
      cardView.bind(mTribeV2,tribeV2IndexData.getRecommendMembers(),2);
      cardView.setSortingSettingsParams(true,position,first,last,tribeSortCardSettingAdapterListener);
    }else if (itemViewType == ITEM_TYPE_SET) {
      TribeSetListCardView cardView = (TribeSetListCardView) holder.itemView;
      cardView.bind(mTribeV2,tribeV2IndexData.getWonderfulSets(),1);
      cardView.setSortingSettingsParams(true,position,first,last,tribeSortCardSettingAdapterListener);
    } else if (itemViewType == ITEM_TYPE_WONDERFUL_SET) {
      TribeSetListCardView cardView = (TribeSetListCardView) holder.itemView;
      cardView.bind(mTribeV2,tribeV2IndexData.getWonderfulGroups(),2);
      cardView.setSortingSettingsParams(true,position,first,last,tribeSortCardSettingAdapterListener);
    } else if (itemViewType == ITEM_TYPE_CONTEST) {
      TribeContestListCardView cardView = (TribeContestListCardView) holder.itemView;
      cardView.bind(mTribeV2,tribeV2IndexData.getContests(),2);
      cardView.setSortingSettingsParams(true,position,first,last,tribeSortCardSettingAdapterListener);
    } else if (itemViewType == ITEM_TYPE_WORKS) {
      TribeAllWorkCardView cardView = (TribeAllWorkCardView) holder.itemView;
      cardView.bind(mTribeV2,tribeV2IndexData.getPhotos(),tribeV2IndexData.getGraphics(),true);
      cardView.setSortingSettingsParams(true,position,first,last,tribeSortCardSettingAdapterListener);
    }

  }

  @Override
  public int getItemCount() {
    return mTribeV2IndexDatas.size();
  }

  /**
   * 按卡片中非空的数据确定条目类型
   */
  @Override
  public int getItemViewType(int position) {
    // An empty list counts as present. Precedence follows the if-chain: an entry with both members
    // and contests non-null becomes a member card, and photos or graphics alone make a works card.
    int index = position;
    TribeV2IndexData tribeV2IndexData = mTribeV2IndexDatas.get(index);
    List<People> members = tribeV2IndexData.getMembers();
    List<People> recommendMembers = tribeV2IndexData.getRecommendMembers();
    List<TribeSet> wonderfulSets = tribeV2IndexData.getWonderfulSets();
    List<TribeSet> wonderfulGroups = tribeV2IndexData.getWonderfulGroups();
    List<ContestV3> contests = tribeV2IndexData.getContests();
    List<Resource> photos = tribeV2IndexData.getPhotos();
    List<Resource> graphics = tribeV2IndexData.getGraphics();

    if(members!=null){
      return ITEM_TYPE_MEMBER;
    }else if(recommendMembers!=null){
      return ITEM_TYPE_RECOMMEND_MEMBER;
    }else if(wonderfulSets!=null){
      return ITEM_TYPE_SET;
    }else if(wonderfulGroups!=null){
      return ITEM_TYPE_WONDERFUL_SET;
    }else if(contests!=null){
      return ITEM_TYPE_CONTEST;
    } else if(photos!=null||graphics!=null){
      return ITEM_TYPE_WORKS;
    } else{
      return ITEM_TYPE_DEFULT;
    }
  }

  /**
   * Holds no state of its own; binding works only through itemView.
   */
  public static class TribeSortCardSettingViewHolder extends RecyclerView.ViewHolder {
    public TribeSortCardSettingViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * 处理数据，只保留有内容的卡片
   */
  public void bind(List<TribeV2IndexData> tribeV2IndexDatas){
    // Content here means a non-null list, so a card whose lists are all empty is still kept. The
    // input list is left unchanged, and a null argument throws NullPointerException at size().
    List<TribeV2IndexData> tempIndexDatas = new ArrayList<TribeV2IndexData>();
    for(int i=0;i<tribeV2IndexDatas.size();i++){
      TribeV2IndexData tribeV2IndexData = tribeV2IndexDatas.get(i);
      List<People> members = tribeV2IndexData.getMembers();
      List<People> recommendMembers = tribeV2IndexData.getRecommendMembers();
      List<TribeSet> wonderfulSets = tribeV2IndexData.getWonderfulSets();
      List<TribeSet> wonderfulGroups = tribeV2IndexData.getWonderfulGroups();
      List<ContestV3> contests = tribeV2IndexData.getContests();
      List<Resource> graphics = tribeV2IndexData.getGraphics();
      List<Resource> photos = tribeV2IndexData.getPhotos();
      if(members!=null||recommendMembers!=null||wonderfulSets!=null||wonderfulGroups!=null||contests!=null
              ||graphics!=null||photos!=null){
        tempIndexDatas.add(tribeV2IndexData);
      }
    }
    this.mTribeV2IndexDatas = tempIndexDatas;
    notifyDataSetChanged();
  }

  /**
   * Returns the live list, not a copy, in the current on-screen order.
   */
  public List<TribeV2IndexData> getTribeV2IndexDatas(){
    return mTribeV2IndexDatas;
  }

  /**
   * Implemented by the shared listener field; the card views call it with their bound position.
   */
  public interface TribeSortCardSettingAdapterListener{
    void onMoveItemUp(int position);
    void onMoveItemDown(int position);
  }

  /**
   * Implemented by the host so a moved card stays in view.
   */
  public interface TribeSortCardSettingScrollToPositonListener{
    void onScrollToPosition(int position);
  }
}
