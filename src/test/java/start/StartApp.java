package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the app as Android would, under Robolectric. The server stand-ins of stubs/
 * come up on 127.0.0.1 first, then the Application of the manifest (Robolectric creates it), then the launcher
 * activity, or the activity of the manifest that the system property start.activity names (build/start's argument);
 * the network is on Wi-Fi. Activities that the app starts are started in turn, the main looper is driven for a few
 * seconds, and the activity shown and the texts on its screen are printed (and a PNG written where native graphics
 * exist).
 * Not a test: surefire leaves it out unless it is asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Runs before Robolectric creates the Application, which reads the servers' address. */
    @BeforeClass
    public static void servers() {
        System.out.println("start: servers at " + StartSupport.startServers());
    }

    @Test
    public void start() throws Exception {
        // Frames only as the looper's clock moves: an endless animation (the loading spinner) would otherwise never idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        StartSupport.onWifi(app);
        String activity = System.getProperty("start.activity", "");
        Intent launch = activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : StartSupport.activityOfManifest(app, activity);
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

        /** The network as a phone on Wi-Fi reports it: connected, with internet, to whoever asks or listens. */
        public static void onWifi(Application app) {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
            for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), wifi);
            }
        }

        /** An explicit intent for an activity of the manifest, as {@code am start -n} takes it: {@code [package/]class}. */
        public static Intent activityOfManifest(Application app, String name) {
            int slash = name.indexOf('/');
            String pkg = slash < 0 ? app.getPackageName() : name.substring(0, slash);
            String cls = name.substring(slash + 1);
            ComponentName component = new ComponentName(pkg, cls.startsWith(".") ? pkg + cls : cls);
            try {
                app.getPackageManager().getActivityInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError("not an activity of the manifest: " + name);
            }
            return new Intent().setComponent(component);
        }

        /** Starts the activity of {@code intent}, then every activity the app starts, for {@code seconds}. */
        public static Activity runFrom(Intent intent, long seconds) throws Exception {
            Activity shown = null;
            List<ActivityController<? extends Activity>> started = new ArrayList<>();
            Intent next = intent;
            long end = System.currentTimeMillis() + seconds * 1000;
            while (true) {
                if (next != null && next.getComponent() == null) {
                    System.out.println("start: intent for another app, not followed: " + next);
                    next = null;
                }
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
                if (shown != null) acceptDialogs(shown);
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication())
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
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return shown;
        }

        /**
         * The user's part: what a first start asks is accepted by the text of its accept button (the privacy consent,
         * the older code's terms), and the older code's guide is left by its enter button.
         */
        private static void acceptDialogs(Activity activity) {
            View enter = activity.findViewById(activity.getResources().getIdentifier("enter_button", "id", activity.getPackageName()));
            if (enter != null && enter.isShown() && enter.performClick()) System.out.println("start: tapped the guide's enter button");
            if (!(activity instanceof androidx.fragment.app.FragmentActivity)) return;
            for (String name : new String[] {"cnapp_checkpoint_networkservice_popup_confirm", "agree"}) {
                int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
                if (id == 0) continue;
                String accept = activity.getString(id);
                for (androidx.fragment.app.Fragment f
                        : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (!(f instanceof androidx.fragment.app.DialogFragment)) continue;
                    android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) f).getDialog();
                    if (dialog == null || dialog.getWindow() == null || !dialog.isShowing()) continue;
                    List<String> texts = texts(dialog.getWindow().getDecorView());
                    if (click(dialog.getWindow().getDecorView(), accept)) {
                        System.out.println("start: dialog " + f.getClass().getName() + " " + texts + ": clicked \"" + accept + "\"");
                    }
                }
            }
        }

        private static boolean click(View v, String text) {
            if (v instanceof ViewRootForTest) {
                if (click(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text)) return true;
            } else if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
                return v.performClick();
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) if (click(g.getChildAt(i), text)) return true;
            }
            return false;
        }

        private static boolean click(SemanticsNode node, String text) {
            var config = node.getConfig();
            if (config.contains(SemanticsProperties.INSTANCE.getText())) {
                for (Object t : config.get(SemanticsProperties.INSTANCE.getText())) {
                    if (!text.equals(t.toString())) continue;
                    for (SemanticsNode n = node; n != null; n = n.getParent()) {
                        if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                            AccessibilityAction<?> click = n.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                            ((kotlin.jvm.functions.Function0<?>) click.getAction()).invoke();
                            return true;
                        }
                    }
                }
            }
            for (SemanticsNode child : node.getChildren()) if (click(child, text)) return true;
            return false;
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
