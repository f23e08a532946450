/*
 * Robolectric tests of the profile editing form and the location picker, run against a stub server
 * that the class starts once before all its tests and stops after them. Most tests sign in through
 * OldAppSession and host the fragment in a HeadlessFragmentStackActivity built from a
 * fragment-stack intent. They then work the views by id and check either the screen or the profile
 * read back from the stub through StubRest. The phone test passes from screen to screen: after
 * each click that starts an activity, next() builds that activity, so each step of the chain has
 * to finish before the following screen exists.
 */
package com.velsavik.viewer.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.app.mobile.App;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Edit my profile (older app): the form loads my settings (the real-name state beside its label), and a save changes my nickname and intro on the server; my phone is changed after my password (typed as dots) and the new number's code. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class EditProfileFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    /**
     * Runs once after every test in the class, so the stub server is shared by all of them and
     * lives across them.
     */
    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void savedNicknameAndIntroReachTheProfile() throws Exception {
        // Signs in as the account whose profile u1 the later server read checks; the form then
        // loads that account's settings.
        OldAppSession.signIn("86-13800000001", "secret1");
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before findViewById is called on the activity.
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                        EditProfileFragment.class, EditProfileFragment.makeArgs())).setup().get();
        EditText name = activity.findViewById(R.id.et_firstname);
        EditText about = activity.findViewById(R.id.et_about);
        // The settings arrive after the screen is built, so the test waits on the nickname; the
        // intro and phone assertions below rely on being filled by the same load.
        waitFor("my settings", () -> "Lin".contentEquals(name.getText()));
        assertEquals("Landscapes and mountains", about.getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.et_phone)).getText().toString());
        // The real-name state stands in its row, beside the row's label; the sex dialog's buttons are not on the form.
        ViewGroup realName = (ViewGroup) activity.findViewById(R.id.auth_state_text_view).getParent();
        // The label is read from the hint, not the text, so child 0 of the row must keep its label
        // as a hint and child 1 must hold the state.
        assertEquals(activity.getString(R.string.real_people_certification), ((TextView) realName.getChildAt(0)).getHint().toString());
        assertEquals(activity.getString(R.string.unauthorized), ((TextView) realName.getChildAt(1)).getText().toString());
        // btn_male is looked up through the whole activity, so a null means the sex dialog's
        // buttons are not inflated anywhere in the form.
        assertNull(activity.findViewById(R.id.btn_male));

        name.setText("Lin Wei");
        about.setText("Mountains at dawn");
        activity.findViewById(R.id.btn_save).performClick();
        // The test takes the activity finishing as the sign that the save has ended, and only then
        // reads the profile from the server.
        waitFor("the saved settings", activity::isFinishing);
        // Fetches u1's index info from the stub, decodes the bytes as UTF-8 and keeps the data
        // object, which carries the saved fields.
        JsonObject profile = JsonParser.parseString(new String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=u1"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Lin Wei", profile.get("nickName").getAsString());
        assertEquals("Mountains at dawn", profile.get("about").getAsString());
        // The city is not touched by the form, so it must come through the save unchanged;
        // contains() lets the stored value carry more than the city name.
        assertTrue(profile.get("city").getAsString().contains("Hangzhou"));
    }

    @Test
    public void aSaveTheServerCannotTakeClosesItsProgress() throws Exception {
        // Uses a different account from the first test, so this test does not depend on the first
        // test's saved nickname.
        OldAppSession.signIn("86-13800000002", "secret2");
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                        EditProfileFragment.class, EditProfileFragment.makeArgs())).setup().get();
        EditText name = activity.findViewById(R.id.et_firstname);
        // The form must have loaded before the server goes down; otherwise the settings load would
        // fail instead of the save.
        waitFor("my settings", () -> name.length() > 0);
        // Stopping the shared server makes the save request fail.
        StubServers.stop();
        try {
            activity.findViewById(R.id.btn_save).performClick();
            // Read right after the click, so the progress dialog must be shown synchronously by
            // the save click itself.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            // The failed save has to dismiss its progress dialog; if it stayed showing, this wait
            // would not succeed.
            waitFor("the progress to close", () -> !progress.isShowing());
        } finally {
            // Restarted in finally so later tests and the @AfterClass stop find a running server
            // even when an assertion above fails.
            StubServers.start();
        }
    }

    @Test
    public void theLocationPickerKeepsOnePageWhenRecreated() {
        // LocalActivity is built directly from its own intent, not through the fragment stack.
        ActivityController<LocalActivity> local = Robolectric.buildActivity(LocalActivity.class).setup();
        // Waits until exactly one LocalFragment is attached, which the test treats as the province
        // page being up.
        waitFor("the provinces", () -> pages(local.get()) == 1);
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // configuration change does; the fragment manager restores the fragments it held.
        local.recreate();
        // local.get() now returns the new instance, so the loading view checked here belongs to
        // the recreated activity.
        waitFor("the restored page", () -> local.get().findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // If the recreated activity added a new page on top of the restored one, the count here
        // would be 2.
        assertEquals(1, pages(local.get()));
    }

    /**
     * Counts the LocalFragment instances that the activity's support fragment manager holds
     * directly; fragments nested in other fragments are not counted.
     */
    private static long pages(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LocalFragment).count();
    }

    /** The screen the last one started. */
    private static FragmentActivity next(Application app) {
        // The first intent found is kept: getNextStartedActivity removes the intent it returns
        // from the queue, so without updateAndGet a later poll would lose it.
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor("the next screen", () -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        // Every screen in the chain is assumed to be hosted by HeadlessFragmentStackActivity; the
        // intent carries which fragment it shows.
        return Robolectric.buildActivity(HeadlessFragmentStackActivity.class, started.get()).setup().get();
    }

    @Test
    public void myPhoneIsChangedAfterMyPasswordAndTheNewNumbersCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((App) app).onPrivacyConsented(); // the password check logs in, which sends SensorsData's anonymous id
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity form = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                        EditProfileFragment.class, EditProfileFragment.makeArgs())).setup().get();
        TextView phone = form.findViewById(R.id.et_phone);
        waitFor("my settings", () -> "13800000001".contentEquals(phone.getText()));
        // Tapping the bound phone opens a dialog about the current number, and its positive button
        // starts the change flow.
        phone.performClick();
        // Kept as bound so the final wait can tell the success dialog apart from this one.
        AlertDialog bound = (AlertDialog) ShadowDialog.getLatestDialog();
        bound.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // change the number

        FragmentActivity password = next(app);
        ((EditText) password.findViewById(R.id.et_password)).setText("secret1");
        // The password field must mask its input with PasswordTransformationMethod.
        assertTrue(((EditText) password.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        password.findViewById(R.id.btn_done).performClick();
        FragmentActivity number = next(app);
        ((EditText) number.findViewById(R.id.et_phone_number)).setText("13900000009");
        // Sending the code makes the stub store record a code for the new number, under the
        // number's full form with its country prefix.
        number.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> StubServers.store().verificationCode("86-13900000009") != null);
        ((EditText) number.findViewById(R.id.et_note_code)).setText(StubServers.store().verificationCode("86-13900000009"));
        number.findViewById(R.id.btn_done).performClick();
        // Success is taken to be a new AlertDialog, different from bound and still showing, once
        // the code is submitted.
        waitFor("the change", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != bound
                && ShadowDialog.getLatestDialog().isShowing());

        OldAppSession.signIn("86-13900000009", "secret1"); // the new number signs me in
        // The same user id u1 shows that the new number now signs in to the existing account and
        // did not create a new one.
        assertEquals("u1", User.getCurrentUserId());
    }
}
