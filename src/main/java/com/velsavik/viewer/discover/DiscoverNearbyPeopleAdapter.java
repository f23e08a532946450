/*
 * Shows a list of People as NearbyPeopleCardView cards and wires each card's clicks to actions. A
 * profile click either plays a one-time slide hint or opens the profile. A follow click updates
 * the follow state through RestManager. A say-hi click opens a private-letter chat. The list and
 * mOrderBy are shared by binding and the click callbacks: bind replaces the list, bindNext appends
 * to it, and mOrderBy decides which count the label shows. Follow callbacks change the People
 * object in place and refresh the card's button and label directly, without notifying the adapter.
 */
package com.velsavik.viewer.discover;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.discover.view.NearbyPeopleCardView;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.profile.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Uses a single view type, so every item is a NearbyPeopleCardView held by a
 * NearbyPeopleViewHolder.
 */
public class DiscoverNearbyPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Starts as an empty list, so getItemCount returns 0 until the first bind.
     */
    private List<People> mPeopleList = new ArrayList<>();
    /**
     * A value of 2 makes the label show the upload count; any other value, including the default
     * 0, shows the followed count.
     */
    private int mOrderBy = 0;

    public int getMOrderBy() {
        return mOrderBy;
    }

    /**
     * Only stores the value; cards already on screen keep their old label until they are bound
     * again or a follow callback refreshes them.
     */
    public void setMOrderBy(int mOrderBy) {
        this.mOrderBy = mOrderBy;
    }

    public DiscoverNearbyPeopleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list object itself rather than a copy, then redraws every item.
     */
    public void bind(List<People> peopleList) {
        LogUtil.r("------bind");
        mPeopleList = peopleList;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list object is currently held, which after bind is the caller's list,
     * then redraws everything.
     */
    public void bindNext(List<People> peopleList) {
        LogUtil.r("------bindNext");
        mPeopleList.addAll(peopleList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder gets its own card and listener; the listener captures this card but takes
        // the person from the callback argument, not from an adapter position.
        NearbyPeopleCardView view = new NearbyPeopleCardView(mContext);
        view.setMListener(new NearbyPeopleCardView.OnNearbyPeopleClickListener() {
            @Override
            public void clickUser(People people) {
                // While the guide flag is unset, a click plays the slide hint and does not open
                // the profile.
                if (!App.getInstance().getConfigPreferences().getNearbyAnimationGuideShown()) {
                    startLeftSlideAnimation(view);
                    // The flag is saved 500 ms later, while the 1400 ms animation is still
                    // running; clicks before then replay the hint.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance()
                                    .getConfigPreferences()
                                    .setNearbyAnimationGuideShown(true);
                        }
                    }, 500);
                } else {
                    HeadlessFragmentStackActivity.startInstance(mContext, ProfileFragment.class,
                            ProfileFragment.makeArgs(people.getId()));
                }
                // Logged on both paths, whether the hint played or the profile opened.
                PxLogUtil.addAliLog("nearby-photographer-user");
            }

            @Override
            public void clickFollow(People people) {
                // A logged-out click returns early, so neither a request nor the log entry
                // happens.
                if (!User.isLoginApp()) {
                    return;
                }
                // The count is read at click time and used by the async callbacks; for example, 10
                // becomes 9 after an unfollow or 11 after a follow succeeds.
                int count = people.getUserFollowedCount();
                // The two state flags select one of four branches; when both are true, the user
                // confirms in a dialog before the false (unfollow) request is sent, and success
                // shows icon_followee.
                if (people.isUserFolloweeState() && people.isUserFollowedState()) {//相互关注
                    DialogUtil.dialogFollow(mContext, "确定不再关注此人？", "不再关注", "手滑点错",
                            new CallBack() {
                                @Override
                                public void getJsonObject(Object object) {

                                    RestManager.getInstance()
                                            .getFollowPeople(false, people.getId())
                                            .subscribe(responseResult -> {
                                                // Comparing the literal first means a null status
                                                // falls through to the toast branch instead of
                                                // throwing.
                                                if ("200".equals(responseResult.getStatus())) {
                                                    people.setUserFolloweeState(false);
                                                    people.setUserFollowedCount(count - 1);
                                                    view.setButtonResource(
                                                            R.drawable.icon_followee);
                                                    updateFollowLabel(view, people);
                                                } else {
                                                    ToastUtil.toast(responseResult.getMessage());
                                                }
                                            }, new ActionThrowable());
                                }
                            });
                } else if (people.isUserFollowedState() && !people.isUserFolloweeState()) {//关注了我
                    // With only the followed flag set, the follow request is sent at once with no
                    // dialog, and success shows icon_eachother.
                    RestManager.getInstance().getFollowPeople(true, people.getId())
                            .subscribe(responseResult -> {
                                if ("200".equals(responseResult.getStatus())) {
                                    people.setUserFolloweeState(true);
                                    people.setUserFollowedCount(count + 1);
                                    view.setButtonResource(
                                            R.drawable.icon_eachother);
                                    updateFollowLabel(view, people);
                                } else {
                                    ToastUtil.toast(responseResult.getMessage());
                                }
                            }, new ActionThrowable());

                } else if (!people.isUserFollowedState() && people.isUserFolloweeState()) {//我关注的
                    // With only the followee flag set, the unfollow also needs confirmation, and
                    // success shows icon_tofollow.
                    DialogUtil.dialogFollow(mContext, "确定不再关注此人？", "不再关注", "手滑点错",
                            new CallBack() {
                                @Override
                                public void getJsonObject(Object object) {
                                    RestManager.getInstance()
                                            .getFollowPeople(false, people.getId())
                                            .subscribe(responseResult -> {
                                                if ("200".equals(responseResult.getStatus())) {
                                                    people.setUserFolloweeState(false);
                                                    people.setUserFollowedCount(count - 1);
                                                    view.setButtonResource(
                                                            R.drawable.icon_tofollow);
                                                    updateFollowLabel(view, people);
                                                } else {
                                                    ToastUtil.toast(responseResult.getMessage());
                                                }
                                            }, new ActionThrowable());
                                }
                            });
                } else {//未关注
                    // With neither flag set, the follow request is sent directly, and success
                    // shows icon_followed.
                    RestManager.getInstance().getFollowPeople(true, people.getId())
                            .subscribe(responseResult -> {
                                if ("200".equals(responseResult.getStatus())) {
                                    people.setUserFolloweeState(true);
                                    people.setUserFollowedCount(count + 1);
                                    view.setButtonResource(R.drawable.icon_followed);
                                    updateFollowLabel(view, people);
                                } else {
                                    ToastUtil.toast(responseResult.getMessage());
                                }
                            }, new ActionThrowable());
                }
                PxLogUtil.addAliLog("nearby-photographer-follow");
            }

            @Override
            public void clickSayHi(People people) {
                // When logged out, nothing happens and nothing is logged.
                if (User.isLoginApp()) {
                    RestManager.getInstance().getSayHello(new RestQueryMap("toUserId", people.getId()))
                            .subscribe(new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject jsonObject) {
                                    String msg = "";
                                    // A status other than 200 leaves msg empty, so the fallback
                                    // greeting below is used.
                                    if ("200".equals(jsonObject.getString("status"))) {
                                        msg = jsonObject.getJSONObject("data")
                                                .getString("message");
                                    }
                                    // Also covers a 200 reply whose data message is empty or null.
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "嗨，我在附近的摄影师中发现了你";
                                    }
                                    MessageSiteActivity.startInstance(mContext,
                                            MessageSiteActivity.makeArgsPrivateLetter(people.getId(),
                                                    people.getNickName(), msg));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed request still opens the chat with the same fallback
                                    // greeting, so the chat opens whichever way the request ends.
                                    MessageSiteActivity.startInstance(mContext,
                                            MessageSiteActivity.makeArgsPrivateLetter(people.getId(),
                                                    people.getNickName(), "嗨，我在附近的摄影师中发现了你"));
                                }
                            });

                }

            }
        });
        return new NearbyPeopleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mPeopleList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((NearbyPeopleCardView) holder.itemView).bind(mPeopleList.get(position));
        // The label is set after the card's own bind so that it follows mOrderBy rather than
        // whatever the card shows by default.
        updateFollowLabel((NearbyPeopleCardView) holder.itemView, mPeopleList.get(position));
    }


    /**
     * Adds nothing to the base holder; the card is the itemView and is cast back in
     * onBindViewHolder.
     */
    public class NearbyPeopleViewHolder extends RecyclerView.ViewHolder {

        public NearbyPeopleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by onBindViewHolder and the follow callbacks; with mOrderBy 2 it shows the upload
     * count after the "作品" prefix, otherwise the followed count after "粉丝", read from the People
     * object already changed in place.
     */
    private void updateFollowLabel(NearbyPeopleCardView view, People people) {
        if (mOrderBy == 2) {
            view.setFollowCount("作品 " + people.getUserUploaderCount());
        } else {
            view.setFollowCount("粉丝 " + people.getUserFollowedCount());
        }
    }

    private void startLeftSlideAnimation(View view) {
        // The start offset comes from the card's scrollX, while the animators move the say-hi text
        // view.
        int mScrollX = view.getScrollX();
        View textView = view.findViewById(R.id.tv_photographer_sayhi);
        // Animating scrollX by 41 dp shifts the text view's content over 400 ms with ease-in and
        // ease-out.
        ObjectAnimator oa = ObjectAnimator
                .ofInt(textView, "scrollX", mScrollX,
                        mScrollX + MeasUtils.dpToPx(41f, mContext));
        oa.setDuration(400);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());

        // Returns from the shifted offset to the start value over 1000 ms with a bounce.
        ObjectAnimator oa1 = ObjectAnimator
                .ofInt(textView, "scrollX", mScrollX + MeasUtils.dpToPx(41f, mContext),
                        mScrollX);
        oa1.setDuration(1000);
        oa1.setInterpolator(new BounceInterpolator());

        AnimatorSet set = new AnimatorSet();
        // Runs the two animators one after the other, 1400 ms in all, so the return starts only
        // after the shift ends.
        set.play(oa).before(oa1);
        set.start();
    }
}
