/*
 * Drives the search screen through its SearchView and reads the results from the adapters of its
 * recycler views. People results land in recycler_view_rx with a SimpleDataItemAdapter. Photo
 * results land in recycler_view with a PhotosAdapter after the photos category is clicked. Every
 * check polls until the adapter has items, because each query is answered asynchronously by the
 * stub server. The second test sends two queries back to back and checks that the loading dialogs
 * they open all close.
 */
package com.ixnoto.viewer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.OldAppSession.waitFor;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.photos.PhotosAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServers;

/** Search (older app): a query in the people category lists the matching photographers; in photos, the matching works, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queryListsMatchingPeopleThenMatchingWorks() {
        // The extra selects the category the screen opens in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_PEOPLE);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchView query = activity.findViewById(R.id.search_view);

        // The true flag submits the query; an upper-case query is expected to find exactly one
        // nickname.
        query.setQuery("ME", true);
        waitFor("the people found", () -> {
            // The list is looked up inside the poll because it may not exist until results arrive.
            RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView people = activity.findViewById(R.id.recycler_view_rx);
        // The unchecked cast holds because the people category fills this list with people.
        List<People> found = ((SimpleDataItemAdapter<People, ?>) people.getAdapter()).getItems();
        assertEquals(Arrays.asList("Mei"), found.stream().map(People::getNickName).collect(Collectors.toList()));

        // Switching category does not resend the earlier query, so a new one is submitted.
        activity.findViewById(R.id.ll_pic).performClick(); // the photos category
        query.setQuery("street", true);
        waitFor("the works found", () -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // Photos use a different list id and adapter type, so the wait checks both before
            // reading.
            return list != null && list.getAdapter() instanceof PhotosAdapter && !((PhotosAdapter) list.getAdapter()).getPhotos().isEmpty();
        });
        List<Resource> works = ((PhotosAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getPhotos();
        // The street series (a group photo) and the crossing tagged "street"; the other street work matches no text.
        assertEquals(Arrays.asList("g1", "p3"), works.stream().map(Resource::getId).collect(Collectors.toList()));
    }

    @Test
    public void twoQuickPeopleQueriesLeaveNoLoadingDialogOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_PEOPLE);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchView query = activity.findViewById(R.id.search_view);
        // A first query is completed so the later pair starts from a settled screen.
        query.setQuery("ME", true);
        waitFor("the people found", () -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        // A corrected query sent before the first one's answer.
        query.setQuery("Lin", true);
        // Submitted at once, so this request starts while the previous one is still pending.
        query.setQuery("Mei", true);
        // The wait passes only when no dialog the app has shown is still showing.
        waitFor("the loading dialogs closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Three queries were submitted, so at least three dialogs must have appeared; this keeps
        // the closed-dialog check from passing with none shown.
        assertTrue(ShadowDialog.getShownDialogs().size() >= 3);
    }
}
