/*
 * Starts the main screen for a signed-in photographer and checks that the yearly report dialog
 * appears with the expected content. The stub server is started once for the class and stopped
 * after it. The test prepares the server state over REST with a first account before the app
 * session signs in as the photographer. It then polls the fragment manager, because the dialog is
 * added asynchronously after startup.
 */
package com.ixnoto.viewer.main;

import static org.junit.Assert.assertTrue;
import static testutil.OldAppSession.waitFor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velsavik.viewer.shared.report.YearlyReportDialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Main screen startup popups (older app): a photographer among the year's top ten gets the yearly report, showing their hottest work. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void yearlyReportPopsUpForARankedPhotographer() throws Exception {
        // A first account gets a token straight from the server and likes work p4, the work the
        // report is expected to show.
        String token = StubRest.post("/user/v2/tologin", "userName=86-13800000001&password=secret1").get("access_token").getAsString();
        StubRest.post("/community/doLike.do", "likedId=p4&action=1&access_token=" + token);
        // The app's own session then signs in as the account whose report is checked.
        OldAppSession.signIn("86-13800000003", "secret3");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("the yearly report", () -> report(main) != null);
        Bundle args = report(main).requireArguments();
        StringBuilder shown = new StringBuilder();
        // All argument values are joined into one text, so the checks do not depend on which keys
        // hold the image and the report link.
        for (String key : args.keySet()) shown.append(args.getString(key)).append('\n');
        assertTrue(shown.toString(), shown.toString().contains("/img/p4.png"));
        assertTrue(shown.toString(), shown.toString().contains("/web/yearly-report/u3"));
    }

    private static Fragment report(MainActivity main) {
        // Returns the first YearlyReportDialogFragment among the added fragments, or null while
        // none is there yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof YearlyReportDialogFragment) return f;
        return null;
    }
}
