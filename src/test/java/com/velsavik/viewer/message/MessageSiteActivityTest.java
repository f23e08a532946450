/*
 * Exercises the one-to-one chat screen and the conversation list against stub servers under
 * Robolectric. The main test keeps the second account's conversation list open while the first
 * account sends a text. It then checks that the push reached that list, and that the server's
 * unread total for the receiver's token is 1. Opening the chat as the receiver must bring that
 * count back to zero. The other tests check that destroying the screen closes its socket, and that
 * sending with the stub server stopped shows the failure toast.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/**
 * Chat one-to-one (MessageSiteActivity): typing shows the send button; the sent text shows at once in the other user's
 * open conversation list, unread, and they read it back and mark it read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MessageSiteActivityTest {

    /**
     * Started once for the class; the unreachable-server test stops and restarts it within its own
     * run.
     */
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The chat page as a profile's "message" button opens it (no dialogue id yet). */
    private static MessageSiteActivity openChatWith(String userId, String nickName) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MessageSiteActivity.class)
                .putExtra(MessageSiteActivity.KEY_REST_BINDER, MessageSiteActivity.makeArgsPrivateLetter(userId, nickName));
        MessageSiteActivity activity = Robolectric.buildActivity(MessageSiteActivity.class, intent).setup().get();
        // The input bar turning visible is taken as the sign that the dialogue has loaded.
        OldAppSession.waitFor("the dialogue", () -> activity.findViewById(R.id.send_message_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Asks the stub server directly for the unread total of the given token, whoever is signed in
     * at the time.
     */
    private static int unreadOf(String token) throws IOException {
        return StubRest.post("/chat/v4/userDialogue/getUserUnreadTotal", "access_token=" + token).get("unreadTotal").getAsInt();
    }

    @Test
    public void sentTextIsReadBackByTheOtherUser() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // Sign in as the receiver first and keep its token, because the next sign-in replaces what
        // User.getAccessToken returns.
        OldAppSession.signIn("86-13800000002", "secret2");
        String mei = User.getAccessToken();
        // The receiver's conversation list is opened in a headless fragment host and stays alive
        // after the account switch.
        FragmentActivity meiList = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class, PrivateLetterFragment.class,
                        PrivateLetterFragment.makeArgs(PrivateLetterFragment.KEY_FROM_PRIVATE_LETTER_NORMAL, 0, "Messages"))).setup().get();
        // Wait until the server sees u2's chat connection, so the push sent below has a listener.
        OldAppSession.waitFor("Mei's conversations connected", () -> StubServers.chatConnected("u2"));
        OldAppSession.signIn("86-13800000001", "secret1");

        MessageSiteActivity lin = openChatWith("u2", "Mei");
        View send = lin.findViewById(R.id.tv_send);
        // The send button stays hidden while the input is empty and shows once text is typed.
        assertEquals(View.INVISIBLE, send.getVisibility());
        ((EditText) lin.findViewById(R.id.et_content)).getText().append("Hello Mei");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Mei's open conversation list shows it at once (the socket.io push), unread.
        Fragment meiConversations = null;
        // The host can hold other fragments too; the last PrivateLetterFragment found is the one
        // used.
        for (Fragment f : meiList.getSupportFragmentManager().getFragments()) if (f instanceof PrivateLetterFragment) meiConversations = f;
        RecyclerView rows = meiConversations.requireView().findViewById(R.id.recycler_view_rx);
        List<Message> conversations = ((PrivateLetterAdapter) rows.getAdapter()).getMessages();
        OldAppSession.waitFor("the conversation in Mei's list", () -> !conversations.isEmpty());
        assertEquals("u1", conversations.get(0).getUserId());
        assertEquals("Hello Mei", conversations.get(0).getLastMessage().getMessage().getSortMsg());
        assertEquals(1, conversations.get(0).getUnreadTotal());
        // Uses the receiver's saved token; the lambda cannot throw the checked IOException, so it
        // is rethrown as an AssertionError that fails the test.
        OldAppSession.waitFor("the message to arrive", () -> {
            try {
                return unreadOf(mei) == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });

        // Back to the receiver: opening the chat with u1 should load the one message and mark the
        // dialogue read on the server.
        OldAppSession.signIn("86-13800000002", "secret2");
        MessageSiteActivity meiChat = openChatWith("u1", "Lin");
        RecyclerView list = meiChat.findViewById(R.id.recycler_view);
        List<Dialogue> shown = ((MessageSiteAdapter) list.getAdapter()).getData();
        OldAppSession.waitFor("the message on Mei's page", () -> !shown.isEmpty());
        assertEquals(1, shown.size());
        assertEquals("Hello Mei", shown.get(0).getMessage().getSortMsg());
        // The sender id confirms the row came from u1, not from the receiver.
        assertEquals("u1", shown.get(0).getSendId());
        OldAppSession.waitFor("the dialogue to be read", () -> {
            try {
                return unreadOf(mei) == 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aChatDestroyedWithoutBackClosesItsSocket() throws IOException {
        // The third account's chat connection is tracked by the stub server under u3.
        OldAppSession.signIn("86-13800000003", "secret3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSiteActivity.class)
                .putExtra(MessageSiteActivity.KEY_REST_BINDER, MessageSiteActivity.makeArgsPrivateLetter("u2", "Mei"));
        ActivityController<MessageSiteActivity> chat = Robolectric.buildActivity(MessageSiteActivity.class, intent).setup();
        OldAppSession.waitFor("the chat connected", () -> StubServers.chatConnected("u3"));
        // Leave through the lifecycle alone, with no back press; the socket must still close.
        chat.pause().stop().destroy();
        OldAppSession.waitFor("the chat disconnected", () -> !StubServers.chatConnected("u3"));
    }

    @Test
    public void sendingWithTheServerUnreachableSaysItFailed() throws IOException {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        OldAppSession.signIn("86-13800000001", "secret1");
        MessageSiteActivity lin = openChatWith("u2", "Mei");
        // Stop the servers only after the chat has loaded, so only the send meets an unreachable
        // server.
        StubServers.stop();
        try {
            ((EditText) lin.findViewById(R.id.et_content)).getText().append("Hello Mei");
            lin.findViewById(R.id.tv_send).performClick();
            OldAppSession.waitFor("the failure notice", () -> "发送消息失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restart in finally so later tests and the AfterClass stop find the servers running
            // even if the wait fails.
            StubServers.start();
        }
    }
}
