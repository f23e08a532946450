/*
 * Renders the users who liked a comment, one row each with avatar, name, follower count and a
 * follow button whose icon reflects two follow flags. bind replaces the list, bindNext extends it
 * and clear empties it, and each of them redraws every row. Tapping the avatar or the row
 * dismisses the owning CommentLikeedsFragment, when one was given, and opens that user's profile.
 * A signed-in tap on the follow button sends a follow or unfollow request. On a "200" status it
 * updates the entity and, if the row still shows that entity, its views.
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

/**
 * Adapter for {@link PictureLikeeds.PictureLikeedsEntity}.
 */
public class CommentLikeedsAdapter extends RecyclerView.Adapter<CommentLikeedsAdapter.PictureLikeedsViewHolder> {

    /**
     * Used both to inflate rows and to start the profile screen.
     */
    private Context context;
    /**
     * The list starts empty so that bindNext and clear work before any bind. After bind this field
     * holds the caller's list object itself, so appends and clears also change that list.
     */
    private List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsEntityList = new ArrayList<>();
    /**
     * May be null; when set, it is dismissed before navigating to a profile.
     */
    private CommentLikeedsFragment commentLikeedsFragment;

    /**
     * Finds the four row views once per inflated row so that binding does not search the layout
     * again.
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

    public CommentLikeedsAdapter(Context context, CommentLikeedsFragment commentLikeedsFragment) {
        this.context = context;
        this.commentLikeedsFragment = commentLikeedsFragment;
    }

    @Override
    public PictureLikeedsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_row_view, null);
        PictureLikeedsViewHolder holder = new PictureLikeedsViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(PictureLikeedsViewHolder holder, int position) {
        PictureLikeeds.PictureLikeedsEntity pictureLikeeds = pictureLikeedsEntityList.get(position);

        // The signed-in user's own row gets INVISIBLE rather than GONE, so the button keeps its
        // space in the row.
        if(User.isCurrentUserId(pictureLikeeds.getId())) {
            holder.buttonFollow.setVisibility(View.INVISIBLE);
        } else {
            holder.buttonFollow.setVisibility(View.VISIBLE);

        }

        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getA1(pictureLikeeds.getAvatar()), holder.imageviewAvatar,
                        R.drawable.avatar_placeholder);

        // Nicknames are HTML-unescaped before display. An empty or null name sets empty text so
        // that a reused row does not keep the previous user's name.
        if(!TextUtils.isEmpty(pictureLikeeds.getNickName())){

            String nickName = HtmlUtil.unescapeHtml(pictureLikeeds.getNickName());
            holder.textviewFullname.setText(nickName);
        }else {
            holder.textviewFullname.setText("");
        }

        holder.textviewFollowers.setText(pictureLikeeds.getUserFollowedCount()+"位粉丝");

        // The icon is set on every bind because the holder may have shown another user's flags
        // before.
        setFollow(holder, pictureLikeeds);


        // The position is stored as a tag because goToUserInfoActivity reads it back from the
        // clicked view. It is rewritten on each bind since holders are reused.
        holder.imageviewAvatar.setTag(position);
        holder.imageviewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToUserInfoActivity(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToUserInfoActivity(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // The listener captures this row's entity and holder. A tap while signed out sends no
        // request but is still tracked.
        holder.buttonFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (User.isLoginApp()) {
                    // The request flips the current followee flag and precomputes the count. For
                    // example, with the flag true and a count of 10, click(false, 9) is sent; with
                    // the flag false it would be click(true, 11). The entity changes only after
                    // the server answers.
                    boolean currentStatus = pictureLikeeds.isUserFolloweeState();
                    int currentNum = pictureLikeeds.getUserFollowedCount();
                    if (currentStatus) {
                        click(false, currentNum - 1);
                    } else {
                        click(true, currentNum + 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }

            private void click(boolean isFollow, int num) {
                RestManager.getInstance().getFollowPeople(isFollow, pictureLikeeds.getId()).subscribe(t -> {
                    // Any status other than "200" leaves the entity unchanged and shows the
                    // server's message; stream errors go to ActionThrowable.
                    if ("200".equals(t.getStatus())) {
                        pictureLikeeds.setUserFolloweeState(isFollow);
                        pictureLikeeds.setUserFollowedCount(num);
                        // The row may show another user by now if it was recycled meanwhile.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION
                                && pos < pictureLikeedsEntityList.size()
                                && pictureLikeedsEntityList.get(pos) == pictureLikeeds) {
                            setFollow(holder, pictureLikeeds);
                            holder.textviewFollowers.setText(pictureLikeeds.getUserFollowedCount() + "名粉丝");
                        }
                    } else {
                        ToastUtil.toast(t.getMessage());
                    }
                }, new ActionThrowable());
            }
        });
    }

    /**
     * Picks one of four icons from the combination of the followee and followed flags: both true,
     * only followee, only followed, or neither.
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
        // The null check covers a null list having been passed to bind.
        return pictureLikeedsEntityList == null ? 0 : pictureLikeedsEntityList.size();
    }

    public void bind(List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsEntityList) {
        this.pictureLikeedsEntityList = pictureLikeedsEntityList;

        notifyDataSetChanged();
    }

    /**
     * Appends a page in place, and notifyDataSetChanged redraws all rows rather than just the
     * inserted range.
     */
    public void bindNext(List<PictureLikeeds.PictureLikeedsEntity> pictureLikeedsEntityList) {
        this.pictureLikeedsEntityList.addAll(pictureLikeedsEntityList);
        notifyDataSetChanged();
    }

    public void clear() {
        this.pictureLikeedsEntityList.clear();
        notifyDataSetChanged();
    }

    /**
     * Dismisses the owning dialog first, then resolves the clicked row from the view's tag, which
     * must be a valid index into the current list.
     */
    private void goToUserInfoActivity(View view) {
        if (commentLikeedsFragment != null) {
            commentLikeedsFragment.dismiss();
        }
        int position = (int) view.getTag();
        PictureLikeeds.PictureLikeedsEntity pictureLikeedsEntity = pictureLikeedsEntityList.get(position);

        HeadlessFragmentStackActivity.startInstance(context, ProfileFragment.class,
                ProfileFragment.makeArgs(pictureLikeedsEntity.getId()));

    }

}
