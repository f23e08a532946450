package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the app as Android would, under Robolectric. The server stand-ins of stubs/
 * come up on 127.0.0.1 first, then the Application of the manifest (Robolectric creates it), then the launcher
 * activity; activities that the app starts are started in turn, the main looper is driven for a few seconds, and
 * the activity shown and the texts on its screen are printed (and a PNG written where native graphics exist).
 * Not a test: surefire leaves it out unless it is asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("start: servers at " + StartSupport.startServers());
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no launcher activity in the manifest");
        Activity shown = StartSupport.runFrom(launch, Long.getLong("start.seconds", 8));
        System.out.println("start: activity shown " + (shown == null ? "none" : shown.getClass().getName()));
        if (shown != null) {
            System.out.println("start: texts on screen:");
            for (String t : StartSupport.texts(shown.getWindow().getDecorView())) System.out.println("  " + t);
            StartSupport.screenshot(shown, new File("target/screenshots/start.png"));
        }
    }

    /** The host's part: start what the app starts, drive the looper, read the screen. */
    public static final class StartSupport {
        private StartSupport() {}

        public static String startServers() {
            try {
                return (String) Class.forName("stubserver.StubServers").getMethod("start").invoke(null);
            } catch (ClassNotFoundException e) {
                return "(no server stand-ins in the build)";
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Starts the activity of {@code intent}, then every activity the app starts, for {@code seconds}. */
        public static Activity runFrom(Intent intent, long seconds) throws Exception {
            Activity shown = null;
            List<ActivityController<? extends Activity>> started = new ArrayList<>();
            Intent next = intent;
            long end = System.currentTimeMillis() + seconds * 1000;
            while (true) {
                if (next != null) {
                    Class<? extends Activity> cls;
                    try {
                        cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    } catch (ClassNotFoundException e) {
                        System.out.println("start: missing class " + next.getComponent().getClassName()
                                + " (not in the build yet: see build/left-out.txt)");
                        return shown;
                    }
                    System.out.println("start: starting " + cls.getName());
                    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
                    started.add(c);
                    shown = c.get();
                }
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                next = Shadows.shadowOf((android.app.Application) RuntimeEnvironment.getApplication())
                        .getNextStartedActivity();
                for (int i = started.size() - 1; i >= 0 && next == null; i--) {
                    if (started.get(i).get().isFinishing() && started.get(i).get() == shown) {
                        started.get(i).pause().stop().destroy();
                        started.remove(i);
                        shown = started.isEmpty() ? null : started.get(started.size() - 1).get();
                    }
                }
                if (next == null && System.currentTimeMillis() > end) break;
            }
            ShadowLooper.idleMainLooper(Duration.ofMillis(500).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            return shown;
        }

        /** Texts of the views and the Compose semantics under {@code root}, in screen order. */
        public static List<String> texts(View root) {
            List<String> out = new ArrayList<>();
            collect(root, out);
            return out;
        }

        private static void collect(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof ViewRootForTest) {
                collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
            }
        }

        private static void collect(SemanticsNode node, List<String> out) {
            var config = node.getConfig();
            if (config.contains(SemanticsProperties.INSTANCE.getText())) {
                for (Object t : config.get(SemanticsProperties.INSTANCE.getText())) out.add(t.toString());
            } else if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
                for (Object t : config.get(SemanticsProperties.INSTANCE.getContentDescription())) out.add("[" + t + "]");
            }
            for (SemanticsNode child : node.getChildren()) collect(child, out);
        }

        /** Draws the window into a PNG where Robolectric's native graphics run (x86_64). */
        public static void screenshot(Activity activity, File file) throws Exception {
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                System.out.println("start: no PNG (Robolectric's native graphics are not used on this machine)");
                return;
            }
            View decor = activity.getWindow().getDecorView();
            int w = decor.getWidth() > 0 ? decor.getWidth() : 1080, h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, o); }
            System.out.println("start: screen written to " + file);
        }
    }
}
