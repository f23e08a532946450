/*
 * Robolectric tests for the mark screens, run against stub servers that start once for the class.
 * Each list test signs in, then `open` hosts a fragment in a headless fragment-stack activity.
 * Next, `waitFor` polls until `list` finds the fragment's RecyclerView and `count` or `items`
 * reports the loaded rows. The order matters: sign in before opening, because the fragment may
 * load as soon as setup creates it. The tag test binds a card view directly, with no activity or
 * server.
 */
package com.velsavik.viewer.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.OldAppSession.waitFor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.viewer.mark.view.MarkUsersDetailCardView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Marks (older app): browse the reviewers; track the reviews I asked for and those asked of me. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MarkJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void reviewersShowTheirPriceAndFinishedReviews() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity page = open(MarkUsersFragment.class, MarkUsersFragment.makeArgs());
        // `list` is null until the fragment's view exists, so `items` returns an empty list and
        // the condition stays false instead of throwing.
        waitFor("the reviewers", () -> items(list(page, MarkUsersFragment.class)).size() == 2);
        List<MarkUser> reviewers = items(list(page, MarkUsersFragment.class));
        // The expected order u2 then u3 also pins the order in which the server returns the
        // reviewers.
        assertEquals(List.of("u2", "u3"), reviewers.stream().map(MarkUser::getId).collect(Collectors.toList()));
        assertEquals(1, reviewers.get(0).getMarkCount());
        assertEquals(19.9, reviewers.get(1).getPrize(), 0.001);
    }

    @Test
    public void reviewsIAskedForByKeyPointAndTheReviewsAskedOfMe() throws Exception {
        // The list a key point of my requested reviews opens (MarkRequestCategoryFragment).
        OldAppSession.signIn("86-13800000001", "secret1");
        // Signing in again below does not disturb this activity; the second `open` builds a
        // separate activity under the new session.
        FragmentActivity asked = open(MarkListFragment.class, MarkListFragment.makeArgs(MarkListFragment.KEY_CATEGORY_REQUEST, "Composition", "1"));
        // `count` gives -1 until the list and its adapter exist, so this holds only once exactly
        // one row is loaded.
        waitFor("the review I asked for", () -> count(list(asked, MarkListFragment.class)) == 1);

        OldAppSession.signIn("86-13800000003", "secret3");
        FragmentActivity toMark = open(MarkListFragment.class, MarkListFragment.makeArgsMy(MarkListFragment.KEY_CATEGORY_MY, "to mark", "1",
                MarkListFragment.STATE_TO_MARK));
        waitFor("the review asked of me", () -> count(list(toMark, MarkListFragment.class)) == 1);
        // Its card counts down the time left to it (three days in the seed).
        RecyclerView cards = list(toMark, MarkListFragment.class);
        // A spec of 0 is UNSPECIFIED with size 0; the layout to 1080x1920 then lets the
        // RecyclerView create view holders, without which `findViewHolderForAdapterPosition(0)`
        // returns null.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        String countDown = ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_mark_count_down)).getText().toString();
        // Three days minus the time that has passed since seeding reads as 2 days and some hours,
        // so both 2 and 3 are accepted.
        assertTrue(countDown, countDown.matches("倒计时 [23]天\\d+小时"));
    }

    @Test
    public void aReviewerCardShowsOnlyItsOwnUsersTags() {
        MarkUsersDetailCardView card = new MarkUsersDetailCardView(RuntimeEnvironment.getApplication());
        MarkUser tagged = new MarkUser();
        tagged.tags = "Street,Night";
        card.bind(tagged);
        // The pager reuses the card for a reviewer with no tags.
        card.bind(new MarkUser());
        // The second bind must hide the tag view the first bind filled, or the last reviewer's
        // tags would show on the reused card.
        assertEquals(View.GONE, card.findViewById(R.id.tv_mark_tag1).getVisibility());
    }

    private static FragmentActivity open(Class<? extends Fragment> type, Bundle args) {
        Intent intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, type, args);
        // `setup()` drives the activity through create, start and resume, so the fragment is
        // attached when it is returned.
        return Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup().get();
    }

    /** The list of the first fragment of that type, top level or one level down, or null before its view exists. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Child fragments of `f` are checked before `f` itself, and only one level down, so a
            // matching child wins over a matching parent.
            for (Fragment g : f.getChildFragmentManager().getFragments()) if (type.isInstance(g) && g.getView() != null) return g.getView().findViewById(R.id.recycler_view_rx);
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.recycler_view_rx);
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // -1 keeps "not ready yet" apart from a real empty list of 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> items(RecyclerView list) {
        // The unchecked cast assumes the adapter is a SimpleDataItemAdapter; any other adapter
        // type throws ClassCastException here.
        return list == null || list.getAdapter() == null ? List.of() : ((SimpleDataItemAdapter<T, ?>) list.getAdapter()).getItems();
    }
}
