/*
 * End-to-end test of joining a group chat and sending to it, against stub servers. It first marks
 * the active network as having internet capability. It then signs in as Mei, captures her token
 * and finds her group's room id through `streetWalks`. Next it signs in as a second user, opens
 * the group detail, clicks join and runs the MessageSiteActivity intent that the click started.
 * After typing and sending a text, it polls the server as Mei until her unread total reaches 1. A
 * final `streetWalks` read checks the member count and the group's last message.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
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

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Group chat (GroupChatMessageSiteDetailFragment, MessageSiteActivity): joining a group opens its chat, and a text sent there reaches the members. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class GroupChatMessageSiteDetailFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** Mei's own group, as her group chat list gives it. */
    private static JsonObject streetWalks(String token) throws IOException {
        // Returns the first entry whose nickName matches; an entry without a nickName field would
        // throw NullPointerException on `getAsString`.
        for (JsonElement e : StubRest.post("/chat/v4/mucRoomDialogue/listRoomDialogue", token).getAsJsonArray("data")) {
            if ("Street walks".equals(e.getAsJsonObject().get("nickName").getAsString())) return e.getAsJsonObject();
        }
        // An explicit AssertionError makes a missing seed group fail with a readable message.
        throw new AssertionError("no group chat Street walks");
    }

    @Test
    public void joinedMemberTalksToTheGroup() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network now reports internet capability, so code that checks connectivity
        // through ConnectivityManager sees the device as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        OldAppSession.signIn("86-13800000002", "secret2");
        // Mei's token is captured now, because after the next sign-in `User.getAccessToken`
        // returns the other user's token.
        String mei = "access_token=" + User.getAccessToken();
        JsonObject street = streetWalks(mei);
        // The entry's toUserId serves as the room id passed to the detail fragment.
        String roomId = street.get("toUserId").getAsString();
        OldAppSession.signIn("86-13800000003", "secret3");

        HeadlessFragmentStackActivity detail = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app,
                HeadlessFragmentStackActivity.class, GroupChatMessageSiteDetailFragment.class, GroupChatMessageSiteDetailFragment.makeArgs(roomId))).setup().get();
        TextView join = detail.findViewById(R.id.tv_join);
        // The button's text is empty until the group has loaded, so clicking earlier could act on
        // an unloaded screen.
        OldAppSession.waitFor("the join button", () -> join.getText().length() > 0);
        join.performClick();
        // `peek` leaves the intent in place; `getNextStartedActivity` on the next line removes it.
        OldAppSession.waitFor("the group's chat", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageSiteActivity.class.getName(), chat.getComponent().getClassName());

        MessageSiteActivity tao = Robolectric.buildActivity(MessageSiteActivity.class, chat).setup().get();
        // The send layout becomes visible only once the group dialogue is ready to accept input.
        OldAppSession.waitFor("the group dialogue", () -> tao.findViewById(R.id.send_message_layout).getVisibility() == View.VISIBLE);
        ((TextView) tao.findViewById(R.id.et_content)).setText("Hi all");
        tao.findViewById(R.id.tv_send).performClick();
        OldAppSession.waitFor("the message to reach Mei", () -> {
            // The lambda cannot throw the checked IOException, so a failed request is rethrown as
            // an AssertionError, which fails the test.
            try {
                return StubRest.post("/chat/v4/mucRoomDialogue/getUserUnreadTotal", mei).get("unreadTotal").getAsInt() == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        JsonObject after = streetWalks(mei);
        // Two members: Mei plus the user who just joined.
        assertEquals(2, after.get("userCount").getAsInt());
        assertEquals("Hi all", after.getAsJsonObject("lastMessage").getAsJsonObject("message").get("sortMsg").getAsString());
    }
}
