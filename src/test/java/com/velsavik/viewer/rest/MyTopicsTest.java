/*
 * Opens the topic list for a given user in a FragmentStackActivity against the StubServers server
 * and checks one topic row's texts and, for a user with no topics, the empty-state text. The first
 * test polls until the adapter has a row. The second cannot poll on rows, since an empty answer
 * adds none, so it subscribes to the list's identifier in the Jackie store and waits until that
 * list is delivered before reading the empty view. The subscription is removed in finally, so a
 * failed wait leaves no observer on the store.
 */
package com.velsavik.viewer.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.jackie.ListObserver;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.viewer.profile.ProfileWorksTopicListFragment;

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
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;

/** My topics (profile hub ▸ topics, older app): the topics I take part in, with their works' count; none, the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MyTopicsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Collects the text of every TextView under v in pre-order, depth first, so the list follows
     * the order of the row's view tree.
     */
    private static void texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void topicsListTheOnesIHaveWorksIn() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        Activity activity = Robolectric.buildActivity(FragmentStackActivity.class, FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(),
                FragmentStackActivity.class, ProfileWorksTopicListFragment.class, ProfileWorksTopicListFragment.makeArgs("u3"))).setup().get();
        OldAppSession.waitFor("my topics", () -> activity.findViewById(R.id.recycler_view_rx) instanceof RecyclerView shown
                && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
        assertEquals(1, list.getAdapter().getItemCount());
        // Lets the main looper bind the row; a position without a bound holder would give null
        // below.
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        texts(list.findViewHolderForAdapterPosition(0).itemView, shown);
        // The row's texts in tree order: the topic's title between # marks, then its works count.
        assertEquals("[# WindowPortraits #, 2篇作品]", shown.toString());
    }

    @Test
    public void aUserWithoutTopicsSeesTheEmptyState() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        // The screen is read once the list's answer is in the app's list store (Jackie): the same main-looper step shows it.
        String topicsOfU4 = RestBinder.buildListIdentifier(RestBinder.Endpoints.MY_TOPICS, new RestQueryMap("queriedUserId", "u4", "size", 20));
        // A one-element array, because the anonymous observer cannot assign a captured local but
        // can set an element the wait's lambda reads.
        boolean[] answered = {false};
        ListObserver<TopicItem> answer = new ListObserver<TopicItem>() {
            @Override
            public void onNext(List<TopicItem> list, List<TopicItem> insertedItems, List<TopicItem> removedItems) {
                answered[0] = true;
            }
        };
        Jackie.chan().subscribe(answer).to(topicsOfU4);
        try {
            Activity activity = Robolectric.buildActivity(FragmentStackActivity.class, FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(),
                    FragmentStackActivity.class, ProfileWorksTopicListFragment.class, ProfileWorksTopicListFragment.makeArgs("u4"))).setup().get();
            OldAppSession.waitFor("the answer for my topics", () -> answered[0]);
            TextView empty = activity.findViewById(R.id.tv_empty_text);
            assertTrue("the empty state is shown", empty.isShown());
            assertEquals(activity.getString(R.string.you_dont_join_topic), empty.getText().toString());
        } finally {
            Jackie.chan().unsubscribe(answer).from(topicsOfU4);
        }
    }
}
