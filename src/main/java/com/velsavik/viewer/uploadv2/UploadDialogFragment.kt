/*
 * Shows a bottom-sheet dialog with two grids of upload entrances: contract-contributor entries
 * (creative image, editorial image, editorial video) and four community entries. makeArgs builds
 * the argument bundle, and onCreate reads it back. onViewCreated uses those values and the login
 * preferences to decide which contract entries appear and whether each is usable. Clicking an
 * entry starts a SelectorBuilder media picker with its own filter and request code.
 * onActivityResult then sends the chosen paths to the matching upload screen and dismisses the
 * dialog. A community click stores the chosen WorksUploadType, which callers read through the
 * Supplier get().
 */
package com.velsavik.viewer.uploadv2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Supplier
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxBitmapUtil
import com.velsavik.sdk.utils.PxFileUtil
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.DraftBoxViewModel
import com.velsavik.viewer.creatorstudio.sign.creative.CreativeSignUploadActivity
import com.velsavik.viewer.creatorstudio.sign.editor.DraftBoxImageFragment
import com.velsavik.viewer.creatorstudio.sign.editor.EditorSignUploadActivity
import com.velsavik.viewer.creatorstudio.sign.editor.video.DraftBoxVideoFragment
import com.velsavik.viewer.creatorstudio.sign.editor.video.VideoUploadListActivity
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.velsavik.viewer.mediaselector.listener.OnApplyListener
import com.velsavik.viewer.uploadv2.bean.CommunityUploadEntranceItemBean
import com.velsavik.viewer.uploadv2.bean.UploadEntranceItemBean
import kotlinx.android.synthetic.main.dialog_signer_upload.view.*

import java.io.File
import java.io.IOException

/**
 * The Supplier side only reports the last community upload type clicked, so it is null until the
 * user picks one.
 */
class UploadDialogFragment : BaseBottomSheetDialogFragment(), Supplier<WorksUploadType?> {

    /**
     * This is built straight from the factory's create rather than fetched from a
     * ViewModelProvider, so each onCreate gets a new instance.
     */
    private lateinit var draftBoxViewModel: DraftBoxViewModel


    /**
     * Written by the checkCreativePhoto callback after the user applies a creative image, then
     * passed to CreativeSignUploadActivity in onActivityResult. It stays empty if that callback
     * has not run.
     */
    private var modelType: String = ""
    /**
     * Stays null until a community entrance is clicked.
     */
    var uploadType: WorksUploadType? = null
    private var requestCode = 0
    /**
     * Only the exact value "ok" lets a contract entry open a picker. Any other value is shown as
     * the dialog text, and a built-in message is used when it is null.
     */
    private var signUploadIdentification: String? = ""
    /**
     * Remaining monthly creative quota. Together with monthlyLimit it decides whether a
     * non-contract user gets a creative entry.
     */
    private var surplus = 0
    private var monthlyLimit = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis fallback covers fragments created without arguments, so every numeric field
        // falls back to 0.
        requestCode = arguments?.getInt(KEY_REQUEST_CODE, 0) ?: 0
        signUploadIdentification = arguments?.getString(KEY_SIGN_UPLOAD_IDENTIFICATION)
        surplus = arguments?.getInt(KEY_MONTHLY_SURPLUS, 0) ?: 0
        monthlyLimit = arguments?.getInt(KEY_MONTHLY_LIMIT, 0) ?: 0
        draftBoxViewModel = ViewModelProvider.AndroidViewModelFactory(requireActivity().application).create(DraftBoxViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_signer_upload, container, false)
    }

    @SuppressWarnings("all")
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        val loginPreferences = App.getInstance().loginPreferences
        val signerItemList = arrayListOf<UploadEntranceItemBean>()
        //显示的列表 1有签约供稿权限 2无签约供稿权限
        val listType = if (loginPreferences.isCreativecontractphotographer
                || loginPreferences.isEditorialcontractphotographer
                || loginPreferences.isEditorVideoUploader) 1 else 2

        // Type 2 with a monthlyLimit of 0 adds nothing, so the contract grid stays empty and is
        // hidden further down.
        if (listType == 1) {

            rootView.community_upload_text_view.text = resources.getString(R.string.community_share_upload)

            // For a non-contract user with limit 10, surplus 3 gives a usable entry, while surplus
            // 0 gives a disabled one. Contract creative photographers can always use it.
            val creativeCanUsed =loginPreferences.isCreativecontractphotographer ||(monthlyLimit>0&&surplus>0)
            // The quota hint is shown only for users who are not contract creative photographers
            // and have a positive limit.
            val usedAdviseVisible = !loginPreferences.isCreativecontractphotographer && (monthlyLimit > 0 )
            signerItemList.add(UploadEntranceItemBean(R.mipmap.ic_creative_idea_active,
                R.mipmap.ic_creative_idea_unactive, resources.getString(R.string.creative_image),creativeCanUsed,usedAdviseVisible,surplus))
            signerItemList.add(UploadEntranceItemBean(R.mipmap.ic_edit_pic_active,
                R.mipmap.ic_edit_pic_unactive, resources.getString(R.string.editor_image),loginPreferences.isEditorialcontractphotographer,false,0))
            signerItemList.add(UploadEntranceItemBean(R.mipmap.ic_creative_idea_active,
                R.mipmap.ic_creative_idea_unactive, resources.getString(R.string.editor_video),loginPreferences.isEditorVideoUploader,false,0))
        } else if (monthlyLimit > 0) {

            rootView.community_upload_text_view.text = resources.getString(R.string.community_share_upload)
            // Only this quota-only path sets the monthly limit text, formatted with monthlyLimit.
            requireView().upload_info_text_view.text = resources.getString(R.string.creator_limit_monthly, monthlyLimit)
            signerItemList.add(UploadEntranceItemBean(R.mipmap.ic_creative_idea_active,
                R.mipmap.ic_creative_idea_unactive, resources.getString(R.string.creative_image), surplus>0,true,surplus ))
        }
        if (signerItemList.size > 0){
            val signerAdapter = SignerUploadAdapter(signerItemList)
            // Clicks are handled only when the identification check passes. Otherwise a dialog
            // shows the identification text instead of opening a picker.
            signerAdapter.setItemClickListener {
                if (signUploadIdentification == "ok") {

                    // Entries are told apart by comparing the clicked item's label with the string
                    // resources, so these three labels must stay distinct.
                    if (it.info == rootView.sign_up_recycler_view.resources.getString(R.string.creative_image)) {
                        if (!loginPreferences.isCreativecontractphotographer) {
                            val probabilityofselling = monthlyLimit

                        }
                            // The creative entry always goes to the single-image creative picker
                            // once identification is "ok".
                            createUpload()
                    } else if (it.info == rootView.sign_up_recycler_view.resources.getString(R.string.editor_image)) {
                        editPhotoUpload()
                    } else if (it.info == rootView.sign_up_recycler_view.resources.getString(R.string.editor_video)) {
                        editVideoUpload()
                    }
                } else {
                    DialogUtil.showEditPhoto(activity, signUploadIdentification ?: "您还没有此供稿权限，快去photo-site.example网站申请开通吧~")
                }
            }
            // The column count equals the item count, so all entries sit in one row: three columns
            // for contract users, one for the quota-only case.
            rootView.sign_up_recycler_view.layoutManager = GridLayoutManager(rootView.sign_up_recycler_view.context, signerItemList.size, GridLayoutManager.VERTICAL, false)
            rootView.sign_up_recycler_view.adapter = signerAdapter
        }
        // Hides the contract section when no entry was added, for example for a non-contract user
        // with no monthly limit.
        rootView.signer_group.visibility = if (signerItemList.size>0) View.VISIBLE else View.GONE

        val communityUploadEntranceItemList = mutableListOf(CommunityUploadEntranceItemBean(R.mipmap.ic_community_sigle_pic, resources.getString(R.string.single_image)),
                CommunityUploadEntranceItemBean(R.mipmap.ic_community_group_pic, resources.getString(R.string.group_image)),
                CommunityUploadEntranceItemBean(R.mipmap.ic_community_video, resources.getString(R.string.video)),
                CommunityUploadEntranceItemBean(R.mipmap.ic_community_special_column, resources.getString(R.string.graphic)))

        val communityShareUploadAdapter = CommunityShareUploadAdapter(communityUploadEntranceItemList)
        communityShareUploadAdapter.setItemClickListener {
            // Click positions 0 to 2 map directly. Every other position, which is only position 3
            // with the four items above, becomes GRAPHIC.
            uploadType = when (it) {
                0 -> WorksUploadType.PHOTO
                1 -> WorksUploadType.GROUPPHOTO
                2 -> WorksUploadType.VIDEO
                else -> WorksUploadType.GRAPHIC
            }
            // The actual picking for community uploads is left to WorksUploadUtil, using the
            // request code the caller passed in through the arguments.
            WorksUploadUtil.selectWorks(activity, uploadType, requestCode)
        }
        rootView.community_upload_recycler_view.layoutManager = GridLayoutManager(rootView.community_upload_recycler_view.context, 4, GridLayoutManager.VERTICAL, false)
        rootView.community_upload_recycler_view.adapter = communityShareUploadAdapter
        rootView.cancel_image_view.setOnClickListener { dismissAllowingStateLoss() }
    }


    /**
     * Opens an image picker with no maxSelectable set. Its filter rejects media that is not JPEG
     * or exceeds the size and dimension caps. Applying sends only the first chosen path through
     * the creative photo check.
     */
    private fun createUpload() {
        SelectorBuilder.getCleanedInstance().mediaType(MediaType.IMAGE)
                .setFilter(object : Filter {
                    // Returning true rejects the media and shows a toast with the reason. The
                    // checks run in order: type, file size, then pixel dimensions.
                    override fun onFilter(media: Media): Boolean {
                        if (MimeUtils.isNotSupportImageType(media.mimeType)
                                || !MimeUtils.primitiveTypeIsJpgOrJpegByUri(media.uri)) {
                            ToastUtil.toast(activity!!.getString(R.string.support_jpg_and_jpeg))
                            return true
                        }
                        val absolutePath = SDCardUtil.getImageAbsolutePath(context, media.uri)
                        // Files larger than 150 MB are rejected, and exactly 150 MB passes.
                        if (PxFileUtil.getSizeInMB(absolutePath) > 150) {
                            ToastUtil.toast("图片文件大于150MB，不符合入库要求")
                            return true
                        }
                        try {
                            val size = PxBitmapUtil.calculateOutSize(absolutePath)
                            // Rejects when either side reaches 30000 pixels, so 30000 × 100 is
                            // refused while 29999 × 100 passes.
                            if (size.height >= 30000 || size.width >= 30000) {
                                ToastUtil.toast("图片边长大于等于3万像素，不符合入库要求")
                                return true
                            }
                            // Rejects a total pixel count of 250,000,000 or more. For example,
                            // 20000 × 12500 lands exactly on the limit and is refused.
                            if (size.height.toLong() * size.width >= 250000000L) {
                                ToastUtil.toast("图片尺寸大于等于2.5亿像素， 不符合入库要求")
                                return true
                            }
                        } catch (e: IOException) {
                            ExceptionHandler.logException(e)
                        }
                        return false
                    }
                })
                .setOnApplyListener(object : OnApplyListener {
                    override fun onApply(paths: List<String>, callBack: OnApplyCallBack) {
                        // The callBack is handed to the view model so it can finish the apply
                        // step. The returned model type is kept for onActivityResult.
                        draftBoxViewModel.checkCreativePhoto(paths[0], 1, 1, callBack) {
                            modelType = it
                        }
                    }

                })
                .requestCode(REQUEST_CODE_CREATE_PHOTO_UPLOAD).build(this)
    }

    /**
     * Editorial image picker that allows up to 200 images and has a draft shortcut opening
     * DraftBoxImageFragment in a headless stack activity. Its filter adds a minimum-side rule to
     * the creative checks.
     */
    private fun editPhotoUpload() {
        SelectorBuilder.getCleanedInstance().mediaType(MediaType.IMAGE)
                .maxSelectable(200)
                .showDraft { HeadlessFragmentStackActivity.startInstance(context, DraftBoxImageFragment::class.java, DraftBoxImageFragment.makeArgs()) }
                .setFilter(object : Filter {
                    override fun onFilter(media: Media): Boolean {
                        val absolutePath = SDCardUtil.getImageAbsolutePath(context, media.uri)

                        if (MimeUtils.isNotSupportImageType(media.mimeType)
                                || !MimeUtils.primitiveTypeIsJpgOrJpegByUri(media.uri)) {
                            ToastUtil.toast(activity!!.getString(R.string.support_jpg_and_jpeg))
                            return true
                        }
                        if (PxFileUtil.getSizeInMB(absolutePath) > 150) {
                            ToastUtil.toast("图片文件大于150MB，不符合入库要求")
                            return true
                        }
                        try {
                            val size = PxBitmapUtil.calculateOutSize(absolutePath)
                            // At least one side must reach 2000 pixels. So 2500 × 1500 passes,
                            // while 1999 × 1999 is rejected.
                            if (size.height < 2000 && size.width < 2000) {
                                ToastUtil.toast("图片边长不符合入库要求，需单边大于2000像素")
                                return true
                            }
                            if (size.height >= 30000 || size.width >= 30000) {
                                ToastUtil.toast("图片边长大于等于3万像素，不符合入库要求")
                                return true
                            }
                            if (size.height.toLong() * size.width >= 250000000L) {
                                ToastUtil.toast("图片尺寸大于等于2.5亿像素， 不符合入库要求")
                                return true
                            }
                        } catch (e: IOException) {
                            ExceptionHandler.logException(e)
                        }
                        return false
                    }
                })
                .requestCode(REQUEST_CODE_EDITOR_PHOTO_UPLOAD).build(this)
    }

    private fun editVideoUpload() {
        // Editorial video picker that allows up to 10 videos, with a draft shortcut to
        // DraftBoxVideoFragment.
        SelectorBuilder.getCleanedInstance().mediaType(MediaType.VIDEO)
                .maxSelectable(10)
                .showDraft {
                    HeadlessFragmentStackActivity.startInstance(context, DraftBoxVideoFragment::class.java, DraftBoxVideoFragment.makeArgs())
                }.setFilter(object : Filter {
                    override fun onFilter(media: Media): Boolean {
                        // Videos whose duration value is below 5000 are rejected as too short
                        // before any file access.
                        if (media.duration < 5000) {
                            ToastUtil.toast(getString(R.string.the_video_is_too_short))
                            return true
                        }
                        val absolutePath = SDCardUtil.getRealPathFromURI(context, media.uri)
                        val file = File(absolutePath)
                        // The cap is 2147483648 bytes, or 2 GiB, matching the "2G" text in the
                        // toast, and a file of exactly that size passes. File.length returns 0 for
                        // a missing file, so an unresolved path is not caught here.
                        if (file.length() > 2147483648L) {
                            val string = getString(R.string.video_size_no_more_than)
                            val format = String.format(string, "2G")
                            ToastUtil.toast(format)
                            return true
                        }
                        return false
                    }
                }).requestCode(REQUEST_CODE_EDITOR_VIDEO_UPLOAD).build(this)
    }

    /**
     * Acts only on OK results. The request code chooses which upload screen receives the
     * selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The first list holds the selector's result paths and the second its original paths.
            // The editorial screens receive both.
            val results = ArrayList(SelectorBuilder.obtainPathResult(data))
            val results1 = ArrayList(SelectorBuilder.obtainOriginalPathResult(data))
            when (requestCode) {
                // The creative screen gets only the first path plus the model type stored by the
                // apply callback.
                REQUEST_CODE_CREATE_PHOTO_UPLOAD -> CreativeSignUploadActivity.startInstance(requireContext(), CreativeSignUploadActivity.makeArgs(results?.get(0), modelType))
                REQUEST_CODE_EDITOR_PHOTO_UPLOAD -> EditorSignUploadActivity.startInstance(requireContext(), EditorSignUploadActivity.makeArgs(EditorSignUploadActivity.CATEGORY_SELECTED_IMAGE, results, results1))
                REQUEST_CODE_EDITOR_VIDEO_UPLOAD -> VideoUploadListActivity.newInstance(requireContext(), VideoUploadListActivity.makeArgs(VideoUploadListActivity.CATEGORY_NEW, results, results1))
            }
        }
        // Any OK result closes the dialog, including one with null data or an unknown request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns the type chosen by the last community click, or null.
     */
    override fun get(): WorksUploadType? {
        return uploadType
    }


    /**
     * Shows the dialog through a transaction committed with commitAllowingStateLoss, so it can be
     * called after the host has saved its state. Before that, it sets two private DialogFragment
     * flags by reflection, the same ones show() would set.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // If the field cannot be found or set, the error is swallowed and the transaction is
            // still committed.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (ignore: Throwable) {
        }
        try {
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)
        } catch (ignore: Throwable) {
        }
        // The fragment is added without a container, under the caller's tag, which may be null.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    companion object {
        /**
         * Argument keys are prefixed with the class's simple name so they do not clash with other
         * extras in a shared bundle.
         */
        private val CLASS_NAME = UploadDialogFragment::class.java.simpleName
        private val KEY_REQUEST_CODE = "$CLASS_NAME.KEY_REQUEST_CODE"
        private val KEY_MONTHLY_SURPLUS = "$CLASS_NAME.KEY_MONTHLY_SURPLUS"
        private val KEY_MONTHLY_LIMIT = "$CLASS_NAME.KEY_MONTHLY_LIMIT"
        private val KEY_SIGN_UPLOAD_IDENTIFICATION = "$CLASS_NAME.KEY_SIGN_UPLOAD_IDENTIFICATION"


        const val SIGNER_DIALOG_TYPE = 1
        const val COMMUNITY_DIALOG_TYPE = 2

        /**
         * These codes tell onActivityResult which of the three contract pickers returned.
         */
        const val REQUEST_CODE_CREATE_PHOTO_UPLOAD = 1002
        const val REQUEST_CODE_EDITOR_PHOTO_UPLOAD = 1003
        const val REQUEST_CODE_EDITOR_VIDEO_UPLOAD = 1004

        /**
         * Attaches the bundle as is. It should come from makeArgs so that onCreate finds its keys.
         */
        fun newInstance(bundle: Bundle): UploadDialogFragment {
            val fragment = UploadDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Packs the four values under the keys onCreate reads. A null identification is stored as
         * null, and the click handler then shows its built-in message.
         */
        fun makeArgs(requestCode: Int,
                     signUploadIdentification: String?,
                     surplus: Int,
                     monthlyLimit: Int
                     ): Bundle {
            val args = Bundle().apply {
                putInt(KEY_REQUEST_CODE, requestCode)
                putString(KEY_SIGN_UPLOAD_IDENTIFICATION, signUploadIdentification)
                putInt(KEY_MONTHLY_SURPLUS, surplus)
                putInt(KEY_MONTHLY_LIMIT, monthlyLimit)
            }
            return args
        }
    }
}
