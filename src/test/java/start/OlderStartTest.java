/*
 * Drives a first launch end to end under Robolectric against the stub servers, which run for the
 * whole class. Each step waits by polling with OldAppSession.waitFor, either for the terms dialog
 * or for the application's shadow to report a started activity, whose intent the test then builds
 * itself, because Robolectric records startActivity without performing it. Tab labels are read
 * through StartApp.StartSupport.texts, which also collects Compose semantics text.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.app.mobile.App;
import com.ixnoto.viewer.main.GuideActivity;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.RootActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;

/** The older code's first start, on Wi-Fi as build/start runs it: RootActivity, its terms, the guide, then MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void firstStartAgreesToTheTermsPassesTheGuideAndShowsTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // onWifi also notifies any network callbacks already registered, and activities built
        // after it read Wi-Fi capabilities.
        StartApp.StartSupport.onWifi(app);
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The fragment can exist before its dialog is created, so both are checked; requireDialog
        // below depends on the second.
        OldAppSession.waitFor("the terms", () -> terms(root) != null && terms(root).getDialog() != null);
        terms(root).requireDialog().findViewById(R.id.agree_button).performClick();
        // The terms version comes from the server (stubs/data/config.json), not the offline fallback 0.
        assertEquals(1, App.getInstance().getConfigPreferences().getUserVersion());

        // next() consumes the intent it returns, so successive calls yield the started activities
        // in order.
        Intent guide = next();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(GuideActivity.class, guide).setup().get().findViewById(R.id.enter_button).performClick();

        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        List<String> texts = StartApp.StartSupport.texts(shown.getWindow().getDecorView());
        for (int tab : new int[] {R.string.tab_home, R.string.tab_discover, R.string.tab_upload, R.string.tab_message, R.string.tab_profile}) {
            // The whole text list is the failure message, so a missing tab shows what was on
            // screen instead.
            assertTrue(texts.toString(), texts.contains(shown.getString(tab)));
        }
    }

    private static DialogFragment terms(RootActivity root) {
        return (DialogFragment) root.getSupportFragmentManager().findFragmentByTag("ServiceTermsDialogFragment");
    }

    private static Intent next() {
        // The one-element array lets the lambda keep the intent it polled, since Java lambdas
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        OldAppSession.waitFor("the next activity", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
