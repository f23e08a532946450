/*
 * Lets the user tick one or more refusal reasons for a draft-box item and sends them to the server
 * as one comma-joined string. The draft box id arrives in the argument bundle built by makeArgs.
 * It goes to the view model through its factory, and after a successful submit it is returned in
 * the result Intent, where callers read it with getDraftBoxId. Each reason row's choice is held
 * only in the selected flag of its ImageView, so the submit handler reads every flag back from the
 * views. The view model's LiveData then either finishes the activity with RESULT_OK or shows an
 * error toast.
 */
package com.velsavik.viewer.salephotos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ToastUtil

class InvitePhotoRefuseReasonFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated before any listener or the observer is registered, so every later
     * use finds it initialised.
     */
    private lateinit var viewModel: InvitePhotoRefuseReasonViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_photo_refuse_reason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty id rather than null, and the request is still sent
        // with that empty id.
        val draftBoxId = arguments?.getString(KEY_DRAFT_BOX_ID).orEmpty()
        // The factory hands the id to the view model, and ViewModelProviders returns the same
        // instance for this fragment across configuration changes, so a pending request and its
        // result survive a rotation.
        viewModel = ViewModelProviders.of(this, InvitePhotoRefuseReasonFactory(draftBoxId))
            .get(InvitePhotoRefuseReasonViewModel::class.java)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // 作品规格不符合图库上架要求，无法提供原图
        requireView().findViewById<RelativeLayout>(R.id.nonconformity_layout).setOnClickListener {
            // Each row click flips its ImageView's selected flag, and that flag is the only record
            // of the choice.
            requireView().findViewById<ImageView>(R.id.nonconformity_image_view).isSelected =
                !requireView().findViewById<ImageView>(R.id.nonconformity_image_view).isSelected
        }
        // 该图片已经和主顾签约
        requireView().findViewById<RelativeLayout>(R.id.already_signed_another_layout)
            .setOnClickListener {
                requireView().findViewById<ImageView>(R.id.already_signed_another_image_view).isSelected =
                    !requireView().findViewById<ImageView>(R.id.already_signed_another_image_view).isSelected
            }
        // 无肖像权或产权
        requireView().findViewById<RelativeLayout>(R.id.no_portrait_rights_or_real_rights_layout)
            .setOnClickListener {
                requireView().findViewById<ImageView>(R.id.no_portrait_rights_or_real_rights_image_view).isSelected =
                    !requireView().findViewById<ImageView>(R.id.no_portrait_rights_or_real_rights_image_view).isSelected
            }
        // 非原创
        requireView().findViewById<RelativeLayout>(R.id.not_the_original_layout)
            .setOnClickListener {
                requireView().findViewById<ImageView>(R.id.not_the_original_image_view).isSelected =
                    !requireView().findViewById<ImageView>(R.id.not_the_original_image_view).isSelected
            }
        // 已经上传过图库
        requireView().findViewById<RelativeLayout>(R.id.uploaded_layout).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.uploaded_image_view).isSelected =
                !requireView().findViewById<ImageView>(R.id.uploaded_image_view).isSelected
        }
        // 不想供入图库
        requireView().findViewById<RelativeLayout>(R.id.not_contributing_layout).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.not_contributing_image_view).isSelected =
                !requireView().findViewById<ImageView>(R.id.not_contributing_image_view).isSelected
        }
        // 其他
        requireView().findViewById<RelativeLayout>(R.id.other_layout).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.other_image_view).isSelected =
                !requireView().findViewById<ImageView>(R.id.other_image_view).isSelected
            // Choosing "other" swaps the divider line for the edit text. Deselecting hides the
            // text again without clearing it, and because submit checks the selected flag first,
            // hidden text is never sent.
            if (requireView().findViewById<ImageView>(R.id.other_image_view).isSelected) {
                requireView().findViewById<View>(R.id.other_line_view).visibility = View.INVISIBLE
                requireView().findViewById<UnderLineEditText>(R.id.other_edit_text).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.other_line_view).visibility = View.VISIBLE
                requireView().findViewById<UnderLineEditText>(R.id.other_edit_text).visibility =
                    View.GONE
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.submit_button)
            .setOnClickListener {
                // Reasons are appended in fixed row order, each followed by a comma. For example,
                // ticking the first and fourth rows with strings "A" and "B" builds "A,B,".
                val selectReasonContent = StringBuilder()
                if (requireView().findViewById<ImageView>(R.id.nonconformity_image_view).isSelected) {
                    selectReasonContent.append(getString(R.string.the_original_drawings_that_meet_the_requirements_of_library_storage_cannot_be_provided))
                    selectReasonContent.append(",")
                }
                if (requireView().findViewById<ImageView>(R.id.already_signed_another_image_view).isSelected) {
                    selectReasonContent.append(getString(R.string.this_picture_has_been_signed_with_his_family))
                    selectReasonContent.append(",")
                }
                if (requireView().findViewById<ImageView>(R.id.no_portrait_rights_or_real_rights_image_view).isSelected) {
                    selectReasonContent.append(getString(R.string.no_portrait_rights_or_property_rights))
                    selectReasonContent.append(",")
                }
                if (requireView().findViewById<ImageView>(R.id.not_the_original_image_view).isSelected) {
                    selectReasonContent.append(getString(R.string.not_the_original))
                    selectReasonContent.append(",")
                }
                if (requireView().findViewById<ImageView>(R.id.uploaded_image_view).isSelected) {
                    selectReasonContent.append(getString(R.string.the_gallery_has_been_uploaded))
                    selectReasonContent.append(",")
                }
                if (requireView().findViewById<ImageView>(R.id.not_contributing_image_view).isSelected) {
                    selectReasonContent.append(getString(R.string.the_hoard_does_not_want_to_be_put_into_storage))
                    selectReasonContent.append(",")
                }
                // If "other" is ticked but its text is empty, the whole submit is aborted with a
                // toast, even when other reasons are also ticked.
                if (requireView().findViewById<ImageView>(R.id.other_image_view).isSelected) {
                    val text = requireView().findViewById<UnderLineEditText>(R.id.other_edit_text).text
                    if (text.isNullOrEmpty()) {
                        ToastUtil.showToast(R.string.please_give_us_a_reason_to_give_up)
                        return@setOnClickListener
                    }
                    selectReasonContent.append(requireView().findViewById<UnderLineEditText>(R.id.other_edit_text).text)
                    selectReasonContent.append(",")
                }
                // Nothing ticked means no request is sent.
                if (selectReasonContent.isEmpty()) {
                    ToastUtil.toast("请选择拒绝的理由")
                    return@setOnClickListener
                }
                // The builder is non-empty here, so this only drops the trailing comma. For
                // example, "A,B," has length 4, and substring(0, 3) gives "A,B".
                val reason = selectReasonContent.substring(0, selectReasonContent.length - 1)
                viewModel.submit(reason)
            }
        // On SUCCESS the id is returned to the caller and the activity closes. On ERROR a toast is
        // shown. Every other status is ignored.
        viewModel.submitRefuseReasonLiveData.observe(this, Observer {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    val intent = Intent()
                    intent.putExtra(KEY_DRAFT_BOX_ID, viewModel.draftBoxId)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
                ApiResponse.Status.ERROR -> {
                    // The view model sets errorData to the server's message, or to null when the
                    // request threw. A null, empty or non-String value falls back to the generic
                    // network prompt.
                    val message = it.errorData as? String
                    if (message.isNullOrEmpty()) {
                        ToastUtil.toast(getString(R.string.network_request_exception_prompt))
                    } else {
                        ToastUtil.toast(message)
                    }
                }
                else -> {
                }
            }

        })
    }

    companion object {
        private const val CLASS_NAME = "InvitePhotoRefuseReasonFragment"
        /**
         * The same key is used for the argument bundle and the result Intent extra, so makeArgs
         * and getDraftBoxId agree.
         */
        private const val KEY_DRAFT_BOX_ID = "$CLASS_NAME.KEY_DRAFT_BOX_ID"

        @JvmStatic
        fun newInstance(args: Bundle): InvitePhotoRefuseReasonFragment {
            val fragment = InvitePhotoRefuseReasonFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(draftBoxId: String): Bundle {
            return Bundle().apply {
                putString(KEY_DRAFT_BOX_ID, draftBoxId)
            }
        }

        @JvmStatic
        fun getDraftBoxId(intent: Intent): String? {
            // Returns null when the result Intent carries no id, for example if the activity
            // finished without a successful submit.
            return intent.getStringExtra(KEY_DRAFT_BOX_ID)
        }
    }
}
