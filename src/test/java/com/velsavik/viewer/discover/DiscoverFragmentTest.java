package com.velsavik.viewer.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.OldAppSession.waitFor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.DiscoverPhotoItemUtils;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import stubserver.StubServers;
import testutil.StubRest;

/** Discover tab (older app): one card per server category, each covered by its newest work; the works row follows likes and editors' picks. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class DiscoverFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void categoryCardsAndWorksCoversComeFromTheServersWorks() throws Exception {
        String token = StubRest.post("/user/v2/tologin", "userName=86-13800000003&password=secret3").get("access_token").getAsString();
        StubRest.post("/community/doLike.do", "likedId=p2&action=1&access_token=" + token);

        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, DiscoverFragment.class, new Bundle())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Header, contests, works and the category title, then one card for each of the four categories.
        waitFor("the category cards", () -> list.getAdapter().getItemCount() == 8);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(5));
        adapter.bindViewHolder(card, 5);
        assertEquals("Street", ((TextView) card.itemView.findViewById(R.id.tv_title)).getText().toString());

        Map<String, DiscoverPhotoItem> covers = new HashMap<>();
        DiscoverPhotoItemUtils.getDiscoverPhotoItem(null, (HeadlessFragmentStackActivity) activity, true, map -> {
            covers.putAll(map);
            return Unit.INSTANCE;
        });
        assertTrue(covers.get("STREET").getBaseUrl(), covers.get("STREET").getBaseUrl().endsWith("/img/p5.png"));
        assertTrue("the only liked work leads popular", covers.get("popular").getBaseUrl().endsWith("/img/p2.png"));
        assertTrue("the newest editors' pick", covers.get("recommend").getBaseUrl().endsWith("/img/p3.png"));
    }
}
