/*
 * RecyclerView adapter for one message category, fixed at construction. That category alone
 * decides the card view created and bound for every row, and the view type is ignored. bind
 * replaces the list, bindNext appends to it and clear empties it. For the at-mention category,
 * each card reports push-setting changes back through onSetPushClick, which updates every matching
 * row.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.viewer.message.view.MessageCommentOrAtCardView;
import com.velsavik.viewer.message.view.MessageFollowCardView;
import com.velsavik.viewer.message.view.MessageLikeCardView;
import com.velsavik.viewer.message.view.MessageTribeCardView;
import com.velsavik.viewer.message.view.MessageWorksCardView;

import java.util.ArrayList;
import java.util.List;

public class MessageCategoryAdapter extends RecyclerView.Adapter<MessageCategoryAdapter.MessageTribeV2ViewHolder>
    implements MessageCommentOrAtCardView.OnAtMessageListener{

  private Context context;
  private String mCategory;
  /**
   * bind stores the caller's list itself, so later bindNext and clear calls change that same list.
   */
  private List<Dialogue> mDialogues = new ArrayList<>();

  public MessageCategoryAdapter(Context context, String category) {
    this.context = context;
    this.mCategory = category;
  }

  @Override
  public MessageTribeV2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // An unknown category yields a plain empty View, and onBindViewHolder then binds nothing to
    // it.
    if (MessageCategoryFragment.VALUE_CATEGORY_LIKE.equals(mCategory)) {
      view = new MessageLikeCardView(context);
    } else if (MessageCategoryFragment.VALUE_CATEGORY_COMMENT.equals(mCategory)
        || MessageCategoryFragment.VALUE_CATEGORY_AT.equals(mCategory)) {
      MessageCommentOrAtCardView newsViewHolder = new MessageCommentOrAtCardView(context);
      // Comment and at-mention share one card type, but only at-mention cards get this adapter as
      // their push listener.
      if (MessageCategoryFragment.VALUE_CATEGORY_AT.equals(mCategory)){
        newsViewHolder.setOnAtMessageListener(this);
      }
      view = newsViewHolder;
    } else if (MessageCategoryFragment.VALUE_CATEGORY_FOLLOW.equals(mCategory)) {
      view = new MessageFollowCardView(context);
    } else if (MessageCategoryFragment.VALUE_CATEGORY_WORKS.equals(mCategory)) {
      view = new MessageWorksCardView(context);
    } else if(MessageCategoryFragment.VALUE_CATEGORY_TRIBEMANAGER.equals(mCategory)) {
      view = new MessageTribeCardView(context);
    }else {
      view = new View(context);
    }
    return new MessageTribeV2ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MessageTribeV2ViewHolder holder, int position) {
    Dialogue dialogue = mDialogues.get(position);
    // The casts rely on onCreateViewHolder having built the card type for the same category, and
    // mCategory never changes after construction.
    if (MessageCategoryFragment.VALUE_CATEGORY_LIKE.equals(mCategory)) {
      ((MessageLikeCardView) holder.itemView).bind(dialogue);
    } else if (MessageCategoryFragment.VALUE_CATEGORY_COMMENT.equals(mCategory)
            || MessageCategoryFragment.VALUE_CATEGORY_AT.equals(mCategory)) {
      ((MessageCommentOrAtCardView) holder.itemView).bind(dialogue);
    } else if (MessageCategoryFragment.VALUE_CATEGORY_FOLLOW.equals(mCategory)) {
      ((MessageFollowCardView) holder.itemView).bind(dialogue);
    } else if (MessageCategoryFragment.VALUE_CATEGORY_WORKS.equals(mCategory)) {
      ((MessageWorksCardView) holder.itemView).bind(dialogue);
    } else if (MessageCategoryFragment.VALUE_CATEGORY_TRIBEMANAGER.equals(mCategory)) {
      ((MessageTribeCardView) holder.itemView).bind(dialogue);
    }
  }

  @Override
  public int getItemCount() {
    return mDialogues.size();
  }

  public class MessageTribeV2ViewHolder extends RecyclerView.ViewHolder {
    public MessageTribeV2ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public void bind(List<Dialogue> dialogues) {
    mDialogues = dialogues;
    notifyDataSetChanged();
  }

  public void bindNext(List<Dialogue> dialogues) {
    mDialogues.addAll(dialogues);
    notifyDataSetChanged();
  }

  public void clear() {
    mDialogues.clear();
    notifyDataSetChanged();
  }

  @Override
  public void onSetPushClick(int pushKey, String key) {
    // Scans every row instead of stopping at the first match, because one operator can appear in
    // several messages. For example, with key "42" and operators 42, 7 and 42, rows 0 and 2 both
    // get pushKey.
    int count = mDialogues.size();
    for (int i = 0; i < count; i++) {
      Dialogue item = mDialogues.get(i);
      // Rows with no message, no operator info or an empty operator id cannot match and are
      // skipped, which avoids a null dereference.
      if (item.getMessage() == null
              || item.getMessage().getOperatorInfo() == null
              || TextUtils.isEmpty(item.getMessage().getOperatorInfo().getId())) {
        continue;
      }

      if (item.getMessage().getOperatorInfo().getId().equals(key)) {
        item.setPush(pushKey);
      }
    }
    // A single full refresh redraws all rows that changed, however many there are.
    notifyDataSetChanged();
  }
}
