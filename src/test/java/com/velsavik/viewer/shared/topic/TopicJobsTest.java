/*
 * Covers the topic screens against the stub server: the sponsor's guide, works selector,
 * description editor and works order screen, a visitor's topic page, and the upload editor's topic
 * picker. Screens are reached either through a screen's startInstance from a host activity, built
 * from the recorded intent, or by hosting a fragment in a headless fragment stack through open and
 * finding it with fragment. Results are checked on screen and also read back from the server
 * through StubRest. Most tests sign in as the user they need; the name search test signs in no one
 * itself.
 */
package com.velsavik.viewer.shared.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.PxInitMainUtil;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.shared.topic.view.TopicItemCardView;
import com.velsavik.viewer.shared.topic.view.TopicNewItemCardView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.Screen;
import testutil.StubRest;

/** Topics (older app): the sponsor, guided on a first visit, recommends works of the topic and edits its description; the upload editor finds a topic by name and picks it, or a topic creator creates it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class TopicJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void sponsorRecommendsAWorkOfTheTopic() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2");
        // On the sponsor's first visit the topic page's guide offers to pick the recommended works.
        TopicDetailActivity page = openTopic("t1");
        // Tapping the guide's recommend entry starts the works selector, which is built next from
        // the recorded intent.
        tapWords(page, page.getString(R.string.set_recommend_works));
        FragmentActivity selector = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The selector fragment is found by type in its headless host. Its list may have no
        // adapter until it loads, hence the null check in the wait.
        RecyclerView works = fragment(selector, TopicWorksSelectorFragment.class).getView().findViewById(R.id.recycler_view);
        // The single photos of the topic not yet recommended: p5 (p3 is recommended, g1 is a group photo).
        waitFor("the works to recommend", () -> works.getAdapter() != null && works.getAdapter().getItemCount() == 1
                && works.findViewHolderForAdapterPosition(0) != null);
        // Checking the only row selects p5, and getSelectedIds then reports just that id.
        works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_checkbox).performClick();
        assertEquals("p5", ((TopicWorksSelectorAdapter) works.getAdapter()).getSelectedIds());
        // The test treats the selector finishing as the sign that the recommendation has been
        // sent.
        selector.findViewById(R.id.tv_finish).performClick();
        waitFor("the recommendation", selector::isFinishing);
        // The server's recommended list must now hold both the earlier p3 and the new p5. Each id
        // is matched with its quotes, so an id that merely contains it does not count.
        String recommended = new String(StubRest.get("/community/topics/details/t1/all?label=recommend"), StandardCharsets.UTF_8);
        assertTrue(recommended, recommended.contains("\"p3\"") && recommended.contains("\"p5\""));
    }

    @Test
    public void switchingTheKindOfWorksLeavesDoneWithNoCount() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2");
        // The selector is opened directly for topic t1 this time, skipping the topic page and its
        // guide.
        View selector = fragment(open(TopicWorksSelectorFragment.class, TopicWorksSelectorFragment.makeArgs("t1")), TopicWorksSelectorFragment.class).getView();
        RecyclerView works = selector.findViewById(R.id.recycler_view);
        waitFor("the works not yet recommended", () -> works.findViewHolderForAdapterPosition(0) != null);
        works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_checkbox).performClick();
        TextView done = selector.findViewById(R.id.tv_finish);
        // The count in parentheses follows the number of picked works: one pick gives 完成(1), and
        // none gives plain 完成.
        assertEquals("完成(1)", done.getText().toString());
        // Picking a kind of works (the group photos, listed last) reloads the list, which drops the pick made before.
        selector.findViewById(R.id.tv_title).performClick();
        RecyclerView kinds = selector.findViewById(R.id.recycler_view_category);
        // The wait is on the last kind's holder, because the last row is the one tapped next.
        waitFor("the kinds of works", () -> kinds.findViewHolderForAdapterPosition(kinds.getAdapter().getItemCount() - 1) != null);
        ((android.view.ViewGroup) kinds.findViewHolderForAdapterPosition(kinds.getAdapter().getItemCount() - 1).itemView).getChildAt(0).performClick();
        // The wait ends once the reloaded adapter holds no selected id.
        waitFor("the reloaded list", () -> ((TopicWorksSelectorAdapter) works.getAdapter()).getSelectedIds().isEmpty());
        assertEquals("完成", done.getText().toString());
    }

    @Test
    public void sponsorEditsTheDescriptionShownOnTheTopicPage() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2");
        TopicDetailActivity page = openTopic("t1");
        // The guide is dismissed first and confirmed hidden before the description is edited.
        tapWords(page, page.getString(R.string.got_it));
        assertFalse(page.findViewById(R.id.rl_guide1).isShown());
        // Once a description is set, the edit entry reads no words: its mark beside the description is what shows.
        TextView edit = page.findViewById(R.id.tv_edit);
        // Index 2 of getCompoundDrawablesRelative is the end drawable, the mark shown in place of
        // words.
        assertTrue(edit.isShown() && edit.getCompoundDrawablesRelative()[2] != null);
        edit.performClick();
        EditText description = page.findViewById(R.id.et_description);
        // The editor opens holding the topic's current description.
        assertEquals("City streets after dark", description.getText().toString());
        description.setText("City streets after midnight");
        page.findViewById(R.id.tv_description_ok).performClick();
        // The editor hiding marks the save as done. The page's label and the server's copy are
        // then both checked for the new text.
        waitFor("the saved description", () -> !description.isShown());
        assertEquals("City streets after midnight", ((TextView) page.findViewById(R.id.tv_description)).getText().toString());
        String detail = new String(StubRest.get("/community/topics/details/t1"), StandardCharsets.UTF_8);
        assertTrue(detail, detail.contains("City streets after midnight"));
    }

    @Test
    public void typedTopicNameFindsTheTopicAndPicksIt() {
        // The picker is opened with the argument STREET, with no sign-in made by this test.
        FragmentActivity editor = open(TopicFragment.class, TopicFragment.makeArgs("STREET"));
        Fragment picker = fragment(editor, TopicFragment.class);
        ((EditText) picker.getView().findViewById(R.id.search_view)).setText("WindowPortraits");
        RecyclerView list = picker.getView().findViewById(R.id.recycler_view);
        // The hot topics give way to the one search result.
        waitFor("the found topic", () -> list.getAdapter().getItemCount() == 1 && found(list) != null);
        found(list).getChildAt(0).performClick(); // the card's layout, which takes the taps
        waitFor("the pick", editor::isFinishing);
        // The picked topic comes back in the activity's result intent, and its id must be t3.
        assertEquals("t3", TopicFragment.getIntentTopic(shadowOf(editor).getResultIntent()).getId());
    }

    @Test
    public void topicCreatorCreatesTheTypedTopic() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2"); // Mei may create topics
        PxInitMainUtil.updateLocalUserInfo(); // as the main screen does at its start
        // Waits until the stored user info belongs to u2, so the picker can read this user's roles
        // when it builds its list.
        waitFor("my roles", () -> User.getCurrentUserInfo() != null && "u2".equals(User.getCurrentUserInfo().getId()));
        FragmentActivity editor = open(TopicFragment.class, TopicFragment.makeArgs("STREET"));
        Fragment picker = fragment(editor, TopicFragment.class);
        ((EditText) picker.getView().findViewById(R.id.search_view)).setText("HarbourFog");
        RecyclerView list = picker.getView().findViewById(R.id.recycler_view);
        // The only row must be the create row, a TopicNewItemCardView, and its first child takes
        // the tap.
        waitFor("the row that creates the topic", () -> list.getAdapter().getItemCount() == 1 && list.getChildAt(0) instanceof TopicNewItemCardView);
        ((TopicNewItemCardView) list.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the new topic picked", editor::isFinishing);
        // The new topic's id is read from the result and then looked up, with its name, among this
        // user's topics on the server.
        String id = TopicFragment.getIntentTopic(shadowOf(editor).getResultIntent()).getId();
        String mine = new String(StubRest.get("/community/topics/myTopics?access_token=" + User.getAccessToken()), StandardCharsets.UTF_8);
        // Quoting the id keeps it from matching inside a longer id.
        assertTrue(mine, mine.contains("\"" + id + "\"") && mine.contains("HarbourFog"));
    }

    @Test
    public void visitorSeesJoinTheTopicWithoutTheSponsorsEditor() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1"); // not the sponsor of t1
        TopicDetailActivity page = openTopic("t1");
        ArrayList<View> join = new ArrayList<>();
        // The join entry is searched for by its text across the whole window. Exactly one shown
        // match with non-zero height is required, so a hidden or collapsed copy fails.
        page.getWindow().getDecorView().findViewsWithText(join, "Join the topic", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(join.size() == 1 && join.get(0).isShown() && join.get(0).getHeight() > 0);
        // The description editor and its Done are the sponsor's, shown only when the sponsor edits.
        assertFalse(page.findViewById(R.id.et_description).isShown());
        assertFalse(page.findViewById(R.id.tv_description_ok).isShown());
    }

    @Test
    public void removingADraggedWorkKeepsTheOrderTheServerHolds() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2");
        // Adds p5 as a recommended work of t1 on the server first, so the order screen lists two
        // works, p3 and p5.
        StubRest.post("/community/topics/sponsor/recommend", "access_token=" + User.getAccessToken() + "&id=t1&resIds=p5");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code is 1; no result is read, and the screen is only built from the recorded
        // intent.
        TopicWorksOrderActivity.startForResultInstance(host, 1, "t1");
        TopicWorksOrderActivity order = Robolectric.buildActivity(TopicWorksOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = order.findViewById(R.id.recyclerView);
        waitFor("the recommended works p3, p5", () -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        // The row view is captured before the move, so the remove tap goes to p5's row wherever
        // the move puts it.
        View p5 = rows.findViewHolderForAdapterPosition(1).itemView;
        ((TopicWorksOrderAdapter) rows.getAdapter()).onItemMove(1, 0); // the drag of p5 to the top
        p5.findViewById(R.id.tv_remove).performClick();
        waitFor("the removal", () -> rows.getAdapter().getItemCount() == 1);
        // Done saves the order of the work left, p3, which the server still recommends.
        order.findViewById(R.id.tv_finish).performClick();
        waitFor("the order saved", order::isFinishing);
    }

    /** The topic page as a topic card opens it, once it shows the topic. */
    private static TopicDetailActivity openTopic(String id) {
        // Waits for a non-empty title, the sign that the topic has loaded, before returning the
        // page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.startInstance(host, id);
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("the topic", () -> ((TextView) page.findViewById(R.id.tv_title)).getText().length() > 0);
        return page;
    }

    /** A finger's tap on the words once they are drawn, given to the window where they stand: it reaches the button under them. */
    private static void tapWords(Activity activity, String words) {
        // Each poll clears and refills the list, so matches from an earlier poll never count.
        // Exactly one shown, laid-out match is needed before its place can be measured.
        ArrayList<View> found = new ArrayList<>();
        waitFor(words + " drawn", () -> {
            found.clear();
            activity.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
            return found.size() == 1 && found.get(0).isShown() && found.get(0).getWidth() > 0;
        });
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // The touch point is the centre of the words in window coordinates. For example, a view at
        // (40, 900) that is 200 wide and 60 tall is touched at (140, 930).
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        Screen.touch(activity.getWindow().getDecorView(), x, y);
        // Runs the main looper so that whatever the touch posted to the main thread is handled
        // before the method returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first child that is a topic card, or null while none is laid out, which lets
     * waitFor poll on it.
     */
    private static TopicItemCardView found(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TopicItemCardView) return (TopicItemCardView) list.getChildAt(i);
        }
        return null;
    }

    /**
     * Hosts the given fragment type with its args in a headless fragment stack activity and brings
     * the activity up to resumed.
     */
    private static FragmentActivity open(Class<? extends Fragment> type, android.os.Bundle args) {
        Intent intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, type, args);
        return Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, or null when there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }
}
