/*
 * Shows the current user's friends ranked by points. initLoadData fetches the ranking once: the
 * first entry fills the header with nickname, avatar and points, and the rest go to
 * PointsFriendsRankListAdapter. Half a second after binding, scrollToSelf finds the current user's
 * row, and moveToPosition scrolls it near the top. When that row starts off screen, moveToPosition
 * hands the final step to SmoothRecyclerViewScrollListener through the shared mIndex and move
 * fields. Click listeners close the screen, jump to the points task screen, or open the top
 * friend's profile.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsFriendsRankListBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.FriendRankListResult;
import com.velsavik.sdk.models.points.RankListItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PointsFriendsRankListActivity extends DataBindingBaseActivity<ActivityPointsFriendsRankListBinding> {

    public static void startInstance(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PointsFriendsRankListActivity.class);
        context.startActivity(intent);
    }

    private PointsFriendsRankListAdapter mAdapter;
    /**
     * The header entry; it stays null until data arrives, so avatar taps before then do nothing.
     */
    private RankListItem mFirstItem;
    /**
     * The adapter position to align at the top once a pending scroll lands.
     */
    private int mIndex;
    /**
     * Set when scrollToPosition could only bring the target into view; the next onScrolled clears
     * it and finishes the alignment.
     */
    private boolean move;

    @Override
    public void initView(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    public void initRecyclerView() {
        mAdapter = new PointsFriendsRankListAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);
        // This listener completes the two-step scroll started by moveToPosition.
        mBinding.recyclerView.setOnScrollListener(new SmoothRecyclerViewScrollListener());
    }


    @Override
    protected void initLoadData() {
        RestManager.getInstance()
                .getCreditRankingFriends(new RestQueryMap("includeRecentChanges", "true"))
                .compose(this.<FriendRankListResult>bindToLifecycle()).subscribe(new Action1<FriendRankListResult>() {
            @Override
            public void call(FriendRankListResult friendRankListResult) {
                if (friendRankListResult.getItems() != null) {
                    List<RankListItem> items = friendRankListResult.getItems();
                    if (items.size() > 0) {
                        //load the first header data
                        mFirstItem = items.get(0);
                        mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(mFirstItem.getNickName()));
                        mBinding.ivAvatar.bind(mFirstItem.getAvatar());
                        // String concatenation turns the value into text, so the string overload
                        // of setText is used.
                        mBinding.tvPoints.setText(mFirstItem.getCredits() + "");
                        //load list
                        if (items.size() > 1) {
                            // The list leaves out the header entry, so adapter position 0 holds
                            // the second entry of the response.
                            final List<RankListItem> rankListItems = items.subList(1, items.size());
                            mAdapter.bind(rankListItems);

                            // Waits 500 ms and then runs on the main thread, giving the
                            // RecyclerView time to lay out the rows just bound, since
                            // moveToPosition reads visible positions from the layout manager.
                            Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            scrollToSelf(rankListItems);
                                        }
                                    }, new ActionThrowable());
                            mBinding.tvEmpty.setVisibility(View.GONE);
                        } else {
                            // With only the header entry there is no list, so the empty tip is
                            // shown instead.
                            mAdapter.bind(new ArrayList<RankListItem>());
                            //load empty tips(restrain header ui)
                            mBinding.tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty response clears the list; the empty tip keeps whatever
                        // visibility it already had.
                        mAdapter.bind(new ArrayList<RankListItem>());
                    }
                }
            }
        }, new ActionThrowable());
    }


    /*
     * if the current user is not in the top 3, scroll to them
     * */
    private void scrollToSelf(List<RankListItem> rankListItems) {
        // Stays 0 when the user is not found, which falls below the threshold and causes no
        // scroll.
        int positionSelf = 0;
        for (int i = 0; i < rankListItems.size(); i++) {
            RankListItem rankListItem = rankListItems.get(i);
            if (User.isCurrentUserId(rankListItem.getFriendId())) {
                positionSelf = i;
                break;
            }
        }
        // Only rows at index 3 or beyond trigger a scroll. Away from the end, the target is two
        // rows above the user so the user's row lands third from the top; within the last three
        // rows the user's own row is targeted. For example, with 20 rows a user at 10 scrolls to
        // 8, while a user at 18 (18 >= 17) scrolls to 18.
        if (positionSelf >= 3) {
            if (positionSelf >= rankListItems.size() - 3) {
                moveToPosition(positionSelf);
            } else {
                moveToPosition(positionSelf - 2);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.ivClose)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnGainPointsFast)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Posts a close request for the other points screens before starting a
                        // fresh PointsActivity, then logs two events and finishes this screen.
                        RxBusUtil.postOperation("closeAllPointsActivities");
                        PointsActivity.startInstance(PointsFriendsRankListActivity.this, true);
                        PxLogUtil.addAliLog("px-jifen-friendslist-task");
                        PxLogUtil.addAliLog("px-jifen-task-gain-px");
                        finish();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Requires loaded header data with a non-empty friend id.
                        if (mFirstItem != null && !TextUtils.isEmpty(mFirstItem.getFriendId())) {
                            FragmentNavigationUtils.pushFragment(
                                    PointsFriendsRankListActivity.this,
                                    ProfileFragment.class,
                                    ProfileFragment.makeArgs(mFirstItem.getFriendId()));
                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_points_friends_rank_list;
    }

    private class SmoothRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // Converts the adapter position into a child index among the laid-out views, and
                // adjusts only when that child exists.
                int n = mIndex - ((LinearLayoutManager) mBinding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (0 <= n && n < mBinding.recyclerView.getChildCount()) {
                    int top = mBinding.recyclerView.getChildAt(n).getTop();
                    // Scrolling by the child's top offset puts the target row's top at the list's
                    // top edge.
                    mBinding.recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    private void moveToPosition(int n) {
        mIndex = n;
        int firstVisibleItem = ((LinearLayoutManager) mBinding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItem = ((LinearLayoutManager) mBinding.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // There are three cases. A target at or above the first visible row is brought in directly
        // by scrollToPosition. A visible target is aligned by scrolling by its child's top. A
        // target below the last visible row is first scrolled into view and then aligned in
        // onScrolled. For example, with rows 0 to 7 visible, n = 12 takes the third path; if row 5
        // is then first visible, child index 7 gets aligned.
        if (n <= firstVisibleItem) {
            mBinding.recyclerView.scrollToPosition(n);
        } else if (n <= lastVisibleItem) {
            int top = mBinding.recyclerView.getChildAt(n - firstVisibleItem).getTop();
            mBinding.recyclerView.scrollBy(0, top);
        } else {
            mBinding.recyclerView.scrollToPosition(n);
            move = true;
        }
    }
}
