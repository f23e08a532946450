/*
 * Drives TribePersonFragment for u1. The app's own startInstance records a start intent, and the
 * test launches that intent as a FragmentStackActivity. The shownNames helper lays the list out
 * and reads names from its visible rows. After the second tribe is moved to the top through its
 * more button and the dialog's positive button, the test also reads the order back through
 * RestManager.getMyTribes. That way the change is checked both on screen and on the server.
 */
package com.ixnoto.viewer.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.tribev2.TribeV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;

/** See my tribes (older app): the tribes I joined are listed, and the one I put on top stays first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class TribePersonFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void myJoinedTribesAreListedAndOneGoesOnTop() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric, startInstance only records the started intent. getNextStartedActivity
        // then hands it over, so the activity is built with exactly the extras the app set.
        FragmentStackActivity.startInstance(app, TribePersonFragment.class, TribePersonFragment.makeArgs("u1"));
        FragmentStackActivity activity = Robolectric.buildActivity(FragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The wait needs two laid-out rows; before any change, "Faces" is first.
        OldAppSession.waitFor("my tribes", () -> shownNames(list).size() == 2);
        assertEquals(List.of("Faces", "High places"), shownNames(list));
        assertFalse("no empty-list hint beside my tribes", activity.findViewById(R.id.tv_tribe_hint).isShown());

        // Child 1 is the second row, "High places". Its more button opens an AlertDialog, and the
        // positive button moves that tribe to the top.
        list.getChildAt(1).findViewById(R.id.iv_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only index 0 is checked, since the moved row must now come first.
        OldAppSession.waitFor("the tribe on top", () -> "High places".equals(shownNames(list).get(0)));

        AtomicReference<List<String>> mine = new AtomicReference<>();
        // Errors are only printed, so a failed read leaves mine null and the wait below never
        // succeeds.
        RestManager.getInstance().getMyTribes(new RestQueryMap("queryId", "u1", "page", 1)).subscribe(result -> {
            List<String> ids = new ArrayList<>();
            for (TribeV2 t : result.getItems()) ids.add(t.getId());
            mine.set(ids);
        }, Throwable::printStackTrace);
        OldAppSession.waitFor("my tribes read back", () -> mine.get() != null);
        // The server now lists the tribe moved to the top first, which here is t2.
        assertEquals(List.of("t2", "t3"), mine.get());
    }

    // RecyclerView creates children only during layout, so each call measures and lays the list
    // out before reading. measure(0, 0) passes UNSPECIFIED specs, and layout then fixes a 1080 by
    // 1920 area. Only the rows that fit are returned, not every adapter item.
    private static List<String> shownNames(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_tribe_name)).getText().toString());
        }
        return names;
    }
}
