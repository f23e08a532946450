/*
 * RecyclerView adapter that creates a ShiftOutMemberCardView in code for each row. On bind it
 * hands the card its GroupChatUser, its position and the shared click listener. bind swaps the
 * whole list and bindNext appends a page; both redraw everything through notifyDataSetChanged.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.viewer.message.view.ShiftOutMemberCardView;

import java.util.ArrayList;
import java.util.List;

public class ShiftOutMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<GroupChatUser> mGroupChatUsers = new ArrayList<>();
  private ShiftOutMemberCardView.ShiftOutMemberCardViewListener mShiftOutMemberCardViewListener;

  public ShiftOutMemberAdapter(@NonNull Context context,
      ShiftOutMemberCardView.ShiftOutMemberCardViewListener shiftOutMemberCardViewListener) {
    this.context = context;
    this.mShiftOutMemberCardViewListener = shiftOutMemberCardViewListener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    ShiftOutMemberCardView shiftOutMemberCardView = new ShiftOutMemberCardView(context);
    return new ShiftOutMemberViewHolder(shiftOutMemberCardView);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ShiftOutMemberCardView view = (ShiftOutMemberCardView) holder.itemView;
    view.bind(mGroupChatUsers.get(position), position, mShiftOutMemberCardViewListener);
  }

  @Override
  public int getItemCount() {
    return mGroupChatUsers.size();
  }

  /**
   * Keeps the caller's list object itself rather than a copy. Later bindNext calls append into
   * that same list, so it must be mutable.
   */
  public void bind(List<GroupChatUser> groupChatUsers) {
    mGroupChatUsers = groupChatUsers;
    notifyDataSetChanged();
  }

  public void bindNext(List<GroupChatUser> groupChatUsers) {
    mGroupChatUsers.addAll(groupChatUsers);
    notifyDataSetChanged();
  }

  /**
   * Has no fields, because onBindViewHolder reaches the card through itemView.
   */
  private class ShiftOutMemberViewHolder extends RecyclerView.ViewHolder {

    public ShiftOutMemberViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
