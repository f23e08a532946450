/*
 * Shows one photo set, identified by the set id in the launching intent. The screen has a header,
 * a description, a tab bar, a footer and an embedded photo-list fragment, plus a collapsing
 * toolbar that switches to a blurred compact title bar once the header scrolls away. onCreate
 * reads the extras, builds SetViewModel, adds or recovers the fragment, wires the listeners, then
 * observes the view model's LiveData, and each set-detail emission refills every view and rebuilds
 * the toolbar menu. Menu actions and confirmation dialogs call the view model to change privacy or
 * publish, and the results come back through further LiveData. RxBus bundles with certain
 * "operation" values trigger a reload, and on back the latest like, comment and forward figures
 * are returned as an activity result, read through the companion getters.
 */
package com.velsavik.viewer.shared.galleries

import androidx.core.view.isVisible
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.android.blur.BlurringView
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.galleries.CreateGalleryActivity
import com.ixnoto.viewer.shared.photos.GalleryPhotosFragment
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.gallery.SetType
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.SnackbarUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.gallery.GalleryOrderActivity
import com.velsavik.viewer.shared.comments.CommentsActivity
import com.velsavik.viewer.shared.galleries.view.SetDescriptionView
import com.velsavik.viewer.shared.galleries.view.SetHeaderView
import com.velsavik.viewer.shared.galleries.view.SetTabView
import com.velsavik.viewer.shared.galleries.view.WorkFooterView
import com.velsavik.viewer.shared.report.CommonListPopupWindow
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_set.*
import rx.subscriptions.CompositeSubscription

class SetActivity : BaseActivity() {

    companion object {
        /**
         * Every extra key is prefixed with the class's simple name, e.g. "SetActivity.KEY_SET_ID",
         * so these keys stay distinct from other extras in the same intent.
         */
        private val CLASS_NAME = SetActivity::class.java.simpleName
        private val QUERY_MAP = CLASS_NAME + ".QUERY_MAP"
        /**
         * KEY_SET_ID and KEY_TRIBE_ID are read when launching; KEY_SET_ID and the count and state
         * keys below are also written into the result intent built in closeActivity.
         */
        val KEY_SET_ID = CLASS_NAME + ".KEY_SET_ID"
        val KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID"

        val KEY_COMMENT_COUNT = CLASS_NAME + ".KEY_COMMENT_COUNT"

        val KEY_LIKE_COUNT = CLASS_NAME + ".KEY_LIKE_COUNT"
        val KEY_IS_LIKE = CLASS_NAME + ".KEY_IS_LIKE"

        val KEY_FORWARD_COUNT = CLASS_NAME + ".KEY_FORWARD_COUNT"
        val KEY_IS_FORWARD = CLASS_NAME + ".KEY_IS_FORWARD"

        /**
         * Matched in onActivityResult, so only the comments screen opened from the footer can
         * update the comment count.
         */
        private val REQUEST_CODE_COMMENT = 1001

        /**
         * These getters let callers read the result intent; a missing int extra falls back to 0
         * and a missing boolean to false.
         */
        @JvmStatic
        fun getIntentSetId(data: Intent) = data.getStringExtra(KEY_SET_ID)

        @JvmStatic
        fun getIntentLikeCount(data: Intent) = data.getIntExtra(KEY_LIKE_COUNT, 0)

        @JvmStatic
        fun getIntentIsLike(data: Intent) = data.getBooleanExtra(KEY_IS_LIKE, false)

        @JvmStatic
        fun getIntentCommentCount(data: Intent) = data.getIntExtra(KEY_COMMENT_COUNT, 0)

        @JvmStatic
        fun getIntentForwardCount(data: Intent) = data.getIntExtra(KEY_FORWARD_COUNT, 0)

        @JvmStatic
        fun getIntentIsForward(data: Intent) = data.getBooleanExtra(KEY_IS_FORWARD, false)

        /**
         * resourceType 1 wins over the editor-choice flag: (1, true) gives MY_PERSONAL_SET, (0,
         * true) gives EXPO and (0, false) gives NORMAL.
         */
        @JvmStatic
        fun getSetType(resourceType: Int, isEditorChoice: Boolean) = when {
            resourceType == 1 -> SetType.MY_PERSONAL_SET
            isEditorChoice -> SetType.EXPO
            else -> SetType.NORMAL
        }

        /**
         * Launches for a result through the fragment, so that fragment's onActivityResult receives
         * the counts. Only the set id is passed, which leaves tribeId and the query map null.
         */
        @JvmStatic
        fun startInstance(fragment: Fragment, setId: String, requestCode: Int) {
            val intent = Intent(fragment.context, SetActivity::class.java).apply {
                putExtra(KEY_SET_ID, setId)
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Launches without a result. The optional extras are put only when non-null, so initData
         * reads null for the ones left out, and a non-null tribeId changes which menu items
         * survive.
         */
        @JvmStatic
        fun startInstance(context: Context, setId: String, queryMap: RestQueryMap? = null, tribeId: String? = null) {
            val intent = Intent(context, SetActivity::class.java).apply {
                putExtra(KEY_SET_ID, setId)
                queryMap?.let {
                    putExtra(QUERY_MAP, it)
                }
                tribeId?.let {
                    putExtra(KEY_TRIBE_ID, it)
                }
            }
            context.startActivity(intent)
        }

    }

    /**
     * Holds the RxBus subscription made in setupObserver; onDestroy clears it.
     */
    private val compositeSubscription = CompositeSubscription()
    /**
     * Assigned in initData, which must run before anything that touches the view model.
     */
    private lateinit var viewModel: SetViewModel

    /**
     * Falls back to an empty string when the launching intent has no set id.
     */
    private var setId = ""
    /**
     * Non-null only when a tribe id was passed in. It selects the menu branch in updateMenu and is
     * the only id publishSet sends.
     */
    private var tribeId: String? = null

    private var galleryPhotosFragment: GalleryPhotosFragment? = null

    /**
     * The latest detail from the view model, null until the first load. Menu actions, privacy
     * changes and the result in closeActivity all skip their work while it is null.
     */
    private var resourceDetail: ResourceDetail? = null

    /**
     * The order matters: initData sets setId and viewModel before initView builds the fragment
     * from setId and before setupObserver subscribes to viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        initData()
        initView(savedInstanceState)
        initListener()
        setupObserver()
    }

    private fun initData() {
        setId = intent.getStringExtra(KEY_SET_ID) ?: ""
        tribeId = intent.getStringExtra(KEY_TRIBE_ID)
        // The safe cast yields null when the extra is absent or is not a RestQueryMap.
        val queryMap = intent.getSerializableExtra(QUERY_MAP) as? RestQueryMap
        // A custom factory is needed because SetViewModel takes constructor arguments. On
        // recreation ViewModelProviders returns the existing instance, so the factory runs only
        // once and that first setId and queryMap stay in use.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast holds because get() is only ever called with SetViewModel::class.java.
                return SetViewModel(setId, queryMap) as T
            }
        }).get(SetViewModel::class.java)
    }

    private fun initView(savedInstanceState: Bundle?) {
        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager restores it, so adding it again would create a second copy; instead it is looked
        // up by its container id.
        if (savedInstanceState == null) {
            val fragment = GalleryPhotosFragment.newInstance(GalleryPhotosFragment.makeArgs(setId))
            galleryPhotosFragment = fragment
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_frame_layout, fragment)
                    .commit()
        } else {
            galleryPhotosFragment = supportFragmentManager.findFragmentById(R.id.container_frame_layout) as GalleryPhotosFragment
        }
        // The blurring view draws a blurred copy of the toolbar background image;
        // setHeaderBackground invalidates it whenever that image changes.
        toolbar_blurring_view.setBlurredView(toolbar_bg_image_view)

        setupTopToolbar()
    }

    private fun setupTopToolbar() {
        // The top padding equals the status bar height so the toolbar content sits below the
        // status bar. The 16dp bottom padding is subtracted again in initListener's layout
        // callback.
        toolbar.setPadding(0, MeasUtils.getStatusBarHeight(), 0, 16.getDp())
        toolbar.overflowIcon = ContextCompat.getDrawable(this, R.drawable.icon_detail_more_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // With no detail loaded yet every item returns false, meaning unhandled. The open and
        // private items both call changePrivacy, which picks the direction from the current
        // privacy value.
        toolbar.setOnMenuItemClickListener {
            resourceDetail?.let { resourceDetail ->
                when (it.itemId) {
                    R.id.menu_item_open -> {
                        changePrivacy()
                        true
                    }
                    R.id.menu_item_private -> {
                        changePrivacy()
                        true
                    }
                    R.id.menu_item_publish -> {
                        publishSet()
                        true
                    }
                    R.id.menu_item_edit -> {
                        // Passes the current title, description and tags, whether privacy equals
                        // 2, a fixed true, and setSetCount.
                        CreateGalleryActivity.startInstance(this, CreateGalleryActivity.makeArgs(tribeId, setId, resourceDetail.title, resourceDetail.description, resourceDetail.tags, resourceDetail.privacy == 2, true, resourceDetail.setSetCount))
                        true
                    }
                    R.id.menu_item_edit_photo -> {
                        GalleryOrderActivity.startInstance(this, setId, resourceDetail.url.baseUrl)
                        true
                    }
                    R.id.menu_item_share -> {
                        work_footer_view.share()
                        true
                    }
                    R.id.menu_item_report -> {
                        // Reporting needs a logged-in user. The popup is built with an empty list
                        // and filled with its own reportListItems before it is shown. Logged-out
                        // users only cause an event to be logged.
                        if (User.isLoginApp()) {

                            val window = CommonListPopupWindow(this, null, mutableListOf(), resourceDetail.id, resourceDetail.uploaderInfo.id)

                            window.mAdapter.setMList(window.reportListItems)
                            window.mAdapter.notifyDataSetChanged()

                            window.show()
                        } else {
                            PxLogUtil.addAliLog("nolog_gallery_report")
                        }
                        true
                    }
                    else -> false
                }
            } ?: false
        }
    }

    /**
     * Rebuilds the menu from scratch: it clears it, inflates menu_gallery, then removes items.
     * With no detail, all seven listed items go. When the viewer is not the uploader and there is
     * no tribe, only share and report among them remain. Otherwise report goes. An empty or null
     * tribeId keeps only the privacy toggle that does not match the current state and drops
     * publish, so an own set with privacy 2 keeps open. A non-empty tribeId keeps publish and
     * drops both toggles.
     */
    private fun updateMenu() {
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_gallery)
        resourceDetail?.let { resourceDetail ->
            if (!User.isCurrentUserId(resourceDetail.uploaderId) && tribeId == null) {
                toolbar.menu.removeItem(R.id.menu_item_edit)
                toolbar.menu.removeItem(R.id.menu_item_edit_photo)
                toolbar.menu.removeItem(R.id.menu_item_open)
                toolbar.menu.removeItem(R.id.menu_item_private)
                toolbar.menu.removeItem(R.id.menu_item_publish)
            } else {
                toolbar.menu.removeItem(R.id.menu_item_report)
                if (tribeId.isNullOrEmpty()) {
                    if (resourceDetail.privacy == 2) {
                        toolbar.menu.removeItem(R.id.menu_item_private)
                    } else {
                        toolbar.menu.removeItem(R.id.menu_item_open)
                    }
                    toolbar.menu.removeItem(R.id.menu_item_publish)
                } else {
                    toolbar.menu.removeItem(R.id.menu_item_private)
                    toolbar.menu.removeItem(R.id.menu_item_open)
                }
            }
        } ?: let {
            toolbar.menu.removeItem(R.id.menu_item_share)
            toolbar.menu.removeItem(R.id.menu_item_edit)
            toolbar.menu.removeItem(R.id.menu_item_edit_photo)
            toolbar.menu.removeItem(R.id.menu_item_open)
            toolbar.menu.removeItem(R.id.menu_item_private)
            toolbar.menu.removeItem(R.id.menu_item_report)
            toolbar.menu.removeItem(R.id.menu_item_publish)
        }
    }

    private fun initListener() {
        // Toolbar height is known only after layout. The listener removes itself first so this
        // runs once.
        toolbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (top_placeholder_view.layoutParams as ConstraintLayout.LayoutParams).topMargin = toolbar.height - 16.getDp()
                top_placeholder_view.layoutParams = top_placeholder_view.layoutParams
                toolbar_bg_image_view.layoutParams.height = toolbar.height
                toolbar_blurring_view.layoutParams.height = toolbar.height
            }
        })
        // Reloads the detail and hands the refresh layout to the fragment's setRefresh. The RxBus
        // handler below does the same.
        swipe_refresh_layout.setOnRefreshListener {
            viewModel.getDetail()
            galleryPhotosFragment?.setRefresh(swipe_refresh_layout)
        }
        // Pull-to-refresh is enabled only at offset 0, when the app bar is fully expanded.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
            swipe_refresh_layout.isEnabled = verticalOffset == 0
            // The bar counts as collapsed once the scroll reaches the header height minus the
            // toolbar height. For example, with a 300px header and a 100px toolbar, the compact
            // bar appears after 200px and the full header is hidden.
            if (-verticalOffset >= set_header_view.height - toolbar.height) {
                top_placeholder_view.visibility = View.VISIBLE
                top_title_text_view.visibility = View.VISIBLE
                top_name_text_view.visibility = View.VISIBLE
                toolbar_bg_image_view.visibility = View.VISIBLE
                toolbar_blurring_view.visibility = View.VISIBLE
                set_header_view.visibility = View.INVISIBLE
                // The type label only moves between VISIBLE and INVISIBLE. NORMAL sets set it to
                // GONE, so for them it stays hidden in both states.
                if (top_type_text_view.visibility == View.INVISIBLE) {
                    top_type_text_view.visibility = View.VISIBLE
                }
            } else {
                top_placeholder_view.visibility = View.GONE
                top_title_text_view.visibility = View.GONE
                top_name_text_view.visibility = View.GONE
                toolbar_bg_image_view.visibility = View.GONE
                toolbar_blurring_view.visibility = View.GONE
                set_header_view.isVisible = true
                if (top_type_text_view.visibility == View.VISIBLE) {
                    top_type_text_view.visibility = View.INVISIBLE
                }
            }
        })

        // tabClickListener is a property initialized during construction, so it is ready before
        // onCreate calls this.
        set_tab_view.onClickListener = tabClickListener

        work_footer_view.setOnClickListener(object : WorkFooterView.OnClickListener {
            override fun onLikeClick(resourceDetail: ResourceDetail) {
                // Nothing else happens here; when no user is logged in the click is only logged.
                if (!User.isLoginCurrentUser()) {
                    PxLogUtil.addAliLog("nolog_gallery_thumbsup")
                }
            }

            override fun onForwardClick(resourceDetail: ResourceDetail) {
                if (!User.isLoginCurrentUser()) {
                    PxLogUtil.addAliLog("nolog_gallery_forward")
                }
            }

            override fun onCommentClick(resourceDetail: ResourceDetail) {
                // Opened for a result with REQUEST_CODE_COMMENT; the new count comes back through
                // onActivityResult.
                CommentsActivity.startInstance(this@SetActivity, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_GALLERY, resourceDetail.toResource(), resourceDetail.commentCount), REQUEST_CODE_COMMENT)
            }

        })
    }

    private fun setupObserver() {
        viewModel.setLiveData.observe(this, Observer {
            // The detail is stored and the menu rebuilt even when the data is null, which strips
            // the menu down to the null-detail case.
            resourceDetail = it.data
            updateMenu()
            it.data?.let { resourceDetail ->
                val setType = getSetType(resourceDetail.resourceType, resourceDetail.isEditorChoice)
                // Uploaders are fetched for every set except personal ones; the result arrives
                // through uploadersLiveData.
                if (setType != SetType.MY_PERSONAL_SET) {
                    viewModel.getUploaders()
                }
                set_header_view.bind(setType, resourceDetail)
                setHeaderBackground(ImgUrlUtil.getP4(resourceDetail.url))
                set_description_view.bind(setType, resourceDetail)
                set_tab_view.bind(resourceDetail)
                work_footer_view.bind(resourceDetail)
                top_title_text_view.text = HtmlUtil.unescapeHtml(resourceDetail.title)
                top_name_text_view.text = HtmlUtil.unescapeHtml(resourceDetail.uploaderInfo.nickName)
                top_type_text_view.text = setType.value
                // Labelled set types start INVISIBLE so the offset listener shows the label only
                // in the collapsed bar. NORMAL sets hide it with GONE.
                when (setType) {
                    SetType.MY_PERSONAL_SET -> {
                        top_type_text_view.setBackgroundResource(R.drawable.bg_set_label_blue)
                        top_type_text_view.visibility = View.INVISIBLE
                    }
                    SetType.EXPO -> {
                        top_type_text_view.setBackgroundResource(R.drawable.bg_set_label)
                        top_type_text_view.visibility = View.INVISIBLE
                    }
                    else -> {
                        top_type_text_view.visibility = View.GONE
                    }
                }
                updateMenu()
                // Staff users only. Tags are split on commas without trimming, so "a, b" gives "a"
                // and " b". A null or empty string gives an empty list.
                if (User.getCurrentUserInfo()?.userRoleIds?.isStaff() == true) {
                    val tags = if (!resourceDetail.tags.isNullOrEmpty()) {
                        resourceDetail.tags.split(",")
                    } else {
                        mutableListOf()
                    }
                    galleryPhotosFragment?.setTags(tags)
                }
            }
        })
        viewModel.uploadersLiveData.observe(this, Observer {
            set_description_view.bindUploaders(it)
        })
        // A result of 2 shows the private message; null or any other value shows the open message.
        // The value is then stored on the detail, shown on the tab view, and the menu is rebuilt
        // so the toggle item flips.
        viewModel.changePrivacySuccessLiveData.observe(this, Observer {
            if (it == null || it != 2) {
                SnackbarUtil.makeResult(swipe_refresh_layout, getString(R.string.set_has_bean_open), true)
            } else {
                SnackbarUtil.makeResult(swipe_refresh_layout, getString(R.string.set_has_bean_private), true)
            }
            resourceDetail?.privacy = it
            set_tab_view.updatePrivacy(it)
            updateMenu()
        })
        // A successful publish finishes directly, not through closeActivity, so no result intent
        // is set on this path.
        viewModel.publishLiveData.observe(this, Observer {
            if (it) {
                ToastUtil.showToast(R.string.publish_success)
                finish()
            }
        })
        // Listens for Bundle events on RxBus. Only the two operation values below trigger a
        // reload; any other value is ignored, and errors go to ActionThrowable.
        compositeSubscription.add(RxBus.getInstance().toObserverable(Bundle::class.java)
                .subscribe({
                    when (it?.getString("operation")) {
                        "updateGalleryDetail", "VALUE_ADD_TO_TRIBE_GALLERY_FINISH" -> {
                            viewModel.getDetail()
                            galleryPhotosFragment?.setRefresh(swipe_refresh_layout)
                        }
                    }
                }, ActionThrowable()))
    }

    /**
     * Uses galleryPhotosFragment!!, relying on initView having set the fragment before any tab
     * click can arrive.
     */
    private val tabClickListener = object : SetTabView.OnClickListener {
        override fun onAspectRatioClick() {
            set_tab_view.clickAspectRatio()
            // The aspect-ratio layout calls setCategory(true) and the linear layout calls
            // setCategory(false).
            galleryPhotosFragment!!.setCategory(true)
        }

        override fun onLinearClick() {
            set_tab_view.clickLinear()
            galleryPhotosFragment!!.setCategory(false)
        }

        override fun onPlayClick() {
            galleryPhotosFragment!!.onAutoPlay()
        }
    }

    /**
     * The direction follows the current privacy. With privacy 2, a set needs at least 2 photos, so
     * a count of 1 shows a toast, and the return inside the inline let leaves changePrivacy. Any
     * other privacy goes straight to a title-only confirmation. Both dialogs pass the whole detail
     * to the view model.
     */
    private fun changePrivacy() {
        resourceDetail?.let {
            if (it.privacy == 2) {
                if (it.setSetCount < 2) {
                    val message = getString(R.string.too_few_photos_in_the_set_to)
                    ToastUtil.toast(String.format(message, getString(R.string.to_publish)))
                    return
                }
                AlertDialog.Builder(this)
                        .setTitle(R.string.publish_gallery_first_time)
                        .setMessage(R.string.publish_message)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            viewModel.changePrivacy(it)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .create().show()
            } else {
                AlertDialog.Builder(this)
                        .setTitle(R.string.set_private)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            viewModel.changePrivacy(it)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .create().show()
            }
        }
    }

    private fun publishSet() {
        // A missing detail counts as 0 photos, so publishing is blocked until the detail has
        // loaded.
        if ((resourceDetail?.setSetCount ?: 0) < 2) {
            val message = getString(R.string.too_few_photos_in_the_set_to)
            ToastUtil.toast(String.format(message, getString(R.string.publish)))
            return
        }
        AlertDialog.Builder(this)
                .setTitle(R.string.hint_title)
                .setMessage(R.string.confirm_publish_today_set)
                .setPositiveButton(R.string.sure_cancel) { _, _ ->
                    tribeId?.let {
                        viewModel.publishSet(it)
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .create().show()
    }

    /**
     * The header background is always bound first. A null or empty url clears the toolbar image
     * with resource 0. Otherwise the bitmap loads asynchronously and is set in the callback. Both
     * paths invalidate the blurring view so its blurred copy redraws.
     */
    private fun setHeaderBackground(url: String?) {
        set_header_view.bindBackground(url)
        if (url.isNullOrEmpty()) {
            toolbar_bg_image_view.setImageResource(0)
            toolbar_blurring_view.invalidate()
        } else {
            PxImageLoader.getSharedInstance().loadWithCallback(url, object : ImageLoader.OnBitmapLoadCallback() {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    bitmap?.let {
                        toolbar_bg_image_view.setImageBitmap(it)
                        toolbar_blurring_view.invalidate()
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for the comment request update the footer; any other request code or
        // result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COMMENT) {
                work_footer_view.setCommentCount(CommentsActivity.getIntentCommentCount(data))
            }
        }
    }

    /**
     * Routes back presses through closeActivity so the result intent is set; toolbar navigation
     * also calls onBackPressed.
     */
    override fun onBackPressed() {
        closeActivity()
    }

    /**
     * With a loaded detail, returns RESULT_OK with its id, like, comment and forward values.
     * Without one it finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    private fun closeActivity() {
        resourceDetail?.let {
            val intent = Intent().apply {
                putExtra(KEY_SET_ID, it.id)
                putExtra(KEY_LIKE_COUNT, it.pictureLikeedCount)
                putExtra(KEY_IS_LIKE, it.isUserLikerState)
                putExtra(KEY_COMMENT_COUNT, it.commentCount)
                putExtra(KEY_FORWARD_COUNT, it.userPictureShareedCount)
                putExtra(KEY_IS_FORWARD, it.isUserPictureShareState)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes from RxBus so no reload events reach this activity after it is destroyed.
        compositeSubscription.clear()
    }
}
