/*
 * Robolectric test showing that a new order of my public works persists on the server.
 * profileOnServer() reads u1's public profile list from the stub in server order. The test checks
 * that order first, opens PhotoV2OrderFragment on the same list, moves an item through the adapter
 * and saves from the toolbar menu. Once the activity finishes, it reads the order back.
 */
package com.velsavik.viewer.profile;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.resource.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Reorder my works (older app): a work dragged to the front and saved leads my public profile. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class PhotoV2OrderFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Collects the id of each item in the data array of u1's profile, keeping the order the server
     * returns.
     */
    private static List<String> profileOnServer() throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(StubRest.get("/community/v2/user/profile?queriedUserId=u1"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("data")) ids.add(e.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    @Test
    public void savedOrderLeadsTheProfile() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Asserting the starting order makes the final check prove a change rather than a
        // coincidence.
        assertEquals(Arrays.asList("p2", "p1"), profileOnServer());
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, PhotoV2OrderFragment.class,
                        PhotoV2OrderFragment.makeArgs(PhotoV2OrderFragment.KEY_PROFILE_PUBLIC_PHOTOS, "u1", true))).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_container);
        // The move below needs at least two items, so the wait requires a count of two or more.
        waitFor("my works", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        PhotoV2OrderAdapter adapter = (PhotoV2OrderAdapter) grid.getAdapter();
        // The adapter must show the server's order before the move.
        assertEquals("p2", adapter.getMResources().get(0).getId());

        // moveData(1, 0) takes the item at index 1 to the front: [p2, p1] becomes [p1, p2]. It is
        // called on the adapter instead of a drag gesture.
        adapter.moveData(1, 0);
        ((Toolbar) activity.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        // The activity finishing marks the save as done, and only then is the server read again.
        waitFor("the saved order", activity::isFinishing);
        assertEquals(Arrays.asList("p1", "p2"), profileOnServer());
    }
}
