/*
 * Robolectric tests of the profile screen, run against a stub server shared by the class. Each
 * test signs in as one account and opens ProfileFragment for a user id through openProfile() or
 * its own copy of that setup. It then checks the header, the sheets and tabs opened from it, or a
 * screen that a click starts, often against values read from the stub through StubRest. Viewing u1
 * as another account covers following and the info sheet; viewing one's own profile covers card
 * order, a video in the works and how a destroyed profile reacts to a later bus event.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ixnoto.viewer.shared.users.UserDetailsFragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.viewer.medal.view.WornMedalView
import com.velsavik.viewer.shared.photos.PhotosAdapter
import com.velsavik.viewer.shared.photos.PhotosFragment
import com.velsavik.viewer.shared.video.VideoPlayerActivity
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
import stubserver.StubServers
import testutil.OldAppSession
import testutil.Screen
import testutil.StubRest

/** View a profile (older app): another photographer's header from the server, follow from the header, their info sheet and works tab; my own video in my works; order my own profile's cards. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class ProfileFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    /**
     * Reads userFollowedCount from the stub's index info for the user; String(bytes) decodes as
     * UTF-8, Kotlin's default.
     */
    private fun followersOnServer(userId: String): Int {
        val info = JsonParser.parseString(String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=$userId"))).asJsonObject
        return info.getAsJsonObject("data").get("userFollowedCount").asInt
    }

    /**
     * single() throws unless exactly one ProfileFragment is attached, so a doubled or missing
     * fragment fails here.
     */
    private fun openProfile(userId: String): ProfileFragment {
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                ProfileFragment::class.java, ProfileFragment.makeArgs(userId))
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.single { it is ProfileFragment } as ProfileFragment
    }

    @Test
    fun headerShowsTheUserAndTheFollowButtonFollowsThem() {
        // Signs in as an account other than u1, so the follow button follows someone else.
        OldAppSession.signIn("86-13800000002", "secret2")
        // The count is read first rather than fixed, so the checks hold whatever the stub held
        // before.
        val before = followersOnServer("u1")
        val view = openProfile("u1").requireView()
        val name = view.findViewById<TextView>(R.id.tv_name)
        val fans = view.findViewById<TextView>(R.id.tv_fans_count)
        OldAppSession.waitFor("the profile header") { name.text.toString() == "Lin" }
        // The count shows as the bare number, for example 3 followers shows "3".
        assertEquals("$before", fans.text.toString())
        assertEquals("Landscapes and mountains", view.findViewById<TextView>(R.id.tv_description).text.toString())

        view.findViewById<android.view.View>(R.id.rl_follow).performClick()
        // The server is checked before the screen, since the count on screen is updated after the
        // follow request returns.
        OldAppSession.waitFor("the follow on the server") { followersOnServer("u1") == before + 1 }
        OldAppSession.waitFor("the new count on screen") { fans.text.toString() == "${before + 1}" }
        assertEquals(view.context.getString(R.string.followed), view.findViewById<TextView>(R.id.tv_follow).text.toString())
    }

    /** Order my profile's cards (more ▸ card order): the sign card moved up is kept on the server. */
    @Test
    fun cardOrderMovesTheSignCardUpAndSavesIt() {
        // Signs in as u1 and opens u1, so the profile is the user's own.
        OldAppSession.signIn("86-13800000001", "secret1")
        val view = openProfile("u1").requireView()
        OldAppSession.waitFor("my profile") { view.findViewById<TextView>(R.id.tv_name).text.toString() == "Lin" }
        // The header shows in full: the bar that replaces it once scrolled away (+ Follow, a second Settings) is not shown.
        fun shown(word: String) = ArrayList<View>().also { view.findViewsWithText(it, word, View.FIND_VIEWS_WITH_TEXT) }.count { it.isShown }
        // Exactly one visible Settings and no visible + Follow means only the full header is
        // showing.
        assertEquals(listOf(0, 1), listOf(shown("+ Follow"), shown("Settings")))
        view.findViewById<View>(R.id.iv_more).performClick()
        val sheets = (view.context as FragmentActivity).supportFragmentManager
        // The more sheet is a dialog fragment found by its tag; the wait ends once its view has
        // been created.
        OldAppSession.waitFor("the more sheet") { sheets.findFragmentByTag("ContentManagementDialogFragment")?.view != null }
        sheets.findFragmentByTag("ContentManagementDialogFragment")!!.requireView().findViewById<View>(R.id.tv_card_order).performClick()
        // Clicking card order only records the intent, so the test builds that activity from the
        // next started intent.
        val order = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val cards = order.findViewById<RecyclerView>(R.id.recycler_view)
        // Recomputed on each call; it yields null while the adapter has no data yet.
        val names = { (cards.adapter as ProfileV3Adapter).data?.map { it.name } }
        OldAppSession.waitFor("my cards") { names() == listOf("photo", "graphic", "tribe", "sign") }
        // Index 3 may be off screen, and its view holder exists only once scrolled into view.
        cards.scrollToPosition(3)
        OldAppSession.waitFor("the sign card") { cards.findViewHolderForAdapterPosition(3) != null }
        // Moving the sign card up from index 3 swaps it with tribe: [photo, graphic, tribe, sign]
        // becomes [photo, graphic, sign, tribe].
        cards.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.iv_move_up).performClick()
        order.findViewById<View>(R.id.iv_save).performClick()
        OldAppSession.waitFor("the saved order") { order.isFinishing }
        val info = JsonParser.parseString(String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=u1"))).asJsonObject
        // take(4) compares only the first four cards, so the server may keep further ones.
        assertEquals(listOf("photo", "graphic", "sign", "tribe"),
                info.getAsJsonObject("data").getAsJsonArray("cardSort").map { it.asJsonObject.get("name").asString }.take(4))
    }

    @Test
    fun infoSheetShowsTheirIntroAndCity() {
        OldAppSession.signIn("86-13800000002", "secret2")
        val fragment = openProfile("u1")
        val description = fragment.requireView().findViewById<TextView>(R.id.tv_description)
        // A non-empty description means the header has loaded and the click can open the sheet.
        OldAppSession.waitFor("the profile header") { description.text.isNotEmpty() }
        description.performClick()
        var sheet: android.view.View? = null
        OldAppSession.waitFor("the info sheet's city") {
            // The sheet lives in the parent fragment manager, and assigning it inside the
            // condition keeps the view that passed for the assertion after the wait.
            sheet = fragment.parentFragmentManager.fragments.filterIsInstance<UserDetailsFragment>().firstOrNull()?.view
            sheet?.findViewById<TextView>(R.id.tv_city)?.text?.toString() == "CN，Hangzhou"
        }
        assertEquals("Landscapes and mountains", sheet!!.findViewById<TextView>(R.id.tv_detail_description).text.toString())
    }

    @Test
    fun worksTabListsTheirPublicWorksNewestFirst() {
        // A third account views u1, so the works tab shows u1's works as anyone else sees them.
        OldAppSession.signIn("86-13800000003", "secret3")
        val fragment = openProfile("u1")
        OldAppSession.waitFor("the works tab") { fragment.childFragmentManager.fragments.any { it is PhotosFragment } }
        val works = fragment.childFragmentManager.fragments.first { it is PhotosFragment }.requireView()
                .findViewById<RecyclerView>(R.id.recycler_view).adapter as PhotosAdapter
        OldAppSession.waitFor("the works") { works.photos.isNotEmpty() }
        // The ids must be in exactly this order, p2 ahead of p1.
        assertEquals(listOf("p2", "p1"), works.photos.map { it.getId() })
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen tall enough for the header and the works below it
    fun myVideoInMyWorksOpensThePlayer() {
        OldAppSession.signIn("86-13800000003", "secret3")
        // u3 opens their own profile, where the video v1 is among the works.
        val fragment = openProfile("u3")
        OldAppSession.waitFor("my works tab") { fragment.childFragmentManager.fragments.any { it is PhotosFragment } }
        val list = fragment.childFragmentManager.fragments.first { it is PhotosFragment }.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val works = list.adapter as PhotosAdapter
        OldAppSession.waitFor("my video") { works.photos.any { it.getId() == "v1" } }
        // The video's index in the adapter is looked up, not assumed, since it depends on what the
        // stub returns.
        val at = works.photos.indexOfFirst { it.getId() == "v1" }
        // The tall screen from the qualifier leaves room for the row, but the test still waits for
        // the view holder to be bound before clicking.
        OldAppSession.waitFor("my video's tile") { list.findViewHolderForAdapterPosition(at) != null }

        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        // The click must start VideoPlayerActivity, checked by the class name in the next started
        // intent's component.
        assertEquals(VideoPlayerActivity::class.java.name, Screen.nextStartedActivity().component?.className)
    }

    /** My profile once closed takes no later event: a medal worn afterwards in the medal hall leaves its header as it was. */
    @Test
    fun aClosedProfileTakesNoLaterWornMedal() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                ProfileFragment::class.java, ProfileFragment.makeArgs("u1"))
        // The controller is kept, not just the activity, so the test can drive the lifecycle to
        // destroy below.
        val page = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup()
        val view = page.get().supportFragmentManager.fragments.single { it is ProfileFragment }.requireView()
        OldAppSession.waitFor("my profile") { view.findViewById<TextView>(R.id.tv_name).text.toString() == "Lin" }
        // The view is captured before destroy, so after the event it still holds whatever state
        // the fragment last gave it.
        val worn = view.findViewById<WornMedalView>(R.id.worn_medal_view).findViewById<View>(R.id.recycler_view)
        assertEquals(View.GONE, worn.visibility) // no medal worn yet
        // Takes the activity through pause, stop and destroy in the order Android requires, which
        // destroys the fragment too.
        page.pause().stop().destroy()

        // The medal hall tells the app's screens which medals are now worn.
        RxBusUtil.postOperation("wearMedal", Bundle().apply { putSerializable("wornMedals", arrayListOf(Medal(id = "m1", wearState = 1))) })
        // Still GONE, so the destroyed profile did not handle the wearMedal event posted on the
        // bus.
        assertEquals(View.GONE, worn.visibility)
    }
}
