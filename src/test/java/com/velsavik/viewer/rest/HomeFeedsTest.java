/*
 * Drives MainActivity under Robolectric against the StubServers server and reads what the home
 * feed's adapters hold. Each test signs in, builds the main activity through main(), waits with
 * find() until the wanted fragment exists somewhere in the nested fragment tree, then polls until
 * its adapter has data. The For You tests check the kind and order of the recommendations and that
 * asking for a next page adds nothing. The discover test selects a category tab in the ViewPager
 * and lists the resource ids of that tab's feed.
 */
package com.velsavik.viewer.rest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimplePagerSateAdapter;
import com.velsavik.core.app.ui.listfragment.GraphqlListViewModel;
import com.velsavik.sdk.models.feed.ForYou;
import com.velsavik.sdk.models.index.FeedData;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.homefeed.DiscoverFeedFragment;
import com.velsavik.viewer.homefeed.FeedAdapter;
import com.velsavik.viewer.homefeed.FeedV2Fragment;
import com.velsavik.viewer.homefeed.ForYouAdapter;
import com.velsavik.viewer.homefeed.ForYouListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** The home feed's tabs (older app): For You from the viewer's interests, and a category tab (the editors' picks). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class HomeFeedsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * setup() takes a new MainActivity through create, start and resume, so each call gives a
     * separate instance and tests share no screen.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * Depth-first search returning the first fragment of the given type: each fragment is tested
     * itself, then its child manager is searched before the next sibling. Children are looked at
     * only when the fragment is added, since asking a fragment without a host for its child
     * manager can throw. Returns null when nothing matches, which lets the waitFor conditions poll
     * on it.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inside = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    @Test
    public void forYouShowsOthersPhotosOfMyInterestsAndTheirPhotographer() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Likes category 4 for the signed-in account before the main screen loads, so the
        // recommendations are built with that interest in place.
        StubRest.post("/community/category/likeCategory", "categoryIds=4&access_token=" + User.getAccessToken()); // Street
        MainActivity main = main();
        OldAppSession.waitFor("For You", () -> find(main.getSupportFragmentManager(), ForYouListFragment.class) != null);
        RecyclerView list = find(main.getSupportFragmentManager(), ForYouListFragment.class).requireView().findViewById(R.id.recycler_view);
        OldAppSession.waitFor("the recommendations", () -> !((ForYouAdapter) list.getAdapter()).getData().isEmpty());
        List<String> shown = new ArrayList<>();
        for (ForYou item : ((ForYouAdapter) list.getAdapter()).getData()) {
            // Each item becomes its feed type and the id of its photo, or of its person when it
            // has no photo; a photographer entry for u2 gives PHOTOGRAPHER:u2.
            shown.add(item.getForYouFeedTypeEnum() + ":" + (item.getPhoto() != null ? item.getPhoto().getId() : item.getPeople().getId()));
        }
        assertEquals("[PHOTO:p5, PHOTO:p3, PHOTOGRAPHER:u2]", shown.toString());
    }

    @Test
    public void forYouAddsNothingWhenScrolledToItsEnd() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        MainActivity main = main();
        OldAppSession.waitFor("For You", () -> find(main.getSupportFragmentManager(), ForYouListFragment.class) != null);
        ForYouListFragment forYou = find(main.getSupportFragmentManager(), ForYouListFragment.class);
        ForYouAdapter adapter = (ForYouAdapter) ((RecyclerView) forYou.requireView().findViewById(R.id.recycler_view)).getAdapter();
        OldAppSession.waitFor("the recommendations", () -> !adapter.getData().isEmpty());
        int shown = adapter.getData().size();
        // A ViewModelProvider scoped to the fragment returns the fragment's existing
        // GraphqlListViewModel, so loadNext acts on the list the adapter shows.
        new ViewModelProvider(forYou).get(GraphqlListViewModel.class).loadNext(); // what reaching the list's end asks for
        // waitFor only ends when its condition becomes true, so the three-second deadline lets it
        // end when no page arrives; the assertion then tells the two outcomes apart.
        long end = System.currentTimeMillis() + 3_000;
        OldAppSession.waitFor("a next page", () -> adapter.getData().size() != shown || System.currentTimeMillis() > end);
        assertEquals(shown, adapter.getData().size());
    }

    @Test
    public void editorsPicksTabListsThePickedWorks() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        MainActivity main = main();
        OldAppSession.waitFor("the discover feed", () -> find(main.getSupportFragmentManager(), DiscoverFeedFragment.class) != null);
        DiscoverFeedFragment discover = find(main.getSupportFragmentManager(), DiscoverFeedFragment.class);
        // The tab is selected by its title before the pager is read, so the pager's current item
        // is that tab.
        discover.selectPage("编辑推荐");
        ViewPager pages = discover.requireView().findViewById(R.id.view_pager);
        SimplePagerSateAdapter tabs = (SimplePagerSateAdapter) pages.getAdapter();
        // Both the tab fragment and the FeedV2Fragment inside its child manager must exist before
        // the list is read; the condition checks each, so a missing tab gives false instead of a
        // null dereference.
        OldAppSession.waitFor("the tab's feed", () -> tabs.getFragmentAtIndex(pages.getCurrentItem()) != null
                && find(tabs.getFragmentAtIndex(pages.getCurrentItem()).getChildFragmentManager(), FeedV2Fragment.class) != null);
        RecyclerView list = find(tabs.getFragmentAtIndex(pages.getCurrentItem()).getChildFragmentManager(), FeedV2Fragment.class)
                .requireView().findViewById(R.id.recycler_view);
        OldAppSession.waitFor("the works", () -> !((FeedAdapter) list.getAdapter()).getFeedItems().isEmpty());
        List<String> shown = new ArrayList<>();
        for (FeedData item : ((FeedAdapter) list.getAdapter()).getFeedItems()) shown.add(FeedData.getResource(item).getId());
        assertEquals("[p1]", shown.toString());
    }
}
