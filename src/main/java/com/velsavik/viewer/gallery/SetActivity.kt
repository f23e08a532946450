/*
 * Shows one gallery set. It reads the set id, an optional tribe id and an optional query map from
 * the launching intent, builds a SetViewModel from them, and hosts a GalleryPhotosFragment for the
 * set's photos. Detail loads arrive through setLiveData and drive the header, description, tab and
 * footer views, the collapsed-toolbar labels, and the toolbar menu, which updateMenu trims by
 * ownership, tribe id and privacy. The latest detail is cached in resourceDetail, which menu
 * actions, privacy changes, publishing and the back-press result all read; while it is null those
 * actions do nothing. Swipe refresh and matching RxBus Bundle events reload the detail and refresh
 * the fragment, and the bus subscription is cleared in onDestroy.
 */
package com.velsavik.viewer.gallery

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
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
import com.ixnoto.viewer.shared.galleries.CreateGalleryActivity
import com.ixnoto.viewer.shared.photos.GalleryPhotosFragment
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.gallery.SetType
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.SnackbarUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.gallery.view.SetDescriptionView
import com.velsavik.viewer.gallery.view.SetHeaderView
import com.velsavik.viewer.gallery.view.SetTabView
import com.velsavik.viewer.gallery.view.WorkFooterView
import com.velsavik.viewer.shared.comments.CommentsActivity
import com.velsavik.viewer.shared.report.CommonListPopupWindow
import com.google.android.material.appbar.AppBarLayout
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import com.ixnoto.viewer.main.R

class SetActivity : BaseActivity() {

    /**
     * Set id from the intent, or an empty string when the extra is absent. initData assigns it, so
     * initData must run before initView, because the fragment arguments and the view model factory
     * both read it.
     */
    private lateinit var setId: String

    /**
     * Non-null only when the launcher passed KEY_TRIBE_ID. It selects the tribe layout of the menu
     * in updateMenu and is required before publishSet calls the view model.
     */
    private var tribeId: String? = null

    private lateinit var viewModel: SetViewModel

    /**
     * Created fresh on first launch or recovered from the fragment manager after recreation. Tab
     * clicks, refreshes and staff tags all go to this one instance.
     */
    private lateinit var galleryPhotosFragment: GalleryPhotosFragment

    /**
     * Latest detail from setLiveData. It is null before the first load, or after a load that
     * carries no data. Menu clicks, changePrivacy, publishSet and closeActivity all check it
     * before acting.
     */
    private var resourceDetail: ResourceDetail? = null

    /**
     * Holds the RxBus subscription made in setupObserver so onDestroy can drop it.
     */
    private val compositeSubscription = CompositeSubscription()

    /**
     * Keeps the tab view's highlighted choice and the fragment's layout in step. Linear calls
     * setCategory(false) and aspect ratio calls setCategory(true). Play is passed straight to the
     * fragment.
     */
    private val tabClickListener = object : SetTabView.OnClickListener {

        override fun onLinearClick() {
            findViewById<SetTabView>(R.id.set_tab_view).clickLinear()
            galleryPhotosFragment.setCategory(false)
        }

        override fun onAspectRatioClick() {
            findViewById<SetTabView>(R.id.set_tab_view).clickAspectRatio()
            galleryPhotosFragment.setCategory(true)
        }

        override fun onPlayClick() {
            galleryPhotosFragment.onAutoPlay()
        }
    }

    /**
     * Order matters. initData sets setId and viewModel, initView needs setId to build the
     * fragment, and initListener wires views that use both. setupObserver runs last, so any detail
     * it delivers finds the fragment and listeners already in place.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_set)

        initData()
        initView(savedInstanceState)
        initListener()
        setupObserver()
    }

    private fun initData() {
        // A missing extra yields an empty id here rather than an exception.
        setId = intent.getStringExtra(KEY_SET_ID) ?: ""
        tribeId = intent.getStringExtra(KEY_TRIBE_ID)
        // Only a RestQueryMap is kept; a missing extra or any other serializable type gives null.
        val queryMap = when (val obj = intent.getSerializableExtra(QUERY_MAP)) {
            is RestQueryMap -> obj
            else -> null
        }
        // The factory hands setId and queryMap to the view model. ViewModelProviders keeps one
        // instance per activity scope, so after a configuration change the existing view model is
        // returned and the factory is not called again.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SetViewModel(setId, queryMap) as T
            }
        }).get(SetViewModel::class.java)
    }

    private fun initView(savedInstanceState: Bundle?) {
        // On first creation the fragment is built and added. After recreation the fragment manager
        // has already restored it, so it is looked up by container id instead of adding a second
        // copy.
        if (savedInstanceState == null) {
            galleryPhotosFragment = GalleryPhotosFragment.newInstance(
                GalleryPhotosFragment.makeArgs(setId))
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, galleryPhotosFragment)
                .commit()
        } else {
            galleryPhotosFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                    as GalleryPhotosFragment
        }

        // The blurring view draws a blurred copy of the toolbar background image.
        // setHeaderBackground invalidates it each time that image changes.
        findViewById<BlurringView>(R.id.toolbar_blurring_view)
            .setBlurredView(findViewById<ImageView?>(R.id.toolbar_bg_image_view))
        setupTopToolbar()
    }

    private fun setupTopToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Top padding reserves the status bar height and bottom padding adds 16 dp. initListener
        // subtracts the same 16 dp when it places top_placeholder_view.
        toolbar.setPadding(
            0,
            MeasUtils.getStatusBarHeight(),
            0,
            16.dp)
        toolbar.overflowIcon = ContextCompat.getDrawable(this, R.drawable.icon_detail_more_white)

        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Every action needs the loaded detail, so while resourceDetail is null each click is
        // reported as not handled.
        toolbar.setOnMenuItemClickListener { menuItem ->
            val resourceDetail = resourceDetail
            if (resourceDetail == null) {
                false
            } else {
                when (menuItem.itemId) {
                    R.id.menu_item_publish -> {
                        publishSet()
                        true
                    }
                    R.id.menu_item_share -> {
                        findViewById<WorkFooterView>(R.id.work_footer_view).share()
                        true
                    }
                    R.id.menu_item_edit -> {
                        // Opens the edit screen prefilled with the current title, description,
                        // tags and photo count. The privacy argument is true when privacy equals
                        // 2.
                        CreateGalleryActivity.startInstance(
                            this,
                            CreateGalleryActivity.makeArgs(
                                tribeId,
                                setId,
                                resourceDetail.title,
                                resourceDetail.description,
                                resourceDetail.tags,
                                resourceDetail.privacy == 2,
                                true,
                                resourceDetail.setSetCount))
                        true
                    }
                    R.id.menu_item_edit_photo -> {
                        GalleryOrderActivity.startInstance(this, setId, resourceDetail.url.baseUrl)
                        true
                    }
                    // The open and private items both call changePrivacy, which picks the
                    // direction from the cached privacy. updateMenu leaves at most one of the two
                    // in the menu.
                    R.id.menu_item_open -> {
                        changePrivacy()
                        true
                    }
                    R.id.menu_item_private -> {
                        changePrivacy()
                        true
                    }
                    R.id.menu_item_report -> {
                        // A logged-in user gets the report popup, whose adapter is filled with its
                        // report items before it is shown. Otherwise only a log event is recorded.
                        if (User.isLoginApp()) {
                            val popupWindow = CommonListPopupWindow(
                                this,
                                null,
                                arrayListOf(),
                                resourceDetail.id,
                                resourceDetail.uploaderInfo.id)
                            popupWindow.mAdapter.mList = popupWindow.reportListItems
                            popupWindow.mAdapter.notifyDataSetChanged()
                            popupWindow.show()
                        } else {
                            PxLogUtil.addAliLog("nolog_gallery_report")
                        }
                        // The item counts as handled in both branches.
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Rebuilds the menu from the resource each time and then removes items, so an item removed for
     * one state comes back when the detail or privacy changes. Example: an owner with no tribe id
     * and privacy 2 loses report, private and publish, leaving share, edit, edit photo and open. A
     * non-owner without a tribe id keeps only share and report.
     */
    private fun updateMenu() {
        findViewById<Toolbar>(R.id.toolbar).menu.clear()
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_gallery)

        val resourceDetail = resourceDetail
        if (resourceDetail != null) {
            // Being the uploader, or having any tribe id, selects the managing layout, and report
            // is always removed in that layout.
            if (User.isCurrentUserId(resourceDetail.uploaderId) || tribeId != null) {
                findViewById<Toolbar>(R.id.toolbar).menu.removeItem(R.id.menu_item_report)

                // A non-null but empty tribeId also lands here and gets the owner layout: privacy
                // 2 keeps open, any other value keeps private, and publish goes. A non-empty tribe
                // id keeps publish and drops both privacy items.
                if (tribeId.isNullOrEmpty()) {
                    if (resourceDetail.privacy == 2) {
                        findViewById<Toolbar>(R.id.toolbar).menu
                            .removeItem(R.id.menu_item_private)
                    } else {
                        findViewById<Toolbar>(R.id.toolbar).menu
                            .removeItem(R.id.menu_item_open)
                    }
                    findViewById<Toolbar>(R.id.toolbar).menu
                        .removeItem(R.id.menu_item_publish)
                } else {
                    findViewById<Toolbar>(R.id.toolbar).menu
                        .removeItem(R.id.menu_item_private)
                    findViewById<Toolbar>(R.id.toolbar).menu
                        .removeItem(R.id.menu_item_open)
                }
            } else {
                // Viewers who are not the uploader and have no tribe id lose every editing,
                // privacy and publishing item.
                findViewById<Toolbar>(R.id.toolbar).menu
                    .removeItem(R.id.menu_item_edit)
                findViewById<Toolbar>(R.id.toolbar).menu
                    .removeItem(R.id.menu_item_edit_photo)
                findViewById<Toolbar>(R.id.toolbar).menu
                    .removeItem(R.id.menu_item_open)
                findViewById<Toolbar>(R.id.toolbar).menu
                    .removeItem(R.id.menu_item_private)
                findViewById<Toolbar>(R.id.toolbar).menu
                    .removeItem(R.id.menu_item_publish)
            }
        } else {
            // With no detail none of the actions could run, so every item the click listener
            // handles is removed.
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_share)
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_edit)
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_edit_photo)
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_open)
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_private)
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_report)
            findViewById<Toolbar>(R.id.toolbar).menu
                .removeItem(R.id.menu_item_publish)
        }
    }

    private fun initListener() {
        // Runs once, after the first layout gives the toolbar its real height, which includes the
        // status bar padding, and then unregisters itself.
        findViewById<Toolbar>(R.id.toolbar).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<Toolbar>(R.id.toolbar).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    findViewById<View>(R.id.top_placeholder_view)
                        .layoutParams.let {
                        it as ConstraintLayout.LayoutParams
                        // Places top_placeholder_view just under the toolbar, less its 16 dp
                        // bottom padding. Reassigning layoutParams makes the view lay out again
                        // with the new margin. Example: a 200 px toolbar at a density where 16 dp
                        // is 48 px gives a 152 px margin.
                        it.topMargin = findViewById<Toolbar>(R.id.toolbar).height -
                                16.dp
                        findViewById<View>(R.id.top_placeholder_view)
                            .layoutParams = it
                    }
                    // The background image and the blur overlay are sized to exactly cover the
                    // toolbar.
                    findViewById<ImageView>(R.id.toolbar_bg_image_view)
                        .layoutParams.height = findViewById<Toolbar>(R.id.toolbar).height
                    findViewById<BlurringView>(R.id.toolbar_blurring_view)
                        .layoutParams.height = findViewById<Toolbar>(R.id.toolbar).height
                }
            })

        // A pull reloads the detail through the view model and lets the fragment refresh its
        // photos using the same refresh layout.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener {
                viewModel.getDetail()
                galleryPhotosFragment.setRefresh(findViewById(R.id.swipe_refresh_layout))
            }

        // Refresh is enabled only while the app bar is fully expanded, at offset 0, so a pull
        // cannot start while the header is partly collapsed.
        findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    .isEnabled = verticalOffset == 0
                // verticalOffset is zero or negative. Once the collapse reaches header height
                // minus toolbar height, the compact title, name, blurred background and
                // placeholder replace the header. Example: with a 600 px header and a 200 px
                // toolbar, offsets of -400 or lower show the compact bar.
                if (-verticalOffset >= findViewById<SetHeaderView>(R.id.set_header_view)
                        .height - findViewById<Toolbar>(R.id.toolbar).height) {
                    findViewById<View>(R.id.top_placeholder_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.top_title_text_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.top_name_text_view).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.toolbar_bg_image_view).visibility = View.VISIBLE
                    findViewById<BlurringView>(R.id.toolbar_blurring_view).visibility = View.VISIBLE
                    findViewById<SetHeaderView>(R.id.set_header_view).setVisible(false)
                    // The type label is toggled only between INVISIBLE and VISIBLE, so a label in
                    // any other state is left as it is. The observer resets it to INVISIBLE on
                    // each detail.
                    if (findViewById<TextView>(R.id.top_type_text_view).visibility == View.INVISIBLE) {
                        findViewById<TextView>(R.id.top_type_text_view).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<View>(R.id.top_placeholder_view).visibility = View.GONE
                    findViewById<TextView>(R.id.top_title_text_view).visibility = View.GONE
                    findViewById<TextView>(R.id.top_name_text_view).visibility = View.GONE
                    findViewById<ImageView>(R.id.toolbar_bg_image_view).visibility = View.GONE
                    findViewById<BlurringView>(R.id.toolbar_blurring_view).visibility = View.GONE
                    findViewById<SetHeaderView>(R.id.set_header_view).setVisible(true)
                    if (findViewById<TextView>(R.id.top_type_text_view).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.top_type_text_view).visibility = View.INVISIBLE
                    }
                }
            })

        findViewById<SetTabView>(R.id.set_tab_view).onClickListener = tabClickListener

        // The like and forward callbacks only record a log event when no user is logged in.
        findViewById<WorkFooterView>(R.id.work_footer_view).onClickListener = object :
            WorkFooterView.OnClickListener {
            override fun onLikeClick(resourceDetail: ResourceDetail) {
                if (!User.isLoginCurrentUser()) {
                    PxLogUtil.addAliLog("nolog_gallery_thumbsup")
                }
            }

            // Comments are opened for a result with REQUEST_CODE_COMMENT, so onActivityResult can
            // copy the new count into the footer.
            override fun onCommentClick(resourceDetail: ResourceDetail) {
                CommentsActivity.startInstance(
                    this@SetActivity,
                    CommentsActivity.makeArgs(
                        CommentsActivity.VALUE_CATEGORY_GALLERY,
                        resourceDetail.toResource(),
                        resourceDetail.commentCount),
                    REQUEST_CODE_COMMENT)
            }

            override fun onForwardClick(resourceDetail: ResourceDetail) {
                if (!User.isLoginCurrentUser()) {
                    PxLogUtil.addAliLog("nolog_gallery_forward")
                }
            }
        }
    }

    private fun setupObserver() {
        viewModel.setLiveData.observe(this, Observer {
            // A load without data still clears the cached detail and rebuilds the menu in its
            // empty state before returning.
            val resourceDetail = it.data
            this.resourceDetail = resourceDetail

            updateMenu()

            if (resourceDetail == null) {
                return@Observer
            }

            // Uploaders are requested only when resourceType is not 1, and they are requested
            // again on each detail load. The result comes back through uploadersLiveData.
            val setType = getSetType(resourceDetail.resourceType)
            if (setType != SetType.MY_PERSONAL_SET) {
                viewModel.getUploaders()
            }

            findViewById<SetHeaderView>(R.id.set_header_view).bind(setType, resourceDetail)
            // The P4 form of the cover url feeds both the header and the blurred toolbar
            // background.
            setHeaderBackground(ImgUrlUtil.getP4(resourceDetail.url))

            findViewById<SetDescriptionView>(R.id.set_description_view)
                .bind(setType, resourceDetail)

            findViewById<SetTabView>(R.id.set_tab_view).bind(resourceDetail)
            findViewById<WorkFooterView>(R.id.work_footer_view).bind(resourceDetail)

            findViewById<TextView>(R.id.top_title_text_view).text = HtmlUtil.unescapeHtml(resourceDetail.title)
            findViewById<TextView>(R.id.top_name_text_view).text = HtmlUtil.unescapeHtml(resourceDetail.uploaderInfo.nickName)

            // Both branches leave the label INVISIBLE; only the offset listener makes it visible
            // once the header collapses. The set type picks just the label text and background.
            findViewById<TextView>(R.id.top_type_text_view).text = setType.value
            when (setType) {
                SetType.MY_PERSONAL_SET -> {
                    findViewById<TextView>(R.id.top_type_text_view).setBackgroundResource(R.drawable.bg_set_label_blue)
                    findViewById<TextView>(R.id.top_type_text_view).visibility = View.INVISIBLE
                }
                else -> {
                    findViewById<TextView>(R.id.top_type_text_view).setBackgroundResource(R.drawable.bg_set_label)
                    findViewById<TextView>(R.id.top_type_text_view).visibility = View.INVISIBLE
                }
            }

            updateMenu()

            // Only staff users pass tags to the fragment. A null or empty tag string gives an
            // empty list; otherwise the string is split on commas with no trimming, so "a, b"
            // yields "a" and " b".
            if (User.getCurrentUserInfo()?.userRoleIds?.isStaff() == true) {
                val tagsStr = resourceDetail.tags
                val tags: List<String>
                if (tagsStr.isNullOrEmpty()) {
                    tags = mutableListOf()
                } else {
                    tags = resourceDetail.tags.split(",")
                }
                galleryPhotosFragment.setTags(tags)
            }
        })
        viewModel.uploadersLiveData.observe(this, Observer {
            findViewById<SetDescriptionView>(R.id.set_description_view).bindUploaders(it)
        })

        // The emitted value is the new privacy: 2 shows the private message and any other value
        // the open message. It is then written into the cached detail, so the menu and the next
        // changePrivacy call use the new state.
        viewModel.changePrivacySuccessLiveData.observe(this, Observer {
            if (it == 2) {
                SnackbarUtil.makeResult(findViewById<View>(R.id.swipe_refresh_layout),
                    getString(R.string.set_has_bean_private), true)
            } else {
                SnackbarUtil.makeResult(findViewById<View>(R.id.swipe_refresh_layout),
                    getString(R.string.set_has_bean_open), true)
            }

            resourceDetail?.privacy = it
            findViewById<SetTabView>(R.id.set_tab_view).updatePrivacy(it)
            updateMenu()
        })

        // Only a true result reacts, with a success toast and then finish(). This bypasses
        // closeActivity, so no result extras are set on this path.
        viewModel.publishLiveData.observe(this, Observer {
            if (it) {
                ToastUtil.showToast(R.string.publish_success)
                finish()
            }
        })

        // Listens for Bundle events on the shared bus. Both handled operations reload the detail
        // and refresh the photos, the same as a swipe refresh, and any other operation is ignored.
        // The subscription joins compositeSubscription so it can be cleared on destroy.
        RxBus.getInstance().toObserverable(Bundle::class.java).subscribe(Action1 {
            when (it.getString("operation")) {
                "updateGalleryDetail" -> {
                    viewModel.getDetail()
                    galleryPhotosFragment.setRefresh(findViewById(R.id.swipe_refresh_layout))
                }
                "VALUE_ADD_TO_TRIBE_GALLERY_FINISH" -> {
                    viewModel.getDetail()
                    galleryPhotosFragment.setRefresh(findViewById(R.id.swipe_refresh_layout))
                }
            }
        }, ActionThrowable()).let { compositeSubscription.add(it) }
    }

    /**
     * Picks the direction from the cached privacy. From 2, the set must hold at least two photos
     * and the user confirms a first-publish dialog; otherwise one confirm dialog is shown. Either
     * way the view model reports back through changePrivacySuccessLiveData. Example: privacy 2
     * with setSetCount 1 shows the too-few-photos toast and no dialog.
     */
    private fun changePrivacy() {
        val resourceDetail = resourceDetail ?: return
        if (resourceDetail.privacy == 2) {
            if (resourceDetail.setSetCount < 2) {
                ToastUtil.toast(String.format(getString(R.string.too_few_photos_in_the_set_to),
                    getString(R.string.to_publish)))
                return
            }

            AlertDialog.Builder(this)
                .setTitle(R.string.publish_gallery_first_time).
                    setMessage(R.string.publish_message)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    viewModel.changePrivacy(resourceDetail)
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.set_private)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    viewModel.changePrivacy(resourceDetail)
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
        }
    }

    /**
     * A missing detail counts as zero photos and shows the same too-few-photos toast. After
     * confirmation the view model is called only when tribeId is set, and success returns through
     * publishLiveData, which closes the screen.
     */
    private fun publishSet() {
        val resourceDetail = resourceDetail
        if ((resourceDetail?.setSetCount ?: 0) < 2) {
            ToastUtil.toast(String.format(getString(R.string.too_few_photos_in_the_set_to),
                getString(R.string.publish)))
            return
        }

        AlertDialog.Builder(this)
            .setTitle(R.string.hint_title)
            .setMessage(R.string.confirm_publish_today_set)
            .setPositiveButton(R.string.sure_cancel) { _, _ ->
                val tribeId = tribeId
                if (tribeId != null) {
                    viewModel.publishSet(tribeId)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    }

    /**
     * With no url, the toolbar image is cleared with resource 0 and the blur is redrawn. Otherwise
     * the bitmap loads asynchronously, and the blur is invalidated after the image is set, since
     * it draws from that image view.
     */
    private fun setHeaderBackground(url: String?) {
        findViewById<SetHeaderView>(R.id.set_header_view).bindBackground(url)
        if (url.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.toolbar_bg_image_view).setImageResource(0)
            findViewById<BlurringView>(R.id.toolbar_blurring_view).invalidate()
        } else {
            PxImageLoader.getSharedInstance().loadWithCallback(
                url, object : ImageLoader.OnBitmapLoadCallback() {
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        if (bitmap != null) {
                            findViewById<ImageView>(R.id.toolbar_bg_image_view).setImageBitmap(bitmap)
                            findViewById<BlurringView>(R.id.toolbar_blurring_view).invalidate()
                        }
                    }
                })
        }
    }

    /**
     * Only a successful return from the comments screen is handled. The new count is read with
     * CommentsActivity's own getter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == Activity.RESULT_OK) {
            findViewById<WorkFooterView>(R.id.work_footer_view)
                .setCommentCount(CommentsActivity.getIntentCommentCount(data))
        }
    }

    /**
     * Back presses, including the toolbar navigation button, go through closeActivity so the
     * caller receives the latest counts.
     */
    public override fun onBackPressed() {
        closeActivity()
    }

    /**
     * Puts the set id, like, comment and forward values into a result only when a detail was
     * loaded; otherwise it just finishes without setting a result here.
     */
    private fun closeActivity() {
        val resourceDetail = resourceDetail
        if (resourceDetail != null) {
            val intent = Intent()
            intent.putExtra(KEY_SET_ID, resourceDetail.id)
            intent.putExtra(KEY_LIKE_COUNT, resourceDetail.pictureLikeedCount)
            intent.putExtra(KEY_IS_LIKE, resourceDetail.isUserLikerState)
            intent.putExtra(KEY_COMMENT_COUNT, resourceDetail.commentCount)
            intent.putExtra(KEY_FORWARD_COUNT, resourceDetail.userPictureShareedCount)
            intent.putExtra(KEY_IS_FORWARD, resourceDetail.isUserPictureShareState)
            // Stored as a Parcelable; getIntentResource reads it with the same key and returns
            // null for any other type.
            intent.putExtra(KEY_RESOURCE, resourceDetail.toResource() as Parcelable)
            setResult(Activity.RESULT_OK, intent)
        }

        finish()
    }

    /**
     * Clearing unsubscribes the bus listener, so later events no longer reach this activity's
     * views.
     */
    public override fun onDestroy() {
        super.onDestroy()
        compositeSubscription.clear()
    }

    companion object {

        /**
         * Request code for the comments screen, matched in onActivityResult.
         */
        private const val REQUEST_CODE_COMMENT = 1001

        private const val CLASS_NAME: String = "SetActivity"

        /**
         * Every key is prefixed with the class name. QUERY_MAP stays private because only
         * startInstance writes it and only initData reads it.
         */
        private val QUERY_MAP = "$CLASS_NAME.QUERY_MAP"

        /**
         * Serves both as the launch extra and as the result key for the set id in closeActivity.
         */
        const val KEY_SET_ID = "$CLASS_NAME.KEY_SET_ID"

        const val KEY_TRIBE_ID = "$CLASS_NAME.KEY_TRIBE_ID"

        const val KEY_COMMENT_COUNT = "$CLASS_NAME.KEY_COMMENT_COUNT"

        const val KEY_LIKE_COUNT = "$CLASS_NAME.KEY_LIKE_COUNT"

        const val KEY_IS_LIKE = "$CLASS_NAME.KEY_IS_LIKE"

        const val KEY_FORWARD_COUNT = "$CLASS_NAME.KEY_FORWARD_COUNT"

        const val KEY_IS_FORWARD = "$CLASS_NAME.KEY_IS_FORWARD"

        const val KEY_RESOURCE = "$CLASS_NAME.KEY_RESOURCE"

        /**
         * These getters read the result intent built in closeActivity. Missing counts default to 0
         * and missing flags to false.
         */
        @JvmStatic
        fun getIntentSetId(data: Intent): String? = data.getStringExtra(KEY_SET_ID)

        @JvmStatic
        fun getIntentLikeCount(data: Intent): Int = data.getIntExtra(KEY_LIKE_COUNT, 0)

        @JvmStatic
        fun getIntentIsLike(data: Intent): Boolean = data.getBooleanExtra(KEY_IS_LIKE, false)

        @JvmStatic
        fun getIntentCommentCount(data: Intent): Int = data.getIntExtra(KEY_COMMENT_COUNT, 0)

        @JvmStatic
        fun getIntentForwardCount(data: Intent): Int = data.getIntExtra(KEY_FORWARD_COUNT, 0)

        @JvmStatic
        fun getIntentIsForward(data: Intent): Boolean = data.getBooleanExtra(KEY_IS_FORWARD, false)

        @JvmStatic
        fun getIntentResource(data: Intent): Resource? =
            when (val obj = data.getParcelableExtra<Parcelable?>(KEY_RESOURCE)) {
                is Resource -> obj
                else -> null
            }

        /**
         * resourceType 1 maps to MY_PERSONAL_SET; every other value, unknown ones included, maps
         * to NORMAL.
         */
        @JvmStatic
        fun getSetType(resourceType: Int): SetType = when (resourceType) {
            1 -> SetType.MY_PERSONAL_SET
            else -> SetType.NORMAL
        }

        /**
         * Starts for a result, so the fragment can read the extras set in closeActivity. Only the
         * set id is passed, so initData sees no tribe id and no query map.
         */
        @JvmStatic
        fun startInstance(
            fragment: Fragment, setId: String, requestCode: Int) {
            val intent = Intent(fragment.context, SetActivity::class.java)
            intent.putExtra(KEY_SET_ID, setId)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Starts without a result. The query map and tribe id are written only when non-null;
         * otherwise initData reads null for each.
         */
        @JvmStatic
        fun startInstance(
            context: Context,
            setId: String,
            queryMap: RestQueryMap? = null,
            tribeId: String? = null
        ) {
            val intent = Intent(context, SetActivity::class.java)
            intent.putExtra(KEY_SET_ID, setId)
            if (queryMap != null) {
                intent.putExtra(QUERY_MAP, queryMap)
            }
            if (tribeId != null) {
                intent.putExtra(KEY_TRIBE_ID, tribeId)
            }
            context.startActivity(intent)
        }
    }
}
