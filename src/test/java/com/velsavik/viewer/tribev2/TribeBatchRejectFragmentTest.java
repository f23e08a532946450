/*
 * Robolectric test of the batch reject screen for tribe t2. After signing in, it opens
 * TribeBatchRejectFragment in a HeadlessFragmentStackActivity from the recorded intent and waits
 * for two works. It then lays the list out, taps the first work, taps next, confirms the dialog
 * and waits for the activity to finish. It then reads the tribe detail through RestManager and
 * checks that one work is left and that the rejected id appears on no card.
 */
package com.velsavik.viewer.tribev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.tribev2.TribeV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Administer a tribe (older app): the leader takes a work out of the tribe with the batch reject screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class TribeBatchRejectFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void theLeaderRejectsAWorkOutOfTheTribe() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        HeadlessFragmentStackActivity.startInstance(app, TribeBatchRejectFragment.class, TribeBatchRejectFragment.makeArgs("t2"));
        HeadlessFragmentStackActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
        // The adapter may still be null when polling starts, so it is checked before its count.
        OldAppSession.waitFor("the tribe's works", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at a phone size of 1080 by 1920 gives the list its row views,
        // so getChildAt(0) returns a row that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).performClick();
        // One tap must select exactly one work; its id is kept so its absence can be checked
        // later.
        List<String> chosen = ((TribeBatchRejectAdapter) list.getAdapter()).getPhotoIds();
        assertEquals(1, chosen.size());
        String rejected = chosen.get(0);
        activity.findViewById(R.id.tv_next).performClick();
        // The confirmation is the most recent alert dialog; pressing its positive button sends the
        // rejection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishing is the sign that the rejection has completed.
        OldAppSession.waitFor("the rejection", activity::isFinishing);

        AtomicReference<TribeV2> tribe = new AtomicReference<>();
        // The result is stored in an AtomicReference because the lambda can only capture an
        // effectively final holder. Errors are only printed, so a failed read shows up as a
        // timed-out wait.
        RestManager.getInstance().getTribeDetailApp(new RestQueryMap("tribeId", "t2"))
                .subscribe(detail -> tribe.set(detail.getData().getTribe()), Throwable::printStackTrace);
        OldAppSession.waitFor("the tribe read back", () -> tribe.get() != null);
        // The photo count must drop from the two works listed to one.
        assertEquals(1, tribe.get().getPhotoNumber());
        tribe.get().getIndexData().forEach(card -> {
            // Cards without photos return null here and are skipped.
            if (card.getPhotos() != null) card.getPhotos().forEach(r -> assertFalse(rejected.equals(r.getId())));
        });
    }
}
