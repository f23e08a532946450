/*
 * A Robolectric test of the tribe detail screen for tribe "t1", run against a stub server that is
 * started once for the class. A plain host activity calls startInstance, and the detail activity
 * is built from the intent recorded on the host's shadow. The test waits until the state view
 * shows the apply-join text, checks that no view reads exactly "OK", and applies through the
 * dialog. It then waits for the pending text and reads the tribe back over RestManager to check
 * the stored join state.
 */
package com.velsavik.viewer.tribev2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.tribev2.TribeV2Detail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Find and join a tribe (older app): the tribe page shows it open to me, with no placeholder buttons, and my application leaves it pending review. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class TribeV2DetailActivityTest {

    // JUnit requires class-level hooks to be public static.
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void applyingToJoinLeavesTheTribePending() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // The bare activity only serves as the caller that startInstance needs; its shadow records
        // the started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TribeV2DetailActivity.startInstance(host, TribeV2DetailActivity.makeArgs("t1"));
        TribeV2DetailActivity page = Robolectric.buildActivity(TribeV2DetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String join = page.getString(R.string.tribe_apply_join);
        // The null check lets the poll run before tv_state exists, instead of throwing on the
        // cast.
        OldAppSession.waitFor("the tribe", () -> page.findViewById(R.id.tv_state) != null
                && join.contentEquals(((TextView) page.findViewById(R.id.tv_state)).getText()));

        ArrayList<View> placeholders = new ArrayList<>();
        // findViewsWithText matches a case-insensitive substring, so a label such as "Bookmark" is
        // found for "OK" too.
        page.getWindow().getDecorView().findViewsWithText(placeholders, "OK", View.FIND_VIEWS_WITH_TEXT);
        // Keeping only exact "OK" texts leaves just the stray buttons being counted.
        placeholders.removeIf(v -> !"OK".contentEquals(((TextView) v).getText()));
        assertEquals("no stray OK buttons on the tribe page", 0, placeholders.size());

        // The state view doubles as the apply button and opens the reason dialog.
        page.findViewById(R.id.tv_state).performClick();
        AlertDialog apply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) apply.findViewById(R.id.et_reason)).setText("I shoot streets every weekend");
        apply.findViewById(R.id.btn_commit).performClick();
        String pending = page.getString(R.string.tribe_apply_verify);
        OldAppSession.waitFor("the application", () -> pending.contentEquals(((TextView) page.findViewById(R.id.tv_state)).getText()));

        // The subscribe callback needs an effectively final holder it can write into, and the
        // waits read the result from it.
        AtomicReference<TribeV2Detail> detail = new AtomicReference<>();
        RestManager.getInstance().getTribeDetailApp(new RestQueryMap("tribeId", "t1")).subscribe(detail::set, Throwable::printStackTrace);
        OldAppSession.waitFor("the tribe read back", () -> detail.get() != null);
        // The server must now hold the pending value "VERIFING" for this user's join.
        assertEquals("VERIFING", detail.get().getData().getJoinState());
        assertEquals("Street corners", detail.get().getData().getTribe().getName());
    }
}
