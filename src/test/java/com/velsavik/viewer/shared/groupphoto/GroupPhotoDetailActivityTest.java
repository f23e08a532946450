/*
 * Exercises the group photo detail screen and its full-screen photo pages against the stub server.
 * open and likeAs give the like tests the same start: sign in, start the detail screen the way a
 * caller would, and wait for its three rows. likeAs then taps like and checks the count both in
 * the server's store and on screen. Both like tests act on group photo "g1" and read its count
 * from the store before tapping, so likes left by an earlier test do not break them. The last test
 * fetches the detail over REST and opens both photo screens from it.
 */
package com.velsavik.viewer.shared.groupphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.viewer.shared.focusview.GroupPhotoFocusViewActivity;
import com.velsavik.viewer.shared.focusview.GroupPhotoFocusViewPreviewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServers;
import testutil.OldAppSession;

/** View a group photo (older app) and like it; its owner sees who liked it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class GroupPhotoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Starts the screen through its own startInstance from a plain host activity. It then builds
     * the screen from the intent Robolectric recorded, so the extras are exactly those
     * startInstance writes.
     */
    private static GroupPhotoDetailActivity open(String groupPhotoId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPhotoDetailActivity.startInstance(list, groupPhotoId);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(GroupPhotoDetailActivity.class, intent).setup().get();
    }

    private static void likeAs(String phone, String password) throws Exception {
        OldAppSession.signIn(phone, password);
        GroupPhotoDetailActivity activity = open("g1");
        TextView likes = activity.findViewById(R.id.tv_like);
        RecyclerView photos = activity.findViewById(R.id.recycler_view);
        // The count check waits out the asynchronous load before the like label is read.
        waitFor("the group photo", () -> photos.getAdapter().getItemCount() == 3); // header and its two photos
        // The baseline is read from the store, not assumed to be zero. For example, with before =
        // 1 the label must read "1" now and "2" after the tap.
        long before = StubServers.store().likeCount("g1");
        assertEquals(String.valueOf(before), likes.getText().toString());
        assertFalse("no tribe management bar for a viewer", OldAppSession.shows(activity.getWindow().getDecorView(), "Reject"));

        activity.findViewById(R.id.ll_like).performClick();
        // There are two separate waits: the store must record the like first, then the label must
        // show the new count. contentEquals compares directly with the CharSequence the TextView
        // holds.
        waitFor("the like on the server", () -> StubServers.store().likeCount("g1") == before + 1);
        waitFor("the new count on screen", () -> String.valueOf(before + 1).contentEquals(likes.getText()));
    }

    @Test
    public void groupPhotoShowsItsPhotosAndTakesALike() throws Exception {
        likeAs("86-13800000001", "secret1");
    }

    @Test
    public void ownerSeesWhoLikedIt() throws Exception {
        // A different user likes first, so the owner has at least one liker to see.
        likeAs("86-13800000003", "secret3");
        OldAppSession.signIn("86-13800000002", "secret2");
        GroupPhotoDetailActivity activity = open("g1");
        RecyclerView photos = activity.findViewById(R.id.recycler_view);
        waitFor("the group photo", () -> photos.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.ll_like).performClick(); // on one's own work: the likers
        // The wait requires the likers fragment to have a view and a non-empty list, because the
        // fragment can be attached before its rows arrive.
        waitFor("the likers", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PictureLikeedsFragment && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0));
        PictureLikeedsFragment likers = (PictureLikeedsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PictureLikeedsFragment).findFirst().get();
        RecyclerView list = likers.getView().findViewById(R.id.recycler_view);
        // The list holds one row per stored like, and the header reads that count followed by 点赞.
        // For example, two stored likes give two rows and "2点赞".
        assertEquals(StubServers.store().likeCount("g1"), list.getAdapter().getItemCount());
        assertEquals(StubServers.store().likeCount("g1") + "点赞",
                ((TextView) likers.getView().findViewById(R.id.tv_like_count)).getText().toString());
    }

    /** The group photo's preview, as its cover opens it, and a photo of the group full screen, as its row opens it: each first page's spinner stops once its photo has loaded. */
    @Test
    public void photoPagesStopTheirSpinnerOnceThePhotoIsLoaded() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // A one-element array is a holder the lambda can write to. Errors are dropped, so a failed
        // fetch shows only as the wait below never being met.
        ResourceDetail[] detail = new ResourceDetail[1];
        RestManager.getInstance().getGroupPhotoDetail(new RestQueryMap("groupPhotoId", "g1")).subscribe(r -> detail[0] = r.getData(), e -> { });
        waitFor("the group photo", () -> detail[0] != null);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 opens the screen on the first photo, the page the helper inspects.
        GroupPhotoFocusViewPreviewActivity.startInstance(opener, detail[0], 0);
        assertFirstPageStopsItsSpinner(Robolectric.buildActivity(GroupPhotoFocusViewPreviewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get());
        GroupPhotoFocusViewActivity.startInstance(opener, detail[0], 0);
        assertFirstPageStopsItsSpinner(Robolectric.buildActivity(GroupPhotoFocusViewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get());
    }

    /**
     * Waits for the pager's first page and then for its photo's drawable. It then requires the
     * spinner to be INVISIBLE specifically, so a spinner that is still visible, or one hidden as
     * GONE, fails.
     */
    private static void assertFirstPageStopsItsSpinner(Activity screen) {
        ViewPager pages = screen.findViewById(R.id.view_pager);
        waitFor("the first page", () -> pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        ImageView photo = page.findViewById(R.id.img_focus_view);
        waitFor("the page's photo", () -> photo.getDrawable() != null);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressbar_focus_view).getVisibility());
    }
}
