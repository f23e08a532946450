/*
 * Robolectric tests of the discover tab, hosted in a HeadlessFragmentStackActivity and run against
 * the server that StubServers starts once for the class. The first test logs in and likes a work
 * over REST. It then binds rows of the fragment's list into fresh holders to read a category card
 * and the nested contest list, and collects the covers that DiscoverPhotoItemUtils hands to its
 * callback. The second test taps the Street card until an activity is started, runs that intent
 * and reads the works it shows through photos, which searches the view tree for a PhotosAdapter.
 */
package com.velsavik.viewer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.OldAppSession.waitFor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.DiscoverPhotoItemUtils;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.photos.PhotosAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Unit;
import stubserver.StubServers;
import testutil.StubRest;

/** Discover tab (older app): recommended contests; one card per server category, each covered by its newest work, opening the category's works; the works row follows likes and editors' picks. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class DiscoverFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void categoryCardsAndWorksCoversComeFromTheServersWorks() throws Exception {
        // The login reply is JSON, and its access_token authorises only the like on the next line.
        String token = StubRest.post("/user/v2/tologin", "userName=86-13800000003&password=secret3").get("access_token").getAsString();
        // This makes p2 the only liked work, which the popular cover check below relies on.
        StubRest.post("/community/doLike.do", "likedId=p2&action=1&access_token=" + token);

        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, DiscoverFragment.class, new Bundle())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Header, contests, works and the category title, then one card for each of the four categories.
        waitFor("the category cards", () -> list.getAdapter().getItemCount() == 8);
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is made apart from the list's own, so position 5 is read whether or not it is
        // laid out. Rows 0 to 3 are header, contests, works and title, so 5 is the second category
        // card.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(5));
        adapter.bindViewHolder(card, 5);
        assertEquals("Street", ((TextView) card.itemView.findViewById(R.id.tv_title)).getText().toString());
        // The contests row: the recommended contests, those still taking works, newest first.
        RecyclerView.ViewHolder contests = adapter.createViewHolder(list, adapter.getItemViewType(1));
        RecyclerView contestList = contests.itemView.findViewById(R.id.recycler_view);
        // Binding again on each poll means the nested list is checked after a bind that has the
        // contests, not only after the first.
        waitFor("the recommended contests", () -> {
            adapter.bindViewHolder(contests, 1);
            return contestList.getAdapter().getItemCount() > 0;
        });
        // Ids are compared in order, so this checks both which contests appear and that the newest
        // comes first.
        assertEquals(Arrays.asList("c5", "c3", "c2", "c1"), ((SimpleDataItemAdapter<ContestV3, ?>) contestList.getAdapter()).getItems()
                .stream().map(ContestV3::getId).collect(Collectors.toList()));

        Map<String, DiscoverPhotoItem> covers = new HashMap<>();
        // The callback is a Kotlin function returning Unit, so from Java it must return
        // Unit.INSTANCE.
        DiscoverPhotoItemUtils.getDiscoverPhotoItem(null, (HeadlessFragmentStackActivity) activity, true, map -> {
            covers.putAll(map);
            // The checks below read covers right after the call, so they rely on the callback
            // having run before getDiscoverPhotoItem returns.
            return Unit.INSTANCE;
        });
        // The older app's numeric category ids: Street is the fourth category of the server's tree.
        assertTrue(covers.get("4").getBaseUrl(), covers.get("4").getBaseUrl().endsWith("/img/p5.png"));
        assertTrue("the only liked work leads popular", covers.get("popular").getBaseUrl().endsWith("/img/p2.png"));
        assertTrue("the newest editors' pick", covers.get("recommend").getBaseUrl().endsWith("/img/p3.png"));
    }

    @Test
    public void tappingACategoryCardOpensTheCategorysWorks() {
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, DiscoverFragment.class, new Bundle())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor("the Street card with its cover", () -> {
            // Scrolling on each poll gets position 5 laid out; until then
            // findViewHolderForAdapterPosition returns null.
            list.scrollToPosition(5);
            RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(5);
            return card != null && ((TextView) card.itemView.findViewById(R.id.tv_title)).getText().toString().equals("Street");
        });
        // The shadow application records activities started from the app context, so peek and get
        // can see the category page.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The card opens its category once its cover has come (a click within a second of the last is dropped).
        waitFor("the category page", () -> app.peekNextStartedActivity() != null || !list.findViewHolderForAdapterPosition(5).itemView.performClick());

        // getNextStartedActivity removes the intent from the queue, where the peek above leaves
        // it.
        FragmentActivity page = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, app.getNextStartedActivity()).setup().get();
        List<Resource> works = new ArrayList<>();
        waitFor("the category's works", () -> {
            PhotosAdapter shown = photos(page.getWindow().getDecorView());
            // Clearing on each poll keeps only the photos of the adapter found last.
            works.clear();
            if (shown != null) works.addAll(shown.getPhotos());
            return !works.isEmpty();
        });
        // Comparing sets checks which works appear, not their order.
        assertEquals(new HashSet<>(Arrays.asList("p3", "g1", "p5")), works.stream().map(Resource::getId).collect(Collectors.toSet()));
    }

    /**
     * Depth-first search from the given view returns the first RecyclerView whose adapter is a
     * PhotosAdapter. It returns null when there is none, and a view that is neither such a list
     * nor a ViewGroup ends its branch.
     */
    private static PhotosAdapter photos(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PhotosAdapter) return (PhotosAdapter) ((RecyclerView) view).getAdapter();
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            PhotosAdapter found = photos(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
