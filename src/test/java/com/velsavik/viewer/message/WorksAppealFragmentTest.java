/*
 * Sets up a removed work by posting a deletePhotos GraphQL mutation to the stub server as the
 * signed-in user, then opens the appeal link through the app's hyperlink helper. The started
 * appeal page is launched, a reason is typed and submitted, and the page finishing counts as the
 * appeal being sent. Opening the same link again must then show the toast for an appeal already
 * sent, not the page.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.Credentials;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Appeal a removed work (older app): the notice's appeal link opens WorksAppealFragment, the reason is sent, and the link then says the appeal is in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class WorksAppealFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** Set-up: the work p1 of u1 is removed (on the server side). */
    private static void remove(String photoId) throws Exception {
        // Raw HTTP rather than StubRest, since this endpoint takes a JSON GraphQL body with a
        // bearer token.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServers.url() + "/graphql").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + User.getAccessToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"operationName\":\"deletePhotos\",\"query\":\"mutation deletePhotos($photos: JSON) { deletePhotos(photos: $photos) }\",\"variables\":{\"photos\":[\""
                    + photoId + "\"]}}").getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 means the removal did not happen and the appeal steps would test
        // nothing.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void appealIsSentOnceFromTheNoticeLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldAppSession.signIn("86-13800000001", "secret1");
        remove("p1");
        String link = Credentials.PX_API_BASE_URL + "/n/m/appeal/p1"; // as the removal notice carries it

        HyperLinkSkipAcitivityHelper.openActivity(app, link, "");
        // Wait until the helper has recorded a started activity, then launch that intent by hand.
        waitFor("the appeal page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent appealPage = shadowOf(app).getNextStartedActivity();
        HeadlessFragmentStackActivity appeal = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, appealPage).setup().get();
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("It is my own photo");
        appeal.findViewById(R.id.tv_submit).performClick();
        // The page finishing is the signal that the submit went through.
        waitFor("the appeal sent", appeal::isFinishing);

        // The same link opened a second time is expected to report the earlier appeal in a toast.
        HyperLinkSkipAcitivityHelper.openActivity(app, link, "");
        waitFor("the appeal state", () -> "已经提交申诉".equals(ShadowToast.getTextOfLatestToast()));
    }
}
