package com.velsavik.viewer.tribev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2IndexData;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.shared.people.PeopleFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/**
 * Administer a tribe (older app): from the tribe page the leader opens its management, publishes the tribe's new gallery from the
 * wonderful-groups tab, and it shows on the tribe page; its wonderful-groups tab lists the groups, its recommended-photographers tab
 * lists the tribe's recommended photographers, and a tribe's recommended photographers are listed; its works tab shows the range its works span, as "<from> to <to>".
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class TribeManagementFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void thePublishedTribeGalleryShowsOnTheTribePage() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        String json = "{\"title\":\"This week\",\"privacy\":0,\"addIds\":\"p1,p4\"}";
        JsonObject created = StubRest.post("/community/set/add",
                "access_token=" + User.getAccessToken() + "&tribeId=t2&jsonData=" + URLEncoder.encode(json, "UTF-8"));
        String setId = created.getAsJsonObject("data").get("id").getAsString();
        assertEquals("an unpublished gallery stays off the page", List.of(), tribeSets());

        // Galleries are published from the wonderful-groups tab.
        HeadlessFragmentStackActivity activity = openManagement();
        View publish = activity.findViewById(R.id.btn_publish);
        assertFalse("the works tab shows its own buttons", publish.isShown());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(TribeManagementPagerAdapter.TAB_WONDERFUL_MANAGMENT).select();
        assertTrue(publish.isShown());
        publish.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        OldAppSession.waitFor("the published gallery", () -> tribeSets().contains(setId));
    }

    @Test
    public void theWonderfulGroupsAndRecommendedPhotographersAreListed() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        HeadlessFragmentStackActivity management = openManagement();
        ((TabLayout) management.findViewById(R.id.tab_layout)).getTabAt(TribeManagementPagerAdapter.TAB_WONDERFUL_MANAGMENT).select();
        OldAppSession.waitFor("the tribe's wonderful group", () -> shows(management, "Autumn light"));

        // Another tribe's recommended photographers, as its page's card opens them all.
        Application app = RuntimeEnvironment.getApplication();
        HeadlessFragmentStackActivity.startInstance(app, PeopleFragment.class,
                PeopleFragment.makeArgsTribeMember(PeopleFragment.VALUE_CATEGORY_TRIBE_RECOMMEND_PEOPLE, "t1"));
        HeadlessFragmentStackActivity people = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        OldAppSession.waitFor("the recommended photographer", () -> shows(people, "Tao"));
    }

    @Test
    public void theRecommendedPhotographersTabListsTheTribesRecommendedPhotographer() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        HeadlessFragmentStackActivity management = openManagement();
        ((TabLayout) management.findViewById(R.id.tab_layout)).getTabAt(TribeManagementPagerAdapter.TAB_RECOMMEND_PEOPLE).select();
        TribeManagementPagerAdapter pages = (TribeManagementPagerAdapter) ((ViewPager) management.findViewById(R.id.viewpager)).getAdapter();
        View tab = pages.getFragment(TribeManagementPagerAdapter.TAB_RECOMMEND_PEOPLE).getView();
        OldAppSession.waitFor("the tribe's recommended photographer", () -> shows(management, "Lin", tab));
    }

    @Test
    public void theWorksReviewShowsTheRangeItsWorksSpan() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        HeadlessFragmentStackActivity management = openManagement();
        // The works tab opens first, with no range chosen: it shows the range from the tribe's first work (p1) to its last (p4).
        TextView from = management.findViewById(R.id.tv_start_time);
        OldAppSession.waitFor("the works' range", () -> from.getText().length() > 0);
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(shown.format(Instant.parse("2026-12-01T08:00:00Z").toEpochMilli()), from.getText().toString());
        TextView to = management.findViewById(R.id.tv_end_time);
        assertEquals(shown.format(Instant.parse("2026-12-04T10:00:00Z").toEpochMilli()), to.getText().toString());
        // The row reads as one range, its parts apart.
        assertEquals(from.getText() + " to " + to.getText(),
                "" + from.getText() + ((TextView) management.findViewById(R.id.tv1)).getText() + to.getText());
    }

    /** The leader's tribe page (t2), and the management it leads to. */
    private static HeadlessFragmentStackActivity openManagement() {
        Application app = RuntimeEnvironment.getApplication();
        TribeV2DetailActivity page = Robolectric.buildActivity(TribeV2DetailActivity.class, new Intent(app, TribeV2DetailActivity.class)
                .putExtra(TribeV2DetailActivity.KEY_REST_BINDER, TribeV2DetailActivity.makeArgs("t2"))).setup().get();
        OldAppSession.waitFor("the leader's management entry", () -> page.findViewById(R.id.tv_management).isShown());
        page.findViewById(R.id.tv_management).performClick();
        return Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Whether the screen, laid out as a phone's, shows the text. */
    private static boolean shows(HeadlessFragmentStackActivity activity, String text) {
        return shows(activity, text, activity.getWindow().getDecorView());
    }

    /** Whether the screen, laid out as a phone's, shows the text within the view. */
    private static boolean shows(HeadlessFragmentStackActivity activity, String text, View in) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.contentEquals(((TextView) v).getText()));
        return !found.isEmpty();
    }

    /** The galleries on the tribe's page, as the tribe detail reads them. */
    private static List<String> tribeSets() {
        AtomicReference<List<String>> sets = new AtomicReference<>();
        RestManager.getInstance().getTribeDetailApp(new RestQueryMap("tribeId", "t2")).subscribe(detail -> {
            List<String> ids = new ArrayList<>();
            for (TribeV2IndexData card : detail.getData().getTribe().getIndexData()) {
                if (card.getWonderfulSets() != null) for (TribeSet s : card.getWonderfulSets()) ids.add(s.getId());
            }
            sets.set(ids);
        }, Throwable::printStackTrace);
        OldAppSession.waitFor("the tribe page", () -> sets.get() != null);
        return sets.get();
    }
}
