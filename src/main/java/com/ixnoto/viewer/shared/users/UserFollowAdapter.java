/*
 * Feeds a list of UserFollow items into a RecyclerView, one UserFollowCardView per row, and hands
 * the owning UserFollowFragment to each card when it is bound. bind replaces the list, bindNext
 * extends it and clear empties it; each of them then redraws every row.
 */
package com.ixnoto.viewer.shared.users;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.shared.users.view.UserFollowCardView;
import com.velsavik.sdk.models.user.UserFollow;

import java.util.ArrayList;
import java.util.List;

public class UserFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private UserFollowFragment userFollowFragment;
    private List<UserFollow> mUserFollows = new ArrayList<>();

    private class UserFollowViewHolder extends RecyclerView.ViewHolder {

        public UserFollowViewHolder(View itemView) {
            super(itemView);
        }
    }

    public UserFollowAdapter(Context context, UserFollowFragment userFollowFragment) {
        this.context = context;
        this.userFollowFragment = userFollowFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored and every holder wraps a new card
        // built in code.
        UserFollowCardView userFollowCardView = new UserFollowCardView(context);
        return new UserFollowViewHolder(userFollowCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder.
        UserFollowCardView userFollowCardView = (UserFollowCardView) holder.itemView;
        userFollowCardView.bind(mUserFollows.get(position), userFollowFragment);
    }

    @Override
    public int getItemCount() {
        return mUserFollows.size();
    }

    /**
     * The given list is kept rather than copied, so later bindNext and clear calls change the
     * caller's list as well.
     */
    public void bind(List<UserFollow> userFollows) {
        mUserFollows = userFollows;
        notifyDataSetChanged();
    }

    public void bindNext(List<UserFollow> userFollows) {
        mUserFollows.addAll(userFollows);
        // notifyDataSetChanged rebinds all rows, not only the appended ones.
        notifyDataSetChanged();
    }

    public void clear() {
        mUserFollows.clear();
        notifyDataSetChanged();
    }
}
