/*
 * Checks the signed-in user's conversation list after two other accounts each send u1 a message
 * through the stub REST API. senders turns the rows into strings that are compared after each
 * action. The list first shows the newer sender on top; pinning moves a row to the top, deleting
 * drops one, and read-all zeroes the counts. The server's unread total and dialogue list must then
 * agree with the screen.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** My conversations (Messages tab ▸ PrivateLetterFragment): newest first with unread counts; pin, delete and read all change the list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class PrivateLetterFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Posts as the given account straight to the server, so the message exists before the list
     * screen opens; the text goes into the form body as is.
     */
    private static void sendToLin(String contact, String password, String text) throws IOException {
        OldAppSession.signIn(contact, password);
        StubRest.post("/chat/v4/userDialogue/sendMessage", "access_token=" + User.getAccessToken() + "&recId=u1&message=" + text);
    }

    /**
     * One string per row: user id, a caret when pinned, then the unread count, so u2 pinned with
     * one unread reads u2^:1.
     */
    private static List<String> senders(List<Message> rows) {
        List<String> ids = new ArrayList<>();
        for (Message m : rows) ids.add(m.getUserId() + (m.isTopMark() ? "^" : "") + ":" + m.getUnreadTotal());
        return ids;
    }

    @Test
    public void conversationsArePinnedDeletedAndReadAll() throws IOException {
        // Tao sends after Mei, so Tao's conversation is the newer one.
        sendToLin("86-13800000002", "secret2", "from-mei");
        sendToLin("86-13800000003", "secret3", "from-tao");
        // Account 1 is u1, the recipient of both messages.
        OldAppSession.signIn("86-13800000001", "secret1");

        HeadlessFragmentStackActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, PrivateLetterFragment.class,
                        PrivateLetterFragment.makeArgs(PrivateLetterFragment.KEY_FROM_PRIVATE_LETTER_NORMAL, 0, "Messages"))).setup().get();
        PrivateLetterFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof PrivateLetterFragment) fragment = (PrivateLetterFragment) f;
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view_rx);
        PrivateLetterAdapter adapter = (PrivateLetterAdapter) list.getAdapter();
        OldAppSession.waitFor("both conversations", () -> adapter.getMessages().size() == 2);
        // Newest first: u3 above u2, one unread each.
        assertEquals("[u3:1, u2:1]", senders(adapter.getMessages()).toString());
        assertEquals("from-tao", adapter.getMessages().get(0).getLastMessage().getMessage().getSortMsg());

        // Run pending main-thread work so the RecyclerView lays out its rows before a view holder
        // is looked up.
        ShadowLooper.idleMainLooper();
        // Pin the second row, u2, which then moves above u3.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_make_up).performClick();
        OldAppSession.waitFor("the pinned row on top", () -> senders(adapter.getMessages()).toString().equals("[u2^:1, u3:1]"));

        ShadowLooper.idleMainLooper();
        // After the pin, position 1 holds u3, so this deletes Tao's conversation.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        OldAppSession.waitFor("the deleted row gone", () -> adapter.getMessages().size() == 1);

        fragment.setReadAllMessage();
        // Read all clears every unread count but keeps the pin.
        OldAppSession.waitFor("everything read", () -> senders(adapter.getMessages()).toString().equals("[u2^:0]"));
        String token = User.getAccessToken();
        assertEquals(0, StubRest.post("/chat/v4/userDialogue/getUserUnreadTotal", "access_token=" + token).get("unreadTotal").getAsInt());
        // The deleted dialogue must be gone on the server too, not only from the screen.
        assertFalse(StubRest.post("/chat/v4/userDialogue/listUserDialogue", "access_token=" + token).toString().contains("\"u3\""));
        assertTrue(adapter.getMessages().get(0).isTopMark());
    }
}
