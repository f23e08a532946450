/*
 * Tests the photo detail screen and the pages reached from it. Each test starts from a link
 * through HyperLinkSkipAcitivityHelper, takes the started intent from the application's shadow and
 * builds the activity with Robolectric. Server data arrives asynchronously, so the tests poll with
 * waitFor. They check the like against both the stub store and the screen, the photo page's
 * spinner, the share card, the usage log and its payment page, an editor's invitation, and the
 * usage tooltip shown a second time. The stub server is shared by every test in the class and runs
 * from the first test to after the last.
 */
package com.velsavik.viewer.shared.focusview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.app.mobile.App;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.MainActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.Credentials;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.shared.tooltips.TooltipView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/**
 * View a photo's detail and like it (older app): a photo link opens FocusViewActivity, which loads the photo and sends the like; sharing a contest work builds its card; a usage link lists where my photo is used, and its pay entry opens the payment page.
 * Invite a work for licensing (editor side): an editor invites the photo from its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class FocusViewActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void photoLinkOpensTheDetailAndTheLikeReachesTheServer() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // The count is read from the store first, so the test holds whatever number p3 starts with
        // and expects exactly one more.
        long before = StubServers.store().likeCount("p3");
        HyperLinkSkipAcitivityHelper.startFocusViewActivity(RuntimeEnvironment.getApplication(), "p3");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FocusViewActivity activity = Robolectric.buildActivity(FocusViewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        TextView likes = activity.findViewById(R.id.tv_likes_count);
        waitFor("the photo's detail", () -> "Mei".contentEquals(name.getText()));
        // Before the like, the screen must show the same count the server holds.
        assertEquals(String.valueOf(before), likes.getText().toString());
        // A viewer who did not come from tribe management gets no tribe management actions.
        View screen = activity.getWindow().getDecorView();
        assertFalse(OldAppSession.shows(screen, "Reject") || OldAppSession.shows(screen, "Add to a wonderful group"));

        activity.findViewById(R.id.ib_like).performClick();
        // The server is checked before the screen, since the screen can show the new count before
        // the request lands.
        waitFor("the like on the server", () -> StubServers.store().likeCount("p3") == before + 1);
        waitFor("the new count on screen", () -> String.valueOf(before + 1).contentEquals(likes.getText()));
    }

    /** The photo's page stops its spinner once the photo has loaded. */
    @Test
    public void photoPageStopsItsSpinnerOnceThePhotoIsLoaded() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        HyperLinkSkipAcitivityHelper.startFocusViewActivity(RuntimeEnvironment.getApplication(), "p3");
        FocusViewActivity activity = Robolectric.buildActivity(FocusViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewPager pages = activity.findViewById(R.id.view_pager);
        // The pager adds its pages only after the photo loads, so the first child exists only once
        // this wait ends.
        waitFor("the photo's page", () -> pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        ImageView photo = page.findViewById(R.id.image_focus_view);
        waitFor("the page's photo", () -> photo.getDrawable() instanceof BitmapDrawable); // not the black placeholder
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressbar_focus_view).getVisibility());
    }

    @Test
    public void shareOfAContestWorkBuildsItsCard() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        HyperLinkSkipAcitivityHelper.startFocusViewActivity(app, "p3"); // Mei's crossing, in the City lights contest
        FocusViewActivity detail = Robolectric.buildActivity(FocusViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        waitFor("the photo's detail", () -> "Mei".contentEquals(name.getText()));
        detail.findViewById(R.id.more_image_button).performClick();
        // The options sheet is added as a fragment after the click, and options() returns null
        // until it is present.
        waitFor("the options", () -> options(detail) != null);
        ((ViewGroup) options(detail).requireView().findViewById(R.id.ll_body)).getChildAt(0).performClick(); // share, the first entry
        // Share is started from the detail activity, so its intent sits in that activity's shadow
        // and not the application's.
        ShareDialogActivity share = Robolectric.buildActivity(ShareDialogActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View building = share.findViewById(R.id.progressBar); // hidden once the card image is made and previewed
        // The wait ends only when the progress bar is GONE, so a bar that is merely INVISIBLE
        // keeps it polling.
        waitFor("the share card", () -> building.getVisibility() == View.GONE);
        assertFalse("a photo's sheet has no tribe card", OldAppSession.shows(share.getWindow().getDecorView(), "Join tribe"));
    }

    /**
     * Returns the first SelectCategoryEntryDialogFragment in the activity's fragment manager, or
     * null when there is none.
     */
    private static Fragment options(FocusViewActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof SelectCategoryEntryDialogFragment) return f;
        return null;
    }

    @Test
    public void usageLinkListsWhereMyPhotoIsUsed() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // The link's path and photo id p1 are routed to a HeadlessFragmentStackActivity, whose
        // intent is then replayed.
        HyperLinkSkipAcitivityHelper.openActivity(app, Credentials.PX_API_BASE_URL + "/n/m/usageLog?id=p1", ""); // as the usage notice carries it
        HeadlessFragmentStackActivity usage = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView count = usage.findViewById(R.id.tv_usage_count);
        // The count text carries 2, the number of usage records the stub holds for p1.
        waitFor("the usage records", () -> "2 条被使用记录".contentEquals(count.getText()));
        RecyclerView records = usage.findViewById(R.id.recycler_view);
        // The rows are bound after the count shows, so row 0 is waited for separately.
        waitFor("the records listed", () -> records.findViewHolderForAdapterPosition(0) != null);
        // Unpaid: the newest record shows, the other stands as a placeholder under the blur, then the footer.
        assertEquals(3, records.getAdapter().getItemCount());
        assertEquals("Trail Magazine", ((TextView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /** u3, an editor, invites Mei's photo as editorial work from its detail; the invitation waits among her invite drafts. */
    @Test
    public void editorInvitesThePhotoForLicensing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldAppSession.signIn("86-13800000003", "secret3");
        // Starting the main screen as the editor is what loads the role. The test goes on only
        // after the login preferences report it.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitFor("my editor's role", () -> App.getInstance().getLoginPreferences().isInvitedAdmin());
        // The main screen queues several started activities. Draining the queue makes the next
        // getNextStartedActivity return the detail screen's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the main screen started
        }
        HyperLinkSkipAcitivityHelper.startFocusViewActivity(app, "p3");
        FocusViewActivity activity = Robolectric.buildActivity(FocusViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView invite = activity.findViewById(R.id.tv_invite);
        waitFor("the invite button", () -> invite.getVisibility() == View.VISIBLE);
        invite.performClick();
        waitFor("the kinds of invitation", () -> shadowOf(app).getLatestPopupWindow() != null);
        ListView kinds = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's list is never laid out here, so it has no child views until it is measured
        // and laid out by hand. Only then does getChildAt(1) exist.
        kinds.measure(0, 0);
        kinds.layout(0, 0, 600, 400);
        // The click passes the row view, position 1 and id 1, as a tap on the second row would.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1); // editorial
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The invite button's text turns to the invited string once the server accepts the
        // invitation.
        waitFor("the invited photo", () -> app.getString(R.string.photo_detail_invited).contentEquals(invite.getText()));

        OldAppSession.signIn("86-13800000002", "secret2");
        // Fetched as account 2 straight from the stub server; exactly one draft must be waiting
        // there.
        String drafts = new String(StubRest.get("/community/sign/invite/draft/list?access_token=" + User.getAccessToken()), StandardCharsets.UTF_8);
        assertEquals(1, JsonParser.parseString(drafts).getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void usagePayOpensThePaymentPageForTheWork() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        HyperLinkSkipAcitivityHelper.openActivity(app, Credentials.PX_API_BASE_URL + "/n/m/usageLog?id=p1", "");
        HeadlessFragmentStackActivity usage = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView count = usage.findViewById(R.id.tv_usage_count);
        waitFor("the usage records", () -> "2 条被使用记录".contentEquals(count.getText()));
        // Tapping the usage record entry opens the payment page for p1, whose intent is replayed
        // next.
        usage.findViewById(R.id.tv_usage_record).performClick();
        HeadlessFragmentStackActivity pay = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Misty ridge", ((TextView) pay.findViewById(R.id.tv_photo_title)).getText().toString());
        assertEquals("2 条使用记录", ((TextView) pay.findViewById(R.id.tv_usage_count)).getText().toString());
        TextView price = pay.findViewById(R.id.tv_price);
        // The price is loaded after the page shows, so it is waited for, unlike the title and
        // count texts.
        waitFor("the price", () -> "19.90".contentEquals(price.getText()));
        // The toolbar must sit at the very top of the page.
        assertEquals(0, pay.findViewById(R.id.toolbar).getTop());
        TextView payButton = pay.findViewById(R.id.tv_btn_pay);
        assertEquals(app.getString(R.string.pay_now), payButton.getText().toString());
        assertTrue("Pay now lies inside the window", OldAppSession.wholeInWindow(payButton));
        // The order is made; paying it needs WeChat, which this phone does not have.
        payButton.performClick();
        // Clicking pay makes the order and then hits the app check, and the toast is the only sign
        // of that check.
        waitFor("the WeChat check", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Dragging the detail sheet stops the usage tooltip; the next photo's detail shows it again. */
    @Test
    public void usageTooltipShowsAgainAfterTheSheetStoppedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HyperLinkSkipAcitivityHelper.startFocusViewActivity(app, "p3");
        FocusViewActivity detail = Robolectric.buildActivity(FocusViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TooltipView tooltip = detail.findViewById(R.id.focus_view_usage_tooltip);
        // Each idleFor runs the main looper's tasks due within two seconds, so tooltip timers fire
        // as they would in real time.
        tooltip.showTooltip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This hides the tooltip and stops its timer, as dragging the sheet does. Showing it again
        // must then leave it visible after the same wait.
        tooltip.stopTooltipTimerAndHide();
        tooltip.showTooltip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, tooltip.getVisibility());
    }
}
