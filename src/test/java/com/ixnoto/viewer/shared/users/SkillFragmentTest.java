/*
 * Runs SkillFragment against the servers StubServers starts, in two steps. First one user adds a
 * skill from the setting list. Then a second user endorses it from the show list. After each step
 * the test reads u1's skill list back over REST. The card helper builds a fresh activity for each
 * step, and shownOnServer returns the raw list JSON. The two steps run in this order because the
 * show-list step expects the state the first step leaves.
 */
package com.ixnoto.viewer.shared.users;

import static testutil.OldAppSession.waitFor;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** View and endorse skills (older app): a skill I add shows on my profile, and another user's endorsement counts on it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class SkillFragmentTest {

    /**
     * The servers start once for the whole class, before any sign-in or REST read in the test.
     */
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The skill card named so, once the list shows it. */
    private static View card(String category, String userId, String name) {
        // Launches SkillFragment through FragmentStackActivity.makeIntent, so it gets its
        // arguments from makeArgs for the category and user as the app would build them; setup()
        // drives the activity to resumed.
        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class,
                        SkillFragment.class, SkillFragment.makeArgs(category, userId))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText adds matches into found on each call. The condition turns true as soon
        // as anything matched, so earlier empty tries leave nothing behind.
        waitFor("the skill " + name, () -> {
            list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Walks up from the matched text view to the direct child of the RecyclerView, which is
        // the whole card. The caller can then find that card's buttons by id.
        View view = found.get(0);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /**
     * Returns u1's skill list as UTF-8 text, so the test can search it as a string without parsing
     * JSON.
     */
    private static String shownOnServer() throws Exception {
        return new String(StubRest.get("/community/v2/skill/showList?queriedUserId=u1"), StandardCharsets.UTF_8);
    }

    @Test
    public void addedSkillShowsAndTakesAnEndorsement() throws Exception {
        // The first account adds the skill from the setting category of u1's skills.
        OldAppSession.signIn("86-13800000001", "secret1");
        card(SkillFragment.KEY_CATEGORY_SETTING_SKILL, "u1", "Landscape").findViewById(R.id.ib_skill_add).performClick();
        // A failed read is rethrown as the unchecked AssertionError, because the condition lambda
        // cannot throw a checked Exception.
        waitFor("the skill on my profile", () -> {
            try {
                return shownOnServer().contains("Landscape");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Signing in again switches the session, so the accept click below counts as the second
        // account endorsing u1's skill.
        OldAppSession.signIn("86-13800000002", "secret2");
        card(SkillFragment.KEY_CATEGORY_SHOW_SKILL, "u1", "Landscape").findViewById(R.id.ib_skill_accept).performClick();
        // Matching the exact JSON text with a count of 1 shows that exactly one endorsement was
        // recorded; the key is spelled as the server sends it.
        waitFor("the endorsement", () -> {
            try {
                return shownOnServer().contains("\"userSkillAgreeedCount\":1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
