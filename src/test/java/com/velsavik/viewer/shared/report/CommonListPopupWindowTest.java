/*
 * Drives the report popup against the stub server. The first test builds a work menu and a user
 * menu. Through pickAndAwaitReceipt it triggers the first reason of each and waits for the toast
 * saying the server received it. The second test opens two menus on the same activity in turn. It
 * checks that expanding the second menu into its reasons leaves the first list's height as it was
 * when closed.
 */
package com.velsavik.viewer.shared.report;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.report.ListPopupItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Report a work or a user (older app): each reason picked in the report menu is received by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class CommonListPopupWindowTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Clearing earlier toasts means the wait can only be met by the toast this pick produces. The
     * reason's listener is called directly with null instead of tapping a row, and the expected
     * text comes from the report_received string.
     */
    private static void pickAndAwaitReceipt(ListPopupItem reason, FragmentActivity activity) {
        ShadowToast.reset();
        reason.getListener().call(null);
        String received = activity.getString(R.string.report_received);
        waitFor("the server's receipt", () -> ShadowToast.getLatestToast() != null);
        assertEquals(received, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workAndUserReportsAreReceived() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListPopupItem report = new ListPopupItem();
        report.setText(activity.getString(R.string.report));
        // The menu instance is not kept; the next line relies on building it for work p3 to have
        // filled report's child list with reasons.
        new CommonListPopupWindow(activity, null, new ArrayList<>(Collections.singletonList(report)), "p3", null);
        pickAndAwaitReceipt(report.getChildList().get(0), activity);

        // Here the work id is null and the user id is u2, and the first of its user report items
        // is picked.
        CommonListPopupWindow userMenu = new CommonListPopupWindow(activity, null, new ArrayList<>(), null, "u2");
        pickAndAwaitReceipt(userMenu.getUserReportListItems().get(0), activity);
    }

    /** A report menu once closed stays as it was when a later menu opens its report reasons. */
    @Test
    public void aClosedMenuKeepsItsSizeWhenAnotherOpensItsReasons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonListPopupWindow first = new CommonListPopupWindow(activity, null, reportMenu(activity), "p3", null);
        first.show();
        ListView firstList = first.getContentView().findViewById(R.id.lv_pop);
        waitFor("the first menu", () -> firstList.getChildCount() == 1);
        first.getContentView().findViewById(R.id.rl_pop).performClick(); // a tap beside the list closes it
        // The height is read right after closing and before the second menu exists, so the final
        // assertion compares against the closed state.
        int closedHeight = firstList.getLayoutParams().height;

        CommonListPopupWindow second = new CommonListPopupWindow(activity, null, reportMenu(activity), "p3", null);
        second.show();
        ListView secondList = second.getContentView().findViewById(R.id.lv_pop);
        waitFor("the second menu", () -> secondList.getChildCount() == 1);
        secondList.getChildAt(0).findViewById(R.id.tv_report_name).performClick();
        // The second list grows from one row to six once its reasons are shown.
        waitFor("the second menu's reasons", () -> secondList.getChildCount() == 6);
        // The first list's height is read again after the second menu expands and must equal the
        // height read when it closed.
        assertEquals(closedHeight, firstList.getLayoutParams().height);
    }

    /**
     * Each call returns a new mutable list with its own report item, so the two menus never share
     * an item.
     */
    private static List<ListPopupItem> reportMenu(FragmentActivity activity) {
        ListPopupItem report = new ListPopupItem();
        report.setText(activity.getString(R.string.report));
        return new ArrayList<>(Collections.singletonList(report));
    }
}
