/*
 * End-to-end test of interaction notices against stub servers. Signed in as Mei, it uses REST
 * calls to follow u1 and to comment on p1. It then signs in as Lin and opens
 * PrivateLetterFragment, which should list one follow row and one comment row, each with one
 * unread notice. Clicking the comment row must mark its notice read on the server and start
 * another activity. The test runs that activity's intent, finds MessageCategoryFragment in it, and
 * reads every text in the notice row through `texts`. It also checks that the empty-state view is
 * not shown beside the notice.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Interaction notices (Messages ▸ MessageCategoryFragment): a follow and a comment show as notice rows; opening one reads it and shows its notice, without the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MessageCategoryFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Only top-level fragments are searched; if no fragment of the type is present, the test fails
     * with an AssertionError.
     */
    private static <F extends Fragment> F open(Class<F> type, android.content.Intent intent) {
        HeadlessFragmentStackActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Walks the tree depth-first, appending each TextView's text in child order; a TextView is not
     * a ViewGroup, so at most one branch applies.
     */
    private static void texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    /**
     * Takes a raw token and adds the `access_token=` prefix itself, which is why `lin` below holds
     * the bare token.
     */
    private static int unread(String token) throws IOException {
        return StubRest.post("/chat/v4/userDialogue/getUserUnreadTotal", "access_token=" + token).get("unreadTotal").getAsInt();
    }

    @Test
    public void commentNoticeOpensAndIsRead() throws IOException {
        OldAppSession.signIn("86-13800000002", "secret2");
        String mei = "access_token=" + User.getAccessToken();
        // A follow and a comment from Mei give Lin one notice of each kind, the two rows asserted
        // below.
        StubRest.post("/community/doFollow.do", mei + "&followerId=u1&action=1");
        StubRest.post("/community/comment/add", mei + "&resId=p1&message=Lovely+light");
        OldAppSession.signIn("86-13800000001", "secret1");
        String lin = User.getAccessToken();
        Application app = RuntimeEnvironment.getApplication();

        PrivateLetterFragment letters = open(PrivateLetterFragment.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                PrivateLetterFragment.class, PrivateLetterFragment.makeArgs(PrivateLetterFragment.KEY_FROM_PRIVATE_LETTER_NORMAL, 0, "Messages")));
        RecyclerView rows = letters.requireView().findViewById(R.id.recycler_view_rx);
        PrivateLetterAdapter adapter = (PrivateLetterAdapter) rows.getAdapter();
        OldAppSession.waitFor("the notice rows", () -> adapter.getMessages().size() == 2);
        List<String> kinds = new ArrayList<>();
        for (Message m : adapter.getMessages()) kinds.add(m.getSenderType() + ":" + m.getUnreadTotal());
        // Each row renders as senderType:unreadTotal, so this checks both the order (follow, then
        // comment) and a count of 1 in each row.
        assertEquals("[follow:1, comment:1]", kinds.toString());
        // The total is 1 + 1, summed over the two rows.
        assertEquals(2, unread(lin));

        // Running pending main-looper work lets the RecyclerView bind its holders, so the lookup
        // at position 1 is not null.
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_layout).performClick();
        OldAppSession.waitFor("the comment notices read", () -> {
            try {
                // Going from 2 to 1 shows that only the comment notice was read and the follow
                // notice is still unread.
                return unread(lin) == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });

        // This consumes the intent the row click started; the activity it names hosts the comment
        // notices.
        MessageCategoryFragment comments = open(MessageCategoryFragment.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = comments.requireView().findViewById(R.id.recycler_view_rx);
        OldAppSession.waitFor("the comment notice", () -> list.getAdapter().getItemCount() == 1);
        // Idling again binds the newly loaded row before its holder is read.
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        texts(list.findViewHolderForAdapterPosition(0).itemView, shown);
        assertTrue(shown.toString(), shown.toString().contains("Lovely light"));
        assertTrue(shown.toString(), shown.toString().contains("Mei"));
        // `isShown` is false when the view or any of its ancestors is not visible.
        assertFalse("the empty state beside the notice", comments.requireView().findViewById(R.id.tv_empty_text).isShown());
    }
}
