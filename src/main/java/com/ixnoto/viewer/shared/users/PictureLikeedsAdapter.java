/*
 * Shows the users from a photo's like list as rows, each with an avatar, an unescaped nickname, a
 * follower count and a follow button whose icon reflects two follow flags. The owning fragment
 * feeds pages in through bind and bindNext. Tapping a row or its avatar closes that fragment and
 * opens the user's profile. Tapping the follow button sends a follow or unfollow request, and a
 * "200" reply updates the entity and redraws the row if it still shows that entity.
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
import com.velsavik.sdk.models.picturelikeeds.PictureLikeeds;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureLikeedsAdapter  extends RecyclerView.Adapter<PictureLikeedsAdapter.PictureLikeedsViewHolder> {

    private Context context;
    private PictureLikeedsFragment pictureLikeedsFragment;

    /**
     * Starts empty, but bind replaces it with the caller's own list, so later bindNext and clear
     * change that same list object.
     */
    private List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsEntityList = new ArrayList<>();


    public PictureLikeedsAdapter(Context context, PictureLikeedsFragment pictureLikeedsFragment) {
        this.context = context;
        this.pictureLikeedsFragment = pictureLikeedsFragment;
    }

    @Override
    public PictureLikeedsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_row_view, null);
        return new PictureLikeedsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureLikeedsViewHolder holder, int position) {

        PictureLikeeds.PictureLikeedsEntity pictureLikeeds = pictureLikeedsEntityList.get(position);
        // Holders are recycled, so both branches are needed. INVISIBLE rather than GONE keeps the
        // row layout the same on the current user's own row.
        if (User.isCurrentUserId(pictureLikeeds.getId())) {
            holder.buttonFollow.setVisibility(View.INVISIBLE);
        } else {
            holder.buttonFollow.setVisibility(View.VISIBLE);
        }

        PxImageLoader.getSharedInstance().load(
                ImgUrlUtil.getA1(pictureLikeeds.getAvatar()),
                holder.imageviewAvatar,
                R.drawable.avatar_placeholder);

        // An empty or null nickname clears the text so a recycled row does not keep the previous
        // user's name.
        if (!TextUtils.isEmpty(pictureLikeeds.getNickName())) {
            String fullName = HtmlUtil.unescapeHtml(pictureLikeeds.getNickName());
            holder.textviewFullname.setText(fullName);
        } else {
            holder.textviewFullname.setText("");
        }
        holder.textviewFollowers.setText(pictureLikeeds.getUserFollowedCount() + "位粉丝");
        setFollow(holder, pictureLikeeds);

        // The tag records the bind-time position, and goToUserInfoActivity reads it back to find
        // the entity to open.
        holder.imageviewAvatar.setTag(position);
        holder.imageviewAvatar.setOnClickListener(v -> {
            goToUserInfoActivity(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            goToUserInfoActivity(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.buttonFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user sends a request, but the click is tracked either way.
                if (User.isLoginApp()) {
                    boolean isFollow = pictureLikeeds.isUserFolloweeState();
                    int followCount = pictureLikeeds.getUserFollowedCount();
                    // Toggles the followee flag and pre-computes the count. For example, with
                    // count 10 while followed, it requests unfollow with 9, and 9 is applied only
                    // if the server accepts.
                    if (isFollow) {
                        click(false, followCount - 1);
                    } else {
                        click(true, followCount + 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            // fan is the requested new followee state, and followCount is the count to store once
            // the request succeeds.
            private void click(boolean fan, int followCount) {
                RestManager.getInstance().getFollowPeople(
                        fan, pictureLikeeds.getId())
                        .subscribe(resp -> {
                                    // The status is compared as the string "200". Any other status
                                    // shows the server message and leaves the entity unchanged.
                                    if ("200".equals(resp.getStatus())) {
                                        pictureLikeeds.setUserFolloweeState(fan);
                                        pictureLikeeds.setUserFollowedCount(followCount);
                                        // By the time the reply arrives, the holder may have been
                                        // rebound to another row or the list may have shrunk. The
                                        // identity check redraws only if it still shows this
                                        // entity. The entity itself is updated either way, so a
                                        // later rebind shows the new state.
                                        int pos = holder.getAdapterPosition();
                                        if (pos != RecyclerView.NO_POSITION
                                                && pos < pictureLikeedsEntityList.size()
                                                && pictureLikeedsEntityList.get(pos) == pictureLikeeds) {
                                            setFollow(holder, pictureLikeeds);
                                            holder.textviewFollowers.setText(pictureLikeeds.getUserFollowedCount() + "名粉丝");
                                        }
                                    } else {
                                        ToastUtil.toast(resp.getMessage());
                                    }
                                },
                                new ActionThrowable());
            }
        });
    }

    /**
     * Picks one of four icons from isUserFolloweeState, the flag the follow button toggles, and
     * isUserFollowedState. Both true gives icon_eachother, only followee gives icon_followed, only
     * followed gives icon_followee, and neither gives icon_tofollow.
     */
    private void setFollow(PictureLikeedsViewHolder holder, PictureLikeeds.PictureLikeedsEntity pictureLikeeds) {
        if (pictureLikeeds.isUserFolloweeState() && pictureLikeeds.isUserFollowedState()) {
            holder.buttonFollow.setImageResource(R.drawable.icon_eachother);
        } else if (!pictureLikeeds.isUserFollowedState() && pictureLikeeds.isUserFolloweeState()) {
            holder.buttonFollow.setImageResource(R.drawable.icon_followed);
        } else if (pictureLikeeds.isUserFollowedState() && !pictureLikeeds.isUserFolloweeState()) {
            holder.buttonFollow.setImageResource(R.drawable.icon_followee);
        } else {
            holder.buttonFollow.setImageResource(R.drawable.icon_tofollow);
        }
    }

    @Override
    public int getItemCount() {
        return pictureLikeedsEntityList == null ? 0 : pictureLikeedsEntityList.size();
    }

    /**
     * Replaces the whole data set and redraws every row. It is used for the first page.
     */
    public void bind(List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsEntityList) {
        this.pictureLikeedsEntityList = pictureLikeedsEntityList;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the current list, then redraws all rows rather than only the
     * inserted range.
     */
    public void bindNext(List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsList) {
        this.pictureLikeedsEntityList.addAll(pictureLikeedsList);
        notifyDataSetChanged();
    }

    public void clear() {
        this.pictureLikeedsEntityList.clear();
        notifyDataSetChanged();
    }

    /**
     * Dismisses the owning dialog first, then starts ProfileFragment in a
     * HeadlessFragmentStackActivity for the user at the position stored in the clicked view's tag.
     */
    private void goToUserInfoActivity(View v) {
        if (pictureLikeedsFragment != null){
            pictureLikeedsFragment.dismiss();
        }
        int position = (int) v.getTag();
        PictureLikeeds.PictureLikeedsEntity userRes = pictureLikeedsEntityList.get(position);
        HeadlessFragmentStackActivity.startInstance(
                context,
                ProfileFragment.class,
                ProfileFragment.makeArgs(userRes.getId()));

    }


    /**
     * Looks up the row's child views once per holder so that binding does no findViewById calls.
     */
    public class PictureLikeedsViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imageviewAvatar;
        TextView textviewFullname;
        TextView textviewFollowers;
        ImageView buttonFollow;

        public PictureLikeedsViewHolder(View itemView) {
            super(itemView);
            imageviewAvatar = itemView.findViewById(R.id.imageview_avatar);
            textviewFullname = itemView.findViewById(R.id.textview_fullname);
            textviewFollowers = itemView.findViewById(R.id.textview_followers);
            buttonFollow = itemView.findViewById(R.id.button_follow);
        }
    }
}
