/*
 * Lets the user edit one caption in one of three modes: a single-photo description, a group
 * description or a group title. The mode comes from a category string in the fragment arguments.
 * Callers build those arguments with a makeArgs helper and pass them to newInstance. After the
 * host activity finishes, they read the result with getIntentText and getIntentPhotoId, which use
 * the same keys the finish button writes. onViewCreated sets the title, cover, text and hint for
 * the chosen mode, and the finish button returns the edited text and photoId with RESULT_OK.
 */
package com.velsavik.viewer.salephotos.editor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.utils.ImgUrlUtil
import com.itheima.roundedimageview.RoundedImageView

import kotlin.jvm.JvmStatic

/**
 * 编辑文字
 */
class EditorCaptionsFragment : BaseFragment() {
    //photoId 只针对单图说明，其他情况为空字符串
    var photoId = ""

    companion object {
        /**
         * Prefixing with the simple class name keeps these keys apart from other extras in the
         * same bundle or intent.
         */
        private val CLASS_NAME = EditorCaptionsFragment::class.java.simpleName
        private val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        /**
         * The VALUE_ constants are the possible values of KEY_CATEGORY and are compared in
         * onViewCreated.
         */
        private val VALUE_GROUP_TITLE = "$CLASS_NAME.VALUE_GROUP_TITLE"
        private val VALUE_GROUP_DESCRIPTION = "$CLASS_NAME.VALUE_GROUP_DESCRIPTION"
        private val VALUE_SINGLE_DESCRIPTION = "$CLASS_NAME.VALUE_SINGLE_DESCRIPTION"

        /**
         * KEY_TEXT and KEY_PHOTO_ID are used both for the input arguments and for the result
         * intent.
         */
        private val KEY_TEXT = "$CLASS_NAME.KEY_TEXT"
        private val KEY_IMAGE_URL = "$CLASS_NAME.KEY_IMAGE_URL"
        private val KEY_PHOTO_ID = "$CLASS_NAME.KEY_PHOTO_ID"

        @JvmStatic
        fun newInstance(bundle: Bundle): EditorCaptionsFragment {
            // The bundle is attached as given, so it should come from one of the makeArgs helpers
            // below.
            return EditorCaptionsFragment().apply {
                arguments = bundle
            }
        }

        @JvmStatic
        fun makeArgsSingle(text: String, imageUrl: String, photoId: String): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, VALUE_SINGLE_DESCRIPTION)
                putString(KEY_TEXT, text)
                putString(KEY_IMAGE_URL, imageUrl)
                putString(KEY_PHOTO_ID, photoId)
            }
        }

        @JvmStatic
        fun makeArgsGroup(text: String): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, VALUE_GROUP_DESCRIPTION)
                putString(KEY_TEXT, text)
            }
        }

        @JvmStatic
        fun makeArgsGroupTitle(text: String): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, VALUE_GROUP_TITLE)
                putString(KEY_TEXT, text)
            }
        }

        @JvmStatic
        fun getIntentPhotoId(intent: Intent): String? {
            return intent.getStringExtra(KEY_PHOTO_ID)
        }

        @JvmStatic
        fun getIntentText(intent: Intent): String? {
            return intent.getStringExtra(KEY_TEXT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_editor_captions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing or unknown category yields a value that matches no branch, so the layout
            // keeps its defaults and only the listeners are set.
            val key = it.getString(KEY_CATEGORY, "")
            if (key == VALUE_SINGLE_DESCRIPTION) {
                requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.single_description)
                requireView().findViewById<RoundedImageView>(R.id.iv_cover).visibility = View.VISIBLE
                val url = it.getString(KEY_IMAGE_URL, "")
                // The cover is shown only in single mode; the url passes through ImgUrlUtil.getP2
                // before loading.
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(url), requireView().findViewById(R.id.iv_cover), R.color.pxGrey)
                requireView().findViewById<EditText>(R.id.edit_text).setText(it.getString(KEY_TEXT, ""))
                requireView().findViewById<EditText>(R.id.edit_text).setHint(R.string.single_description_hint)
                val id = it.getString(KEY_PHOTO_ID, "")
                // photoId is assigned only in single mode.
                photoId = id
            } else if (key == VALUE_GROUP_DESCRIPTION) {
                requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.group_description)
                requireView().findViewById<RoundedImageView>(R.id.iv_cover).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.edit_text).setText(it.getString(KEY_TEXT, ""))
                requireView().findViewById<EditText>(R.id.edit_text).setHint(R.string.group_description_hint)
            } else if (key == VALUE_GROUP_TITLE) {
                requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.group_title)
                requireView().findViewById<RoundedImageView>(R.id.iv_cover).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.edit_text).setText(it.getString(KEY_TEXT, ""))
                requireView().findViewById<EditText>(R.id.edit_text).setHint(R.string.group_title_hint)
            }
        }
        // Runs whether or not arguments were supplied.
        initListeners()
    }

    private fun initListeners() {
        // Going back finishes the activity without setting a result here.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            val intent = Intent()
            // The text is read at click time, so the result contains the user's edits.
            intent.putExtra(KEY_TEXT, requireView().findViewById<EditText>(R.id.edit_text).text.toString())
            intent.putExtra(KEY_PHOTO_ID, photoId)
            // The safe calls on activity mean nothing happens if the fragment is not attached.
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

}
