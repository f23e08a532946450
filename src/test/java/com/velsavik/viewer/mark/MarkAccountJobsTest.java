/*
 * Runs reviewer-account screens of the marks feature against stub servers, with each fragment
 * opened in HeadlessFragmentStackActivity through open. find walks fragment managers depth-first,
 * child managers included. text reads a view of a found fragment, or gives an empty string while
 * that fragment is missing. tap waits for a laid-out view with exactly the given text. edit drives
 * an editor activity started for a result, then hands RESULT_OK back to the page. Checks poll with
 * waitFor because the data arrives from the server after the screen is built. The last test checks
 * the withdrawal record adapter's item count without any screen.
 */
package com.velsavik.viewer.mark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.mark.MarkWithDrawDepositRecord;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.message.MessageSiteActivity;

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
import java.util.function.Consumer;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Marks (older app): become a reviewer and set price and description; withdraw earnings to WeChat; request a free review. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MarkAccountJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void becomeAReviewerThenSetPriceAndDescription() throws Exception {
        // With the first argument false, the page shows MarkApplyFragment, which is recognised by
        // the start of its text.
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity applying = open(MarkMineFragment.class, MarkMineFragment.makeArgs(false, 1));
        waitFor("the apply page", () -> text(applying, MarkApplyFragment.class, R.id.tv_mark_apply_content).startsWith("Review other photographers"));

        // Switching accounts happens in the same process; the second page is built with true and
        // waits for the reviewer summary price.
        OldAppSession.signIn("86-13800000003", "secret3");
        FragmentActivity page = open(MarkMineFragment.class, MarkMineFragment.makeArgs(true, 1));
        waitFor("my reviewer account", () -> text(page, MarkMySumFragment.class, R.id.tv_mark_prize).equals("¥ 19.9"));
        // The price page: tap the preset shown as ¥9.9, see it in the field, and save.
        edit(page, R.id.ll_mark_price, MarkSetPriceFragment.class, root -> {
            tap(root, "¥9.9");
            assertEquals("9.9", ((TextView) root.findViewById(R.id.et_mark_price)).getText().toString());
            tap(root, "Save");
        });
        // The summary shows the saved price once edit has handed the result back.
        waitFor("the new price shown", () -> text(page, MarkMySumFragment.class, R.id.tv_mark_prize).equals("¥ 9.9"));
        FragmentActivity description = edit(page, R.id.ll_mark_description, MarkSetDescriptionFragment.class, root -> {
            ((TextView) root.findViewById(R.id.et_mark_description)).setText("Night streets");
            // The description page saves through a button whose id mentions price, found by id
            // rather than by its label.
            root.findViewById(R.id.btn_mark_price_save).performClick();
        });
        // The sample description is another reviewer's, shown once the server's answer is in.
        waitFor("the sample description", () -> !text(description, MarkSetDescriptionFragment.class, R.id.tv_mark_description_other).isEmpty());
        assertEquals("Street and composition reviews", text(description, MarkSetDescriptionFragment.class, R.id.tv_mark_description_other));
        // The reviewer card others see carries the new price and description.
        JsonObject card = JsonParser.parseString(new String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=u3"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("markUser");
        // The public profile of u3 is read straight from the stub, so these checks cover the
        // stored values. The price is compared with a 0.001 tolerance because 9.9 has no exact
        // binary form.
        assertEquals(9.9, card.get("prize").getAsDouble(), 0.001);
        assertEquals("Night streets", card.get("description").getAsString());
    }

    @Test
    public void aTypedWholePriceClearsThePresetHighlight() {
        // The price page opens with 9.9 as the current price.
        FragmentActivity page = open(MarkSetPriceFragment.class, MarkSetPriceFragment.makeArgs("9.9"));
        View root = find(page.getSupportFragmentManager(), MarkSetPriceFragment.class).getView();
        ((TextView) root.findViewById(R.id.et_mark_price)).setText("9");
        // Typing the whole number 9 must leave btn_mark_price3 in the plain pxDarkGrey text
        // colour.
        assertEquals(ContextCompat.getColor(page, R.color.pxDarkGrey), ((TextView) root.findViewById(R.id.btn_mark_price3)).getCurrentTextColor());
    }

    @Test
    public void withdrawEarningsToWeChat() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        FragmentActivity page = open(MarkWithdrawDepositFragment.class, MarkWithdrawDepositFragment.makeArgs());
        // The balance line for this account starts at 19.9; withdrawing 12 leaves 7.9, which is
        // checked at the end.
        waitFor("the balance", () -> text(page, MarkWithdrawDepositFragment.class, R.id.tv_balance).equals("当前余额19.9元"));
        View root = find(page.getSupportFragmentManager(), MarkWithdrawDepositFragment.class).getView();
        ((TextView) root.findViewById(R.id.et_withdraw_deposit_price)).setText("12");
        // Readiness of the withdraw button shows as isSelected, not isEnabled.
        waitFor("the withdraw button", () -> root.findViewById(R.id.tv_withdraw_deposit).isSelected());
        // The click sits inside the poll, so it repeats until the check-phone dialog fragment
        // exists.
        waitFor("the check dialog", () -> {
            root.findViewById(R.id.tv_withdraw_deposit).performClick();
            return find(page.getSupportFragmentManager(), MarkWithDrawDepositCheckPhoneNumFragment.class) != null;
        });
        View dialog = find(page.getSupportFragmentManager(), MarkWithDrawDepositCheckPhoneNumFragment.class).getView();
        dialog.findViewById(R.id.tv_send_code).performClick();
        // The dialog's send button issues a code for the account's phone, which the test reads
        // back from the store.
        waitFor("the code", () -> StubServers.store().verificationCode("86-13800000003") != null);
        ((TextView) dialog.findViewById(R.id.et_code)).setText(StubServers.store().verificationCode("86-13800000003"));
        dialog.findViewById(R.id.btn_done).performClick();
        // The dialog's done section becoming visible marks the withdrawal as accepted.
        waitFor("the withdrawal done", () -> dialog.findViewById(R.id.ll_done).getVisibility() == View.VISIBLE);
        waitFor("the balance less the withdrawal", () -> text(page, MarkWithdrawDepositFragment.class, R.id.tv_balance).equals("当前余额7.9元"));
    }

    @Test
    public void requestAFreeReview() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // The reviewer passed to the detail page is built by hand with only an id and a nickname.
        MarkUser reviewer = new MarkUser();
        reviewer.id = "u2";
        reviewer.nickName = "Mei";
        // A plain Activity hosts the start, so its shadow records the intent that
        // MarkDetailActivity is then built from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarkDetailActivity.startInstance(host, reviewer);
        MarkDetailActivity detail = Robolectric.buildActivity(MarkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The photo picker hands the chosen work on this bus.
        Resource work = new Resource();
        work.setId("p1");
        Bundle picked = new Bundle();
        // The category key marks the bundle as meant for the detail page, which takes the resource
        // as the picked work.
        picked.putString(MarkDetailActivity.RXBUS_KEY_CATEGORY, MarkDetailActivity.RXBUS_VALUE_CATEGORY_MARK_DETAIL);
        picked.putSerializable(MarkDetailActivity.RXBUS_KEY_RESOURCE, work);
        RxBus.getInstance().post(picked);
        // The tap is repeated until the key-point dialog fragment exists.
        waitFor("the key points", () -> {
            detail.findViewById(R.id.ll_select_category).performClick();
            return find(detail.getSupportFragmentManager(), MarkCategoryFragment.class) != null;
        });
        // The choice goes straight to the activity's callback with the found dialog fragment,
        // instead of through a tap on a list row.
        detail.onCategoryItemSelected("Color", find(detail.getSupportFragmentManager(), MarkCategoryFragment.class));
        // For this free request the pay button leads to a chat with the reviewer, seen by peeking
        // at the next started activity.
        detail.findViewById(R.id.tv_wechat_pay).performClick();
        waitFor("the chat with the reviewer", () -> {
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && MessageSiteActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The request shows among the reviews I asked for under that key point.
        FragmentActivity asked = open(MarkListFragment.class, MarkListFragment.makeArgs(MarkListFragment.KEY_CATEGORY_REQUEST, "Color", "1"));
        // The list and its RecyclerView may not exist yet, so they are looked up again on each
        // poll; exactly one item is the request just made.
        waitFor("the requested review", () -> {
            Fragment list = find(asked.getSupportFragmentManager(), MarkListFragment.class);
            androidx.recyclerview.widget.RecyclerView rv = list == null || list.getView() == null ? null : list.getView().findViewById(R.id.recycler_view_rx);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void withdrawalRecordsAfterTwoFullPagesAwaitTheNext() {
        MarkWithdrawDepositRecordAdapter records = new MarkWithdrawDepositRecordAdapter(RuntimeEnvironment.getApplication());
        ArrayList<MarkWithDrawDepositRecord> page = new ArrayList<>();
        // Two pages of 20 records: bind takes a copy as the first page and bindNext appends the
        // same 20 as a second full page.
        for (int i = 0; i < 20; i++) page.add(new MarkWithDrawDepositRecord());
        records.bind(new ArrayList<>(page));
        records.bindNext(page);
        // The header and 40 records, with no "all shown" footer while a third page may follow.
        assertEquals(41, records.getItemCount());
    }

    /**
     * Builds the headless host for a fragment class and its arguments, and runs it up to resumed.
     */
    private static FragmentActivity open(Class<? extends Fragment> type, Bundle args) {
        Intent intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, type, args);
        return Robolectric.buildActivity(HeadlessFragmentStackActivity.class, intent).setup().get();
    }

    /** Taps the row that opens an editor for a result, enters and saves there, and hands the result back; returns the editor's page. */
    private static FragmentActivity edit(FragmentActivity page, int row, Class<? extends Fragment> editor, Consumer<View> enterAndSave) {
        find(page.getSupportFragmentManager(), MarkMySumFragment.class).getView().findViewById(row).performClick();
        // The row starts the editor for a result, and that intent is built into a
        // FragmentStackActivity directly.
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        FragmentActivity editing = Robolectric.buildActivity(FragmentStackActivity.class, started).setup().get();
        enterAndSave.accept(find(editing.getSupportFragmentManager(), editor).getView());
        waitFor("the save", editing::isFinishing);
        // RESULT_OK with no data is all the page gets back.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, null);
        return editing;
    }

    /** Taps the view showing these words on the laid-out screen. */
    private static void tap(View root, String words) {
        ArrayList<View> found = new ArrayList<>();
        waitFor(words + " shown", () -> {
            root.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
            // Only views whose whole text matches and that have a non-zero size stay, so hidden or
            // not yet laid-out copies are not tapped.
            found.removeIf(v -> !words.contentEquals(((TextView) v).getText()) || v.getWidth() == 0 || v.getHeight() == 0);
            return !found.isEmpty();
        });
        // The first remaining match is tapped.
        found.get(0).performClick();
    }

    /** The first fragment of that type, at any depth, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment's children are searched before its later siblings, so a nested match can
            // come before a top-level one later in the list.
            if (type.isInstance(f)) return (T) f;
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private static String text(FragmentActivity page, Class<? extends Fragment> type, int id) {
        Fragment f = find(page.getSupportFragmentManager(), type);
        // Returning an empty string while the fragment or its view is missing lets the waitFor
        // conditions poll without null checks.
        return f == null || f.getView() == null ? "" : ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
