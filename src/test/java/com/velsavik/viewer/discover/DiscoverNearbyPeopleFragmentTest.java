/*
 * Robolectric tests of the nearby photographers flow, run against the server that StubServers
 * starts once for the class. Each test signs in and opens SetSexFragment in a headless fragment
 * stack activity. It picks female, taps enter, and runs the recorded intent as the nearby
 * activity, then waits for its two rows. The first test checks the order and distance text of the
 * nearest row and the letter that saying hello opens. The second checks that following updates the
 * fans label. The third rebinds a row with a page whose person has no nickname.
 */
package com.velsavik.viewer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.shared.setting.SetSexFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Nearby photographers (older app): after setting my sex, the nearest photographers come first, and saying hello opens a letter with the server's greeting. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class DiscoverNearbyPeopleFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void setSexThenNearestFirstThenSayHello() throws Exception {
        // Each test signs in itself, so none depends on another having run first.
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity setSex = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, SetSexFragment.class, SetSexFragment.makeArgs())).setup().get();
        setSex.findViewById(R.id.rl_female).performClick();
        setSex.findViewById(R.id.tv_enter_nearby).performClick();
        // Peeking leaves the intent queued for getNextStartedActivity when the nearby activity is
        // built.
        waitFor("the nearby screen", () -> shadowOf(setSex).peekNextStartedActivity() != null);

        FragmentActivity nearby = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(setSex).getNextStartedActivity()).setup().get();
        RecyclerView list = nearby.findViewById(R.id.recycler_view_rx);
        waitFor("the nearby photographers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A fresh holder bound at position 0 reads the first row without the list laying it out.
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        // Shanghai is nearer to me in Hangzhou than Beijing.
        assertEquals("Mei", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        String info = ((TextView) first.itemView.findViewById(R.id.tv_nearby_info)).getText().toString();
        // Only the leading digits are fixed, so a distance such as 16, 16.4 or 164 km passes,
        // followed by the " km · " separator.
        assertTrue(info, info.startsWith("16") && info.contains(" km · "));

        first.itemView.findViewById(R.id.tv_say_hi).performClick();
        // The letter is started from the nearby activity, so its shadow records it.
        waitFor("the letter", () -> shadowOf(nearby).peekNextStartedActivity() != null);
        Bundle letter = shadowOf(nearby).getNextStartedActivity().getExtras();
        StringBuilder texts = new StringBuilder();
        // The greeting's key isn't fixed here. Every extra that is a Bundle has its values
        // appended one per line, and getBundle gives null for extras of other types, which are
        // skipped.
        for (String key : letter.keySet()) {
            Bundle args = letter.getBundle(key);
            if (args != null) for (String k : args.keySet()) texts.append(args.get(k)).append('\n');
        }
        // contains ignores the other collected values, and the message shows all of them if the
        // greeting is missing.
        assertTrue(texts.toString(), texts.toString().contains("Hi Mei, I am Lin, 16"));
    }

    @Test
    public void followShowsTheNewFansCount() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity setSex = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, SetSexFragment.class, SetSexFragment.makeArgs())).setup().get();
        setSex.findViewById(R.id.rl_female).performClick();
        setSex.findViewById(R.id.tv_enter_nearby).performClick();
        waitFor("the nearby screen", () -> shadowOf(setSex).peekNextStartedActivity() != null);
        FragmentActivity nearby = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(setSex).getNextStartedActivity()).setup().get();
        RecyclerView list = nearby.findViewById(R.id.recycler_view_rx);
        waitFor("the nearby photographers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        // The holder belongs to the test, not the list, so only a change made to this same
        // TextView can satisfy the wait below.
        TextView fans = first.itemView.findViewById(R.id.tv_follow_count);
        assertEquals("粉丝 0", fans.getText().toString());

        first.itemView.findViewById(R.id.btn_mark).performClick();
        waitFor("the new fans count", () -> "粉丝 1".equals(fans.getText().toString()));
    }

    @Test
    public void reusedRowShowsNoEarlierNameForAPersonWithoutOne() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity setSex = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, SetSexFragment.class, SetSexFragment.makeArgs())).setup().get();
        setSex.findViewById(R.id.rl_female).performClick();
        setSex.findViewById(R.id.tv_enter_nearby).performClick();
        waitFor("the nearby screen", () -> shadowOf(setSex).peekNextStartedActivity() != null);
        FragmentActivity nearby = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(setSex).getNextStartedActivity()).setup().get();
        RecyclerView list = nearby.findViewById(R.id.recycler_view_rx);
        waitFor("the nearby photographers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The concrete adapter type is needed to reach bind with a new page.
        DiscoverNearbyPeopleAdapter adapter = (DiscoverNearbyPeopleAdapter) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        TextView name = row.itemView.findViewById(R.id.tv_name);
        assertEquals("Mei", name.getText().toString());

        // A new page whose person has no nickname reuses the row.
        ArrayList<People> page = new ArrayList<>();
        page.add(new People());
        // bind swaps in the one-person page, so position 0 now holds a person with no nickname.
        adapter.bind(page);
        // Rebinding the holder that showed "Mei" shows whether the bind clears the name; a bind
        // that set only non-empty names would leave "Mei".
        adapter.bindViewHolder(row, 0);
        assertEquals("", name.getText().toString());
    }
}
