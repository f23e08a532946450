/*
 * Robolectric test of picking one of my works as the profile cover, run against a stub server
 * shared by the class. It signs in, hosts MyWorksFragment in cover mode in a
 * HeadlessFragmentStackActivity, clicks the work at adapter position 1 and notes its image URL. It
 * then taps next and, once the activity finishes, reads u1's index info from the stub to compare
 * the cover URL with the picked one.
 */
package com.velsavik.viewer.profile;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Change my profile cover to one of my works (older app): the picked work's image becomes my cover. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MyWorksFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void pickedWorkBecomesMyCover() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // makeArgs with VALUE_CATEGORY_COVER opens the works list in cover mode, where tv_next
        // saves the pick as the cover.
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                        MyWorksFragment.class, MyWorksFragment.makeArgs(MyWorksFragment.VALUE_CATEGORY_COVER))).setup().get();
        RecyclerView works = activity.findViewById(R.id.recycler_view_rx);
        // findViewHolderForAdapterPosition returns null until position 1 is laid out, so both the
        // adapter and that row have to exist before the click.
        waitFor("my works", () -> works.getAdapter() != null && works.findViewHolderForAdapterPosition(1) != null);
        MyWorksAdapter adapter = (MyWorksAdapter) works.getAdapter();
        works.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The selected photo id stays empty until the click takes effect, so the test waits for it
        // before reading the URL.
        waitFor("the pick", () -> !adapter.getSelectedPhotoId().isEmpty());
        // Captured before saving, as the value the server's cover must equal afterwards.
        String picked = adapter.getSelectedPhotoImageUrl();

        activity.findViewById(R.id.tv_next).performClick();
        waitFor("the new cover", activity::isFinishing);
        // Only the p4 entry of coverUrl is compared with the picked image URL.
        String cover = JsonParser.parseString(new String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=u1"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("coverUrl").get("p4").getAsString();
        assertEquals(picked, cover);
    }
}
