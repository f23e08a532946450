package com.velsavik.viewer.rest;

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
import com.velsavik.sdk.models.message.Message;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.message.PrivateLetterAdapter;
import com.velsavik.viewer.message.PrivateLetterFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Chat (older app): the send button shows once I type, and what I send shows at once in my friend's open conversation list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class ChatLiveTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void typedMessageReachesTheFriendsListAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        OldAppSession.signIn("86-13800000002", "secret2");
        FragmentActivity meiList = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class, PrivateLetterFragment.class,
                        PrivateLetterFragment.makeArgs(PrivateLetterFragment.KEY_FROM_PRIVATE_LETTER_NORMAL, 0, "Messages"))).setup().get();
        OldAppSession.waitFor("Mei's list connected", () -> StubServers.chatConnected("u2"));

        OldAppSession.signIn("86-13800000001", "secret1");
        Intent chat = new Intent(app, MessageSiteActivity.class)
                .putExtra(MessageSiteActivity.KEY_REST_BINDER, MessageSiteActivity.makeArgsPrivateLetter("u2", "Mei"));
        MessageSiteActivity lin = Robolectric.buildActivity(MessageSiteActivity.class, chat).setup().get();
        OldAppSession.waitFor("the dialogue", () -> lin.findViewById(R.id.send_message_layout).getVisibility() == View.VISIBLE);
        View send = lin.findViewById(R.id.tv_send);
        assertEquals(View.INVISIBLE, send.getVisibility());
        ((EditText) lin.findViewById(R.id.et_content)).getText().append("Hello Mei");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();

        Fragment fragment = meiList.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view_rx);
        List<Message> rows = ((PrivateLetterAdapter) list.getAdapter()).getMessages();
        OldAppSession.waitFor("the conversation in Mei's list", () -> !rows.isEmpty());
        assertEquals("u1", rows.get(0).getUserId());
        assertEquals("Hello Mei", rows.get(0).getLastMessage().getMessage().getSortMsg());
        assertEquals(1, rows.get(0).getUnreadTotal());
    }
}
