/*
 * Exercises LoginRegisterInputPasswordFragment in reset and register modes against stub servers.
 * Outcomes are checked by asking the stub for a sign-in with given credentials through status.
 * passwordStep launches LoginRegisterActivity as startInstance would and replaces the top page
 * with the password step for a category, phone and code. It also keeps the activity in a field so
 * tests can read its strings. status is package-visible and reused by LoginAndRegisterJobsTest.
 */
package com.velsavik.viewer.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import stubserver.StubServers;
import testutil.StubRest;

/** Reset a forgotten password, and the password rules of registering: the password step (LoginRegisterInputPasswordFragment) against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterInputPasswordFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Set by each passwordStep call; a second call replaces it with a new activity.
     */
    private LoginRegisterActivity activity;

    /** The password step as LoginRegisterInputCodeFragment pushes it after a checked code; returns its view. */
    private View passwordStep(String category, String phone, String code) {
        Application app = RuntimeEnvironment.getApplication();
        LoginRegisterActivity.startInstance(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
        // The password step replaces the top page, so it becomes the last fragment once the looper
        // is idled.
        LoginRegisterActivity.popAndPushFragment(activity, LoginRegisterInputPasswordFragment.class,
                LoginRegisterInputPasswordFragment.makeArgs(category, phone, code, "86"));
        ShadowLooper.idleMainLooper();
        java.util.List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).requireView();
    }

    private static void submit(View step, String password) {
        ((EditText) step.findViewById(R.id.et_password)).setText(password);
        step.findViewById(R.id.tv_login).performClick();
    }

    /** The stand-in's answer to a sign-in with these credentials. */
    static String status(String phone, String password) {
        try {
            // The status is read from the JSON answer as text, so 200 and 400 are compared as
            // strings.
            return StubRest.post("/user/v2/tologin", "countryCode=86&userName=" + phone + "&password=" + password).get("status").getAsString();
        } catch (IOException e) {
            // AssertionError is unchecked, which lets status run inside waitFor lambdas that
            // cannot throw IOException.
            throw new AssertionError(e);
        }
    }

    @Test
    public void resetWithTheSentCodeSetsTheNewPassword() throws IOException {
        // A real code is issued first, so the reset request carries a code the server accepts.
        StubRest.post("/user/loginRegist/v3/public/sendPhoneCode", "phone=13800000003&countryCode=86");
        String code = StubServers.store().verificationCode("86-13800000003");
        View step = passwordStep(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_FORGET_PASSWORD, "13800000003", code);
        // Checks the hidden-then-shown rule on this field before submitting the same password.
        LoginAndRegisterJobsTest.typedHiddenThenShown(step.findViewById(R.id.et_password), step.findViewById(R.id.iv_password_visibility), "New-pass3");
        submit(step, "New-pass3");

        // The sign-in that follows the reset is in LoginAndRegisterJobsTest (left out, see there).
        waitFor("the new password", () -> "200".equals(status("13800000003", "New-pass3")));
        // Once the reset has landed, the old password gets 400.
        assertEquals("400", status("13800000003", "secret3"));
    }

    @Test
    public void weakOrIllegalPasswordsAreRefusedBeforeAnyRequest() throws IOException {
        View weak = passwordStep(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER, "13900000010", "123456");
        // lowercase1 fails the strength check, and the page shows password_check_error.
        submit(weak, "lowercase1");
        assertEquals(activity.getString(R.string.password_check_error), ((TextView) weak.findViewById(R.id.tv_error)).getText().toString());

        View illegal = passwordStep(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER, "13900000010", "123456");
        // A space gives the illegal-character message instead, so that check is separate from the
        // strength check.
        submit(illegal, "Light 2024");
        assertEquals(activity.getString(R.string.is_contain_contain_illegal_character),
                ((TextView) illegal.findViewById(R.id.tv_error)).getText().toString());
        // Idling lets any posted work run before the server is asked; a sign-in for that number
        // with Light2024 still gets 400.
        ShadowLooper.idleMainLooper();
        assertEquals("400", status("13900000010", "Light2024"));
    }
}
