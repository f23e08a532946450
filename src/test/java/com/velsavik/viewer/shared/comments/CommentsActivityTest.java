/*
 * Tests the comment screen. open() starts CommentsActivity the way a photo's detail screen does
 * and waits for the first, empty load. One test posts a comment through the input and checks the
 * list, the title's count text and the cleared input. Another likes a comment from a second
 * account through StubRest, then follows that liker from the likers dialog and waits for the
 * follower text to change. A third submits without signing in and expects the login screen, with
 * the text kept and nothing listed.
 */
package com.velsavik.viewer.shared.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.users.CommentLikeedsFragment;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.loginregister.LoginRegisterActivity;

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

/** Comment on a work (older app): CommentsActivity posts a comment on a photo and the reloaded list and count show it; the likers of a comment can be followed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class CommentsActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** A photo's comments as its detail screen opens them, once the (empty) list has loaded. */
    private static CommentsActivity open(String photoId, String uploaderId) {
        // A plain activity stands in for the detail screen, so the intent startInstance issues is
        // recorded on its shadow and can be replayed.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        CommentsActivity.startInstance(detail, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_FOCUSVIEW_IMAGE, photoId, uploaderId, 0));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // Waits for the title to show the zero-count text. Callers therefore need a photo with no
        // comments, and they start after the first load has finished.
        waitFor("the empty comment list", () -> "0条评论".equals(title.getText().toString()));
        return activity;
    }

    @Test
    public void postedCommentAppearsInTheListWithTheNewCount() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        CommentsActivity activity = open("p3", "u2");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView title = activity.findViewById(R.id.tv_title);

        ((EditText) activity.findViewById(R.id.et_comment)).setText("Great light");
        activity.findViewById(R.id.btn_submit).performClick();

        waitFor("the reloaded list", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("1条评论", title.getText().toString());
        // After a successful post the input is emptied, while the reloaded list and title show the
        // new comment.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void followingSomeoneWhoLikedMyCommentShowsTheirNewFollowerCount() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        CommentsActivity activity = open("p2", "u1");
        // The comment is added and liked straight through the stub server, switching to account 5
        // for the like and back afterwards. The open screen never reloads, so the test works only
        // through the likers dialog.
        String comment = StubRest.post("/community/comment/add", "access_token=" + User.getAccessToken() + "&resId=p2&message=Calm")
                .getAsJsonObject("comment").get("id").getAsString();
        OldAppSession.signIn("86-13800000005", "secret5");
        StubRest.post("/community/comment/like", "access_token=" + User.getAccessToken() + "&commentId=" + comment);
        OldAppSession.signIn("86-13800000001", "secret1");

        CommentLikeedsFragment likers = CommentLikeedsFragment.newInstance(comment); // as the comment's menu opens it
        likers.show(activity.getSupportFragmentManager(), null);
        // The view appears only once the dialog is shown, and row 0 is bound only after the likers
        // have loaded, so both are checked.
        waitFor("the liker", () -> likers.getView() != null
                && ((RecyclerView) likers.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0) != null);
        View row = ((RecyclerView) likers.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        TextView followers = row.findViewById(R.id.textview_followers);
        // The follower text is compared as a whole string, so any change to its wording fails here
        // as well as a wrong count.
        assertEquals("0位粉丝", followers.getText().toString());
        row.findViewById(R.id.button_follow).performClick();
        waitFor("the follower counted", () -> "1名粉丝".equals(followers.getText().toString()));
    }

    @Test
    public void signedOutSubmitOpensLoginAndSendsNothing() {
        // No signIn is called in this test, and the submit is expected to be diverted to login.
        CommentsActivity activity = open("p4", "u3");
        EditText input = activity.findViewById(R.id.et_comment);
        input.setText("Hello");
        activity.findViewById(R.id.btn_submit).performClick();

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The typed text stays in the input and the list stays empty, which shows nothing was
        // posted.
        assertEquals("Hello", input.getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
