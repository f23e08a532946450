/*
 * Lets the user edit one caption text (a photo description, a group description or a group title)
 * and hands the edited text back to the host activity as its result. A caller builds an arguments
 * bundle with one of the makeArgs functions, passes it to newInstance, and later reads the
 * returned Intent with getIntentText and getIntentPhotoId. onViewCreated picks the mode from the
 * category in the arguments and fills the toolbar, cover image and text field. initListeners then
 * wires the back and finish buttons. The photo id is kept in a field between setup and the finish
 * click.
 */
package com.velsavik.viewer.creatorstudio.invite.editor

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

class EditorCaptionsFragment : BaseFragment() {

    /**
     * Stays empty unless the arguments carry the single-description category. The finish click
     * returns it as is, so both group modes send back an empty photo id.
     */
    var photoId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_editor_captions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or a category that matches none of the three values, the views keep
        // their layout defaults and only the listeners are set.
        arguments?.apply {
            when (getString(KEY_CATEGORY, "")) {
                VALUE_SINGLE_DESCRIPTION -> {
                    requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.single_description)
                    requireView().findViewById<RoundedImageView>(R.id.iv_cover).visibility = View.VISIBLE
                    // The stored URL goes through ImgUrlUtil.getP2 and is loaded into the cover
                    // view; a missing URL becomes an empty string first.
                    PxImageLoader.getSharedInstance().load(
                        ImgUrlUtil.getP2(getString(KEY_IMAGE_URL, "")), requireView().findViewById<RoundedImageView>(R.id.iv_cover), R.color.pxGrey)
                    requireView().findViewById<EditText>(R.id.edit_text).setText(getString(KEY_TEXT, ""))
                    requireView().findViewById<EditText>(R.id.edit_text).setHint(R.string.single_description_hint)
                    photoId = getString(KEY_PHOTO_ID, "")
                }
                VALUE_GROUP_DESCRIPTION -> {
                    requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.group_description)
                    requireView().findViewById<RoundedImageView>(R.id.iv_cover).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.edit_text).setText(getString(KEY_TEXT, ""))
                    requireView().findViewById<EditText>(R.id.edit_text).setHint(R.string.group_description_hint)
                }
                VALUE_GROUP_TITLE -> {
                    requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.group_title)
                    requireView().findViewById<RoundedImageView>(R.id.iv_cover).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.edit_text).setText(getString(KEY_TEXT, ""))
                    requireView().findViewById<EditText>(R.id.edit_text).setHint(R.string.group_title_hint)
                }
            }
        }
        // Runs after the mode setup; both steps look up views through requireView, which needs the
        // view inflated in onCreateView.
        initListeners()
    }

    private fun initListeners() {
        // Leaves without calling setResult, so the caller receives no edited text.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.finish()
        }
        // Sends back the field's current text, not the original, together with photoId under the
        // same keys the static getters read, then closes the host activity; the caller reads them
        // from the result Intent.
        requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            val data = Intent().apply {
                putExtra(KEY_TEXT, requireView().findViewById<EditText>(R.id.edit_text).text.toString())
                putExtra(KEY_PHOTO_ID, photoId)
            }
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
    }

    companion object {

        /**
         * Keys and category values are prefixed with the class name so they do not clash with
         * other extras in the same Bundle or Intent.
         */
        private const val KEY_CATEGORY = "EditorCaptionsFragment.KEY_CATEGORY"
        private const val VALUE_SINGLE_DESCRIPTION = "EditorCaptionsFragment.VALUE_SINGLE_DESCRIPTION"
        private const val VALUE_GROUP_DESCRIPTION = "EditorCaptionsFragment.VALUE_GROUP_DESCRIPTION"
        private const val VALUE_GROUP_TITLE = "EditorCaptionsFragment.VALUE_GROUP_TITLE"
        private const val KEY_TEXT = "EditorCaptionsFragment.KEY_TEXT"
        private const val KEY_IMAGE_URL = "EditorCaptionsFragment.KEY_IMAGE_URL"
        private const val KEY_PHOTO_ID = "EditorCaptionsFragment.KEY_PHOTO_ID"

        /**
         * Returns null when the Intent has no such extra.
         */
        @JvmStatic
        fun getIntentText(intent: Intent) = intent.getStringExtra(KEY_TEXT)

        @JvmStatic
        fun getIntentPhotoId(intent: Intent) = intent.getStringExtra(KEY_PHOTO_ID)

        /**
         * Only this mode stores an image URL and photo id; the two group builders store just the
         * category and the text.
         */
        @JvmStatic
        fun makeArgsSingle(text: String, imageUrl: String, photoId: String) = Bundle().apply {
            putString(KEY_CATEGORY, VALUE_SINGLE_DESCRIPTION)
            putString(KEY_TEXT, text)
            putString(KEY_IMAGE_URL, imageUrl)
            putString(KEY_PHOTO_ID, photoId)
        }

        @JvmStatic
        fun makeArgsGroup(text: String) = Bundle().apply {
            putString(KEY_CATEGORY, VALUE_GROUP_DESCRIPTION)
            putString(KEY_TEXT, text)
        }

        @JvmStatic
        fun makeArgsGroupTitle(text: String) = Bundle().apply {
            putString(KEY_CATEGORY, VALUE_GROUP_TITLE)
            putString(KEY_TEXT, text)
        }

        /**
         * The bundle becomes the fragment's arguments, which onViewCreated reads; a bundle not
         * built by a makeArgs function leaves the category unmatched.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) = EditorCaptionsFragment().apply {
            arguments = bundle
        }

        private const val CLASS_NAME = "EditorCaptionsFragment"
    }
}
