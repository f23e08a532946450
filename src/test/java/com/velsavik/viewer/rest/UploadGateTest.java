/*
 * Signs in, likes a category, launches MainActivity and waits until it replaces the current
 * UserInfo, then opens a tribe's detail screen from the intent the main activity starts. It clicks
 * the tribe's state view once it shows the contribute label, and waits until either the
 * upload-source sheet or an alert dialog appears. The test passes only when no alert was shown, so
 * the sheet is what ended the wait.
 */
package com.velsavik.viewer.rest;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Contribute to my tribe after the main screen loaded my account (older app): the account may upload, so the sources to upload from are offered. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class UploadGateTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void contributionIsOfferedToAnAccountThatMayUpload() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        StubRest.post("/community/category/likeCategory", "categoryIds=1&access_token=" + User.getAccessToken()); // no interests picker on the way
        // The account object from before the main screen is kept so the wait can spot a reload by
        // reference; a new object counts as reloaded even with equal content.
        UserInfo before = User.getCurrentUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
        // The main screen reloads the account, and with it whether uploads are open to it.
        OldAppSession.waitFor("the account", () -> User.getCurrentUserInfo() != before);

        TribeV2DetailActivity.startInstance(main, TribeV2DetailActivity.makeArgs("t2"));
        // startInstance is only recorded on the main activity's shadow, so the tribe screen is
        // built here from that intent.
        TribeV2DetailActivity tribe = Robolectric.buildActivity(TribeV2DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String contribute = tribe.getString(R.string.tribe_contribute);
        // Checks the view exists before casting it, and then that it shows the contribute label.
        OldAppSession.waitFor("my tribe", () -> tribe.findViewById(R.id.tv_state) != null
                && contribute.contentEquals(((TextView) tribe.findViewById(R.id.tv_state)).getText()));
        tribe.findViewById(R.id.tv_state).performClick();
        // The wait ends on whichever comes first, the sources sheet or an alert; a refusal would
        // show as an alert, which the assertion below then rejects.
        OldAppSession.waitFor("the sources to upload from", () -> {
            for (Fragment f : tribe.getSupportFragmentManager().getFragments()) {
                if (f instanceof SelectCategoryEntryDialogFragment) return true;
            }
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        assertNull("no refusal", ShadowAlertDialog.getLatestAlertDialog());
    }
}
