/*
 * Hosts the whole upload and edit flow as one activity whose pages are fragments stacked in a
 * single container and switched by showing one and hiding the rest. Callers build the launch
 * bundle with the companion factories, and the lazy properties read it back to configure the view
 * model factory, the tracking data and the starting page. Fragments drive navigation by calling
 * next(), back() and addPhotosFromGroupEdit(), which find pages by their class simple name used as
 * tag. The flow ends in setResult(), which returns a parcelable UploadResult and completes the
 * interaction callback; onDestroy completes it without a payload if that never happened.
 */
package com.app.mobile.pages.resources.upload

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.ViewGroupCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.upload.UploadSubscene
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.upload.analyticsValue
import com.app.mobile.common.upload.maxCount
import com.app.mobile.common.upload.minCount
import com.app.mobile.databinding.ActivityUploadBinding
import com.app.mobile.pages.resources.upload.licensing.ExclusivityFragment
import com.app.mobile.pages.resources.upload.licensing.LicensingReleaseFragment
import com.app.mobile.pages.resources.upload.licensing.LicensingScanningFragment
import com.app.mobile.pages.resources.upload.photogroupedit.PhotoGroupEditFragment
import com.app.mobile.pages.resources.upload.photosedit.PhotosEditFragment
import com.app.mobile.pages.resources.upload.scan.ScanningFragment
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.models.PhotoURL
import com.app.mobile.services.tracker.PXTracker
import kotlinx.parcelize.Parcelize
import java.util.UUID

class UploadActivity : BaseActivity() {

    /**
     * Every key here must match between the bundle factories and the lazy readers below. Only
     * KEY_SELECT_MEDIAS is public, so code outside this class can read or write the initial
     * selection directly.
     */
    companion object {
        const val KEY_SELECT_MEDIAS = "Key_select_medias"

        private const val KEY_UPLOAD_TYPE = "Key_upload_type"
        private const val KEY_UPLOAD_MIN = "Key_upload_min"
        private const val KEY_UPLOAD_MAX = "Key_upload_max"
        private const val KEY_UPLOAD_SUBSCENES = "Key_upload_subscenes"
        private const val KEY_UUID = "key_uuid"
        private const val KEY_UPLOAD_RESULT = "key_upload_result"
        private const val KEY_CALLBACK_ID = "uploadCallbackId"
        private const val KEY_SOURCE = "Key_source"
        private const val KEY_EDIT_MODE = "Key_edit_mode"
        private const val KEY_EDIT_GROUP_ID = "Key_edit_group_id"

        /**
         * Builds the bundle for a new upload. Subscenes are stored by enum name and parsed back in
         * subscenes, where names that no longer match are dropped. Callback id and source are left
         * out when null, so the readers get null back.
         */
        fun getBundle(
            selectMedias: List<UploadedItem>,
            uploadType: UploadType,
            minCount: Int,
            maxCount: Int,
            subscenes: List<UploadSubscene> = emptyList(),
            callbackId: String? = null,
            source: String? = null
        ) : Bundle {
            return Bundle().apply {
                putParcelableArrayList(KEY_SELECT_MEDIAS, ArrayList(selectMedias))
                putSerializable(KEY_UPLOAD_TYPE, uploadType)
                putInt(KEY_UPLOAD_MIN , minCount)
                putInt(KEY_UPLOAD_MAX , maxCount)
                putStringArrayList(KEY_UPLOAD_SUBSCENES, ArrayList(subscenes.map(UploadSubscene::name)))
                // A random UUID with its dashes removed, giving 32 hex characters. It is made once
                // here, so the id stays the same for as long as this intent is kept, including
                // when the activity is recreated.
                putString(KEY_UUID, UUID.randomUUID().toString().replace("-", ""))
                if (callbackId != null) putString(KEY_CALLBACK_ID, callbackId)
                if (source != null) putString(KEY_SOURCE, source)
            }
        }

        /**
         * Edit bundle for existing photos: each id becomes an UploadedItem, and the type is fixed
         * to PHOTO with a minimum of 1 and the PHOTO maximum.
         */
        fun getEditBundle(photoIds: List<String>, callbackId: String? = null, source: String? = null): Bundle {
            return Bundle().apply {
                putParcelableArrayList(KEY_SELECT_MEDIAS, ArrayList(photoIds.map { UploadedItem(it) }))
                putSerializable(KEY_UPLOAD_TYPE, UploadType.PHOTO)
                putInt(KEY_UPLOAD_MIN , 1)
                putInt(KEY_UPLOAD_MAX , UploadType.PHOTO.maxCount)
                putString(KEY_UUID, UUID.randomUUID().toString().replace("-", ""))
                putBoolean(KEY_EDIT_MODE, true)
                if (callbackId != null) putString(KEY_CALLBACK_ID, callbackId)
                if (source != null) putString(KEY_SOURCE, source)
            }
        }

        /**
         * Group edit bundle: no media list is stored, so initialSelectMedias resolves to empty and
         * the group id alone selects the PhotoGroupEditFragment start in onCreate.
         */
        fun getEditGroupBundle(photoGroupId: String, callbackId: String? = null, source: String? = null): Bundle {
            return Bundle().apply {
                putSerializable(KEY_UPLOAD_TYPE, UploadType.PHOTO_GROUP)
                putInt(KEY_UPLOAD_MIN , 1)
                putInt(KEY_UPLOAD_MAX , UploadType.PHOTO_GROUP.maxCount)
                putString(KEY_UUID, UUID.randomUUID().toString().replace("-", ""))
                putBoolean(KEY_EDIT_MODE, true)
                putString(KEY_EDIT_GROUP_ID, photoGroupId)
                if (callbackId != null) putString(KEY_CALLBACK_ID, callbackId)
                if (source != null) putString(KEY_SOURCE, source)
            }
        }

        /**
         * Returns null for a null intent or one without the result extra.
         */
        fun parseResult(intent: Intent?): UploadResult? {
            return if (intent != null) {
                // The class loader is set so the parcelized UploadResult and its nested
                // UploadedPhoto list can be unmarshalled from the extras.
                intent.setExtrasClassLoader(UploadResult::class.java.classLoader)
                IntentCompat.getParcelableExtra(intent, KEY_UPLOAD_RESULT, UploadResult::class.java)
            } else {
                null
            }
        }

        /**
         * Wraps a result under the same key parseResult reads, so the two must stay paired.
         */
        fun createResultIntent(result: UploadResult): Intent {
            return Intent().apply {
                putExtra(KEY_UPLOAD_RESULT, result)
            }
        }
    }

    /**
     * Either id or photos carries the created resource; setResult derives the callback ids from
     * whichever is present, preferring id.
     */
    @Parcelize
    data class UploadResult(
        val uploadType: UploadType,
        val id: String? = null,
        val photos: List<UploadedPhoto>? = null,
        val source: String? = null
    ) : Parcelable

    @Parcelize
    data class UploadedPhoto(
        val id: String,
        val urls: PhotoURL,
        val md5: String = "",
        val width: Int = 0,
        val height: Int = 0
    ) : Parcelable

    /**
     * Assigned in onCreate; the navigation methods use binding.container, so they must not run
     * before onCreate.
     */
    private lateinit var binding: ActivityUploadBinding
    /**
     * Created on first access through the factory override below, which reads its parameters from
     * the intent. The first access happens in onCreate, after the intent is available.
     */
    private val uploadViewModel by viewModels<UploadViewModel> { defaultViewModelProviderFactory }
    /**
     * Guards InteractionManager.completeCallback so it runs at most once, shared between setResult
     * and onDestroy.
     */
    private var callbackCompleted = false

    /**
     * Overridden so that viewModels and any other default-factory lookup build UploadViewModel
     * with the launch parameters instead of a no-arg constructor.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory by lazy {
        UploadViewModel.provideFactory(uploadType, uuid, MIN, MAX, editMode, editGroupId, source)
    }

    /**
     * Falls back to a fresh random id when the key is missing or blank, so uuid is never blank.
     */
    private val uuid: String by lazy {
        intent.extras?.getString(KEY_UUID)?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Uses the typed getSerializable on API 33 and later and a cast before that. A missing or
     * mismatched value, or absent extras, falls back to PHOTO.
     */
    private val uploadType: UploadType by lazy {
        intent.extras?.let {
            // Branching on SDK_INT keeps the call valid on older versions, where the typed
            // overload does not exist.
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(KEY_UPLOAD_TYPE, UploadType::class.java)
            } else {
                it.getSerializable(KEY_UPLOAD_TYPE) as? UploadType
            }
            type
        } ?: UploadType.PHOTO
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the uploadType default applies only when the
     * intent has no extras at all.
     */
    private val MIN: Int by lazy {
        intent.extras?.getInt(KEY_UPLOAD_MIN) ?: uploadType.minCount
    }

    /**
     * Same rule as MIN: with extras present but no key, MAX is 0.
     */
    private val MAX: Int by lazy {
        intent.extras?.getInt(KEY_UPLOAD_MAX) ?: uploadType.maxCount
    }

    /**
     * Example: stored names ["QUEST", "OLD"] give [QUEST] if OLD is not an UploadSubscene, because
     * valueOf throws and runCatching turns that into null.
     */
    val subscenes: List<UploadSubscene> by lazy {
        intent.extras?.getStringArrayList(KEY_UPLOAD_SUBSCENES)?.mapNotNull { sceneName ->
            runCatching { UploadSubscene.valueOf(sceneName) }.getOrNull()
        }.orEmpty()
    }

    /**
     * True only for the two edit bundles. It decides the start page in onCreate and the back
     * routing in back().
     */
    private val editMode: Boolean by lazy {
        intent.extras?.getBoolean(KEY_EDIT_MODE) ?: false
    }
    /**
     * Non-null only from getEditGroupBundle. In edit mode it chooses between group edit and photo
     * edit.
     */
    private val editGroupId: String? by lazy {
        intent.extras?.getString(KEY_EDIT_GROUP_ID)
    }

    /**
     * Empty when there are no extras or no list under the key, as with the group edit bundle.
     */
    private val initialSelectMedias : List<UploadedItem> by lazy {
        intent.takeIf { it.extras != null }
            ?.let {
                IntentCompat.getParcelableArrayListExtra(it, KEY_SELECT_MEDIAS , UploadedItem::class.java)
            } ?: emptyList()
    }

    /**
     * Null when the caller passed none; it is still handed to InteractionManager.completeCallback
     * as is.
     */
    private val callbackId: String? by lazy {
        intent.extras?.getString(KEY_CALLBACK_ID)
    }

    /**
     * Copied into every UploadResult by setResult, replacing whatever source the fragment put in.
     */
    internal val source: String? by lazy {
        intent.extras?.getString(KEY_SOURCE)
    }

    /**
     * Replaces the current tracking page while keeping the upload type and upload id extras, so
     * per-fragment page changes stay tied to this upload.
     */
    fun trackUploadPage(pageId: PXTracker.PageId) {
        replaceTrackingPage(pageId, extra = trackingExtra)
    }

    /**
     * Recomputed on each read. PHOTO and COMMENT share the code "1", so the two types look the
     * same in these extras.
     */
    override val trackingExtra: Map<String, String>
        get() = buildMap {
            // The when is exhaustive over UploadType, so adding an enum value forces a new code
            // here.
            put("upload_type", when (uploadType) {
                UploadType.PHOTO, UploadType.COMMENT -> "1"
                UploadType.VIDEO -> "2"
                UploadType.PHOTO_GROUP -> "3"
                UploadType.LICENSING -> "4"
            })
            if (uuid.isNotBlank()) {
                put("upload_id", uuid)
            }
        }

    /**
     * Only LICENSING has its own page id; every other type reports UPLOAD_SCAN.
     */
    override val trackingPageId: PXTracker.PageId
        get() = when (uploadType) {
            UploadType.PHOTO -> PXTracker.PageId.UPLOAD_SCAN
            UploadType.VIDEO -> PXTracker.PageId.UPLOAD_SCAN
            UploadType.PHOTO_GROUP -> PXTracker.PageId.UPLOAD_SCAN
            UploadType.LICENSING -> PXTracker.PageId.LICENSING_UPLOAD
            UploadType.COMMENT -> PXTracker.PageId.UPLOAD_SCAN
        }


    /**
     * True when the launch bundle listed the QUEST subscene.
     */
    fun isQuest(): Boolean {
        return subscenes.contains(UploadSubscene.QUEST)
    }

    /**
     * Sets up back handling and the view, and adds the start page only on a fresh start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The savedInstanceState check keeps the edit-enter event from firing again after
        // recreation. photoCount is the number of passed ids, so it is 0 for group edit.
        if (savedInstanceState == null && editMode) {
            PXTracker.addUploadEditEnterEvent(
                context = PXTracker.BusinessEventContext(pageId = PXTracker.PageId.UPLOAD_EDIT),
                uploadID = uploadViewModel.uuid,
                uploadType = uploadType.analyticsValue(),
                photoCount = initialSelectMedias.size
            )
        }

        // Registered with this activity as lifecycle owner, so system back always routes through
        // back() and never pops the fragment back stack directly.
        addOnBackPressedCallBack()

        binding = ActivityUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewGroupCompat.installCompatInsetsDispatch(binding.root)

        // On recreation the FragmentManager restores the added fragments and their hidden states,
        // so adding again would duplicate pages.
        if (savedInstanceState == null) {
            if (editMode) {
                if (editGroupId != null) {
                    supportFragmentManager.beginTransaction().apply {
                        add(binding.container, PhotoGroupEditFragment(), PhotoGroupEditFragment::class.java.simpleName)
                            .addToBackStack(null)
                            .commit()
                    }
                } else {
                    // The selection is pushed into the view model before PhotosEditFragment is
                    // added, so the fragment finds the photos already there.
                    uploadViewModel.update(initialSelectMedias)
                    supportFragmentManager.beginTransaction().apply {
                        add(binding.container, PhotosEditFragment(), PhotosEditFragment::class.java.simpleName)
                            .addToBackStack(null)
                            .commit()
                    }
                }
            } else {
                // 执行initialFragment默认显示的第一个页面，在此处如果修改，需要同时检查back和next的流程
                val initialFragment = if (uploadType == UploadType.LICENSING) {
                    LicensingScanningFragment()
                } else {
                    ScanningFragment()
                }

                supportFragmentManager.beginTransaction().apply {
                    add(binding.container, initialFragment, initialFragment.javaClass.simpleName)
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

    /**
     * Moves to the previous page by showing an already added fragment found by tag and hiding the
     * current one. Nothing is popped or removed, so a later next() reuses the same instances. When
     * no previous page applies, the exit dialog is shown instead.
     */
    fun back() {
        val currentFragment = getCurrentFragment() ?: return
        // In edit mode, PhotosEditFragment steps back only to group edit when a group is being
        // edited. ScanningFragment, reached through addPhotosFromGroupEdit, returns to group edit.
        // Any other page asks to exit.
        val processedFragment = if (editMode) {
            when (currentFragment.javaClass.simpleName) {
                PhotosEditFragment::class.java.simpleName -> {
                    if (editGroupId != null) {
                        supportFragmentManager.findFragmentByTag(PhotoGroupEditFragment::class.java.simpleName)
                    } else {
                        null
                    }
                }

                ScanningFragment::class.java.simpleName -> {
                    supportFragmentManager.findFragmentByTag(PhotoGroupEditFragment::class.java.simpleName)
                }

                else -> null
            }
        } else {
            when (currentFragment.javaClass.simpleName) {
                PhotosEditFragment::class.java.simpleName -> {
                    when (uploadType) {
                        UploadType.PHOTO_GROUP -> supportFragmentManager.findFragmentByTag(PhotoGroupEditFragment::class.java.simpleName)
                        UploadType.LICENSING -> supportFragmentManager.findFragmentByTag(LicensingReleaseFragment::class.java.simpleName)
                        else -> supportFragmentManager.findFragmentByTag(ScanningFragment::class.java.simpleName)
                    }
                }

                PhotoGroupEditFragment::class.java.simpleName -> {
                    supportFragmentManager.findFragmentByTag(ScanningFragment::class.java.simpleName)
                }

                LicensingReleaseFragment::class.java.simpleName -> {
                    supportFragmentManager.findFragmentByTag(LicensingScanningFragment::class.java.simpleName)
                }

                ExclusivityFragment::class.java.simpleName -> {
                    supportFragmentManager.findFragmentByTag(PhotosEditFragment::class.java.simpleName)
                }

                else -> null
            }
        }

        // A null target also results when the tag lookup found nothing, for example when that page
        // was never added.
        if (processedFragment == null) {
            showExitDialog()
        } else {
            // Show and hide go in one transaction, so the two pages switch together.
            supportFragmentManager.beginTransaction().apply {
                show(processedFragment)
                hide(currentFragment)
                commit()
            }
        }
    }

    /**
     * Advances along the path for the upload type: PHOTO, VIDEO and COMMENT go Scanning, then
     * PhotosEdit. PHOTO_GROUP goes Scanning, then PhotoGroupEdit, then PhotosEdit. LICENSING goes
     * LicensingScanning, then LicensingRelease, then PhotosEdit, then Exclusivity. Each target is
     * reused by tag if present, or created and added with isAdd set.
     */
    fun next() {
        val currentFragment = getCurrentFragment() ?: return
        var processedFragment: Fragment? = null
        var isAdd = false
        // The match is on the class simple name, which is the same string used as each fragment's
        // tag when it is added.
        when (currentFragment.javaClass.simpleName) {
            ScanningFragment::class.java.simpleName -> {
                if (uploadType == UploadType.PHOTO_GROUP) {
                    processedFragment = supportFragmentManager.findFragmentByTag(PhotoGroupEditFragment::class.java.simpleName)
                    if (processedFragment == null) {
                        processedFragment = PhotoGroupEditFragment()
                        isAdd = true
                    }
                } else {
                    processedFragment = supportFragmentManager.findFragmentByTag(PhotosEditFragment::class.java.simpleName)
                    if (processedFragment == null) {
                        processedFragment = PhotosEditFragment()
                        isAdd = true
                    }
                }
            }
            PhotoGroupEditFragment::class.java.simpleName -> {
                processedFragment = supportFragmentManager.findFragmentByTag(PhotosEditFragment::class.java.simpleName)
                if (processedFragment == null) {
                    processedFragment = PhotosEditFragment()
                    isAdd = true
                }
            }

            LicensingScanningFragment::class.java.simpleName -> {
                processedFragment = supportFragmentManager.findFragmentByTag(LicensingReleaseFragment::class.java.simpleName)
                if (processedFragment == null) {
                    processedFragment = LicensingReleaseFragment()
                    isAdd = true
                }
            }

            LicensingReleaseFragment::class.java.simpleName -> {
                processedFragment = supportFragmentManager.findFragmentByTag(PhotosEditFragment::class.java.simpleName)
                if (processedFragment == null) {
                    processedFragment = PhotosEditFragment()
                    isAdd = true
                }
            }

            PhotosEditFragment::class.java.simpleName -> {
                if (uploadType == UploadType.LICENSING) {
                    processedFragment = supportFragmentManager.findFragmentByTag(ExclusivityFragment::class.java.simpleName)
                    if (processedFragment == null) {
                        processedFragment = ExclusivityFragment()
                        isAdd = true
                    }
                }
            }
        }

        // Reached when the current page has no next page, such as PhotosEditFragment outside
        // LICENSING, and the call then does nothing.
        if (processedFragment == null) return

        // A newly created page is added with its simple-name tag so later back() and next()
        // lookups can find it.
        supportFragmentManager.beginTransaction().apply {
            if (isAdd) {
                add(binding.container, processedFragment, processedFragment.javaClass.simpleName)
                    .addToBackStack(null)
            }
            show(processedFragment)
            hide(currentFragment)
            commit()
        }
    }

    /**
     * Finishes the flow: returns the result to the launcher, completes the callback once, and
     * closes the activity.
     */
    fun setResult(result: UploadResult) {
        val outgoingResult = result.copy(source = source)
        // Example: id null and photos with ids ["", "p2"] give resourceId "" from the first photo,
        // while resourceIds is ["p2"] because blanks are filtered. With id "x", both use "x". With
        // neither present, they are an empty string and an empty list.
        val resourceId = result.id ?: result.photos?.firstOrNull()?.id ?: ""
        // A present id wins over the photo list, so resourceIds then has exactly one entry.
        val resourceIds = result.id?.let { listOf(it) } ?: result.photos.orEmpty().map { it.id }.filter { it.isNotEmpty() }
        setResult(RESULT_OK, createResultIntent(outgoingResult))
        // Setting the flag here stops onDestroy from completing the same callback a second time
        // without a payload.
        if (!callbackCompleted) {
            callbackCompleted = true
            InteractionManager.completeCallback(
                callbackId,
                InteractionResult.success(
                    mapOf(
                        "uploadType" to result.uploadType.name,
                        "resourceId" to resourceId,
                        "resourceIds" to resourceIds,
                        "uploadId" to uploadViewModel.uuid
                    )
                )
            )
        }
        // The result intent was set before finishing, so the launcher receives it.
        finishAfterTransition()
        if (editMode) {
            // The toast goes through the application instance because this activity is finishing.
            // Posting it runs it after the current main-thread work.
            Handler(Looper.getMainLooper()).post {
                App.instance.showSuccessToast(App.instance.getString(R.string.resource_edit_success_toast))
            }
        }
    }

    /**
     * Drafts are stored in the view model before navigating, so the next page, PhotosEditFragment
     * when called from LicensingReleaseFragment, can read them.
     */
    fun licensingNext(drafts: List<LicensingPhotoDraft>) {
        uploadViewModel.updateLicensingPhotoDrafts(drafts)
        next()
    }

    /**
     * Pairs with setResult through callbackCompleted, so each callback id is completed exactly
     * once over the activity's life.
     */
    override fun onDestroy() {
        // This runs whenever setResult has not already completed the callback and the activity is
        // not being recreated for a configuration change, and reports it without a result payload.
        if (!callbackCompleted && !isChangingConfigurations) {
            callbackCompleted = true
            InteractionManager.completeCallback(callbackId)
        }
        super.onDestroy()
    }

    /**
     * Opens ScanningFragment over the current page, adding it with its tag only if absent. In edit
     * mode, back() on ScanningFragment then returns to PhotoGroupEditFragment.
     */
    fun addPhotosFromGroupEdit() {
        val currentFragment = getCurrentFragment() ?: return
        var processedFragment = supportFragmentManager.findFragmentByTag(ScanningFragment::class.java.simpleName)
        val transaction = supportFragmentManager.beginTransaction()
        if (processedFragment == null) {
            processedFragment = ScanningFragment()
            transaction.add(binding.container, processedFragment, ScanningFragment::class.java.simpleName)
                .addToBackStack(null)
        }
        transaction.show(processedFragment)
            .hide(currentFragment)
            .commit()
    }

    /**
     * Hidden fragments report isVisible false, so this returns the one shown page, the last such
     * entry in the manager's list. Null makes every navigation method return early.
     */
    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.fragments
            .lastOrNull { it != null && it.isAdded && it.isVisible && it.view != null }
    }

    /**
     * Null when the group edit page has not been added or the tagged fragment is not a
     * PhotoGroupEditFragment.
     */
    fun getPhotoGroupData(): PhotoGroupData? {
        return (supportFragmentManager.findFragmentByTag(PhotoGroupEditFragment::class.java.simpleName) as? PhotoGroupEditFragment)
            ?.getPhotoGroupData()
    }

    /**
     * The callback stays enabled the whole time, so it always takes over system back for this
     * activity.
     */
    private fun addOnBackPressedCallBack() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        })
    }

    /**
     * Confirm-or-cancel dialog. The activity closes only when the result bundle contains "action";
     * any other dismissal leaves it open.
     */
    private fun showExitDialog() {
        val title = getString(R.string.photoupload_closepage_popup_title)
        val message = getString(R.string.photoupload_closepage_popup_description)
        val confirm = getString(R.string.app_confirm)
        val cancel = getString(R.string.app_cancel)

        BaseDialogFragment.show(
            supportFragmentManager,
            AlertDialog.newInstance(title, message, confirm, cancel, false)
        ) { args ->
            if (args.containsKey("action")) {
                finishAfterTransition()
            }
        }
    }

    /**
     * Deletes a photo only while more than MIN remain selected. At or below MIN, a group shows an
     * informational dialog with no action, and other types offer to leave the upload instead.
     */
    fun showDeleteDialog(photoId: String) {
        // Example: MIN 1 and 3 selected gives the confirm path, and remainingCount is later 2.
        // With exactly 1 selected, it takes the else branch.
        if (uploadViewModel.selectMedia.value.size > MIN) {
            val title = getString(R.string.photoupload_deletephoto_popup_title)
            val message = getString(R.string.photoupload_deletephoto_popup_description)
            val confirm = getString(R.string.app_confirm)
            val cancel = getString(R.string.app_cancel)

            BaseDialogFragment.show(
                supportFragmentManager,
                AlertDialog.newInstance(title, message, confirm, cancel, false)
            ) { args ->
                if (args.containsKey("action")) {
                    // Counted before remove() so the tracked number is the size after deletion.
                    // The floor at 0 keeps an empty list from giving -1.
                    val remainingCount = (uploadViewModel.selectMedia.value.size - 1).coerceAtLeast(0)
                    uploadViewModel.remove(photoId)
                    if (uploadType == UploadType.PHOTO_GROUP) {
                        PXTracker.trackStoryRemovePhoto(photoId, remainingCount)
                    } else {
                        PXTracker.trackUploadPhotoDelete(PXTracker.PageId.UPLOAD_SCAN, photoId)
                    }
                }
            }
        } else {
            // The plural title is picked by MIN and also formatted with it. The dialog has no
            // cancel button, and its empty handler means closing it changes nothing.
            if (uploadType == UploadType.PHOTO_GROUP) {
                val title = getString(PluralRes.photoGroupDeletePhotoTitle(MIN.toLong()), MIN)
                val message = getString(R.string.photogroupedit_deletephoto_popup_description)
                val confirm = getString(R.string.photogroupedit_deletephoto_popup_button)
                BaseDialogFragment.show(
                    supportFragmentManager,
                    AlertDialog.newInstance(title, message, confirm, null, true)
                ) {

                }
            } else {
                // Confirming here removes nothing from the view model. It tracks the delete and
                // closes the whole upload, since the photo cannot go below MIN.
                val title = getString(R.string.photoupload_deletephoto_popup_title)
                val message = getString(R.string.photoupload_deletephoto_popup_description2)
                val confirm = getString(R.string.app_confirm)
                val cancel = getString(R.string.app_cancel)

                BaseDialogFragment.show(
                    supportFragmentManager,
                    AlertDialog.newInstance(title, message, confirm, cancel, false)
                ) { args ->
                    if (args.containsKey("action")) {
                        PXTracker.trackUploadPhotoDelete(PXTracker.PageId.UPLOAD_SCAN, photoId)
                        finishAfterTransition()
                    }
                }
            }
        }
    }
}
