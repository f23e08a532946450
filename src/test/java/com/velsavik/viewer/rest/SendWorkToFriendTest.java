/*
 * Two tests against the StubServers server. The first follows the second account and opens
 * SiteShareFragment, which starts a friend picker. The picker is built from that recorded intent,
 * its only row is clicked, and its result is handed back to the share activity with receiveResult,
 * since Robolectric does not pass results between activities it builds separately. A comment is
 * then typed and sent, the signed-in account switches to the receiver, and the conversation is
 * opened and its card clicked. The second test binds one friend cell twice to check that a person
 * without a nickname clears the earlier name.
 */
package com.velsavik.viewer.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.message.MessageSiteAdapter;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.sharesdk.SiteShareFragment;
import com.velsavik.viewer.shared.sharesdk.SiteShareUserAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/**
 * Send a work to a friend (older app, site share): the friend is picked from those I follow, the work arrives in our
 * conversation as a card with my words, and the card opens the work's own detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class SendWorkToFriendTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void sharedWorkReachesTheFriendAndOpensFromTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldAppSession.signIn("86-13800000001", "secret1");
        // Following the second account first makes it the one person the picker lists, which the
        // wait below expects with a count of exactly 1.
        StubRest.post("/community/doFollow.do", "followerId=u2&action=1&access_token=" + User.getAccessToken());

        Intent share = FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class, SiteShareFragment.class,
                SiteShareFragment.makeArgs("p4", "photo", StubServers.url() + "/img/p4.png", false));
        FragmentActivity sharing = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, share).setup().get();
        // The friend picker opens first and lists whom I follow.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, pick).setup().get();
        OldAppSession.waitFor("my friends", () -> picker.findViewById(R.id.recycler_view_rx) instanceof RecyclerView shown
                && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
        RecyclerView friends = picker.findViewById(R.id.recycler_view_rx);
        // Binds the picker's rows so the holder at position 0 exists to be clicked.
        ShadowLooper.idleMainLooper();
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a friend finishes the picker with a result; waiting for isFinishing makes sure
        // its result code and intent are set before they are passed on.
        OldAppSession.waitFor("the friend picked", picker::isFinishing);
        shadowOf(sharing).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((TextView) sharing.findViewById(R.id.et_comment)).setText("Look at this light");
        TextView send = sharing.findViewById(R.id.btn_site_message_send);
        assertEquals("Send", send.getText().toString());
        // Sending starts the conversation screen; the test checks that intent's class and takes it
        // off the queue, so later peeks see only new starts.
        send.performClick();
        OldAppSession.waitFor("our conversation", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MessageSiteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Switches to the receiving account so the conversation is read from its side, with u1 as
        // the other party.
        OldAppSession.signIn("86-13800000002", "secret2");
        Intent chat = new Intent(app, MessageSiteActivity.class)
                .putExtra(MessageSiteActivity.KEY_REST_BINDER, MessageSiteActivity.makeArgsPrivateLetter("u1", "Lin"));
        MessageSiteActivity mei = Robolectric.buildActivity(MessageSiteActivity.class, chat).setup().get();
        RecyclerView messages = mei.findViewById(R.id.recycler_view);
        List<Dialogue> shown = ((MessageSiteAdapter) messages.getAdapter()).getData();
        // Two entries are expected: the work card, carrying the work's title, at 0, and the typed
        // words at 1.
        OldAppSession.waitFor("the shared work", () -> shown.size() == 2);
        assertEquals("Window light", shown.get(0).getMessage().getBodyTitle());
        assertEquals("Look at this light", shown.get(1).getMessage().getSortMsg());

        // Scrolls to the card and runs the looper so its holder and photo view exist before the
        // click.
        messages.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        OldAppSession.waitFor("the work's detail", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusViewActivity.class.getName(), opened.getComponent().getClassName());
        // The extras are turned into text and searched for p4, so the check does not depend on
        // which key carries the work's id.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("p4"));
    }

    @Test
    public void reusedFriendCellShowsNoEarlierNameForAPersonWithoutOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldAppSession.signIn("86-13800000001", "secret1");
        StubRest.post("/community/doFollow.do", "followerId=u2&action=1&access_token=" + User.getAccessToken());
        Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                SiteShareFragment.class, SiteShareFragment.makeArgs("p4", "photo", StubServers.url() + "/img/p4.png", false))).setup();
        Activity picker = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        OldAppSession.waitFor("my friends", () -> picker.findViewById(R.id.recycler_view_rx) instanceof RecyclerView shown
                && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
        RecyclerView friends = picker.findViewById(R.id.recycler_view_rx);
        SiteShareUserAdapter adapter = (SiteShareUserAdapter) friends.getAdapter();
        // Row 0 is the recent header once we have talked (the other case of this class sends to Mei).
        int first = adapter.getItemViewType(0) == SiteShareUserAdapter.VIEW_TYPE_SITE_SHARE_NORMAL ? 0 : 1;
        // The cell is made by hand, not taken from the RecyclerView, so the very same holder can
        // be bound twice and its name view read after each bind.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(friends, SiteShareUserAdapter.VIEW_TYPE_SITE_SHARE_NORMAL);
        adapter.bindViewHolder(cell, first);
        TextView name = cell.itemView.findViewById(R.id.tv_nickname);
        assertEquals("Mei", name.getText().toString());

        // A new page whose person has no nickname reuses the cell.
        ArrayList<People> page = new ArrayList<>();
        page.add(new People());
        // Replaces the data with one People that has no nickname set; binding the same holder
        // again must show an empty name, not the one left from the first bind.
        adapter.bind(page);
        adapter.bindViewHolder(cell, first);
        assertEquals("", name.getText().toString());
    }
}
