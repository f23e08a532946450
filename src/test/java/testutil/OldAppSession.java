package testutil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavik.core.rest.Credentials;
import com.velsavik.sdk.models.user.User;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** For the older app's job tests: a seed user signed in on the REST stand-in, a bounded main-looper wait, and what a user taps. */
public final class OldAppSession {
    private OldAppSession() {}

    /** Signs in as the old login screen does (POST /user/v2/tologin) and stores the session where the older code reads it. */
    public static void signIn(String contact, String password) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(Credentials.pxUrl() + "/user/v2/tologin").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "userName=" + URLEncoder.encode(contact, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer;
        try (InputStream in = conn.getInputStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        User.setAccessToken(answer.get("access_token").getAsString());
        User.setCurrentUserId(answer.get("userId").getAsString());
    }

    /**
     * u3, an editor, invites a work of Mei's (u2) for licensing ({@code form}: the invitePic parameters, resId and so on);
     * then Mei is signed in, and her invitation's draft box id is returned.
     */
    public static String inviteMei(String form) throws IOException {
        signIn("86-13800000003", "secret3");
        StubRest.post("/community/sign/back/invite/invitePic", form + "&access_token=" + User.getAccessToken());
        signIn("86-13800000002", "secret2");
        String drafts = new String(StubRest.get("/community/sign/invite/draft/list?access_token=" + User.getAccessToken()), StandardCharsets.UTF_8);
        return JsonParser.parseString(drafts).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Drives the main looper (REST answers arrive on it) until {@code done}, for at most 30 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a view reading {@code word} is on screen under {@code root}. */
    public static boolean shows(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** Whether {@code view} stands whole, top to bottom, in its window: no edge of the window or of a parent cuts it. */
    public static boolean wholeInWindow(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /**
     * The row or button that reads {@code word}, as a user finds it once the window has laid it out (on a frame): drawn,
     * with a size. A word standing in a row the code listens on gives that row.
     */
    public static View shown(Activity activity, String word) {
        View[] row = new View[1];
        waitFor(word + " drawn", () -> {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) return false;
            row[0] = found.get(0);
            while (!row[0].isClickable() && row[0].getParent() instanceof View) row[0] = (View) row[0].getParent();
            return row[0].isShown() && row[0].getWidth() > 0 && row[0].getHeight() > 0;
        });
        return row[0];
    }
}
