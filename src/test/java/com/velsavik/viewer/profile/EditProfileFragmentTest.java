package com.velsavik.viewer.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.OldAppSession.waitFor;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Edit my profile (older app): the form loads my settings, and a save changes my nickname and intro on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class EditProfileFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void savedNicknameAndIntroReachTheProfile() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                        EditProfileFragment.class, EditProfileFragment.makeArgs())).setup().get();
        EditText name = activity.findViewById(R.id.et_firstname);
        EditText about = activity.findViewById(R.id.et_about);
        waitFor("my settings", () -> "Lin".contentEquals(name.getText()));
        assertEquals("Landscapes and mountains", about.getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.et_phone)).getText().toString());

        name.setText("Lin Wei");
        about.setText("Mountains at dawn");
        activity.findViewById(R.id.btn_save).performClick();
        waitFor("the saved settings", activity::isFinishing);
        JsonObject profile = JsonParser.parseString(new String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=u1"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Lin Wei", profile.get("nickName").getAsString());
        assertEquals("Mountains at dawn", profile.get("about").getAsString());
        assertTrue(profile.get("city").getAsString().contains("Hangzhou"));
    }
}
