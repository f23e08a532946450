/*
 * Shows one user's works as a two-page pager, with public works on page 0 and private works on
 * page 1. onCreateView reads the bundle built by makeArgs. onViewCreated then builds the pager,
 * whose page fragments are picked by category. The public and private buttons move the pager and
 * update isPublic. scrollToTop passes the call on to whichever page is showing.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimplePagerAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.listfragment.ListFragment
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.viewer.gallery.SetListFragment
import com.velsavik.viewer.shared.photos.PhotosFragment
import kotlinx.android.synthetic.main.fragment_profile_works.*

class ProfileWorksFragment : BaseFragment() {
    // Filled from arguments in onCreateView. It stays empty when no arguments are set.
    private var userId = ""
    private var category = ""
    private var setType: String? = null
    // Starts true so that it matches page 0 and the preselected public button.
    private var isPublic = true

    companion object {
        private val CLASS_NAME = ProfileWorksFragment::class.java.simpleName
        private val KEY_USER_ID = "$CLASS_NAME.KEY_USER_ID"
        private val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        private val KEY_SET_TYPE = "$CLASS_NAME.KEY_SET_TYPE"

        /**
         * Compared by plain equality in getFragmentByCategory, so callers must pass one of these
         * three constants.
         */
        val VALUE_CATEGORY_PHOTO = "$CLASS_NAME.VALUE_CATEGORY_PHOTO"
        val VALUE_CATEGORY_GRAPHIC = "$CLASS_NAME.VALUE_CATEGORY_GRAPHIC"
        val VALUE_CATEGORY_GALLERY = "$CLASS_NAME.VALUE_CATEGORY_GALLERY"

        @JvmStatic
        fun newInstance(args: Bundle) = ProfileWorksFragment().apply {
            this.arguments = args
        }

        /**
         * @param category 如 VALUE_CATEGORY_PHOTO 等
         */
        @JvmStatic
        fun makeArgs(category: String,
                     userId: String,
                     setType: String? = null) = Bundle().apply {
            this.putString(KEY_CATEGORY, category)
            this.putString(KEY_USER_ID, userId)
            // setType may be null; the null is stored, and getString(KEY_SET_TYPE) later returns
            // null again.
            this.putString(KEY_SET_TYPE, setType)
        }
    }

    fun isPhotosPublicTab(): Boolean {
        return isPublic
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before inflation so the fields are set before onViewCreated builds the pager.
        // Without arguments, category stays empty and every page gets a null fragment.
        arguments?.let {
            userId = it.getString(KEY_USER_ID, "")
            category = it.getString(KEY_CATEGORY, "")
            setType = it.getString(KEY_SET_TYPE)
        }
        return inflater.inflate(R.layout.fragment_profile_works, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Two titles give two pages: position 0 is public and position 1 is private.
        view_pager.adapter = object : SimplePagerAdapter(arrayOf(getString(R.string.works_public), getString(R.string.works_private)), childFragmentManager) {
            override fun getChildItem(position: Int): Fragment? {
                return getFragmentByCategory(position)
            }
        }
        btn_public.isSelected = true
        btn_private.isSelected = false
        initListeners()
    }

    private fun getFragmentByCategory(position: Int): Fragment? {
        return when {
            // The photo query receives true only for position 1, the private page.
            category == VALUE_CATEGORY_PHOTO -> PhotosFragment.newInstance(PhotosFragment.makeArgs("/v2/user/myphoto", PhotosFragment.buildMySelfProfileQuery(userId, position == 1), false))
            // The last argument maps the page to a number: position 0 passes 0 and position 1
            // passes 2.
            category == VALUE_CATEGORY_GALLERY -> SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, setType, if (position == 0) 0 else 2))
            category == VALUE_CATEGORY_GRAPHIC -> ProfileV4GraphicListFragment.newInstance(ProfileV4GraphicListFragment.makeArgs(userId, if (position == 0) "profile" else "private"))
            else -> null
        }
    }

    private fun initListeners() {
        btn_public.setOnClickListener {
            setPublicSelected(true)

            PxLogUtil.addAliLog("v4-profilemyself-public-private-cut")
        }
        btn_private.setOnClickListener {
            setPublicSelected(false)

            PxLogUtil.addAliLog("v4-profilemyself-public-private-cut")
        }
    }

    private fun setPublicSelected(publicSelected: Boolean) {
        if (publicSelected) {
            btn_public.isSelected = true
            btn_private.isSelected = false
        } else {
            btn_public.isSelected = false
            btn_private.isSelected = true
        }
        isPublic = publicSelected
        // Only the photo category toggles the parent's sort control, showing it on the public
        // page. If the parent is not a ProfileFragment, this step does nothing.
        if (category == VALUE_CATEGORY_PHOTO){
            (parentFragment as? ProfileFragment)?.setSortVisible(isPublic)
        }
        // The page index mirrors the button choice: 0 for public, 1 for private.
        view_pager.setCurrentItem(if (publicSelected) 0 else 1)
    }

    fun scrollToTop() {
        // Each cast that matches the current page's fragment gets scrollToTop; if neither matches,
        // nothing happens.
        val fragment = (view_pager.adapter as? SimplePagerAdapter)?.getFragmentAtIndex(view_pager.currentItem)
        (fragment as? ListFragment<*>)?.scrollToTop()
        (fragment as? ProfileV4GraphicListFragment)?.scrollToTop()
    }
}
