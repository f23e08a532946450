package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.message.GroupChatDetail;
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
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Share a group chat into another group (ShareGroupChatListFragment): its card arrives in the chosen group as a new message. */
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

    private static JsonObject group(String token, String name) throws IOException {
        for (JsonElement e : StubRest.post("/chat/v4/mucRoomDialogue/listRoomDialogue", token).getAsJsonArray("data")) {
            if (name.equals(e.getAsJsonObject().get("nickName").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no group chat " + name);
    }

    @Test
    public void sharedCardArrivesInTheOtherGroup() throws IOException {
        OldAppSession.signIn("86-13800000001", "secret1");
        String lin = "access_token=" + User.getAccessToken();
        OldAppSession.signIn("86-13800000002", "secret2");
        String streetWalks = group("access_token=" + User.getAccessToken(), "Street walks").get("toUserId").getAsString();
        AtomicReference<GroupChatDetail> detail = new AtomicReference<>();
        RestManager.getInstance().getMucRoomDetail(new RestQueryMap("id", streetWalks)).subscribe(detail::set);
        OldAppSession.waitFor("the group's detail", () -> detail.get() != null);

        HeadlessFragmentStackActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, ShareGroupChatListFragment.class,
                ShareGroupChatListFragment.makeArgs(detail.get()))).setup().get();
        Fragment share = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof ShareGroupChatListFragment) share = f;
        RecyclerView list = share.requireView().findViewById(R.id.recycler_view_rx);
        @SuppressWarnings("unchecked")
        SimpleDataItemAdapter<Message, ?> groups = (SimpleDataItemAdapter<Message, ?>) list.getAdapter();
        OldAppSession.waitFor("Mei's groups", () -> groups.getItemCount() == 2);
        int landscape = "Landscape club".equals(groups.getItem(0).getNickName()) ? 0 : 1;
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(landscape).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();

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
