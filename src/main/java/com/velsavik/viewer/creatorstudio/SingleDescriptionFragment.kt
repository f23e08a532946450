/*
 * Lets the user edit one photo's caption, shooting date and shooting place, then returns them to
 * the hosting activity as an OK result. Starting values come from the bundle built by makeArgs.
 * The chosen date and region are compared with the photo's EXIF values, and a row offering the
 * EXIF value appears wherever they differ. The date and place text views hold the working state,
 * and each handler that changes them re-runs updateFloatingHint, which rebuilds tappable caption
 * prefixes. The done menu item checks the fields and the caption pattern before setResult finishes
 * the activity.
 */
package com.velsavik.viewer.creatorstudio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.creatorstudio.PhotoExtraInfo
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import com.velsavik.viewer.creatorstudio.sign.editor.EditorSignUploadActivity
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity

import kotlinx.android.synthetic.main.fragment_single_description.*

import java.util.regex.Pattern

class SingleDescriptionFragment : BaseFragment(), OnBackPressedListener {

    /**
     * Region returned in the result. It is kept apart from the place text, so every path that
     * changes one must also update the other to keep them matching.
     */
    private var selectedRegion: Region? = null
    /**
     * Filled from the arguments in initView. Its EXIF date and region are compared with the user's
     * choices.
     */
    var photoExtraInfo: PhotoExtraInfo? = null
    /**
     * Pixel threshold for treating a change in the root layout's bottom as the keyboard opening or
     * closing. It is set to a third of the device height in initView.
     */
    private var keyBoardHeight = 0
    private var hintAdapter : DescriptionHintAdapter? = null
    /**
     * Kept so onResume can remove the previous listener before adding a new one.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar()
        initView()
        initListener()
    }

    protected fun initToolBar() {
        tool_bar.setNavigationOnClickListener { onBackPressed() }
        tool_bar.inflateMenu(R.menu.menu_signing_upload_captions)
        tool_bar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_done) {
                // Hides the keyboard before validation, which may show a dialog.
                KeyBoardUtils.closeKeybord(description_edit_text, activity)
                setResult()
                return@setOnMenuItemClickListener true
            }
            false
        }
    }

    fun initView() {
        val imagePath = arguments?.getString(KEY_IMAGE_PATH)
        val dateTimeShoot = arguments?.getString(KEY_DATE_TIME_SHOOT)
        // The as? casts leave region and extra info null when the argument is absent or of another
        // type.
        selectedRegion = arguments?.getSerializable(KEY_REGION) as? Region
        photoExtraInfo = arguments?.getSerializable(KEY_PHOTO_EXTRA_INFO) as? PhotoExtraInfo
        if (!imagePath.isNullOrEmpty()) {
            PxImageLoader.sharedInstance.load(imagePath, cover_image_view, 128.dp, 128.dp)
        }
        description_edit_text.setText(arguments?.getString(KEY_DESCRIPTION))
        shooting_time_text_view.text = DraftBoxActivity.getShootingTimeStr(dateTimeShoot)
        shooting_place_text_view.text = DraftBoxActivity.getShootingPlaceStr(selectedRegion)
        // Each EXIF row is shown only when the current value does not match the EXIF value.
        exif_time_relative_layout.isVisible =
            !DraftBoxActivity.matchExifTime(dateTimeShoot, photoExtraInfo?.dateCameraShotExif)
        exif_time_text_view.text =
            "照片EXIF拍摄时间：" + DraftBoxActivity.getShootingTimeStr(photoExtraInfo?.dateCameraShotExif)
        exif_place_relative_layout.isVisible =
            !DraftBoxActivity.matchExifPlace(selectedRegion, photoExtraInfo?.region)
        exif_place_text_view.text =
            "照片EXIF拍摄地点：" + DraftBoxActivity.getShootingPlaceStr(photoExtraInfo?.region)
        //提示
        val ss = SpannableString(description_hint_text_view.text.toString())
        // Greys the first three characters of the hint. setSpan throws if that text is shorter
        // than three characters.
        ss.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.pxMediumGrey)),
            0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        description_hint_text_view.text = ss

        recycler_view.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recycler_view.addItemDecoration(ItemMarginDecoration(4.dp))
        // Receives a tapped hint string. It is inserted at the cursor when the cursor is inside
        // the text. A cursor at the end, or a selection of -1, appends instead, which gives the
        // same result at the end.
        hintAdapter = DescriptionHintAdapter{
            val selectionStart = description_edit_text.selectionStart
            val editableText = description_edit_text.editableText
            if (selectionStart in 0 until description_edit_text.text.length) {
                editableText.insert(selectionStart, it)
            } else {
                editableText.append(it)
            }
        }
        recycler_view.adapter = hintAdapter
        updateFloatingHint()
        // For example, a device height of 2400 px gives a threshold of 800.
        keyBoardHeight = MeasUtils.getDeviceHeight(requireContext()) / 3
    }


    fun initListener() {
        cover_image_view.setOnClickListener(View.OnClickListener {
            // Previews the same image path that initView loaded into the cover.
            ImagePreviewActivity.newInstance(activity, ImagePreviewActivity.makeArgs(arguments?.getString(KEY_IMAGE_PATH)))
        })

        shooting_time_text_view.setOnClickListener { v ->
            DraftBoxActivity.showDatePicker(shooting_time_text_view.text.toString()) {
                shooting_time_text_view.text = it
                exif_time_relative_layout.isVisible =
                    !DraftBoxActivity.matchExifTime(it, photoExtraInfo?.dateCameraShotExif)
                updateFloatingHint()
            }
        }

        use_time_text_view.setOnClickListener { v ->
            exif_time_relative_layout.isVisible = false
            shooting_time_text_view.text = DraftBoxActivity.getShootingTimeStr(photoExtraInfo?.dateCameraShotExif)
            updateFloatingHint()
        }

        // Opens the location picker with the current region. The chosen region arrives in
        // onActivityResult under REQUEST_CODE_LOCATION.
        shooting_place_text_view.setOnClickListener { v ->
            SignLocationActivity.startInstance(
                activity,
                REQUEST_CODE_LOCATION,
                SignLocationActivity.makeArgs(
                    SignLocationActivity.KEY_CATEGORY_FORM_EDITOR,
                    SignLocationActivity.getRegionString(
                        selectedRegion?.countryName,
                        selectedRegion?.provinceName,
                        selectedRegion?.cityName
                    )
                )
            )
        }

        use_place_text_view.setOnClickListener { v ->
            exif_place_relative_layout.isVisible = false
            shooting_place_text_view.text = DraftBoxActivity.getShootingPlaceStr(photoExtraInfo?.region)
            // Also replaces selectedRegion, so the returned region matches the place now shown.
            selectedRegion = photoExtraInfo?.region
            updateFloatingHint()
        }

    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps exactly one listener attached when onResume runs repeatedly.
        root_linear_layout.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyBoardHeight) {
                bottom_line_view.isVisible = true
                floating_frame_layout.isVisible = true
            } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyBoardHeight) {
                bottom_line_view.isVisible = false
                floating_frame_layout.isVisible = false
            }
        }
        root_linear_layout.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun updateFloatingHint() {
        val data = arrayListOf<String>()
        val date = shooting_time_text_view.text.toString()
        // Spaces and the substring "中国" are removed. For example, the text "中国 浙江" becomes "浙江".
        val region =
            shooting_place_text_view.text.toString().replace(" ", "").replace("中国", "")
        // The order is the combined date and place first, then the date alone, then the place
        // alone. Each ends with a full-width comma so typed text can follow. With both fields
        // empty, the list stays empty and the tips view is shown instead.
        if (date.isNotEmpty() && region.isNotEmpty()) {
            data.add("${DraftBoxActivity.getChineseDate(date)}，${region}，")
        }
        if (date.isNotEmpty()) {
            data.add("${DraftBoxActivity.getChineseDate(date)}，")
        }
        if (region.isNotEmpty()) {
            data.add("${region}，")
        }
        if (data.isEmpty()) {
            tips_text_view.isVisible = true
            floating_linear_layout.isVisible = false
        } else {
            tips_text_view.isVisible = false
            floating_linear_layout.isVisible = true
        }
        hintAdapter?.bind(data)
    }

    private fun setResult() {
        val description = description_edit_text.text.toString().trim()
        val dateTimeShoot = shooting_time_text_view.text.toString()
        val region = shooting_place_text_view.text.toString()
        // All three fields are required. The date and place are checked as displayed text, not
        // through selectedRegion.
        if (description.isEmpty() || dateTimeShoot.isEmpty() || region.isEmpty()) {
            DialogUtil.showEditPhoto(requireContext(), "拍摄时间、拍摄地点、作品说明是必填项，不可为空哦")
            return
        }
        // The whole caption must match this pattern. It is four digits and 年, a month from 0 to 12
        // with an optional leading zero and 月, a day and 日, a full-width comma, one or more
        // characters in the range 一 to 龥, another full-width comma, and then at least one
        // character.
        fun meetFormat(description: String): Boolean {
            var result = Pattern.matches(
                "^[0-9]{4}年(0?[0-9]|1[0-2])月(0?[1-9]|[12]?[0-9]|3[01])日，[一-龥]+，.+",
                description
            )
            return result
        }
        if (!meetFormat(description)) {
            // A caption that does not match only triggers a dialog. Its callback submits the same
            // values unchanged, so the format is advisory rather than enforced.
            DialogUtil.createDialog(
                requireContext(), "提示", "作品说明需包含准确完整的时间、地点、人物、事件等要素，否则会影响审核效率，降低销售机会，建议您按照以下格式完善信息：xxxx年x月x日，地点，画面内容和事件背景",
                "去完善", "忽略"
            ) { setResult(description, dateTimeShoot) }
        } else {
            setResult(description, dateTimeShoot)
        }
    }

    private fun setResult(description: String, dateTimeShoot: String) {
        val intent = Intent().apply {
            putExtra(KEY_DESCRIPTION, description)
            // Appends " 00:00:00" to the date text, so the result always carries a midnight time
            // part. The region comes from selectedRegion, not from the place text.
            putExtra(KEY_DATE_TIME_SHOOT, "$dateTimeShoot 00:00:00")
            putExtra(KEY_REGION, selectedRegion)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press. The activity finishes only through the dialog's
        // callback.
        DialogUtil.showTitleDialog(activity, "提示", "确认放弃编辑") { activity?.finish() }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK location result with data is handled. A cancelled pick keeps the previous
        // region and text.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_LOCATION) {
            selectedRegion = SignLocationActivity.getRegion(data)
            exif_place_relative_layout.isVisible =
                !DraftBoxActivity.matchExifPlace(selectedRegion, photoExtraInfo?.region)
            shooting_place_text_view.text = DraftBoxActivity.getShootingPlaceStr(selectedRegion)
            updateFloatingHint()
        }
    }

    companion object {
        /**
         * The keys are prefixed with EditorSignUploadActivity's class name. The same keys name
         * both the arguments and the extras of the result intent.
         */
        private val CLASS_NAME =  EditorSignUploadActivity::class.java.name
        val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        val KEY_DESCRIPTION = "$CLASS_NAME.KEY_DESCRIPTION"
        val KEY_DATE_TIME_SHOOT = "$CLASS_NAME.KEY_DATE_TIME_SHOOT"
        val KEY_REGION = "$CLASS_NAME.KEY_REGION"
        val KEY_PHOTO_EXTRA_INFO = "$CLASS_NAME.KEY_PHOTO_EXTRA_INFO"
        val KEY_IMAGE_PATH = "$CLASS_NAME.KEY_IMAGE_PATH"

        @JvmStatic
        fun newInstance(args: Bundle) = SingleDescriptionFragment().apply { arguments = args }

        fun makeArgs(
            description: String?,
            dateTimeShoot: String?,
            region: Region?,
            photoExtraInfo: PhotoExtraInfo?,
            imagePath: String?
        ): Bundle {
            val args = Bundle()
            args.putString(KEY_DESCRIPTION, description)
            args.putString(KEY_DATE_TIME_SHOOT, dateTimeShoot)
            args.putSerializable(KEY_REGION, region)
            args.putSerializable(KEY_PHOTO_EXTRA_INFO, photoExtraInfo)
            args.putString(KEY_IMAGE_PATH, imagePath)
            return args
        }

        /**
         * Matched in onActivityResult to recognise the location picker's result.
         */
        private const val REQUEST_CODE_LOCATION = 1001
    }
}
