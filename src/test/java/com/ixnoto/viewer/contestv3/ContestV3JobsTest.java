/*
 * Drives the older contest screens end to end under Robolectric against StubServers, signing in
 * through OldAppSession and checking results by reading server endpoints through StubRest. Screens
 * are not launched for real: each step takes the next started Intent from the application's shadow
 * and builds that activity with Robolectric. The order of starts therefore matters, and next
 * asserts the expected class. The helpers find fragments and lists inside an activity's fragment
 * managers and return null or -1 until they exist, while waitFor polls for them to appear. Cases
 * cover viewing and following a contest, entering works, quitting, invite codes, opening from a
 * winning work, and rebinding a prize card.
 */
package com.ixnoto.viewer.contestv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnoto.viewer.contestv3.upload.ContestV3SelectPhotoAdapter;
import com.ixnoto.viewer.contestv3.upload.ContestV3SelectPhotoFragment;
import com.ixnoto.viewer.contestv3.view.ContestV3PrizePhotoCardView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Contests (older app): view a contest (from a list, a link or a winning work), enter it with an invite code or an existing work, quit it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class ContestV3JobsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void contestShowsWorksByCategoryAndPeopleAndIsFollowed() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        ContestV3DetailActivity detail = openContest("c1");
        assertEquals(5, ((TabLayout) detail.findViewById(R.id.tablayout)).getTabCount());
        // Each category's list is found by data type and category id. count gives -1 until the
        // list exists, so the wait also covers the page loading.
        waitFor("the street works", () -> count(works(detail, "allWorks", "cc1")) == 1);
        waitFor("the portrait works", () -> count(works(detail, "allWorks", "cc2")) == 1);
        waitFor("the participants", () -> count(list(detail, ContestV3PeoplesFragment.class, R.id.rv)) == 2);

        // The follow item is clicked through the activity's shadow. The server's follow list for
        // the signed-in token must then contain c1.
        shadowOf(detail).clickMenuItem(R.id.menu_item_focus);
        waitFor("the follow on the server", () -> server("/contest/v4/data/myFollowContestList?access_token=" + User.getAccessToken()).contains("\"c1\""));
    }

    @Test
    public void existingWorkIsEnteredThroughCategoryAndUploadType() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        ContestV3DetailActivity detail = openContest("c5");
        // Submitting walks the chain: the category picker, the category at position 1, then the
        // upload type that takes an existing photo.
        detail.findViewById(R.id.button_submit_photo).performClick();
        ContestV3SelectCategoryActivity category = next(ContestV3SelectCategoryActivity.class);
        RecyclerView categories = category.findViewById(R.id.recycler_view);
        waitFor("the categories", () -> categories.findViewHolderForAdapterPosition(1) != null);
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_category).performClick();
        next(ContestV3SelectUploadTypeActivity.class).findViewById(R.id.btn_photo_old).performClick();

        // The photo picker is a fragment hosted in a HeadlessFragmentStackActivity, so it is
        // looked up in that activity's fragments.
        HeadlessFragmentStackActivity select = next(HeadlessFragmentStackActivity.class);
        ContestV3SelectPhotoFragment picker = fragment(select, ContestV3SelectPhotoFragment.class);
        RecyclerView mine = picker.getView().findViewById(R.id.recycler_view);
        // Lin's two photos, newest (p2) first; nobody else's works.
        waitFor("my works", () -> count(mine) == 2 && mine.findViewHolderForAdapterPosition(0) != null);
        View newest = mine.findViewHolderForAdapterPosition(0).itemView;
        touch(newest, newest.getWidth() - 50, newest.getHeight() - 50); // the check mark corner
        // One tap on the corner of the newest item leaves only p2 selected, as the adapter's id
        // list shows.
        assertEquals(Collections.singletonList("p2"), ((ContestV3SelectPhotoAdapter) mine.getAdapter()).getPhotoIds());
        ((Toolbar) picker.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_done, 0);
        // The picker activity finishing marks the submission as sent. The server's works for c5 in
        // category cc6 must then include p2.
        waitFor("the entry", select::isFinishing);
        assertTrue(server("/contest/v4/data/works?contestId=c5&contestCategoryId=cc6").contains("\"p2\""));
    }

    @Test
    public void entryLeftBeforeTheServerAnswersIsStillConfirmed() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        // Starts the picker directly with makeArgs for contest c5 and category cc6, skipping the
        // detail and category screens.
        HeadlessFragmentStackActivity.startInstance(RuntimeEnvironment.getApplication(), ContestV3SelectPhotoFragment.class,
                ContestV3SelectPhotoFragment.makeArgs("c5", "Water", "0", "cc6"));
        ActivityController<HeadlessFragmentStackActivity> select = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ContestV3SelectPhotoFragment picker = fragment(select.get(), ContestV3SelectPhotoFragment.class);
        RecyclerView mine = picker.getView().findViewById(R.id.recycler_view);
        waitFor("my work", () -> mine.findViewHolderForAdapterPosition(0) != null);
        View work = mine.findViewHolderForAdapterPosition(0).itemView;
        touch(work, work.getWidth() - 50, work.getHeight() - 50); // the check mark corner
        ((Toolbar) picker.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_done, 0);
        select.pause().stop().destroy(); // the user leaves at once
        // The case waits for the tupiancansaichenggong text as the latest toast, so the entry's
        // answer must still be handled after the activity is destroyed.
        String entered = RuntimeEnvironment.getApplication().getString(R.string.tupiancansaichenggong);
        waitFor("the entry confirmed", () -> entered.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myWorkQuitsTheContest() throws Exception {
        OldAppSession.signIn("86-13800000002", "secret2");
        ContestV3DetailActivity detail = openContest("c5");
        // The signed-in user already has one work in c5's myWorks list for cc6.
        waitFor("my entry", () -> count(works(detail, "myWorks", "cc6")) == 1);
        RecyclerView mine = works(detail, "myWorks", "cc6");
        // The page sits in the collapsing header's pager, which the test window leaves without height: lay the list out as a screen would.
        mine.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 320, 470);
        // A long press on the entry starts ContestV3QuitActivity for a result.
        mine.findViewHolderForAdapterPosition(0).itemView.performLongClick();

        // The result round trip is done by hand: the quit screen is built from the requested
        // Intent, its button is clicked, and its result Intent is handed back to the detail with
        // RESULT_OK.
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        ContestV3QuitActivity quit = Robolectric.buildActivity(ContestV3QuitActivity.class, ask.intent).setup().get();
        quit.findViewById(R.id.btn_contest_quit).performClick();
        shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(quit).getResultIntent());
        // After quitting, p5 leaves c5's works list and is listed again among the works that can
        // join c5.
        waitFor("the quit on the server", () -> !server("/contest/v4/data/works?contestId=c5").contains("\"p5\""));
        assertTrue("the work can be entered again", server("/contest/v4/data/joinable?contestId=c5&access_token=" + User.getAccessToken()).contains("\"p5\""));
    }

    @Test
    public void inviteCodeOpensAContestFromALinkToMyEntry() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        ContestV3DetailActivity detail = openContest("c2"); // by id alone, as a link opens it
        detail.findViewById(R.id.button_submit_photo).performClick();
        // Submitting without an entry first asks for an invite code through a screen started for a
        // result.
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        ContestV3InviteActivity invite = Robolectric.buildActivity(ContestV3InviteActivity.class, ask.intent).setup().get();
        ((EditText) invite.findViewById(R.id.et_input_invitecode)).setText("GUILD26");
        // GUILD26 is entered and OK is clicked. The invite screen finishing means the code was
        // accepted, and its result is then returned to the detail.
        invite.findViewById(R.id.btn_ok).performClick();
        waitFor("the accepted code", invite::isFinishing);
        shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        // The reloaded contest has me in: submitting now goes on to the categories.
        waitFor("the categories", () -> {
            // Each poll either finds the category picker started, or takes the invite request the
            // detail made and clicks submit again. The loop keeps trying until the reloaded
            // contest counts the user as entered.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && ContestV3SelectCategoryActivity.class.getName().equals(next.getComponent().getClassName())) return true;
            shadowOf(detail).getNextStartedActivityForResult(); // the invite screen again, while the reload is on its way
            detail.findViewById(R.id.button_submit_photo).performClick();
            return false;
        });
    }

    @Test
    public void winningWorkOpensItsContestOnThePrizes() {
        ContestV3 contest = new ContestV3();
        // Only the id is set on the contest, so the detail has to load everything else itself.
        contest.setId("c1");
        Activity photo = Robolectric.buildActivity(Activity.class).setup().get();
        ContestV3DetailActivity.startInstance(photo, contest, true, false); // as a winning photo's detail opens it
        // The lifecycle is stepped by hand up to resume but not visible, so the screen is not
        // drawn until the tabs exist.
        ActivityController<ContestV3DetailActivity> screen = Robolectric.buildActivity(ContestV3DetailActivity.class,
                shadowOf(photo).getNextStartedActivity()).create().start().postCreate(null).resume();
        // The detail answers before the screen is first drawn: the pager asks for the prizes page first.
        waitFor("the contest's tabs", () -> ((TabLayout) screen.get().findViewById(R.id.tablayout)).getTabCount() > 0);
        ContestV3DetailActivity detail = screen.visible().get();
        // The pager's current page after opening this way is index 4, the prizes page.
        assertEquals(4, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
        waitFor("the prizes page", () -> list(detail, ContestV3PrizeFragment.class, R.id.rv) != null);
    }

    @Test
    public void prizeCardReusedForAnArticleWithoutDescriptionShowsNoEarlierText() {
        // The same card is bound twice. The second article's empty description must replace the
        // first one's text rather than leave it showing.
        ContestV3PrizePhotoCardView card = new ContestV3PrizePhotoCardView(Robolectric.buildActivity(Activity.class).setup().get());
        card.bind(article("Harbour at dawn", "Boats leave before sunrise"), 0);
        card.bind(article("Old town", ""), 1); // the list scrolls and the card shows the next prize
        assertEquals("Old town", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.tv_description)).getText().toString());
    }

    private static Resource article(String title, String description) {
        Resource article = new Resource();
        article.setResourceType(3);
        article.setTitle(title);
        article.setDescription(description);
        return article;
    }

    private static ContestV3DetailActivity openContest(String id) {
        // Opens the detail by id alone, builds it from the next started Intent, and takes tabs
        // appearing as the sign that the contest has loaded.
        ContestV3DetailActivity.startInstance(RuntimeEnvironment.getApplication(), id);
        ContestV3DetailActivity detail = next(ContestV3DetailActivity.class);
        waitFor("the contest's tabs", () -> ((TabLayout) detail.findViewById(R.id.tablayout)).getTabCount() > 0);
        return detail;
    }

    private static <T extends Activity> T next(Class<T> type) {
        // The started activity's class is asserted before building it, so an unexpected screen
        // fails with both class names. setup brings the activity to resumed and visible.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The works list of the contest page of that data type and category, or null before it exists. */
    private static RecyclerView works(FragmentActivity detail, String dataType, String categoryId) {
        // Pages are ContestV3WorksFragment instances matched on their KEY_DATATYPE argument. Their
        // child fragments are matched on the category id argument and must have a view, so a page
        // not yet created gives null.
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof ContestV3WorksFragment) || !dataType.equals(page.getArguments().getString(ContestV3WorksPhotosFragment.KEY_DATATYPE))) continue;
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f.getView() != null && categoryId.equals(f.getArguments().getString(ContestV3WorksPhotosFragment.KEY_CONTEST_CATEGORY_ID))) {
                    return f.getView().findViewById(R.id.recycler_view);
                }
            }
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        Fragment f = fragment(activity, type);
        // Gives null while the fragment or its view is missing, so callers can poll with it.
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only the activity's top-level fragments, not child fragment managers, and
        // returns the first instance of the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static int count(RecyclerView list) {
        // -1 marks a list that is not ready, so it never equals an expected count.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void touch(View view, float x, float y) {
        // A down and an up at the same point and time make a tap that goes through the view's own
        // touch handling. Unlike performClick, this lets a test hit a sub-area such as a corner.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String server(String path) {
        try {
            // StubRest.get returns the raw body, decoded as UTF-8.
            return new String(StubRest.get(path), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so callers inside waitFor lambdas need not
            // handle checked exceptions.
            throw new AssertionError(e);
        }
    }
}
