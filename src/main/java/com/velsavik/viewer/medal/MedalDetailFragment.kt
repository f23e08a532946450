/*
 * The fragment reads a user id and a medal type from its arguments, builds a MedalDetailViewModel
 * for them and waits for its userAndMedalLiveData value. Each value fills the title and the pinned
 * tab and keeps the user and medal for sharing; MedalDetailListFragment is added to the container
 * only while none is there yet, so later values only refresh the header parts. The placeholder,
 * the pinned tab and the toolbar background change only through the public methods, which do
 * nothing once the view is gone. Sharing needs both stored values and reads resources and a cover
 * from the list fragment if it is present.
 */
package com.velsavik.viewer.medal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.viewer.medal.view.MedalDetailTabView
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity

/**
 * Detail of one medal of one user. Loads the user and the medal, then shows MedalDetailListFragment
 * (header, tab, works, footer) under a toolbar whose background fades in as the header scrolls
 * away, with a copy of the tab pinned under it.
 */
class MedalDetailFragment : BaseFragment() {
    /**
     * Set in onCreate, which runs before onViewCreated starts observing it.
     */
    private lateinit var viewModel: MedalDetailViewModel
    /**
     * Both stay null until the view model delivers a value; share() does nothing until then.
     */
    private var userInfo: UserInfo? = null
    private var medal: Medal? = null

    /**
     * Height of the toolbar including the status bar padding; the list compares its rows with it.
     */
    val toolbarHeight: Int
        get() = view?.findViewById<Toolbar>(R.id.toolbar)?.height ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
        // Missing arguments become empty strings, so the view model is always built with non-null
        // ids.
        val userId = arguments?.getString(KEY_USER_ID) ?: ""
        val medalType = arguments?.getString(KEY_MEDAL_TYPE) ?: ""
        // The factory hands the ids to the constructor; a view model already kept for this
        // fragment is reused and the factory is not called again.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MedalDetailViewModel(userId, medalType) as T
            }
        }).get(MedalDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_medal_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Top padding of the status bar height keeps the navigation icon and title below the
        // status bar.
        toolbar.setPadding(0, MeasUtils.getStatusBarHeight(), 0, 0)
        toolbar.background = ContextCompat.getDrawable(requireContext(), R.color.pxBlue17)
        // The toolbar starts fully clear, with its title hidden.
        setToolbarAlpha(0)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.findViewById<ImageView>(R.id.share).setOnClickListener { share() }
        // Bound to the view's lifecycle, the observer goes with the view; a recreated view gets
        // the latest value again on observing.
        viewModel.userAndMedalLiveData.observe(viewLifecycleOwner, { (userInfo, medal) ->
            this.userInfo = userInfo
            this.medal = medal
            requireView().findViewById<TextView>(R.id.title_text_view).text = medal.medalTypeName
            requireView().findViewById<MedalDetailTabView>(R.id.tab_view).bind(medal)
            // Hidden on every new value; it only shows again through setTabVisible(true).
            setTabVisible(false)
            // When the value is delivered again, for example after the view or the activity is
            // recreated and the child fragment restored, this check stops a second list from being
            // added.
            if (childFragmentManager.findFragmentById(R.id.container) == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.container, MedalDetailListFragment.newInstance(MedalDetailListFragment.makeArgs(userInfo, medal)))
                    .commit()
            }
        })
    }

    /**
     * Called by the list once its view exists: the loading placeholder goes away.
     */
    fun setPlaceholderGone() {
        view?.findViewById<View>(R.id.placeholder)?.visibility = View.GONE
    }

    fun setTabVisible(visible: Boolean) {
        view?.findViewById<MedalDetailTabView>(R.id.tab_view)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 0 leaves the toolbar background clear over the header, 255 makes it opaque; the title shows
     * only once the toolbar is opaque.
     */
    fun setToolbarAlpha(alpha: Int) {
        val view = view ?: return
        // mutate() lets the alpha change this toolbar's drawable without touching others that
        // share its state. At 128 the background is half opaque and the title stays INVISIBLE,
        // keeping its space; only 255 or more shows it.
        view.findViewById<Toolbar>(R.id.toolbar).background?.mutate()?.alpha = alpha
        view.findViewById<TextView>(R.id.title_text_view).visibility = if (alpha >= 255) View.VISIBLE else View.INVISIBLE
    }

    private fun share() {
        val userInfo = userInfo ?: return
        val medal = medal ?: return
        val listFragment = childFragmentManager.findFragmentById(R.id.container) as? MedalDetailListFragment
        val resources = ArrayList<Resource>()
        // Null entries are dropped; without the list fragment or its resources the share gets an
        // empty list.
        listFragment?.getMedalResources()?.filterNotNullTo(resources)
        // For user id "123" and medal type "abc" this gives the base url followed by
        // "/community/user-details/123/medal/abc"; it is passed as both url arguments below.
        val shareUrl = RestManager.getBaseUrl() + "/community/user-details/" + userInfo.id + "/medal/" + medal.medalType
        ShareDialogActivity.newInstance(
            requireContext(),
            ShareDialogActivity.makeArgsMedalDetail(
                medal.medalTypeName, medal.shareText ?: medal.medalDescription, listFragment?.coverUrl ?: medal.flatUrl,
                shareUrl, shareUrl, userInfo, medal, resources
            )
        )
    }

    companion object {
        private const val CLASS_NAME = "MedalDetailFragment"
        private const val KEY_USER_ID = "$CLASS_NAME.KEY_USER_ID"
        private const val KEY_MEDAL_TYPE = "$CLASS_NAME.KEY_MEDAL_TYPE"

        @JvmStatic
        fun newInstance(args: Bundle?): MedalDetailFragment {
            val fragment = MedalDetailFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(userId: String?, medalType: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            bundle.putString(KEY_MEDAL_TYPE, medalType)
            return bundle
        }
    }
}
