/*
 * Checks the input rules of the phone and user-name login pages and the terms gate on
 * LoginWayFragment, with enabled-state checks that make no network call. It also provides open and
 * openPhoneLogin, which other test classes in this package use to reach these pages. open launches
 * through startInstance and builds the recorded intent with Robolectric, so the activity gets the
 * extras a real launch gives. openPhoneLogin ticks the terms box, taps phone login and idles the
 * main looper before it casts the top fragment.
 */
package com.velsavik.viewer.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServers;

import static testutil.OldAppSession.waitFor;

/** Log in with phone + password: the rules of LoginRegisterActivity ▸ LoginWayFragment ▸ LoginPhoneFragment (the sign-in itself: LoginAndRegisterJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The activity as LoginRegisterActivity.startInstance launches it, showing LoginWayFragment. */
    static LoginRegisterActivity open() {
        LoginRegisterActivity.startInstance(RuntimeEnvironment.getApplication());
        // startInstance only records the start on the application shadow; the intent is taken from
        // there and setup() runs the activity up to resumed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
    }

    /**
     * The last fragment in the list stands for the page on top of the stack.
     */
    private static Fragment top(LoginRegisterActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    static LoginPhoneFragment openPhoneLogin(LoginRegisterActivity activity) {
        ((android.widget.CheckBox) activity.findViewById(R.id.terms_check_box)).setChecked(true);
        activity.findViewById(R.id.tv_login_phone).performClick();
        // The page switch is a posted fragment transaction, so the looper is idled before the top
        // fragment is read.
        ShadowLooper.idleMainLooper();
        // The cast fails here if the terms gate kept LoginWayFragment on top.
        return (LoginPhoneFragment) top(activity);
    }

    @Test
    public void loginButtonNeedsAValidMainlandNumberAndSixCharacterPassword() {
        View root = openPhoneLogin(open()).requireView();
        EditText phone = root.findViewById(R.id.et_phone_num);
        EditText password = root.findViewById(R.id.et_password);
        View login = root.findViewById(R.id.tv_login);

        phone.setText("13800000001");
        // With a valid 11-digit number, a 5-character password keeps login off and a 6-character
        // one turns it on.
        password.setText("12345");
        assertFalse(login.isEnabled());
        password.setText("123456");
        assertTrue(login.isEnabled());
        // With a valid password, a 10-digit number and then an 11-digit number starting with 2
        // each turn login off again, so both the length and the leading digit are checked.
        phone.setText("1380000000");
        assertFalse(login.isEnabled());
        phone.setText("23800000001");
        assertFalse(login.isEnabled());
    }

    /** Log in with user name + password: a password under six characters keeps login off, also when the name is typed last. */
    @Test
    public void userNameLoginNeedsASixCharacterPassword() {
        LoginRegisterActivity activity = open();
        ((android.widget.CheckBox) activity.findViewById(R.id.terms_check_box)).setChecked(true);
        activity.findViewById(R.id.tv_login_username).performClick();
        ShadowLooper.idleMainLooper();
        View root = top(activity).requireView();
        ((EditText) root.findViewById(R.id.et_password)).setText("12345");
        ((EditText) root.findViewById(R.id.et_user_name)).setText("lin@example.test");
        // The password is set before the name, so the check that runs on the name change must
        // still see the 5-character password and keep login off.
        assertFalse(root.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void anotherAreaCodeOnlyNeedsAPassword() {
        LoginRegisterActivity activity = open();
        View root = openPhoneLogin(activity).requireView();
        root.findViewById(R.id.et_area_code).performClick();
        // Tapping the area-code field starts a picker for a result, and the test answers that
        // request directly.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        AreaCode hongKong = new AreaCode();
        hongKong.setPhoneCode("+852");
        // The result carries an AreaCode under AreaCodeFragment.KEY_AREA_CODE, the key the page
        // reads the picked code from.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AreaCodeFragment.KEY_AREA_CODE, hongKong));

        ((EditText) root.findViewById(R.id.et_phone_num)).setText("5123");
        ((EditText) root.findViewById(R.id.et_password)).setText("x");
        // With a code other than 86, a 4-digit number and a 1-character password still enable
        // login, so the number and password rules checked above are not applied to this code.
        assertTrue(root.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void termsNotAcceptedKeepsTheLoginWayScreen() {
        LoginRegisterActivity activity = open();
        // The terms box is left unticked on purpose.
        activity.findViewById(R.id.tv_login_phone).performClick();
        ShadowLooper.idleMainLooper();
        // The login-way page staying on top shows the tap was refused.
        assertTrue(top(activity) instanceof LoginWayFragment);
    }
}
