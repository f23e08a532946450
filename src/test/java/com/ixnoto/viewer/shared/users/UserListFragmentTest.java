/*
 * Checks UserListFragment's follower and followee lists for two users. The test seeds follows
 * directly over REST: for each pair it logs a numbered account in to get an access token, then
 * posts doFollow for the target user. The shown helper opens the fragment as a dialog in a bare
 * AppCompatActivity. It reads the names back by binding every adapter position into a fresh view
 * holder. The expected orders rest on the follows being posted in this order.
 */
package com.ixnoto.viewer.shared.users;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** See followers, followees (older app): the profile's follower and followee lists show who follows the user and whom the user follows, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class UserListFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void followersAndFolloweesOfAUser() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Each pair is {follower account number, followed user id}. For example, {"2","u1"} logs
        // in 86-13800000002 with secret2 and makes that account follow u1. In the end u1 has two
        // followers and u2 has one.
        for (String[] follow : new String[][]{{"2", "u1"}, {"3", "u1"}, {"1", "u2"}}) {
            // The token is read from the access_token field of the login answer and is used only
            // for the follow request that comes next.
            String token = StubRest.post("/user/v2/tologin", "userName=86-1380000000" + follow[0] + "&password=secret" + follow[0])
                    .get("access_token").getAsString();
            StubRest.post("/community/doFollow.do", "followerId=" + follow[1] + "&action=1&access_token=" + token);
        }
        // Account 3 followed u1 after account 2, so newest-first puts account 3's name before
        // account 2's.
        assertEquals(Arrays.asList("Tao", "Mei"), shown(UserListFragment.KEY_FOLLOWED, "u1"));
        // u1's single followee comes from the one follow posted by account 1, toward u2.
        assertEquals(Arrays.asList("Mei"), shown(UserListFragment.KEY_FOLLOWES, "u1"));
        assertEquals(Arrays.asList("Lin"), shown(UserListFragment.KEY_FOLLOWED, "u2"));
    }

    /** The names the list shows, as the profile opens it. */
    private static List<String> shown(String category, String userId) {
        // The bare activity only supplies a FragmentManager. show() adds the fragment as a dialog,
        // and the dialog brings its own view.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserListFragment fragment = UserListFragment.newInstance(category, userId);
        fragment.show(activity.getSupportFragmentManager(), null);
        // getView stays null until the dialog fragment has created its view, so it is checked
        // before requireView, which would throw.
        waitFor("the " + userId + " list", () -> fragment.getView() != null
                && ((RecyclerView) fragment.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        // The unchecked cast lets createViewHolder and bindViewHolder be called with the adapter's
        // own ViewHolder type.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>)
                ((RecyclerView) fragment.requireView().findViewById(R.id.recycler_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each position into a new holder reads every item even if the list never lays
            // out, or only part of it fits. The view type is asked per position, so mixed row
            // types are inflated correctly.
            RecyclerView.ViewHolder row = adapter.createViewHolder(fragment.requireView().findViewById(R.id.recycler_view), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.textview_fullname)).getText().toString());
        }
        return names;
    }
}
