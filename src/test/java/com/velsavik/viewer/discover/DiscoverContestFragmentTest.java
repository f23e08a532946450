package com.velsavik.viewer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.contestv3.ContestV3DiscoverListFragment;
import com.ixnoto.viewer.main.PxInitMainUtil;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.discover.view.DiscoverFollowActivityCardView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;

/**
 * Browse contests (older app): after the credit-card entry the main screen switched on, which opens its page, the contest
 * page shows my followed contest first, then every contest, newest first, each with its deadline; the followed card opens
 * my followed contests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class DiscoverContestFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void followedContestLeadsTheContestList() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        boolean[] followed = {false};
        RestManager.getInstance().getContestV3DoFollow(new RestQueryMap("contestId", "c4", "action", "1")).subscribe(o -> followed[0] = true);
        waitFor("the follow", () -> followed[0]);
        // The page as a user reaches it from the main screen, which stores the server's switches first (the stand-in's
        // show the credit-card entry); a main screen of an earlier test may store that same answer late, in this test.
        PxInitMainUtil.getAllOpenState();
        waitFor("the switches", () -> !"close".equals(App.getInstance().getConfigPreferences().getZhongXinCreditCard()));

        Intent intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                DiscoverContestFragment.class, null);
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor("the contests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        List<String> titles = new ArrayList<>();
        List<String> times = new ArrayList<>();
        for (int i = 2; i < 7; i++) {
            titles.add(((TextView) bound(list, i).itemView.findViewById(R.id.tv_title)).getText().toString());
            times.add(((TextView) bound(list, i).itemView.findViewById(R.id.tv_time)).getText().toString());
        }
        assertEquals(List.of("Open water", "Landscape open", "Members' portraits", "City lights", "Autumn 2025"), titles);
        // Open contests count down to their deadline; the ended one shows the day it ended.
        for (String open : times.subList(0, 4)) assertTrue(open, open.matches("  距截稿：\\d+天"));
        assertTrue(times.get(4), times.get(4).matches("  结束时间：2025-11-(29|30)"));
        // A card shows its title, then its host, then its deadline and count, each on its own line.
        View card = bound(list, 2).itemView;
        card.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        assertTrue(top(card, R.id.tv_title) < top(card, R.id.tv_description) && top(card, R.id.tv_description) < top(card, R.id.tv_time));
        assertEquals(top(card, R.id.tv_time), top(card, R.id.photos_count_text_view));

        // The first cell, the credit-card entry, reads what it offers; tapped, it opens its page with my session.
        OldAppSession.shown(activity, activity.getString(R.string.discover_citic_credit_card)).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(DiscoverContestAdapter.CITIC_CREDIT_CARD_URL + User.getAccessToken(),
                page.getStringExtra(WebViewActivity.class.getName() + ".NAVIGATION_URL"));

        RecyclerView.ViewHolder followedCard = bound(list, 1);
        assertTrue(followedCard.itemView instanceof DiscoverFollowActivityCardView);
        waitFor("the followed card on screen", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity mine = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
        waitFor("my followed contests", () -> {
            for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContestV3DiscoverListFragment && f.getView() != null) {
                    RecyclerView.Adapter<?> a = ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter();
                    return a != null && a.getItemCount() == 1;
                }
            }
            return false;
        });
    }

    @Test
    public void contestSearchKeepsTheLatestQueryWhenTheScreenIsRecreated() {
        Intent intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                ContestV3DiscoverListFragment.class, ContestV3DiscoverListFragment.makeArgs(ContestV3DiscoverListFragment.KEY_CATEGORY_SEARCH, "night"));
        ActivityController<HeadlessFragmentStackActivity> screen = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup();
        waitFor("the night contests", () -> contestsFound(screen.get()) == 2);
        searchList(screen.get()).search("water");
        waitFor("the water contest", () -> contestsFound(screen.get()) == 1);

        screen.recreate(); // as on rotation
        waitFor("the results again", () -> contestsFound(screen.get()) > 0);
        assertEquals("the latest search, not the first one", 1, contestsFound(screen.get()));
    }

    private static ContestV3DiscoverListFragment searchList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContestV3DiscoverListFragment && f.getView() != null) return (ContestV3DiscoverListFragment) f;
        }
        return null;
    }

    private static int contestsFound(FragmentActivity activity) {
        ContestV3DiscoverListFragment list = searchList(activity);
        RecyclerView.Adapter<?> a = list == null ? null : ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    /** Where the view of that id starts, in pixels below the card's top. */
    private static int top(View card, int id) {
        int y = 0;
        for (View v = card.findViewById(id); v != card; v = (View) v.getParent()) y += v.getTop();
        return y;
    }

    /** A fresh holder for the item at the position, bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
