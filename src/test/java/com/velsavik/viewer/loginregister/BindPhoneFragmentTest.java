/*
 * Drives the bind-phone screen end to end. The screen runs inside a Robolectric-built
 * HeadlessFragmentStackActivity and talks to stub servers that start once for the class. The test
 * signs in, types a new number, presses the send-code button and waits for the disabled countdown.
 * It then reads the code that the stub store issued for that number, submits it, confirms the
 * dialog that follows and waits for the activity to finish. Finally it signs in with the new
 * number and the old password, which shows the binding reached the server's account store.
 */
package com.velsavik.viewer.loginregister;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Bind a phone to my account (older app, BindPhoneFragment as the edit-profile form opens it): send code counts down, and the code sent to the number binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class BindPhoneFragmentTest {

    /**
     * Starting the servers once per class means every test here shares one stub store and the
     * accounts in it.
     */
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void codeSentToTheNumberBindsIt() throws IOException {
        OldAppSession.signIn("86-13800000005", "secret5");
        // makeIntent names the fragment class and its arguments for the headless host, and setup()
        // runs create, start and resume, so the views exist before findViewById.
        ActivityController<HeadlessFragmentStackActivity> screen = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                        BindPhoneFragment.class, BindPhoneFragment.makeArgs())).setup();
        FragmentActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900000011");
        // The send button is found by its label from resources rather than by an id.
        TextView send = (TextView) OldAppSession.shown(activity, activity.getString(R.string.bind_phone_send_code));
        send.performClick();
        // Waiting for the disabled button and its countdown label keeps the store read below after
        // the send, so the store already holds a code for the number.
        OldAppSession.waitFor("the countdown", () -> !send.isEnabled() && send.getText().toString().startsWith("重新发送("));
        ((EditText) activity.findViewById(R.id.et_note_code)).setText(StubServers.store().verificationCode("86-13900000011"));
        OldAppSession.shown(activity, activity.getString(R.string.bind_phone_number)).performClick();
        // The condition needs the latest dialog to be an AlertDialog and to be showing, so the
        // positive button can be clicked on it.
        OldAppSession.waitFor("the welcome", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the screen, and isFinishing is polled because that happens
        // asynchronously.
        OldAppSession.waitFor("the screen to close", activity::isFinishing);
        screen.destroy(); // stops the countdown

        OldAppSession.signIn("86-13900000011", "secret5"); // the bound number signs me in
        // The same id as the first sign-in shows that the new number now leads to that same
        // account.
        assertEquals("u5", User.getCurrentUserId());
    }
}
