/*
 * Robolectric test that reposts group photo g1 with a quick comment and checks both the screen and
 * the stub server. It signs in, captures the detail screen's launch intent from a plain host
 * activity and builds the detail activity from it. It then opens the repost dialog fragment, picks
 * the first quick comment and taps done. Finally it checks the on-screen repost and comment
 * counts, then reads the reposters and the comment thread back from the stub server through
 * StubRest. The stub servers run once for the whole class, started before the test and stopped
 * after it.
 */
package com.velsavik.viewer.shared.transpond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Repost a work with a quick comment (older app): the repost and its comment reach the server and the detail's counts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class TranspondDialogFragmentTest {

    /**
     * The stub servers are shared by every test in the class and must be up before any screen
     * makes a request.
     */
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void repostWithQuickCommentCounts() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // A bare activity serves only as the launch context: Robolectric records the intent that
        // startInstance sends instead of opening the screen, so the intent can be taken back
        // through the activity's shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPhotoDetailActivity.startInstance(list, "g1");
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Building from the recorded intent gives the detail activity the same extras that
        // startInstance put on it.
        GroupPhotoDetailActivity activity = Robolectric.buildActivity(GroupPhotoDetailActivity.class, intent).setup().get();
        TextView reposts = activity.findViewById(R.id.tv_transpond);
        TextView comments = activity.findViewById(R.id.tv_comment);
        RecyclerView photos = activity.findViewById(R.id.recycler_view);
        waitFor("the group photo", () -> photos.getAdapter().getItemCount() == 3);
        // The repost count must start at "0" so that a later "1" proves exactly one repost; the
        // comment count is kept as text and must parse as an integer further down.
        assertEquals("0", reposts.getText().toString());
        String commentsBefore = comments.getText().toString();

        activity.findViewById(R.id.ll_transpond).performClick();
        // The fragment shows up in the manager before its dialog exists, so the wait needs both
        // conditions; otherwise getDialog() below could return null.
        waitFor("the repost dialog", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TranspondDialogFragment && ((TranspondDialogFragment) f).getDialog() != null));
        // The dialog's views live in their own window, so they are looked up from its decor view
        // rather than from the activity.
        View dialog = ((TranspondDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TranspondDialogFragment).findFirst().get()).getDialog().getWindow().getDecorView();
        RecyclerView quick = dialog.findViewById(R.id.recycler_view);
        // The wait needs a bound view holder at position 0, not just a non-zero count, because the
        // click needs a real row view.
        waitFor("the quick comments", () -> quick.getAdapter().getItemCount() > 0 && quick.findViewHolderForAdapterPosition(0) != null);
        quick.findViewHolderForAdapterPosition(0).itemView.performClick();
        String comment = ((EditText) dialog.findViewById(R.id.et_comment)).getText().toString();
        // Tapping a quick comment must fill the edit box; the text is the assertion message, so a
        // failure shows what was there.
        assertTrue(comment, !comment.isEmpty());
        dialog.findViewById(R.id.tv_done).performClick();

        waitFor("the repost on screen", () -> "1".contentEquals(reposts.getText()));
        // The comment count must grow by exactly one, for example from "4" to "5".
        assertEquals(String.valueOf(Integer.parseInt(commentsBefore) + 1), comments.getText().toString());
        // The reposters array is turned into JSON text and searched for the quoted id, so a longer
        // id such as "u12" cannot match "u1".
        String reposters = JsonParser.parseString(new String(StubRest.get("/community/v2/ots/users?resourceId=g1"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("data").toString();
        assertTrue(reposters, reposters.contains("\"u1\""));
        String thread = new String(StubRest.get("/community/comment/list?resId=g1"), StandardCharsets.UTF_8);
        // The thread must hold the exact text that the quick comment put in the box.
        assertTrue(thread, thread.contains(comment));
    }
}
