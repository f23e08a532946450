/*
 * Drives SignLocationActivity through its search page against the stub server started once for the
 * class. The search icon brings up a SignLocationSearchFragment, and typing into its field fills a
 * result list. Tapping the single hit finishes the activity with a result intent.
 * SignLocationActivity.getRegion reads a Region back out of that intent, and the test checks its
 * city, province and country.
 */
package com.velsavik.viewer.creatorstudio.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ixnoto.viewer.main.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Shadows;
import stubserver.StubServers;
import testutil.OldAppSession;

/** Pick a signing location by search: a found city comes back with its province and country. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class SignLocationActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void searchedCityIsReturnedWithItsRegions() {
        // makeArgs gets the creative category key and an empty second argument, and the bundle
        // travels under KEY_REST_BINDER.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignLocationActivity.class)
                .putExtra(SignLocationActivity.KEY_REST_BINDER, SignLocationActivity.makeArgs(SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE, ""));
        SignLocationActivity activity = Robolectric.buildActivity(SignLocationActivity.class, intent).setup().get();
        activity.findViewById(R.id.search_image_view).performClick();
        // The fragment and its view may not exist right after the click, so the wait needs both
        // before requireView is called below.
        OldAppSession.waitFor("the search page", () -> search(activity) != null && search(activity).getView() != null);
        Fragment page = search(activity);
        ((EditText) page.requireView().findViewById(R.id.et_search)).setText("杭");
        RecyclerView results = page.requireView().findViewById(R.id.recycler_view);
        // The wait ends only when exactly one result is listed, so a query matching more entries
        // never satisfies it.
        OldAppSession.waitFor("the results", () -> results.getAdapter().getItemCount() == 1);

        // An explicit measure and layout at 1080 by 1920 makes the list create its first row as a
        // child, which getChildAt(0) needs.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Region region = SignLocationActivity.getRegion(shadow.getResultIntent());
        assertEquals(121, region.getCityId());
        assertEquals(12, region.getProvinceId());
        assertEquals("中国", region.getCountryName());
    }

    // Returns the first search fragment found among the activity's fragments, or null while none
    // is attached, which the wait above tolerates.
    private static Fragment search(SignLocationActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignLocationSearchFragment) return f;
        }
        return null;
    }
}
