/*
 * Signs in, opens the group chat list inside a FragmentStackActivity and reads it as served by the
 * StubServers server. The server is started once before all tests of the class and stopped after
 * them. The test polls with OldAppSession.waitFor until the adapter holds more than its two
 * heading rows, checks that exactly two groups follow them, then runs the main looper so the group
 * rows are laid out before their time labels are read.
 */
package com.velsavik.viewer.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.viewer.message.GroupChatFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServers;
import testutil.OldAppSession;

/** My group chats (Messages ▸ group chats, older app): each group shows with the time of its last change, today's as a time of day. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class GroupChatListTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void groupsWithoutMessagesShowWhenTheyWereMade() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2");
        Activity activity = Robolectric.buildActivity(FragmentStackActivity.class, FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(),
                FragmentStackActivity.class, GroupChatFragment.class, GroupChatFragment.makeArgs())).setup().get();
        OldAppSession.waitFor("my group chats", () -> activity.findViewById(R.id.recycler_view_rx) instanceof RecyclerView shown
                && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 2); // the two heading rows are always there
        RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
        assertEquals("two heading rows, then my two groups", 4, list.getAdapter().getItemCount());
        // Running the queued main-looper work binds the rows; findViewHolderForAdapterPosition
        // returns null for a position that has no bound holder, and the cast below would then
        // fail.
        ShadowLooper.idleMainLooper();
        // Positions 2 and 3 are the two groups after the headings; a label such as 09:41 matches
        // two digits, a colon and two digits, while a date or a text like "yesterday" would fail,
        // with the label shown as the message.
        for (int i = 2; i < 4; i++) {
            String time = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_time)).getText().toString();
            assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        }
    }
}
