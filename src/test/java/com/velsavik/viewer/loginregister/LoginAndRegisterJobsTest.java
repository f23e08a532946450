/*
 * Runs the phone, email and register flows of LoginRegisterActivity against stub servers. Each
 * test checks the stored user and that the activity finishes, or that an error shows and nobody is
 * signed in. Pages are reached through LoginRegisterActivityTest.open and openPhoneLogin, or
 * through passwordStep, which jumps straight to the password page of registration. Fields are
 * filled and the shared submit button is pressed through type. typedHiddenThenShown is
 * package-visible and reused by other test classes for any password field that has an eye toggle.
 */
package com.velsavik.viewer.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import androidx.fragment.app.Fragment;
import stubserver.StubServers;

/**
 * Log in with phone or email + password and register with a phone number, through to the signed-in state; a password
 * typed shows as dots until the page's eye shows it.
 * RestManager.getLogin / getRegisterToregisterMe send PxSensors.getAnonymousId(): the app starts SensorsData behind
 * the privacy consent, so the user has consented first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    /**
     * Runs before each test, after the class-level server start, so every login request below
     * finds consent already given.
     */
    @Before
    public void privacyConsented() {
        ((App) RuntimeEnvironment.getApplication()).onPrivacyConsented();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Replaces the top page with the password step in register mode for this phone, with a fixed
     * code and country code 86, then returns the view of the new top fragment.
     */
    private static View passwordStep(LoginRegisterActivity activity, String phone) {
        LoginRegisterActivity.popAndPushFragment(activity, LoginRegisterInputPasswordFragment.class,
                LoginRegisterInputPasswordFragment.makeArgs(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER, phone, "123456", "86"));
        // Fragment transactions are posted to the main looper, and idling it commits the
        // replacement so the fragment list holds the new page.
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the page on top; requireView throws
        // if that fragment has no view yet.
        return fragments.get(fragments.size() - 1).requireView();
    }

    private static void type(View root, String phone, String password) {
        // A null phone leaves the number field alone; the register tests pass null because
        // passwordStep already carries the number.
        if (phone != null) ((EditText) root.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) root.findViewById(R.id.et_password)).setText(password);
        // tv_login is the submit button on both the phone login page and the password step.
        root.findViewById(R.id.tv_login).performClick();
    }

    /** A password typed on a password page shows as dots until the user taps the page's eye, drawn beside it. */
    static void typedHiddenThenShown(EditText password, View eye, String typed) {
        password.setText(typed);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clicking the eye before it is laid out would not match anything a user could do, so this
        // waits until the eye is shown, has a size and has a background.
        waitFor("the eye drawn", () -> eye.isShown() && eye.getWidth() > 0 && eye.getHeight() > 0 && eye.getBackground() != null);
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Revealing the password must not change the typed text.
        assertEquals(typed, password.getText().toString());
    }

    @Test
    public void phoneAndPasswordLogInAndCloseTheScreen() {
        LoginRegisterActivity activity = LoginRegisterActivityTest.open();
        View page = LoginRegisterActivityTest.openPhoneLogin(activity).requireView();
        typedHiddenThenShown(page.findViewById(R.id.et_password), page.findViewById(R.id.iv_password_visibility), "secret1");
        type(page, "13800000001", "secret1");
        // A successful login finishes the activity, and the answer arrives asynchronously, so this
        // polls.
        waitFor("the login", activity::isFinishing);
        assertEquals("u1", User.getCurrentUserId());
        // A non-empty token shows that the session itself was stored, not only the user id.
        assertFalse(User.getAccessToken().isEmpty());
    }

    @Test
    public void emailAndPasswordLogInAndCloseTheScreen() {
        LoginRegisterActivity activity = LoginRegisterActivityTest.open();
        ((CheckBox) activity.findViewById(R.id.terms_check_box)).setChecked(true);
        // The terms box is ticked first; without it the tap leaves the login-way screen in place,
        // as termsNotAcceptedKeepsTheLoginWayScreen shows.
        activity.findViewById(R.id.tv_login_username).performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The email page is taken as the last fragment once the looper has committed it.
        View page = fragments.get(fragments.size() - 1).requireView();
        ((EditText) page.findViewById(R.id.et_user_name)).setText("lin@example.test");
        typedHiddenThenShown(page.findViewById(R.id.et_password), page.findViewById(R.id.iv_password_visibility), "secret1");
        page.findViewById(R.id.tv_login).performClick();
        waitFor("the login", activity::isFinishing);
        assertEquals("u1", User.getCurrentUserId());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysSignedOut() {
        LoginRegisterActivity activity = LoginRegisterActivityTest.open();
        View root = LoginRegisterActivityTest.openPhoneLogin(activity).requireView();
        type(root, "13800000001", "secret9");
        TextView error = root.findViewById(R.id.tv_error);
        // Any non-empty error text counts, so the test does not depend on the server's wording.
        waitFor("the error message", () -> error.getText().length() > 0);
        assertFalse(activity.isFinishing());
        // An empty string, not null, is the signed-out user id here.
        assertEquals("", User.getCurrentUserId());
    }

    @Test
    public void registeringSignsInAndOpensInterestPicking() {
        LoginRegisterActivity activity = LoginRegisterActivityTest.open();
        // Light2024 mixes upper case, lower case and digits and has no space, so it passes the
        // checks that refuse lowercase1 and Light 2024 in LoginRegisterInputPasswordFragmentTest.
        type(passwordStep(activity, "13900000009"), null, "Light2024");
        waitFor("the registration", activity::isFinishing);
        assertFalse(User.getCurrentUserId().isEmpty());
        // The started activity is read from the application's shadow, and only its host class is
        // compared, since the interest page runs inside HeadlessFragmentStackActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeadlessFragmentStackActivity.class.getName(), next.getComponent().getClassName());
        // A direct sign-in against the stub with the new credentials returns 200, so the account
        // exists on the server side as well.
        assertEquals("200", LoginRegisterInputPasswordFragmentTest.status("13900000009", "Light2024"));
    }

    @Test
    public void registeringATakenNumberShowsTheServerMessage() {
        // 13800000001 is the number the phone-login tests sign in with, so it is already
        // registered and the stub refuses it.
        View step = passwordStep(LoginRegisterActivityTest.open(), "13800000001");
        type(step, null, "Light2024");
        TextView error = step.findViewById(R.id.tv_error);
        waitFor("the error", () -> error.getText().length() > 0);
        // The refusal must leave the user id empty.
        assertTrue(User.getCurrentUserId().isEmpty());
    }
}
