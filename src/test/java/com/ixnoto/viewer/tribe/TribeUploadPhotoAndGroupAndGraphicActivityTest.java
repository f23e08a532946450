/*
 * Contributes a photo to tribe t3 through TribeUploadPhotoAndGroupAndGraphicActivity in photo
 * mode. A plain host Activity only calls startInstance, and the intent it records then launches
 * the real screen. The test lays the grid out, sends a touch to the first item, presses the done
 * menu item and waits for the screen to finish. It then reads the tribe detail through RestManager
 * and collects photo ids from every index card.
 */
package com.ixnoto.viewer.tribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.tribev2.TribeV2IndexData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Contribute my works to a tribe (older app): the photo I tick goes into the tribe's works. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class TribeUploadPhotoAndGroupAndGraphicActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void aTickedPhotoJoinsTheTribesWorks() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TribeUploadPhotoAndGroupAndGraphicActivity.startInstance(host, "t3", "Faces", TribeUploadPhotoAndGroupAndGraphicActivity.KEY_PHOTO);
        TribeUploadPhotoAndGroupAndGraphicActivity page = Robolectric.buildActivity(TribeUploadPhotoAndGroupAndGraphicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_tribe_upload_photos_and_group);
        // The wait ends once the adapter holds both of the signed-in user's photos.
        OldAppSession.waitFor("my photos", () -> list.getAdapter().getItemCount() == 2);
        // EXACTLY specs give the list a fixed 1080 by 1920 size, so its children get real widths
        // and heights for the touch coordinates below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View first = list.getChildAt(0); // the newest: p2
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, 50 px in from the row's right and bottom edges, in the
        // row's own coordinates. No ACTION_UP follows, so the tick must come from the down event
        // itself.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getWidth() - 50, first.getHeight() - 50, 0));
        // clickMenuItem runs the activity's options-item handling for the done item, as a toolbar
        // tap would.
        shadowOf(page).clickMenuItem(R.id.menu_item_done);
        // isFinishing turns true once the screen calls finish, which the test takes as the end of
        // the contribution.
        OldAppSession.waitFor("the contribution", page::isFinishing);

        AtomicReference<List<String>> works = new AtomicReference<>();
        // Errors are only printed, so a failed read leaves works null and the wait below never
        // passes.
        RestManager.getInstance().getTribeDetailApp(new RestQueryMap("tribeId", "t3")).subscribe(detail -> {
            TribeV2 tribe = detail.getData().getTribe();
            List<String> ids = new ArrayList<>();
            // Cards whose getPhotos is null are skipped. Ids from all other cards are merged in
            // card order.
            for (TribeV2IndexData card : tribe.getIndexData()) {
                if (card.getPhotos() != null) for (Resource r : card.getPhotos()) ids.add(r.getId());
            }
            works.set(ids);
        }, Throwable::printStackTrace);
        OldAppSession.waitFor("the tribe read back", () -> works.get() != null);
        // Only the ticked p2 is among the tribe's works; the other photo was not sent.
        assertEquals(List.of("p2"), works.get());
    }
}
