/*
 * Feeds a vertical list of users, each row showing an avatar, an HTML-unescaped nickname, a
 * follower count and a follow-state icon, from a list that the owning UserListFragment replaces
 * with bind or extends with bindNext. For a logged-in user, tapping the follow button toggles
 * following through RestManager.getFollowPeople, with a confirmation dialog before any unfollow.
 * On a "200" status the row's UserFollow is changed in place and setFollow redraws the icon.
 * Tapping the avatar or the row dismisses the owning fragment and opens a tribe detail screen or a
 * profile, chosen by the user type.
 */
package com.ixnoto.viewer.shared.users;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserFollow;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListHolder> {

    /**
     * Read once, when the adapter is built. A row whose id equals it gets an INVISIBLE follow
     * button, which still keeps its space in the row layout.
     */
    String selfUserId = User.getCurrentUserId();
    private Context mContext;
    /**
     * Checked together with mUserId to pick which of the two click handlers a row's follow button
     * gets.
     */
    private String mCategory;
    // 当前rv所属用户的id
    private String mUserId;
    /**
     * Starts empty so getItemCount is 0 before the first bind. bind stores the caller's list
     * itself, so later bindNext and clear change that same list.
     */
    private List<UserFollow> mUserFollowees = new ArrayList<>();
    /**
     * May be null. goToUserInfoActivity checks for null before dismissing it.
     */
    private UserListFragment mUserListFragment;

    public UserListAdapter(Context context, String category, String userId, UserListFragment
            userListFragment) {
        this.mContext = context;
        this.mCategory = category;
        this.mUserId = userId;
        this.mUserListFragment = userListFragment;
    }

    @Override
    public UserListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_row_view, null);
        return new UserListHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserListHolder holder, final int position) {

        // position must lie inside the current list, or get throws.
        final UserFollow userFollow = mUserFollowees.get(position);

        // 根据id判断 是否要隐藏关注
        if (selfUserId != null && selfUserId.equals(userFollow.getId())) {
            holder.buttonFollow.setVisibility(View.INVISIBLE);
        } else {
            holder.buttonFollow.setVisibility(View.VISIBLE);
        }

        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(userFollow.getAvatar()), holder
                .imageviewAvatar, R.drawable.avatar_placeholder);
        // The else branch blanks the name so a recycled holder does not keep the previous row's
        // nickname.
        if (!TextUtils.isEmpty(userFollow.getNickName())) {
            String nickName = HtmlUtil.unescapeHtml(userFollow.getNickName());
            holder.textviewFullname.setText(nickName);
        } else {
            holder.textviewFullname.setText("");
        }
        holder.textviewFollowers.setText(userFollow.getUserFollowedCount() + "位粉丝");
        // The four-way handler is used only when this list is the current user's own followees.
        // Every other list uses the shorter handler below, which looks only at the followee state.
        if (User.isCurrentUserId(mUserId) && UserListFragment.KEY_FOLLOWES.equals(mCategory)) {
            setFollow(holder, userFollow);
            holder.buttonFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When not logged in, the click logs an event and changes nothing.
                    if (!User.isLoginApp()) {
                        PxLogUtil.addAliLog("nolog_photographer_followers_add");
                        return;
                    }
                    // The count is captured at click time, and the success callbacks store count -
                    // 1 or count + 1 from it. For example, 10 followers becomes 9 after a
                    // confirmed unfollow.
                    final int count = userFollow.getUserFollowedCount();
                    // In both branches where the followee state is true (this one and the third),
                    // a confirmation dialog runs before unfollowing. In both branches where it is
                    // false, the user is followed at once; the followed state only affects which
                    // icon setFollow shows.
                    if (userFollow.getUserFolloweeState() && userFollow.getUserFollowedState()) {
                        DialogUtil.dialogFollow(mContext, "确定不再关注此人？", "不再关注", "手滑点错", new CallBack() {
                            @Override
                            public void getJsonObject(Object object) {
                                RestManager.getInstance().getFollowPeople(false, userFollow.getId
                                        ()).subscribe(result -> {
                                    // The status is compared as a string from the constant side,
                                    // so a null status counts as failure. On failure the model is
                                    // left unchanged and the server message is toasted.
                                    if ("200".equals(result.getStatus())) {
                                        userFollow.setUserFolloweeState(false);
                                        userFollow.setUserFollowedCount(count - 1);
                                        setFollow(holder, userFollow);
                                    } else {
                                        ToastUtil.toast(result.getMessage());
                                    }
                                }, new ActionThrowable());
                            }
                        });
                    } else if (userFollow.getUserFollowedState() && !userFollow.getUserFolloweeState
                            ()) {
                        RestManager.getInstance().getFollowPeople(true, userFollow.getId()).subscribe
                                (result -> {
                                    if ("200".equals(result.getStatus())) {
                                        userFollow.setUserFolloweeState(true);
                                        userFollow.setUserFollowedCount(count + 1);
                                        setFollow(holder, userFollow);
                                    } else {
                                        ToastUtil.toast(result.getMessage());
                                    }
                                }, new ActionThrowable());
                    } else if (!userFollow.getUserFollowedState() && userFollow
                            .getUserFolloweeState()) {
                        DialogUtil.dialogFollow(mContext, "确定不再关注此人？", "不再关注", "手滑点错", new
                                CallBack() {
                                    @Override
                                    public void getJsonObject(Object object) {
                                        RestManager.getInstance().getFollowPeople(false,
                                                userFollow.getId()).subscribe(result -> {
                                            if ("200".equals(result.getStatus())) {
                                                userFollow.setUserFolloweeState(false);
                                                userFollow.setUserFollowedCount(count - 1);
                                                setFollow(holder, userFollow);
                                            } else {
                                                ToastUtil.toast(result.getMessage());
                                            }
                                        }, new ActionThrowable());
                                    }
                                });
                    } else {
                        RestManager.getInstance().getFollowPeople(true, userFollow.getId()).subscribe
                                (result -> {
                                    if ("200".equals(result.getStatus())) {
                                        userFollow.setUserFolloweeState(true);
                                        userFollow.setUserFollowedCount(count + 1);
                                        setFollow(holder, userFollow);
                                    } else {
                                        ToastUtil.toast(result.getMessage());
                                    }
                                }, new ActionThrowable());
                    }
                    // This runs synchronously, right after the request or dialog is started and
                    // before any reply. It therefore writes the count the model held at the click.
                    holder.textviewFollowers.setText(userFollow.getUserFollowedCount() + "位粉丝");
                }
            });
        } else {
            setFollow(holder, userFollow);
            holder.buttonFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!User.isLoginApp()) {
                        return;
                    }
                    // Handler for every list other than the current user's own followees. A true
                    // followee state asks for confirmation, then unfollows; a false one follows at
                    // once.
                    boolean isFollowEe = userFollow.getUserFolloweeState();
                    final int count = userFollow.getUserFollowedCount();

                    if (isFollowEe) {
                        DialogUtil.dialogFollow(mContext, "确定不再关注此人？", "不再关注", "手滑点错", new
                                CallBack() {
                                    @Override
                                    public void getJsonObject(Object object) {
                                        click(false, count - 1);
                                    }
                                });
                    } else {
                        click(true, count + 1);
                    }
                    holder.textviewFollowers.setText(userFollow.getUserFollowedCount() + "位粉丝");
                }

                // Shared by both outcomes. On a "200" status it stores the requested follow state
                // and the precomputed count, then redraws the icon.
                private void click(final boolean isfollow, final int count) {
                    RestManager.getInstance().getFollowPeople(isfollow, userFollow.getId())
                            .subscribe(result -> {
                                if ("200".equals(result.getStatus())) {
                                    userFollow.setUserFolloweeState(isfollow);
                                    userFollow.setUserFollowedCount(count);
                                    setFollow(holder, userFollow);
                                } else {
                                    ToastUtil.toast(result.getMessage());
                                }
                            }, new ActionThrowable());
                }
            });
        }
        // The position is also kept as a tag, but both listeners use the position captured at bind
        // time.
        holder.imageviewAvatar.setTag(position);
        holder.imageviewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToUserInfoActivity(position);
            }
        });
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToUserInfoActivity(position);
            }
        });
    }

    /**
     * Maps the two booleans to one of four icons: both true gives icon_eachother, followee only
     * gives icon_followed, followed only gives icon_followee, and neither gives icon_tofollow. It
     * changes only the image, not visibility or the follower text.
     */
    private void setFollow(final UserListHolder holder, final UserFollow userFollow) {
        if (userFollow.getUserFolloweeState() && userFollow.getUserFollowedState()) {
            holder.buttonFollow.setImageResource(R.drawable.icon_eachother);
        } else if (!userFollow.getUserFollowedState() && userFollow.getUserFolloweeState()) {
            holder.buttonFollow.setImageResource(R.drawable.icon_followed);
        } else if (userFollow.getUserFollowedState() && !userFollow.getUserFolloweeState()) {
            holder.buttonFollow.setImageResource(R.drawable.icon_followee);
        } else {
            holder.buttonFollow.setImageResource(R.drawable.icon_tofollow);
        }
    }

    @Override
    public int getItemCount() {
        return mUserFollowees.size();
    }

    /**
     * Replaces the whole list and redraws every row; it is used for the first page of results.
     */
    public void bind(List<UserFollow> list) {
        mUserFollowees = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the list stored by bind and redraws every row.
     */
    public void bindNext(List<UserFollow> list) {
        mUserFollowees.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list in place, so the list object the caller handed to bind is emptied
     * too.
     */
    public void clear() {
        mUserFollowees.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the four row views once per inflated row, so binding a recycled row needs no new
     * view lookups.
     */
    public class UserListHolder extends RecyclerView.ViewHolder {

        CircleImageView imageviewAvatar;
        TextView textviewFullname;
        TextView textviewFollowers;
        ImageView buttonFollow;

        public UserListHolder(View itemView) {
            super(itemView);
            imageviewAvatar = itemView.findViewById(R.id.imageview_avatar);
            textviewFullname = itemView.findViewById(R.id.textview_fullname);
            textviewFollowers = itemView.findViewById(R.id.textview_followers);
            buttonFollow = itemView.findViewById(R.id.button_follow);
        }
    }

    /**
     * Dismisses the owning dialog fragment before starting the next screen, so going back does not
     * return to this list.
     */
    private void goToUserInfoActivity(int position) {
        if (mUserListFragment != null) {
            mUserListFragment.dismiss();
        }
        UserFollow userFollow =  mUserFollowees.get(position);
        // User type 1 opens the tribe detail activity. Any other type opens ProfileFragment inside
        // a headless fragment-stack activity, both keyed by the user id.
        if (userFollow.getUserType() == 1) {
            TribeV2DetailActivity.startInstance(mContext, TribeV2DetailActivity.makeArgs(userFollow.getId()));
        } else {
            HeadlessFragmentStackActivity.startInstance(mContext,
                    ProfileFragment.class, ProfileFragment.makeArgs(userFollow.getId()));
        }
    }
}
