/*
 * Robolectric tests of the tribe ranking screen, run against a stub server that is shared by all
 * three tests. The first two tests start the ranking through
 * HeadlessFragmentStackActivity.startInstance and build the activity from the intent the
 * application recorded. They then poll with OldAppSession.waitFor until the list's adapter holds
 * three tribes. One test applies to the top tribe through its dialog and reads the recommendations
 * back over RestManager. The other follows the share button into ShareDialogActivity. The third
 * test skips the screen: it builds the share arguments from the REST ranking, with the first
 * tribe's wonderful photos emptied.
 */
package com.velsavik.viewer.tribev2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.DataBindingBaseActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.sharesdk.ShareTribeRankFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServers
import testutil.OldAppSession

/** Find and join a tribe (older app): the ranking lists tribes by works, and applying from it takes the tribe off my recommendations; sharing it builds the ranking card. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class TribeRankListFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The server starts once, before any test runs, so every request below goes to it
            // until the class hook stops it.
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    @Test
    fun applyingFromTheRankingLeavesTheRecommendations() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val app = RuntimeEnvironment.getApplication()
        // startInstance only records the start on the application; the next line takes that
        // recorded intent from the shadow, so the built activity gets the fragment class and
        // arguments startInstance packed.
        HeadlessFragmentStackActivity.startInstance(app, TribeRankListFragment::class.java, Bundle())
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The rows arrive asynchronously from the stub server, and a missing adapter counts as
        // zero, so the poll passes only at exactly three rows.
        OldAppSession.waitFor("the ranking") { (list.adapter?.itemCount ?: 0) == 3 }
        // Measuring and laying out the list at 1080 by 4000 pixels gives it room to bind a child
        // view for each of the three rows, which the names below read by child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_tribe_name).text.toString() }
        assertEquals(listOf("Street corners", "High places", "Faces"), names)

        // Child 0 is "Street corners", as just asserted, so the application goes to the
        // first-ranked tribe.
        list.getChildAt(0).findViewById<View>(R.id.btn_action).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.et_reason).setText("Weekend street walks")
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        // The dialog closing is the sign that the application request finished.
        OldAppSession.waitFor("the application") { !dialog.isShowing }

        var recommended: List<String>? = null
        // A failed query is only printed and leaves recommended null, so the wait below does not
        // pass.
        RestManager.getInstance().getRecommendTribeList(RestQueryMap("page", 1, "size", 3))
                .subscribe({ result -> recommended = result.items.map { it.id } }, { it.printStackTrace() })
        OldAppSession.waitFor("the recommendations") { recommended != null }
        assertEquals(emptyList<String>(), recommended)
    }

    @Test
    fun sharingTheRankingBuildsItsCard() {
        val app = RuntimeEnvironment.getApplication()
        HeadlessFragmentStackActivity.startInstance(app, TribeRankListFragment::class.java, Bundle())
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        OldAppSession.waitFor("the ranking") { (list.adapter?.itemCount ?: 0) == 3 }
        activity.findViewById<View>(R.id.btn_share).performClick()
        // The share button starts ShareDialogActivity from the ranking activity, so its intent is
        // taken from that activity's shadow.
        val share = Robolectric.buildActivity(ShareDialogActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // single() fails if the sheet holds no ShareTribeRankFragment or more than one.
        val card = share.supportFragmentManager.fragments.filterIsInstance<ShareTribeRankFragment>().single().requireView()
        assertEquals("Street corners", card.findViewById<View>(R.id.card1).findViewById<TextView>(R.id.tv_tribe_name).text.toString())
        // The card image is made once every tribe photo has loaded; the sheet then previews it.
        val building = share.findViewById<View>(R.id.progressBar)
        OldAppSession.waitFor("the share card") { building.visibility == View.GONE }
        assertEquals(View.VISIBLE, share.findViewById<View>(R.id.iv_share_card_preview).visibility)
    }

    @Test
    fun theRankingCardIsMadeWhenTheFirstTribeHasNoWonderfulPhotos() {
        var ranking: List<TribeV2>? = null
        // The ranking is fetched directly, with an empty query map, rather than read off the
        // screen.
        RestManager.getInstance().getTribeRankList(RestQueryMap()).subscribe({ ranking = it.data }, { it.printStackTrace() })
        OldAppSession.waitFor("the ranking") { ranking != null }
        // take(3) keeps at most three tribes; an empty ranking would make tribes[0] throw below.
        val tribes = ArrayList(ranking!!.take(3))
        // The list is emptied rather than set to null, which is the case this test covers.
        tribes[0].wonderfulPhotos = ArrayList()
        val app = RuntimeEnvironment.getApplication()
        // Only the tribe list carries data; the five leading string arguments are passed empty.
        val args = ShareDialogActivity.makeArgsTribeRank("", "", "", "", "", tribes)
        val share = Robolectric.buildActivity(ShareDialogActivity::class.java, Intent(app, ShareDialogActivity::class.java).putExtra(DataBindingBaseActivity.KEY_REST_BINDER, args)).setup().get()
        val card = share.supportFragmentManager.fragments.filterIsInstance<ShareTribeRankFragment>().single().requireView()
        assertEquals(tribes[0].name, card.findViewById<View>(R.id.card1).findViewById<TextView>(R.id.tv_tribe_name).text.toString())
        val building = share.findViewById<View>(R.id.progressBar)
        OldAppSession.waitFor("the share card") { building.visibility == View.GONE }
    }
}
