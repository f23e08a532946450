/*
 * Runs the points screens against stub servers, each test signed in as one of three accounts whose
 * points, coupons, history or tasks the stub server supplies. Screen states are checked against
 * what the stub REST API reports afterwards, such as the new total and the check-in state. The
 * main points page is kept in a field and closed after each test; the other screens are built and
 * left as they are. The last test checks that the coin views of the task-finished pop-up change
 * only once the main thread runs, not from the timer's own thread.
 */
package com.velsavik.viewer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.user.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Points (PointsActivity): the daily check-in adds a point once a day; a coupon whose threshold the points reach is taken; the history lists the days newest first; tasks show what is done; friends rank by points. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class PointsActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The points page the test opened, closed after it as the user leaves it: left open, it would reload on the next test's coupon news. */
    private ActivityController<PointsActivity> points;

    /**
     * Runs after every test; points is null when a test never opened the points page.
     */
    @After
    public void leavePoints() {
        if (points != null) points.pause().stop().destroy();
    }

    @Test
    public void checkInAddsAPointOnceADay() throws IOException {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // The page is started with an empty Bundle under its binder key.
        Intent intent = new Intent(app, PointsActivity.class).putExtra(PointsActivity.KEY_REST_BINDER, new Bundle());
        points = Robolectric.buildActivity(PointsActivity.class, intent).setup();
        PointsActivity activity = points.get();
        TextView count = activity.findViewById(R.id.tv_points_count);
        TextView checkIn = activity.findViewById(R.id.btn_check_in);
        // Account 1 starts with 20 points on the stub server.
        OldAppSession.waitFor("the points", () -> "20".equals(count.getText().toString()));
        assertEquals(activity.getString(R.string.check_in), checkIn.getText().toString());

        checkIn.performClick();
        OldAppSession.waitFor("the success page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PointsCheckInSuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // By the time the success page is started, the count already reads 21.
        assertEquals("21", count.getText().toString());
        assertEquals(activity.getString(R.string.checked_in), checkIn.getText().toString());

        String token = "access_token=" + User.getAccessToken();
        assertEquals(21, StubRest.post("/community/credit/total", token).get("total").getAsInt());
        assertTrue(StubRest.post("/community/credit/checkInState", token).get("checkedIn").getAsBoolean());
        // A second check-in on the same day is refused with status 400, which keeps check-in to
        // once a day.
        assertEquals("400", StubRest.post("/community/credit/checkin", token).get("status").getAsString());
    }

    @Test
    public void redeemsACouponItsPointsReach() throws IOException {
        OldAppSession.signIn("86-13800000002", "secret2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsActivity.class).putExtra(PointsActivity.KEY_REST_BINDER, new Bundle());
        points = Robolectric.buildActivity(PointsActivity.class, intent).setup();
        PointsActivity activity = points.get();
        // The coupon views exist only after the page has loaded, so wait for the first one.
        OldAppSession.waitFor("the first threshold's coupons", () -> activity.findViewById(R.id.tv_icon1) != null);
        TextView coupon = activity.findViewById(R.id.tv_icon1);
        assertEquals("优惠券5元", coupon.getText().toString());

        coupon.performClick();
        // Once the coupon is taken the page reloads and draws its coupons anew: the icon is the one on screen at each look.
        OldAppSession.waitFor("the coupon taken", () -> activity.findViewById(R.id.iv_icon1) instanceof ImageView icon && icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_coupon_to_use_yellow);
        // The server must record the coupon code as taken too.
        String items = StubRest.post("/community/credit/redeemItems", "access_token=" + User.getAccessToken()).toString();
        assertTrue(items, items.contains("{\"code\":\"Coupon5\",\"status\":\"Taken\"}"));
    }

    @Test
    public void historyListsEachDayWithItsEntries() throws IOException {
        OldAppSession.signIn("86-13800000002", "secret2");
        // Account 2's history on the stub server spans two days.
        PointsDetailActivity activity = Robolectric.buildActivity(PointsDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        OldAppSession.waitFor("the history", () -> list.getAdapter().getItemCount() > 0);
        PointsDetailAdapter shown = (PointsDetailAdapter) list.getAdapter();
        // Five rows: a date heading, the first day's two entries as top and bottom, another date
        // heading, then the second day's single entry.
        assertEquals(5, shown.getItemCount());
        int[] types = {PointsDetailAdapter.ITEM_VIEW_TYPE_DATE, PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_TOP,
                PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_BOTTOM, PointsDetailAdapter.ITEM_VIEW_TYPE_DATE, PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_ALONE};
        for (int i = 0; i < types.length; i++) assertEquals(types[i], shown.getItemViewType(i));
        // Each day's heading shows its date (yyyy-M-d), the newer day first.
        ShadowLooper.idleMainLooper();
        // Position 0 is the newer day's heading and position 3 the older one's.
        String newer = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date)).getText().toString();
        String older = ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_date)).getText().toString();
        assertTrue(newer + " / " + older, newer.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && older.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        // DAY uses single-letter M and d, so one- or two-digit months and days parse, as the regex
        // above allows; the newer heading must be the later date.
        assertTrue(newer + " / " + older, LocalDate.parse(newer, DAY).isAfter(LocalDate.parse(older, DAY)));
    }

    /**
     * Declared after its use, but as a static field it is set before any test runs.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    @Test
    public void friendsRankingPutsTheHighestFirst() throws IOException {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Account 1 follows u2 through the REST API, so the ranking has a friend to list.
        StubRest.post("/community/doFollow.do", "access_token=" + User.getAccessToken() + "&followerId=u2&action=1");
        PointsFriendsRankListActivity activity = Robolectric.buildActivity(PointsFriendsRankListActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.tv_points);
        OldAppSession.waitFor("the ranking", () -> points.getText().length() > 0);
        // The header shows Mei, u2, with 46 points.
        assertEquals("46", points.getText().toString());
        assertEquals("Mei", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The list below the header holds a single row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tasksShowTodaysCheckInDone() throws IOException {
        OldAppSession.signIn("86-13800000003", "secret3");
        // Checks in directly on the server before the page opens, so the task list loads with
        // check-in already done.
        StubRest.post("/community/credit/checkin", "access_token=" + User.getAccessToken());
        PointsTaskActivity activity = Robolectric.buildActivity(PointsTaskActivity.class).setup().get();
        RecyclerView daily = activity.findViewById(R.id.recycler_view_daily);
        // Two daily tasks, with check-in first.
        OldAppSession.waitFor("the tasks", () -> daily.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        TextView checkIn = daily.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_do_task);
        TextView other = daily.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_do_task);
        assertEquals(activity.getString(R.string.task_finished), checkIn.getText().toString());
        // The finished check-in button is disabled while the other daily task stays clickable.
        assertTrue(!checkIn.isEnabled() && other.isEnabled());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_basic)).getAdapter().getItemCount());
    }

    @Test
    public void taskFinishedPopUpHidesItsCoinsOnTheMainThread() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsTaskFinishActivity.class)
                .putExtra(PointsTaskFinishActivity.KEY_REST_BINDER, PointsTaskFinishActivity.makeArgs(5));
        PointsTaskFinishActivity activity = Robolectric.buildActivity(PointsTaskFinishActivity.class, intent).setup().get();
        View coin = activity.findViewById(R.id.iv_coin);
        View coinBackground = activity.findViewById(R.id.iv_bg_coin);
        // The one-second timer fires on a thread of its own; the views change only once the main thread runs.
        Thread.sleep(1500);
        // 1500 ms is past the timer's one second, so had the timer changed the views directly they
        // would already be hidden here.
        assertEquals(View.VISIBLE, coin.getVisibility());
        assertEquals(View.VISIBLE, coinBackground.getVisibility());
        // The coins may go invisible only once the main thread gets to run.
        OldAppSession.waitFor("the coins hidden", () -> coin.getVisibility() == View.INVISIBLE && coinBackground.getVisibility() == View.INVISIBLE);
    }
}
