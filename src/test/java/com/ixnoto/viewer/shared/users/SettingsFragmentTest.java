/*
 * Exercises the settings screen against the stub server: choosing photo quality, starting account
 * cancellation, and logging out. Each test opens the screen through openSettings, which starts a
 * headless fragment-stack activity hosting SettingsFragment for user u1 and builds it from the
 * captured intent. Dialogs are read back through Robolectric's ShadowAlertDialog, and activities
 * started later are taken from the application's shadow. The tests check the stored preference,
 * the next fragment class, and, after log-out, the cleared token and the server's rejection of the
 * old one.
 */
package com.ixnoto.viewer.shared.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.loginregister.LoginRegisterActivity;
import com.velsavik.viewer.loginregister.VerifyIdentityByPasswordFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Adjust settings, start cancelling the account, and log out (SettingsFragment, LoginOutUtil) against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class SettingsFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The settings screen as the profile header opens it. */
    private static HeadlessFragmentStackActivity openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // startInstance only records the intent here; it is then taken back and built into a real
        // activity.
        HeadlessFragmentStackActivity.startInstance(app, SettingsFragment.class, SettingsFragment.makeArgs("u1"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        HeadlessFragmentStackActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup().get();
        // Runs work posted to the main thread during setup before the rows are looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void highPhotoQualityIsSavedAndShown() {
        HeadlessFragmentStackActivity activity = openSettings();
        OldAppSession.shown(activity, activity.getString(R.string.settings_row_photo_quality)).performClick();
        ShadowLooper.idleMainLooper();
        // The latest alert dialog is the quality picker opened by the row click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the high-quality choice, which both assertions below expect.
        shadowOf(dialog).clickOnItem(1);
        // The choice takes effect only when the positive button confirms it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(App.getInstance().getConfigPreferences().getHighPhotoQuality());
        // The row's label is refreshed to the high-quality text.
        assertEquals(activity.getString(R.string.gaoqing), ((TextView) activity.findViewById(R.id.tv_photoquality)).getText().toString());
    }

    @Test
    public void cancelAccountGoesOnOnceAReasonIsPicked() throws IOException {
        OldAppSession.signIn("86-13800000003", "secret3");
        Application app = RuntimeEnvironment.getApplication();
        HeadlessFragmentStackActivity settings = openSettings();
        OldAppSession.shown(settings, settings.getString(R.string.account_cancel)).performClick();
        // The cancel row starts another fragment-stack activity showing the reasons, built from
        // the captured intent.
        HeadlessFragmentStackActivity reasons = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View next = OldAppSession.shown(reasons, reasons.getString(R.string.app_next));
        // Next stays disabled until a reason is chosen.
        assertFalse(next.isEnabled());
        OldAppSession.shown(reasons, reasons.getString(R.string.privacy_issue)).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        // Without a phone on the account, my identity is checked by my password.
        assertEquals(VerifyIdentityByPasswordFragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra(FragmentStackActivity.KEY_FRAGMENT_CLASS));
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws IOException {
        OldAppSession.signIn("86-13800000001", "secret1");
        // The token is kept before logging out so the server can be asked about it afterwards.
        String token = User.getAccessToken();

        Application app = RuntimeEnvironment.getApplication();
        HeadlessFragmentStackActivity activity = openSettings();
        OldAppSession.shown(activity, activity.getString(R.string.settings_row_log_out)).performClick();
        ShadowLooper.idleMainLooper();
        // Log-out is confirmed through the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The login screen starts only after the asynchronous log-out, so the wait peeks without
        // consuming the intent that is read next.
        OldAppSession.waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The local token becomes empty rather than null.
        assertTrue(User.getAccessToken().isEmpty());
        // A refresh with the old token answers 401, showing the session also ended on the server.
        assertEquals("401", StubRest.post("/user/v3/app/refreshToken", "access_token=" + token).get("status").getAsString());
    }
}
