/*
 * Opens search in the tribes category, submits one query, and checks the names of the tribes
 * listed. The stub server is started once for the class, and the test polls until the results
 * adapter has items, since the answer arrives asynchronously.
 */
package com.ixnoto.viewer.search;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.sdk.models.tribev2.TribeV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServers;

/** Search tribes (older app): a query in the tribes category lists the tribes whose name, watchword or introduction match. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class SearchActivityTribeTest {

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
    public void tribeQueryListsTheTribesThatMatch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_TRIBE);
        // The extra opens the screen on the tribes category, whose results use recycler_view_rx.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("mountains", true);
        // The list and its adapter may be absent until the first answer, so both are null-checked
        // inside the poll.
        waitFor("the tribes found", () -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // The unchecked cast holds because this category fills the adapter with tribes.
        List<TribeV2> found = ((SimpleDataItemAdapter<TribeV2, ?>) ((RecyclerView) activity.findViewById(R.id.recycler_view_rx)).getAdapter()).getItems();
        // Found by its watchword ("Mountains and lakes").
        assertEquals(Arrays.asList("High places"), found.stream().map(TribeV2::getName).collect(Collectors.toList()));
    }
}
