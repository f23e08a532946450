/*
 * Robolectric tests of the ranking lists, run against the server that StubServers starts once for
 * the class. The first two tests set up likes or follows over REST with tokens from token. They
 * open a category list with open, take one item from it and pass that item to
 * DiscoverRankListFragment, then read each row's text with texts, which binds fresh holders. The
 * third test signs in, opens the profile and calls startRecommendPhotographer from it. It then
 * runs the started intent, checks that the header and a follow button lie in the window, and taps
 * follow.
 */
package com.velsavik.viewer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.viewer.profile.ProfileFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/**
 * Ranking lists (older app): a photo ranking ranks works by likes; people by category ranks hot photographers by followers;
 * the recommended photographers are followed from their list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class DiscoverRankListFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void hotSaleRankingListsTheMostLikedWorksFirst() throws Exception {
        // Each pair is an account number and a work: p4 gets two likes, from accounts 1 and 2, and
        // p3 gets one, from account 1.
        for (String[] like : new String[][]{{"1", "p4"}, {"2", "p4"}, {"1", "p3"}}) {
            StubRest.post("/community/doLike.do", "likedId=" + like[1] + "&action=1&access_token=" + token(like[0]));
        }
        RecyclerView lists = open(DiscoverRankListAllFragment.class,
                DiscoverRankListAllFragment.makeArgs(DiscoverRankListAllFragment.KEY_CATEGORY_PHOTO, DiscoverRankListFragment.WORKS_HOTSALE));
        // The photo ranking shows exactly one card, the hot-sale list used next.
        waitFor("the hot-sale ranking list", () -> lists.getAdapter() != null && lists.getAdapter().getItemCount() == 1);
        DiscoverPhotoItem hotSale = ((SimpleDataItemAdapter<DiscoverPhotoItem, ?>) lists.getAdapter()).getItem(0);

        // As a tap on the card does: the list's works, ranked.
        RecyclerView works = open(DiscoverRankListFragment.class, DiscoverRankListFragment.makeArgs(DiscoverRankListFragment.WORKS_HOTSALE, hotSale, false));
        waitFor("the ranked works", () -> works.getAdapter() != null && works.getAdapter().getItemCount() == 2);
        // With p4 at two likes and p3 at one, the rows name p4's author first and p3's second.
        assertEquals(Arrays.asList("Tao", "Mei"), texts(works, R.id.tv_name));
        // Ranks count from 1 in row order.
        assertEquals(Arrays.asList("1", "2"), texts(works, R.id.tv_number));
    }

    @Test
    public void hotPhotographersCardListsTheMostFollowedFirst() throws Exception {
        // Each pair is an account number and a user: u3 gets two followers and u2 gets one.
        for (String[] follow : new String[][]{{"1", "u3"}, {"2", "u3"}, {"3", "u2"}}) {
            StubRest.post("/community/doFollow.do", "followerId=" + follow[1] + "&action=1&access_token=" + token(follow[0]));
        }
        RecyclerView cards = open(DiscoverPeopleFragment.class, DiscoverPeopleFragment.makeArgs());
        // New, hot and recommended photographers from the server, then the reviewers' card.
        waitFor("the people categories", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 4);
        // Index 1 is the hot category in the order new, hot, recommended, which the next assertion
        // confirms.
        DiscoverPhotoItem hot = ((SimpleDataItemAdapter<DiscoverPhotoItem, ?>) cards.getAdapter()).getItem(1);
        assertEquals("hotUser", hot.getPeopleCategory());

        RecyclerView people = open(DiscoverRankListFragment.class, DiscoverRankListFragment.makeArgs(DiscoverRankListFragment.PEOPLE_HOT, hot, false));
        waitFor("the ranked photographers", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 3);
        // The first row's fans label shows the two followers given to u3 above.
        assertEquals(Arrays.asList("Tao", "Mei", "Lin"), texts(people, R.id.tv_name));
        assertEquals("粉丝 2", texts(people, R.id.tv_fans_count).get(0));
    }

    /**
     * My profile's new-user task "follow" opens the recommended photographers: the header reads its description above the
     * list, and "+ Follow" on a row, in the window, follows them.
     */
    @Test
    public void recommendedPhotographerIsFollowedFromTheList() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity profile = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                app, HeadlessFragmentStackActivity.class, ProfileFragment.class, ProfileFragment.makeArgs("u1"))).setup().get();
        // The intent is recorded on the application, which is why the next lines read the
        // application's shadow.
        DiscoverRankListFragment.startRecommendPhotographer(profile); // as the task's tap does (ProfileFragment.onNewUserTaskClick)
        // Peeking leaves the intent queued for getNextStartedActivity on the next line.
        waitFor("the recommended photographers", () -> shadowOf(app).peekNextStartedActivity() != null);
        FragmentActivity list = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        TextView follow = (TextView) OldAppSession.shown(list, app.getString(R.string.follow_plus2));
        Rect shown = new Rect();
        TextView description = list.findViewById(R.id.tv_descr);
        // getGlobalVisibleRect returns false when no part is visible, and a visible width equal to
        // the view's width means it isn't clipped sideways.
        assertTrue("the description lies inside the window", description.getGlobalVisibleRect(shown) && shown.width() == description.getWidth());
        assertTrue("+ Follow lies inside the window", OldAppSession.wholeInWindow(follow));
        follow.performClick();
        // contentEquals compares the text as a CharSequence, since getText may return a styled
        // one.
        waitFor("the follow on the server", () -> app.getString(R.string.Followee).contentEquals(follow.getText()));
    }

    private static String token(String n) throws Exception {
        // The account number is one digit added to the phone prefix, so "1" logs in 86-13800000001
        // with secret1, the same account that OldAppSession.signIn uses.
        return StubRest.post("/user/v2/tologin", "userName=86-1380000000" + n + "&password=secret" + n).get("access_token").getAsString();
    }

    /** The fragment in the app's fragment stack activity; the list it shows (its own, or its child list's). */
    private static RecyclerView open(Class<?> fragment, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, fragment, args)).setup().get();
        // This runs pending main-thread work, so a child list fragment added after setup is
        // attached before the lookups.
        ShadowLooper.idleMainLooper(); // the child list fragment
        RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
        // The rx list id is tried first, then the plain one; the result is null when neither
        // exists.
        return list != null ? list : activity.findViewById(R.id.recycler_view);
    }

    /** The text each row shows in the view, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> texts(RecyclerView list, int viewId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder of its view type, bound as the list would bind it. A row
            // without the view id fails with a NullPointerException on the next line.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(viewId)).getText().toString());
        }
        return out;
    }
}
