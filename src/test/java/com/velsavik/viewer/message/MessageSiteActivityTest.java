package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Chat one-to-one (MessageSiteActivity): a sent text reaches the other user unread, who reads it back and marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MessageSiteActivityTest {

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
        OldAppSession.waitFor("the dialogue", () -> activity.findViewById(R.id.send_message_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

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
        OldAppSession.signIn("86-13800000002", "secret2");
        String mei = User.getAccessToken();
        OldAppSession.signIn("86-13800000001", "secret1");

        MessageSiteActivity lin = openChatWith("u2", "Mei");
        ((TextView) lin.findViewById(R.id.et_content)).setText("Hello Mei");
        lin.findViewById(R.id.tv_send).performClick();
        OldAppSession.waitFor("the message to arrive", () -> {
            try {
                return unreadOf(mei) == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });

        OldAppSession.signIn("86-13800000002", "secret2");
        MessageSiteActivity meiChat = openChatWith("u1", "Lin");
        RecyclerView list = meiChat.findViewById(R.id.recycler_view);
        List<Dialogue> shown = ((MessageSiteAdapter) list.getAdapter()).getData();
        OldAppSession.waitFor("the message on Mei's page", () -> !shown.isEmpty());
        assertEquals(1, shown.size());
        assertEquals("Hello Mei", shown.get(0).getMessage().getSortMsg());
        assertEquals("u1", shown.get(0).getSendId());
        OldAppSession.waitFor("the dialogue to be read", () -> {
            try {
                return unreadOf(mei) == 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
