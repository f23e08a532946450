/*
 * Follows the share path for a group chat. The second account opens the detail page of its group
 * Street walks and taps the share row. The recorded share intent is launched as a new activity,
 * whose group chats tab lists that account's two groups. Choosing Landscape club and confirming in
 * the dialog sends the card. The test then reads the first account's dialogue list through the
 * stub REST API until that group shows one unread message of type room titled Street walks.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Share a group chat into another group (the detail header's share row, ShareGroupChatFragment's group chats tab): its card arrives in the chosen group as a new message. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class ShareGroupChatListFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * token is a whole form body of the form access_token=..., posted as is; the data array is
     * searched by nickName, and an AssertionError ends the test when no group has that name.
     */
    private static JsonObject group(String token, String name) throws IOException {
        for (JsonElement e : StubRest.post("/chat/v4/mucRoomDialogue/listRoomDialogue", token).getAsJsonArray("data")) {
            if (name.equals(e.getAsJsonObject().get("nickName").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no group chat " + name);
    }

    @Test
    public void sharedCardArrivesInTheOtherGroup() throws IOException {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Keep the first account's token before switching, for checking the receiving side later.
        String lin = "access_token=" + User.getAccessToken();
        OldAppSession.signIn("86-13800000002", "secret2");
        // The group row's toUserId is what the detail page takes as the group's id.
        String streetWalks = group("access_token=" + User.getAccessToken(), "Street walks").get("toUserId").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        HeadlessFragmentStackActivity detail = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app,
                HeadlessFragmentStackActivity.class, GroupChatMessageSiteDetailFragment.class, GroupChatMessageSiteDetailFragment.makeArgs(streetWalks))).setup().get();
        // The header view may not exist until the data loads, hence the null check before reading
        // its text.
        OldAppSession.waitFor("the group's header", () -> detail.findViewById(R.id.tv_name) != null
                && "Street walks".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        detail.findViewById(R.id.rl_share_group).performClick(); // the header's share row
        // Under Robolectric a started activity is only recorded; its intent is launched by hand
        // below.
        Intent sharePage = shadowOf(app).getNextStartedActivity();
        // A missing intent fails as an assertion mismatch rather than a NullPointerException.
        assertEquals(ShareGroupChatFragment.class.getName(), sharePage == null ? null : sharePage.getStringExtra(FragmentStackActivity.KEY_FRAGMENT_CLASS));
        HeadlessFragmentStackActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, sharePage).setup().get();
        Fragment share = null;
        // The share page holds its tabs as child fragments, so the children of each top-level
        // fragment are searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : f.getChildFragmentManager().getFragments()) if (tab instanceof ShareGroupChatListFragment) share = tab; // its group chats tab
        }
        RecyclerView list = share.requireView().findViewById(R.id.recycler_view_rx);
        @SuppressWarnings("unchecked")
        SimpleDataItemAdapter<Message, ?> groups = (SimpleDataItemAdapter<Message, ?>) list.getAdapter();
        OldAppSession.waitFor("Mei's groups", () -> groups.getItemCount() == 2);
        // Row order is not assumed; the index of Landscape club is picked from the first row's
        // name.
        int landscape = "Landscape club".equals(groups.getItem(0).getNickName()) ? 0 : 1;
        // Lay out the rows before taking a view holder by position.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(landscape).itemView.performClick();
        // The confirm dialog's send button completes the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();

        // Polled with the first account's token; that account's unread count for the group rises
        // to one once the card arrives.
        OldAppSession.waitFor("the card in Landscape club", () -> {
            try {
                return group(lin, "Landscape club").get("unreadTotal").getAsInt() == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        JsonObject card = group(lin, "Landscape club").getAsJsonObject("lastMessage").getAsJsonObject("message");
        assertEquals("room", card.get("msgType").getAsString());
        assertEquals("Street walks", card.get("bodyTitle").getAsString());
    }
}
