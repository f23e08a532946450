/*
 * Drives the six-box SMS code pages against stub servers. It covers binding a third-party login to
 * a phone in LoginRegisterInputCodeFragment, the delete key across the boxes, and logging in with
 * a code in LoginVerificationCodeFragment. Codes come from posting to the send-code endpoint or
 * from the page's own send button, and are read back from the stub store under country code and
 * number. After binding, the test asks RestManager for the bind state and re-posts the code to
 * checkCode to show it cannot be used twice. The button check samples the centre pixel of the
 * bitmap background and requires a contrast ratio of at least 3.
 */
package com.velsavik.viewer.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/**
 * Log in with WeChat and bind a phone (LoginRegisterInputCodeFragment): the SMS code binds the WeChat login to the phone's account.
 * Log in with an SMS code (LoginVerificationCodeFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterInputCodeFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void weChatLoginBoundToMyPhoneSignsIn() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ((App) app).onPrivacyConsented(); // the login sends SensorsData's anonymous id, started behind the consent
        // The code is requested before the page opens, so the test types a code the server already
        // holds without using the page's send button.
        StubRest.post("/user/loginRegist/v3/public/sendPhoneCode", "phone=13800000003&countryCode=86");
        String code = StubServers.store().verificationCode("86-13800000003");

        LoginRegisterActivity.startInstance(app);
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The page is pushed directly in bind mode with the phone, the country code and the
        // third-party ids, leaving out the third-party login step that would supply them.
        LoginRegisterActivity.pushFragment(activity, LoginRegisterInputCodeFragment.class, LoginRegisterInputCodeFragment.makeArgs(
                LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN, "13800000003", "86",
                "wx-open-3", "wx-union-3", "wechat", "Tao", "", ""));
        // Idling commits the push, so the last fragment below is the code page.
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View step = fragments.get(fragments.size() - 1).requireView();
        // Order matters: character i of the code goes into boxes[i].
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        TextView done = step.findViewById(R.id.tv_next);
        // With no digits typed, the button starts disabled.
        assertFalse("the button is off before the first digit", done.isEnabled());
        for (int typed = 0; typed < 2; typed++) { // on arrival, then with one digit
            if (typed == 1) ((EditText) step.findViewById(boxes[0])).setText(code.substring(0, 1));
            // The disabled look must be a bitmap background; any other drawable fails here before
            // the pixel read.
            assertTrue("the button has its grey with " + typed + " digits", done.getBackground() instanceof BitmapDrawable);
            Bitmap under = ((BitmapDrawable) done.getBackground()).getBitmap();
            // Contrast is measured between the text colour and the background's centre pixel, so a
            // label too pale on the grey falls under 3 and fails.
            assertTrue("the button's words read on its grey with " + typed + " digits",
                    ColorUtils.calculateContrast(done.getCurrentTextColor(), under.getPixel(under.getWidth() / 2, under.getHeight() / 2)) >= 3);
        }
        // The loop starts at 1 because the first box was filled above; substring(i, i + 1) takes
        // one character, so boxes 2 to 6 get characters 2 to 6 of the code.
        for (int i = 1; i < boxes.length; i++) ((EditText) step.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        step.findViewById(R.id.tv_next).performClick();
        // The expected id ties the bound third-party login to the account that the phone already
        // belongs to in the stub store.
        OldAppSession.waitFor("the sign-in", () -> "u3".equals(User.getCurrentUserId()));

        // The answer may arrive on another thread, so it lands in an AtomicReference that waitFor
        // polls.
        AtomicReference<JSONObject> bound = new AtomicReference<>();
        RestManager.getInstance().getThirtPartIsBindPhone(new RestQueryMap("loginId", "wx-open-3", "unionId", "wx-union-3", "loginType", "wechat"))
                .subscribe(bound::set);
        OldAppSession.waitFor("the binding", () -> bound.get() != null);
        assertTrue(bound.get().getBoolean("isBindPhone"));
        // Checking the same code again after it has bound returns codeState false, so a code works
        // only once.
        assertFalse("the code is used up", StubRest.post("/user/loginRegist/v3/public/checkCode", "phone=13800000003&countryCode=86&code=" + code)
                .get("codeState").getAsBoolean());
    }

    /** One press of delete, held a while, empties the box in focus and leaves the digit before it. */
    @Test
    public void heldDeleteRemovesOneDigit() throws InterruptedException {
        LoginRegisterActivity activity = LoginRegisterActivityTest.open();
        LoginRegisterActivity.pushFragment(activity, LoginRegisterInputCodeFragment.class, LoginRegisterInputCodeFragment.makeArgs(
                LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN, "13800000003", "86",
                "wx-open-3", "wx-union-3", "wechat", "Tao", "", ""));
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View step = fragments.get(fragments.size() - 1).requireView();
        EditText first = step.findViewById(R.id.et_code1);
        EditText second = step.findViewById(R.id.et_code2);
        // Real sleeps, not looper idles, put wall-clock time between the typing, the focus change
        // and the key down and up, so the delete counts as held.
        first.setText("4");
        Thread.sleep(150);
        second.setText("7");
        second.requestFocus();
        Thread.sleep(150);
        // Key down and key up are sent as separate events around a pause, and only one deletion
        // may result.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        Thread.sleep(150);
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        // The focused box is emptied and the digit in the box before it stays.
        assertEquals("", second.getText().toString());
        assertEquals("4", first.getText().toString());
    }

    /** Log in with an SMS code (phone login ▸ log in with a verification code): the code fills the boxes of its row and "Log in", in the window, signs in. */
    @Test
    public void smsCodeLogsIn() {
        ((App) RuntimeEnvironment.getApplication()).onPrivacyConsented();
        LoginRegisterActivity activity = LoginRegisterActivityTest.open();
        View phoneStep = LoginRegisterActivityTest.openPhoneLogin(activity).requireView();
        ((EditText) phoneStep.findViewById(R.id.et_phone_num)).setText("13800000001");
        // Switching to code login carries the number already typed on the phone page.
        phoneStep.findViewById(R.id.tv_switch_authentication_code_login).performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View step = fragments.get(fragments.size() - 1).requireView();
        step.findViewById(R.id.tv_send_code).performClick();
        // A code in the store for 86-13800000001 shows that the page's send request reached the
        // server.
        OldAppSession.waitFor("the SMS code", () -> StubServers.store().verificationCode("86-13800000001") != null);
        EditText first = step.findViewById(R.id.et_code1);
        first.requestFocus();
        first.setText(StubServers.store().verificationCode("86-13800000001")); // pasted, it spreads over the six boxes
        TextView login = step.findViewById(R.id.tv_login);
        // Filling the boxes enables Log in only after the text change has spread, so this polls;
        // being enabled is not enough, and the button must also sit inside the window.
        OldAppSession.waitFor("Log in enabled", login::isEnabled);
        assertTrue("Log in lies inside the window", OldAppSession.wholeInWindow(login));
        login.performClick();
        OldAppSession.waitFor("the sign-in", activity::isFinishing);
        // Signing in by code gives the same account as signing in by password with this number.
        assertEquals("u1", User.getCurrentUserId());
    }
}
